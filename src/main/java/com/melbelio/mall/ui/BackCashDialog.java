/*
 * Cash-back prompt on the dialog_back_cash layout; the caller sets its text with setBackCash and
 * its action with setOnClickListener before showing it. One onClick dispatches by view id: the
 * close icon dismisses, and the order button forwards to the confirm listener without dismissing.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.dialog.BaseDialogFragment;

/**
 * 返现提示
 */
public class BackCashDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView cashText;

    private ImageView closeIcon;

    private Button orderButton;

    private DialogInterface.OnClickListener confirmListener;

    /**
     * Read once in onViewCreated, so it must be set before the view is created; later calls do not
     * update the text.
     */
    private String backCash;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeIcon = view.findViewById(R.id.iv_back_cash_close);
        orderButton = view.findViewById(R.id.btn_back_cash_order);
        cashText = view.findViewById(R.id.tv_back_cash);

        // Null or empty text leaves the layout's default text in place.
        if(!TextUtils.isEmpty(getBackCash())){
            cashText.setText(getBackCash());
        }

        closeIcon.setOnClickListener(this);
        orderButton.setOnClickListener(this);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_back_cash;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_cash_close:
                // Only the close icon dismisses; dismissal after the order button is left to the
                // listener.
                getDialog().dismiss();
                break;
            case R.id.btn_back_cash_order:
                if (null != confirmListener) {
                    // The listener receives this dialog and which = 0; with no listener the tap
                    // does nothing.
                    confirmListener.onClick(getDialog(), 0);
                }
                break;
            default:
                break;
        }
    }


    public void setBackCash(String backCash) {
        this.backCash = backCash;
    }

    private String getBackCash(){
        return backCash;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still showing when the fragment is destroyed.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
}
