/*
 * A centred dialog with a close icon and a login button. getInstance logs an exposure event every
 * time it builds an instance. Close logs a close click and calls the listener's disMiss without
 * dismissing the dialog itself. Login logs an open click, calls goLogin and dismisses, after which
 * onDismiss also calls disMiss. onStart applies calc's size (two thirds of screen width, wrapped
 * height) to the window through normalParams, with the GoldCoinAnimation style and a transparent
 * background.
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

public class TBFloatOpenSuccessDialog extends BaseDialogFragment {

    /**
     * onDismiss null-checks this field, but both button handlers call it directly, so it must be
     * set before either button is tapped.
     */
    private OnDialogClickListener dialogClickListener;
    private ImageView closeButton;
    private TextView loginButton;
    private ImageView masterIcon;
    private TextView tipsText;

    public interface OnDialogClickListener {

        void disMiss();
        void goLogin();

    }

    public TBFloatOpenSuccessDialog() {

    }


    /**
     * The exposure is logged when the instance is built, whether or not it is later shown.
     */
    public static TBFloatOpenSuccessDialog getInstance() {

        TBFloatOpenSuccessDialog dialog = new TBFloatOpenSuccessDialog();
        new ExposureStatistic.Builder().setEType("eshop_netearn_hooktb_success").build().sendStatistic();
        return dialog;

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = (ImageView) view.findViewById(R.id.close);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        masterIcon = (ImageView) view.findViewById(R.id.icon_master);
        loginButton = (TextView) view.findViewById(R.id.tv_login);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ClickStatistic.Builder()
                        .setCType("eshop_click_hooktb_success")
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .build().sendStatistic();

                // Nothing here closes the dialog. Whether it disappears depends on the listener's
                // disMiss. If that dismisses it, onDismiss calls disMiss a second time.
                dialogClickListener.disMiss();

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ClickStatistic.Builder()
                        .setCType("eshop_click_hooktb_success")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build().sendStatistic();



                dialogClickListener.goLogin();
                // Dismissing leads to onDismiss, so the listener receives goLogin followed by
                // disMiss.
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    protected void calc() {
        // The base calc runs first, and its width and height are then overwritten.
        super.calc();
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Multiplication comes first in integer math: 1080 * 2 / 3 = 720 px, whereas 2 / 3 alone
        // would be 0. The height stays WRAP_CONTENT.
        mWidth = AndroidUtil.screenWidth(getActivity())*2/3;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected void normalParams() {
        // The base window setup runs first. Animation, gravity and size are then replaced.
        super.normalParams();
        if(getDialog() != null) {
            Window localWindow = getDialog().getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            localLayoutParams.windowAnimations = R.style.GoldCoinAnimation;
            localLayoutParams.gravity = Gravity.CENTER;
            localLayoutParams.width = mWidth;
            localLayoutParams.height = mHeight;
            localWindow.setBackgroundDrawableResource(android.R.color.transparent);
            localWindow.setAttributes(localLayoutParams);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null-checked here because a dismissal can happen before any listener has been set.
        if(dialogClickListener != null) {
            dialogClickListener.disMiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_open_float_success;
    }

    public void setOnDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

}
