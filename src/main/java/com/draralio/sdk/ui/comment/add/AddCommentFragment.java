package com.draralio.sdk.ui.comment.add;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.data.entity.comment.CommentParams;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.R;

import java.util.Map;

/**
 * Bottom input for a new comment on a video. Sending posts the text to the comment API; the
 * dialog closes once the server took it, and the dismiss listener is told.
 */
public class AddCommentFragment extends DialogFragment {

    /** Adds a comment, on the comment API: video_id, content, signed. */
    static final String PATH_COMMENT_ADD = "add";

    private String mVideoId;
    private EditText mInput;
    private View mSend;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static AddCommentFragment newInstance(String videoId) {
        AddCommentFragment fragment = new AddCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mVideoId = getArguments().getString("video_id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.BottomSheet);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // The keyboard opens with the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_add_comment, container, false);
        mInput = view.findViewById(R.id.et_comment);
        mSend = view.findViewById(R.id.tv_send_comment);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(mInput.getText().toString().trim());
            }
        });
        return view;
    }

    private void send(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), "请输入评论内容");
            return;
        }
        // One request at a time: the button comes back only when it failed.
        mSend.setEnabled(false);
        Map<String, String> params = CommentParams.getBaseParams();
        params.put("video_id", mVideoId);
        params.put("content", content);
        YLCommonRequest.request.requestGet(Urls.getCommentUrl(PATH_COMMENT_ADD),
                CommentParams.getSignedMap(params), new YLCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity result) {
                        if (getContext() == null) return;
                        if (result.isOk()) {
                            ToastUtil.show(getContext(), "评论成功");
                            dismissAllowingStateLoss();
                        } else {
                            mSend.setEnabled(true);
                            ToastUtil.show(getContext(), TextUtils.isEmpty(result.getMsg()) ? "评论失败" : result.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg, String message) {
                        if (getContext() == null) return;
                        mSend.setEnabled(true);
                        ToastUtil.show(getContext(), message);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) mOnDismissListener.onDismiss(dialog);
    }
}
