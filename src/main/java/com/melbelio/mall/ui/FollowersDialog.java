/*
 * A dialog fragment shown after a successful bind: it reads a tip, an avatar URL and a button
 * label from its arguments and shows them. It reports an exposure statistic once the view exists.
 * The close icon and the action button each send a click statistic and call back through
 * OnDialogClickListener, and any dismissal also calls its disMiss. It overrides calc and
 * normalParams from BaseDialogFragment to set mWidth and mHeight and apply them to the window,
 * which is centred at two thirds of the screen width.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

/**
 * 绑定成功对话框
 */

public class FollowersDialog extends BaseDialogFragment {

    private TextView tvTips;
    private ImageView closeButton;
    private TextView tvLogin;
    private ImageView ivMaster;
    private String imageUrl = "";
    private String tipText = "";
    private String buttonText = "";
    private OnDialogClickListener dialogClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be supplied with the keys imgUrl, tipStr and btnStr before the fragment
        // is created; getArguments returns null otherwise and this line would throw. A missing key
        // yields null, which the isEmpty checks below tolerate.
        Bundle arguments = getArguments();
        imageUrl = arguments.getString("imgUrl");
        tipText = arguments.getString("tipStr");
        buttonText = arguments.getString("btnStr");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_follower_success;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //关闭按钮
        closeButton = (ImageView) view.findViewById(R.id.close);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        // Null or empty text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(tipText)) {
            tvTips.setText(tipText);
        }

        // 头像
        ivMaster = (ImageView) view.findViewById(R.id.icon_master);
        ImageLoader.getInstance().loadNet(ivMaster, imageUrl, R.drawable.icon_default_avatar_circle);

        // 领取按钮
        tvLogin = (TextView) view.findViewById(R.id.tv_login);
        if (!TextUtils.isEmpty(buttonText)) {
            tvLogin.setText(buttonText);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder().setCType("eshop_new_user_bind_result")
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .build()
                        .sendStatistic();

                // The listener is not null-checked here, so it must be set before the dialog is
                // shown; this path does not dismiss the fragment itself.
                dialogClickListener.disMiss();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder().setCType("eshop_new_user_bind_result")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build()
                        .sendStatistic();
                dialogClickListener.goLogin();
                // Dismissing triggers onDismiss, so the listener sees goLogin followed by disMiss.
                // The state-loss variant avoids an exception if the fragment's state has already
                // been saved.
                FollowersDialog.this.dismissAllowingStateLoss();
            }
        });

        // 埋点
        new ExposureStatistic.Builder().setEType("eshop_new_user_bind_success").build().sendStatistic();
    }


    @Override
    protected void calc() {
        super.calc();
        mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width replaces the wrap-content value just set: a 1080 px wide screen gives 1080 * 2
        // / 3 = 720. Integer math multiplies first, so nothing is lost to an early truncation, and
        // the height stays wrap-content.
        mWidth = AndroidUtil.screenWidth(getActivity()) * 2 / 3;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on start because the dialog window exists by then; normalParams exits early if
        // there is no dialog.
        normalParams();
    }

    @Override
    protected void normalParams() {
        super.normalParams();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.GoldCoinAnimation;
        params.gravity = Gravity.CENTER;
        params.width = mWidth;
        params.height = mHeight;
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null-checked here, unlike the click handlers, since dismissal can also come from paths
        // that never touch those buttons.
        if (dialogClickListener != null) {
            dialogClickListener.disMiss();
        }

        super.onDismiss(dialog);
    }

    public void setOnDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
    public interface OnDialogClickListener {
        void goLogin();

        void disMiss();
    }
}
