/*
 * Shows a two-button popup built from a FollowMasterData that the caller passes in the arguments
 * under sClipData. onCreate reads the data. onViewCreated checks it and picks one of two layouts
 * by its type, and bindClickTargets wires both buttons to onClick. The right button either opens
 * login with the target link, or sends a click statistic and opens the link in WebActivity. Both
 * buttons then dismiss, and onDismiss tells the callback from setOnClickCallback which button
 * closed the dialog.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.FollowMasterData;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.usercenter.UserLoginActivity;
import com.melbelio.web.WebActivity;

/**
 * 粘贴板文字弹窗
 */
public class FollowMasterDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Argument key under which the caller puts the FollowMasterData, read back with
     * getSerializable.
     */
    public static final String sClipData="clipData";
    /**
     * Extra key that carries the target link to UserLoginActivity when the user has no guid or
     * token.
     */
    public static final String sClipTarget="clipTarget";
    private FollowMasterData masterData;
    /**
     * Only the right button sets this to true, so any other way of closing the dialog leaves it
     * false and onDismiss reports 0.
     */
    private boolean rightClicked = false;
    private TransDialogFragment.OnClickCallback clickCallback;

    @Override
    public void onStart(){
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without this key masterData stays null, and onViewCreated dismisses at once.
        if (bundle != null && bundle.containsKey(sClipData)) {
            masterData = (FollowMasterData) bundle.getSerializable(sClipData);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        if(masterData != null){
            TextView clipTitleTv = view.findViewById(R.id.tv_clipboard_content);

            String content = masterData.getContent();
            String left = masterData.getLeftText();
            String right = masterData.getRightText();
            String targetUrl = masterData.getTargetUrl();
            String type = masterData.getType();

            // All five values must be non-empty, and any empty one dismisses the dialog. Allowing
            // state loss lets the dismissal go through even after the fragment state has been
            // saved.
            if(TextUtils.isEmpty(content)||
                TextUtils.isEmpty(left)||
                TextUtils.isEmpty(right)||
                TextUtils.isEmpty(targetUrl)||
                TextUtils.isEmpty(type)){
                dismissAllowingStateLoss();
            }

            clipTitleTv.setText(content);
            // Type "3" shows the style_1 block. Every other type, unknown ones included, shows the
            // style_2_3 title and row.
            if("3".equals(type)){
                renderStyle1(view);
            }else{
                renderStyle2_3(view);
            }
        }else{
            dismissAllowingStateLoss();
        }
    }

    private void renderStyle1(View view){
        view.findViewById(R.id.tv_clipboard_title_style_2_3).setVisibility(View.GONE);
        view.findViewById(R.id.ll_clipboard_style_2_3).setVisibility(View.GONE);
        view.findViewById(R.id.ll_clipboard_style_1).setVisibility(View.VISIBLE);
        bindClickTargets(view, R.id.tv_clipboard_left_style_1, R.id.tv_clipboard_right_style_1);
    }
    private void renderStyle2_3(View view){
        view.findViewById(R.id.tv_clipboard_title_style_2_3).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_clipboard_style_2_3).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_clipboard_style_1).setVisibility(View.GONE);
        bindClickTargets(view, R.id.tv_clipboard_left_style_2_3, R.id.tv_clipboard_right_style_2_3);
    }
    /**
     * Each style layout holds its own left and right text views. Only the visible pair gets the
     * listener and the texts, and onClick accepts the ids of either pair.
     */
    private void bindClickTargets(View view, int leftId, int rightId){
        TextView left = view.findViewById(leftId);
        left.setOnClickListener(this);
        TextView right = view.findViewById(rightId);
        right.setOnClickListener(this);
        left.setText(masterData.getLeftText());
        right.setText(masterData.getRightText());
    }

    public void setOnClickCallback(TransDialogFragment.OnClickCallback cb){
        this.clickCallback = cb;
    }

    /**
     * Runs on every dismissal, including the ones onClick triggers, so the callback gets 1 after
     * the right button and 0 in all other cases.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(clickCallback != null){
            if(rightClicked){
                clickCallback.onClick(1);
            }else{
                clickCallback.onClick(0);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_follow_master;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clipboard_left_style_1:
            case R.id.tv_clipboard_left_style_2_3:

                // The left button only closes the dialog, and onDismiss then reports 0.
                rightClicked = false;
                dismissAllowingStateLoss();
                break;
            case R.id.tv_clipboard_right_style_1:
            case R.id.tv_clipboard_right_style_2_3:
                // Set before dismissing so that onDismiss sees it.
                rightClicked = true;
                // 跳转到目标链接
                if(masterData != null){
                    String targetUrl = masterData.getTargetUrl();
                    UserLoginInfo info = CommonSource.getUserInfo();
                    String guid = "";
                    String token = "";
                    // A null or empty guid or token is turned into an empty string, and either one
                    // being empty counts as not logged in.
                    if(info != null){
                        guid = info.getGuid();
                        if(TextUtils.isEmpty(guid)) guid = "";
                        token = info.getToken();
                        if(TextUtils.isEmpty(token)) token = "";
                    }
                    // When not logged in, the link is not opened here; UserLoginActivity receives
                    // it under sClipTarget.
                    if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(token)) {

                        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString(sClipTarget, targetUrl);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }else{
                        // When logged in, the click is recorded with the target URL as the news id
                        // before WebActivity opens it.
                        ClickStatistic.Builder builder = new ClickStatistic.Builder("click");
                        builder.setCType("followmaster").setNewsType("web")
                                .setNewsId(targetUrl).build().sendStatistic();

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        // Builds "<appScheme>://web?url=<targetUrl>&ref=<Ref.dialog>", with
                        // targetUrl URI-encoded.
                        intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme()+"://web?url=" + Uri.encode(targetUrl) + "&ref=" + AbstractStatistic.Ref.dialog.toString()));
                        getActivity().startActivity(intent);
                    }
                }
                // Reached on both branches, and also when masterData is null, so the right button
                // always closes the dialog.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
