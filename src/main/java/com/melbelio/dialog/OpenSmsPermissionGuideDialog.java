/*
 * Shows a full-screen guide that cannot be cancelled; it tells the user which system setting to
 * enable, and its single button opens that settings screen. The type read in onCreate selects the
 * texts and picture. Type 4 shows one step for notification access; other types show one or two
 * steps, depending on whether MiuiUtil reports that the notification permission can be opened.
 * updateLayout, called from onViewCreated, sets step-one visibility and the background, then
 * passes the step-two text and image to setStep2Text.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.common.tools.phone.MiuiUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.notification.notificationtool.notificationtool.NotificationUtil;

public class OpenSmsPermissionGuideDialog extends BaseDialogFragment implements View.OnClickListener{
    private TextView openButton;
    private TextView step1Text;
    private TextView step2Text;
    private ImageView permissionImage;
    private RelativeLayout rootLayout;
    private LinearLayout step1Layout;
    /**
     * Stays 0 when the type argument is missing or 0, which selects the notification-SMS texts and
     * picture.
     */
    private int permissionType;

    public static OpenSmsPermissionGuideDialog getInstance(int type){
        OpenSmsPermissionGuideDialog dialog = new OpenSmsPermissionGuideDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(OpenSmsPermissionDialog.INTENT_EXTRA_TYPE, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_open_sms_permission_guide_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        fullScreenParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        if (getArguments() != null) {
            // Only a stored non-zero type replaces the default 0.
            if (getArguments().getInt(OpenSmsPermissionDialog.INTENT_EXTRA_TYPE, 0) != 0) { //默认通知类
                permissionType = getArguments().getInt(OpenSmsPermissionDialog.INTENT_EXTRA_TYPE, 0);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openButton = (TextView) view.findViewById(R.id.tv_open_right_now);
        step1Layout = (LinearLayout) view.findViewById(R.id.ll_step_1);
        step1Text = (TextView) view.findViewById(R.id.tv_step_1);
        step2Text = (TextView) view.findViewById(R.id.tv_step_2);
        permissionImage = (ImageView) view.findViewById(R.id.iv_permission);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        // all listener
        openButton.setOnClickListener(this);

        // Back and outside taps are ignored, so the button is the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // 屏蔽返回按钮操作
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consumes both down and up events of the back key; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });


        updateLayout();
    }

    /**
     * Builds step one as HTML font spans (plain words dark, the setting name blue) and renders it
     * with Html.fromHtml.
     */
    private void setStep1Html() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<font color=\"#17181A\">第一步：进入</font>");
        stringBuilder.append("<font color=\"#238AF7\">【权限管理】</font>");
        stringBuilder.append("<font color=\"#17181A\">权限</font>");
        step1Text.setText(Html.fromHtml(stringBuilder.toString()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_right_now) {
            // Type 4 goes to the notification access screen; every other type, including 0 to 3,
            // goes to the MIUI permission settings. The guide dismisses right after.
            if (permissionType == 4) //打开通知权限
                NotificationUtil.gotoNotificationAccessSetting(getActivity());
            else MiuiUtil.goPermissionSettings(getActivity());
            dismissAllowingStateLoss();
        }
    }

    /**
     * Type 4 always shows a single step with its own background. Other types show step one only
     * when MiuiUtil.canOpenNotificationPermission returns false, and step two then gets its
     * numbered prefix.
     */
    private void updateLayout() {
        // show or hide the first step layout
        if (permissionType == 4) {
            step1Layout.setVisibility(View.GONE);
            setStep2Text(false);
            rootLayout.setBackgroundResource(R.drawable.ic_notification_using_permission_bg);
        } else {
            if (MiuiUtil.canOpenNotificationPermission(getActivity())) {
                step1Layout.setVisibility(View.GONE);
                setStep2Text(false);
            } else {
                step1Layout.setVisibility(View.VISIBLE);
                setStep1Html();
                setStep2Text(true);
            }
            rootLayout.setBackgroundResource(R.drawable.ic_open_sms_notification_permisssion_bg);
        }
    }

    /**
     * Joins a prefix, a blue permission name and a suffix. For example, type 2 with a first step
     * renders "第二步：允许", then "【读取短信】", then "权限". Types outside 0 to 4 get only prefix and suffix
     * and keep the layout's picture.
     */
    private void setStep2Text(boolean hasFirstStep) {
        StringBuilder stringBuilder = new StringBuilder();
        if (hasFirstStep) {
            stringBuilder.append("<font color=\"#17181A\">第二步：允许</font>");
        } else {
            stringBuilder.append("<font color=\"#17181A\">允许</font>");
        }

        if (permissionType == 0) {
            stringBuilder.append("<font color=\"#238AF7\">【通知类短信】</font>");
            permissionImage.setImageResource(R.drawable.ic_sms_notification_permission_guide);
        } else if (permissionType == 1) {
            stringBuilder.append("<font color=\"#238AF7\">【发送短信】</font>");
            permissionImage.setImageResource(R.drawable.ic_sms_send_message_guide);
        } else if (permissionType == 2){
            stringBuilder.append("<font color=\"#238AF7\">【读取短信】</font>");
            permissionImage.setImageResource(R.drawable.ic_sms_read_message_guide);
        } else if(permissionType == 3){
            stringBuilder.append("<font color=\"#238AF7\">【锁屏显示】</font>");
            permissionImage.setImageResource(R.drawable.ic_lock_permission_guide_step);
        }
        stringBuilder.append("<font color=\"#17181A\">权限</font>");

        // Type 4 discards the text built above and replaces it with a line naming the app through
        // MyApplication.multiAppsConfig.getSimpleAppName(), plus its own picture.
        if (permissionType == 4) //打开通知权限
        {
            stringBuilder = new StringBuilder();
            stringBuilder.append("<font color=\"#17181A\">找到</font>");
            stringBuilder.append("<font color=\"#238AF7\">【" + MyApplication.multiAppsConfig.getSimpleAppName() + "】</font>");
            stringBuilder.append("<font color=\"#17181A\">并开启</font>");
            permissionImage.setImageResource(R.drawable.ic_notification_using_permission_guide);
        }


        // Both paths end here, so step two is always set once per updateLayout call.
        step2Text.setText(Html.fromHtml(stringBuilder.toString()));
    }
}
