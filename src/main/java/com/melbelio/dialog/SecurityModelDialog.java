/*
 * Shows a dialog that cannot be cancelled, with two buttons that each send a click statistic and
 * close it. An exposure statistic is sent when the view is created. Only the not-open button has
 * side effects: it turns off the float-window user setting through FloatWindowManager, calls the
 * optional listener and posts an event that refreshes the save-money state.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import org.greenrobot.eventbus.EventBus;

public class SecurityModelDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView notOpenText;
    private TextView openPermText;
    /**
     * Called only from the not-open button; closing the dialog any other way does not call it.
     */
    private OnDismissListener dismissListener;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_security_model_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notOpenText = view.findViewById(R.id.tv_not_open);
        openPermText = view.findViewById(R.id.tv_open_perm);
        notOpenText.setOnClickListener(this);
        openPermText.setOnClickListener(this);
        // Back is consumed and cancelling is turned off, so only the two buttons close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        new ExposureStatistic.Builder().setEType("eshop_security_model_dialog").build().sendStatistic();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_not_open) {
            // The order is statistic, then turning the setting off, then the listener, then the
            // refresh event. The listener therefore runs after the setting has changed and before
            // the event is posted.
            new ClickStatistic.Builder().setCType("eshop_security_model_click").setOp(AbstractStatistic.Operator.security.toString()).build().sendStatistic();
            FloatWindowManager.setUserSettingOpen(false);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_SAVE_MONEY_STATE));
        } else if (id == R.id.tv_open_perm) {
            // The open button only records the click; it changes no setting here.
            new ClickStatistic.Builder().setCType("eshop_security_model_click").setOp(AbstractStatistic.Operator.open.toString()).build().sendStatistic();
        }
        // Both buttons reach this line, so a click on either one closes the dialog.
        dismissAllowingStateLoss();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

}
