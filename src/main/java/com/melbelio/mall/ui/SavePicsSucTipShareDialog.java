/*
 * Shows a centered dialog two thirds of the screen wide with a login action and a close action. It
 * sends an exposure event when its view is built and a click event for each button. The host
 * creates it with getInstance and registers an OnDialogClickListener. The login text triggers
 * goLogin and the close icon triggers disMiss. onDismiss also forwards disMiss whenever the dialog
 * goes away, so the host hears disMiss on every dismissal path.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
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

public class SavePicsSucTipShareDialog extends BaseDialogFragment{

    private TextView loginView;
    private ImageView closeView;

    /**
     * Set through setOnDialogClickListener. Both button handlers call it without a null check, so
     * it must be set before the user can tap either view.
     */
    private OnDialogClickListener clickListener;


    public static SavePicsSucTipShareDialog getInstance() {
        SavePicsSucTipShareDialog fragment = new SavePicsSucTipShareDialog();
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_share_wx_tips_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeView = (ImageView) view.findViewById(R.id.close);
        loginView = (TextView) view.findViewById(R.id.tv_login);

        // The close tap logs the close op, notifies disMiss, then dismisses. Dismissal runs
        // onDismiss, which calls disMiss again when a listener is set.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ClickStatistic.Builder().setCType("eshop_share_earn_continue_pyq").setOp(AbstractStatistic.Operator.close.toString()).build().sendStatistic();
                clickListener.disMiss();
                dismissAllowingStateLoss();
            }
        });
        // Login uses the same click type as close, so the two are told apart only by the op value.
        // goLogin runs before the dialog dismisses, and onDismiss then also fires disMiss.
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ClickStatistic.Builder().setCType("eshop_share_earn_continue_pyq").setOp(AbstractStatistic.Operator.open.toString()).build().sendStatistic();
                clickListener.goLogin();
                dismissAllowingStateLoss();
            }
        });

        // Sent on each view creation, so a recreated view reports the exposure again.
        new ExposureStatistic.Builder().setEType("eshop_continue_share").build().sendStatistic();
    }

    /**
     * Width ends as two thirds of the screen width, replacing the WRAP_CONTENT set above, while
     * height wraps content. For example, a 1080 px screen gives 1080*2/3 = 720. Integer division
     * truncates, so 1000 gives 666.
     */
    @Override
    protected void calc() {
        super.calc();
        mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        mWidth = (AndroidUtil.screenWidth(getActivity()) * 2 / 3);
    }


    /**
     * The window attributes are only reachable once the dialog has a window, so size and animation
     * are applied on start.
     */
    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    /**
     * Copies the calc values into the window, centers it, and clears the background so only the
     * layout's own shape shows. It does nothing when getDialog returns null.
     */
    @Override
    protected void normalParams() {
        super.normalParams();
        if(getDialog()!=null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.windowAnimations = R.style.GoldCoinAnimation;
            attributes.gravity = Gravity.CENTER;
            attributes.width = mWidth;
            attributes.height = mHeight;
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setAttributes(attributes);
        }
    }

    /**
     * Runs on every dismissal, including back press, so hosts get disMiss even without a button
     * tap.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (clickListener != null) {
            clickListener.disMiss();
        }
        super.onDismiss(dialog);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener){
        clickListener = listener;
    }


    public interface OnDialogClickListener{
        void goLogin();
        void disMiss();
    }
}
