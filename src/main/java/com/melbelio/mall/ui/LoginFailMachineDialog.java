/*
 * Tells a new user that login failed because of the device, in the same layout as the account
 * dialog but with fixed tip text and no arguments. The close and login buttons each record a click
 * with the close or ok operator and then dismiss. An exposure event is sent whenever the view is
 * created. The window is centered at two thirds of the screen width.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

/**
 * 新用户登录失败引导弹框-设备异常
 */
public class LoginFailMachineDialog extends BaseDialogFragment {
    private TextView tipsView;
    private ImageView closeButton;
    private TextView loginButton;


    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_login_status;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        closeButton = (ImageView) view.findViewById(R.id.close);
        loginButton = (TextView) view.findViewById(R.id.tv_login);
        // The tip is fixed, overriding the layout's default text.
        tipsView.setText("请检查您的设备是否正常");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder()
                        .setCType("eshop_new_user_login_error_machine")
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .build()
                        .sendStatistic();
                dismiss();
            }
        });
        // The login button only records the click and closes; no login is started here.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder()
                        .setCType("eshop_new_user_login_error_machine")
                        .setOp(AbstractStatistic.Operator.ok.toString())
                        .build()
                        .sendStatistic();
                dismiss();
            }
        });
        // Sent each time the view is created, so a recreated dialog reports again.
        new ExposureStatistic.Builder()
                .setEType("eshop_new_user_login_error_machine")
                .build()
                .sendStatistic();
    }


    @Override
    protected void calc() {
        super.calc();
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example, a 720 px wide screen gives 720 * 2 / 3 = 480 px.
        mWidth = AndroidUtil.screenWidth(getActivity()) * 2 / 3;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window parameters are applied in onStart, when the dialog window exists.
        normalParams();
    }

    @Override
    protected void normalParams() {
        super.normalParams();
        // Without a dialog there is no window to adjust.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.GoldCoinAnimation;

            params.gravity = Gravity.CENTER;
            params.width = mWidth;
            params.height = mHeight;
            // The transparent background leaves only the layout's own drawing visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

}
