/*
 * Shows a centered, screen-wide dialog that sends a user who is not logged in toward login.
 * getInstance records an exposure event as soon as the dialog is built. Tapping the content
 * records a click, calls goLogin on the listener if one is set, and dismisses. calc and
 * normalParams set the window size, animation and transparent background each time the dialog
 * starts.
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
 * 首页购物主题-网赚功能引导未登录状态提示
 */
public class IndexNetEarnGuideDialog extends BaseDialogFragment {
    private LinearLayout contentLayout;
    private OnDialogClickListener dialogClickListener;

    /**
     * The exposure event is sent when the instance is created, whether or not it is shown
     * afterwards.
     */
    public static IndexNetEarnGuideDialog getInstance() {
        IndexNetEarnGuideDialog dialog = new IndexNetEarnGuideDialog();
        new ExposureStatistic.Builder()
                .setEType("eshop_netearn_index_guide")
                .build()
                .sendStatistic();

        return dialog;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_index_netearn_guide;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = (LinearLayout) view.findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder()
                        .setCType("eshop_click_netearn_index")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build()
                        .sendStatistic();
                // The listener is optional; without one a tap only records the click and closes
                // the dialog.
                if (dialogClickListener != null) {
                    dialogClickListener.goLogin();
                }
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    protected void calc() {
        super.calc();
        // The width ends as the full screen width, and the height wraps the content.
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWidth = AndroidUtil.screenWidth(getActivity());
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
        // Without a dialog there is no window, so nothing is changed.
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

    /**
     * Set this before the user can tap, or goLogin is not called.
     */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        dialogClickListener = listener;
    }

    public interface OnDialogClickListener {
        void goLogin();
    }

}
