/*
 * Shows a full-width, centered guide pop-up that counts an exposure when an instance is built. A
 * tap on its content area reports an open click, calls the listener's goLogin and dismisses the
 * dialog. calc sets the size, and normalParams applies it to the window in onStart.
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
import android.widget.LinearLayout;

import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

/**
 * 引导登录淘宝的弹框
 */
public class TaobaoFloatWindowDiaolog extends BaseDialogFragment {

    private LinearLayout contentLayout;
    /**
     * Must be set before the content is tapped, because the click handler calls it without a null
     * check.
     */
    private OnDialogClickListener listener;

    public static TaobaoFloatWindowDiaolog getInstance() {

        TaobaoFloatWindowDiaolog fragment = new TaobaoFloatWindowDiaolog();
        ExposureStatistic statistic = new ExposureStatistic.Builder()
                .setEType("eshop_netearn_hooktb_guide")
                .build();
        statistic.sendStatistic();
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = (LinearLayout)view.findViewById(R.id.rl_content);
        // The whole content layout is the tap target, and this class defines no separate close
        // control.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStatistic statistic = new ClickStatistic.Builder()
                        .setCType("eshop_click_hooktb_guide")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build();
                statistic.sendStatistic();
                listener.goLogin();
                // dismissAllowingStateLoss avoids the state-loss exception if the host has already
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void calc() {
        super.calc();
        mWidth  = mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Uses the full screen width, and the height stays WRAP_CONTENT.
        mWidth = AndroidUtil.screenWidth(getActivity());
    }


    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected void normalParams() {
        super.normalParams();
        // The window exists only once the dialog has been created, which is why this runs from
        // onStart.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations=R.style.GoldCoinAnimation;
            params.gravity= Gravity.CENTER;
            params.width = mWidth;
            params.height = mHeight;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This only delegates, so unlike the prize dialogs no listener call or close statistic
        // happens on dismissal.
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_taobao_floatwindow;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void goLogin();
    }
}
