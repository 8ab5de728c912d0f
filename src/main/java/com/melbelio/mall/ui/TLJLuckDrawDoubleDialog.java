/*
 * A centred dialog whose tips text is set from an HTML snippet in two font colours. getInstance
 * logs the eshop_tlj_double exposure while building the instance. The action button logs an open
 * click, calls goCostTLJ and dismisses; the close icon only dismisses. onDismiss notifies disMiss
 * and logs a close click under eshop_tlj_double_click, so every dismissal records a close event,
 * the action path included. The window width is three quarters of screen width, applied in onStart
 * through normalParams with the GoldCoinAnimation style.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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

public class TLJLuckDrawDoubleDialog extends BaseDialogFragment {

    /**
     * The action handler calls this without a null check; only onDismiss guards against it being
     * unset.
     */
    private OnDialogClickListener dialogClickListener;
    private ImageView closeButton;
    private TextView loginButton;
    private TextView tipsText;

    public interface OnDialogClickListener {

        void disMiss();
        void goCostTLJ();

    }

    public TLJLuckDrawDoubleDialog() {

    }


    public static TLJLuckDrawDoubleDialog getInstance() {

        TLJLuckDrawDoubleDialog dialog = new TLJLuckDrawDoubleDialog();
        new ExposureStatistic.Builder().setEType("eshop_tlj_double").build().sendStatistic();
        return dialog;

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = (ImageView) view.findViewById(R.id.close);
        loginButton = (TextView) view.findViewById(R.id.tv_login);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);

        // Html.fromHtml turns the font tags into colour spans: the first phrase grey #777777, the
        // second red #FE2E2A.
        tipsText.setText(Html.fromHtml("<font color=\"#777777\">抽中</font><font color=\"#FE2E2A\">多倍返现卡</font>"));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No statistic here; the close event is logged by onDismiss.
                dismiss();

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ClickStatistic.Builder()
                        .setCType("eshop_tlj_double_click")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build().sendStatistic();
                // Runs before dismissing, so goCostTLJ precedes disMiss.
                dialogClickListener.goCostTLJ();
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    protected void calc() {
        // The base calc runs first, and its width and height are then replaced.
        super.calc();
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example 1080 * 3 / 4 = 810 px. The height stays WRAP_CONTENT.
        mWidth = AndroidUtil.screenWidth(getActivity())*3/4;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected void normalParams() {
        // Base window setup first, then this dialog's own animation, gravity and size.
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
        // Null-checked because dismissal can happen before a listener has been set.
        if(dialogClickListener != null) {
            dialogClickListener.disMiss();
        }
        // This also runs after an action tap, so one tap logs an open event and then a close event
        // under the same ctype.
        new ClickStatistic.Builder()
                .setCType("eshop_tlj_double_click")
                .setOp(AbstractStatistic.Operator.close.toString())
                .build().sendStatistic();
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_luckdraw_double_tlj;
    }

    public void setOnDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

}
