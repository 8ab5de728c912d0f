/*
 * Shows a video's comment list in a dialog anchored to the bottom of the screen. newInstance packs
 * the video id, comment type and source into arguments, which onCreate reads back. onCreateDialog
 * sizes the window, onViewCreated finds the views and sets the click listeners, and
 * onActivityCreated builds a CommentManager over the list and loading view and requests the
 * comments. Adding a comment opens AddCommentFragment for logged-in, valid users, and dismissing
 * the dialog notifies the feed or little-video comment callback chosen by the source.
 */
package com.draralio.sdk.ui.comment.list;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.comment.CommentManager;
import com.draralio.sdk.ui.comment.add.AddCommentFragment;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

/**
 * 评论详情Dialog
 */
public class CommentDialog extends DialogFragment {

    private LoadingView mLoadingView;//加载提示控件
    private View mClose;//关闭评论dialog的按钮
    private View mInputCommentLayout; //添加评论的按钮
    private RecyclerView mRecyclerView;//评论列表
    private CommentManager mCommentManager;//adapter, recyclerView 的封装体
    private Context mContext;//上下文
    private int from = 0;// 来源：0 为 Feed，10 为小视频
    private String mVideoId;//视频id
    private int commentType = 2;//评论类型 默认为 2，点赞和评论,1为只能点赞
    private View rootView;

    public static CommentDialog newInstance(String videoId, int comment_type, int from){
        CommentDialog fragment = new CommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoId);
        bundle.putInt("comment_type", comment_type);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            mVideoId = getArguments().getString("video_id");
            // Bundle.getInt returns 0 for a missing key, so arguments without comment_type give 0
            // and hide the add-comment button, unlike the field default of 2.
            from = getArguments().getInt("from");
            commentType = getArguments().getInt("comment_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are dropped and the window
        // set up in onCreateDialog decides the size.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.yl_fragment_comment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        mContext = getContext();
        initListeners();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Runs before onCreateView and onViewCreated, so mContext here is the one stored by
        // onAttach.
        Dialog dialog = new Dialog(mContext, R.style.BottomSheet);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = FSScreen.dip2px(getContext(), 464);
        lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        // The shorter screen side is used so the sheet keeps its portrait width when rotated: a
        // 1080 by 1920 pixel screen gives 1080 in both orientations.
        lp.width = Math.min(FSScreen.getScreenWidth(getContext()), FSScreen.getScreenHeight(getContext()));
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void initView(View view) {
        mLoadingView = view.findViewById(R.id.loading_view);
        mClose = view.findViewById(R.id.ic_close_comment);
        mInputCommentLayout = view.findViewById(R.id.layout_add_comment);
        // Type 1 allows only likes, so the input is hidden; 2 and above show it.
        if (commentType > 1){
            mInputCommentLayout.setVisibility(View.VISIBLE);
        }else {
            mInputCommentLayout.setVisibility(View.GONE);
        }
        mRecyclerView = view.findViewById(R.id.rv_video);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initListeners() {
        mInputCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before isValid, and each failure shows its own toast.
                // mCommentManager is read only at tap time and becomes the new fragment's dismiss
                // listener.
                if (!YLUser.getInstance().isLogin()){
                    ToastUtil.show(mContext, R.string.yl_like_comment_must_login);
                } else if (!YLUser.getInstance().isValid()) {
                    ToastUtil.show(mContext, R.string.yl_like_comment_phone);
                } else {
                    AddCommentFragment fragment = AddCommentFragment.newInstance(mVideoId);
                    fragment.setOnDismissListener(mCommentManager);
                    fragment.show(getFragmentManager(), AddCommentFragment.class.getSimpleName());
                }
            }
        });
        mClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                CommentDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs mRecyclerView and mLoadingView from initView, so it runs after onViewCreated. The
        // click listener reads mCommentManager only when tapped, so assigning it here is early
        // enough.
        mCommentManager = new CommentManager.Builder()
                .setContext(mContext)
                .setFragmentManager(getFragmentManager())
                .setRecycler(mRecyclerView)
                .setLoadingView(mLoadingView)
                .build();
        mCommentManager.setCommentType(commentType);
        mCommentManager.request(mVideoId);
        mLoadingView.show(LoadingView.Type.LOADING);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only sources 0 and 10 are reported; any other from value closes without a callback, as
        // does an unset callback.
        if (from == 0) {
            if (FeedConfig.getInstance().getCommentCallback() != null){
                FeedConfig.getInstance().getCommentCallback().onCommentHide(mVideoId);
            }
        } else if (from == 10) {
            if (LittleVideoConfig.getInstance().getCommentCallback() != null){
                LittleVideoConfig.getInstance().getCommentCallback().onCommentHide(mVideoId);
            }
        }
    }

}
