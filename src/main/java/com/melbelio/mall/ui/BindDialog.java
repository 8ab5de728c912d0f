/*
 * Non-cancelable prompt with a transparent window background, built on the dialog_bind_tel layout.
 * The bind button opens the login screen in tourist-binding mode with the bindPhone ref, logs a
 * click, and dismisses. The close icon just dismisses. Each view creation sends an exposure
 * statistic. Every dismissal runs the optional OnDismissionListener before the base onDismiss.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.usercenter.UserLoginActivity;

public class BindDialog extends BaseDialogFragment {

    private DialogInterface.OnClickListener confirmListener;

    private OnDismissionListener dismissionListener;

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the window exists, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back key and outside taps no longer dismiss, so the two buttons are how the user
        // leaves.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        view.findViewById(R.id.btn_bind_dialog).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UserLoginActivity.StartParams startParams = new UserLoginActivity.StartParams();
                // Login opens with isBindingTourist set, and its StatsParams carries the bindPhone
                // ref for statistics.
                startParams.isBindingTourist = true;
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.bindPhone.toString());
                ActivityRouter.openLoginActivity(getActivity(),startParams,statsParams,true);
                new ClickStatistic.Builder().setCType("eshop_bind_phone").build().sendStatistic();
                // Dismissing after launching login routes through onDismiss, so the dismission
                // listener fires here too.
                BindDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.iv_bind_dialog).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                BindDialog.this.dismiss();
            }
        });

        new ExposureStatistic.Builder().setEType("eshop_dialog_bind_dialog")
                                       .build().sendStatistic();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called before super.onDismiss; with no listener set, dismissal proceeds without a
        // callback.
        if (dismissionListener != null) {
            dismissionListener.onDismission();
        }
        super.onDismiss(dialog);
    }

    public void setOnDismissionListener(OnDismissionListener listener) {
        dismissionListener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_bind_tel;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still showing when the fragment is destroyed.
        if (getDialog()!=null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    /**
     * Callback that onDismiss runs on every dismissal of this dialog.
     */
    public  interface OnDismissionListener {

        void onDismission();
    }
}
