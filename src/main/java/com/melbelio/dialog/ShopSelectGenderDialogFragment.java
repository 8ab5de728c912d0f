/*
 * Shows a bottom-anchored gender selection dialog with close, woman and man options, and sends an
 * exposure statistic when the view is created. Each option sends its own click statistic, calls
 * the listener's onSelect, and dismisses; onSelect gets true only for man and false for woman or
 * close. onDismiss then calls the listener's onDismiss before calling super.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixvoro.apps.R;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class ShopSelectGenderDialogFragment extends BaseDialogFragment {
    /**
     * Key string exposed for callers; this class does not read it.
     */
    public static final String SHOW_GENDER_DIALOG = "SHOW_GENDER_DIALOG";

    private OnDialogClickListener listener;

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_guide_shop_gender_select;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart after super, once the dialog window exists. It stretches the window to
        // full width and wraps its height, pins it to the bottom, makes the background transparent
        // and applies the animation style.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.GoldCoinAnimation;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder().setCType("eshop_select_close").build().sendStatistic();
                if (listener != null)
                    listener.onSelect(false);
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.ll_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder().setCType("eshop_select_women").build().sendStatistic();
                if (listener != null)
                    listener.onSelect(false);
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.ll_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder().setCType("eshop_select_men").build().sendStatistic();
                if (listener != null)
                    listener.onSelect(true);
                dismissAllowingStateLoss();
            }
        });
        new ExposureStatistic.Builder().setEType("eshop_dialog_select_gender").build().sendStatistic();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires on every dismissal, so after a tap the listener gets onSelect first and onDismiss
        // afterwards.
        if(listener!=null){
            listener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * isMan is true only for the man option; the woman option and the close icon both pass false.
     */
    public interface OnDialogClickListener {
        void onSelect(boolean isMan);
        void onDismiss();
    }
}
