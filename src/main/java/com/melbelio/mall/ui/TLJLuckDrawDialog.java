/*
 * A centred dialog with three controls: a cancel text, a close icon and an action button. Each
 * logs a click under eshop_tlj_cost_click with its own operator: cancel, close or open. Cancel and
 * close only dismiss. The action calls goCostTLJ and then dismisses while allowing state loss.
 * onDismiss notifies disMiss on every dismissal, so the action path reaches the listener twice,
 * first goCostTLJ and then disMiss. getInstance logs the eshop_tlj_cost exposure, and onStart
 * sizes the window to three quarters of screen width through normalParams.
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

public class TLJLuckDrawDialog extends BaseDialogFragment {

    /**
     * Only onDismiss null-checks this, so the action handler relies on it being set first.
     */
    private OnDialogClickListener dialogClickListener;
    private ImageView closeButton;
    private TextView loginButton;
    /**
     * The cancel control. It differs from close only in the operator it logs.
     */
    private TextView disButton;


    public interface OnDialogClickListener {

        void disMiss();
        void goCostTLJ();

    }

    public TLJLuckDrawDialog() {

    }


    public static TLJLuckDrawDialog getInstance() {

        TLJLuckDrawDialog dialog = new TLJLuckDrawDialog();
        new ExposureStatistic.Builder().setEType("eshop_tlj_cost").build().sendStatistic();
        return dialog;

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = (ImageView) view.findViewById(R.id.close);
        loginButton = (TextView) view.findViewById(R.id.tv_login);
        disButton = (TextView) view.findViewById(R.id.tv_dis);

        disButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ClickStatistic.Builder()
                        .setCType("eshop_tlj_cost_click")
                        .setOp(AbstractStatistic.Operator.cancel.toString())
                        .build().sendStatistic();

                // A plain dismiss, which still runs onDismiss and so notifies disMiss.
                dismiss();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ClickStatistic.Builder()
                        .setCType("eshop_tlj_cost_click")
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .build().sendStatistic();


                dismiss();

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ClickStatistic.Builder()
                        .setCType("eshop_tlj_cost_click")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build().sendStatistic();

                // Called before dismissing, so the listener sees goCostTLJ and only afterwards
                // disMiss.
                dialogClickListener.goCostTLJ();
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    protected void calc() {
        super.calc();
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Integer math truncates: 1080 * 3 / 4 = 810 px, and 1001 * 3 / 4 = 3003 / 4 = 750 px.
        mWidth = AndroidUtil.screenWidth(getActivity())*3/4;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected void normalParams() {
        // Base window setup first, then this dialog's animation, centre gravity and size override
        // it.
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
        // No statistic is logged here; every button logs its own click before dismissing.
        if(dialogClickListener != null) {
            dialogClickListener.disMiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_luckdraw;
    }

    public void setOnDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

}
