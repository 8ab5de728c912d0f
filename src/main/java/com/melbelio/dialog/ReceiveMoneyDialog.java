/*
 * Modal dialog that closes itself after a countdown, or when its close icon or button is tapped.
 * onViewCreated starts CusHandler, which ticks once a second, decrements countdown and updates the
 * label until it reaches zero, then dismisses. onDismiss removes pending ticks and notifies an
 * OnDismissionListener. Back is consumed, so only the timer or the two views close the dialog.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class ReceiveMoneyDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Trace: the ticks at 1 to 5 seconds show 4s down to 0s; the tick at 6 seconds finds 0 and
     * dismisses.
     */
    private int countdown = 5;
    private CusHandler handler;
    private TextView secondView;
    private TextView buttonView;
    private ImageView closeView;
    public static final int MSG_UPDATE_TIME = 1000;
    private OnDismissionListener dismissionListener;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        secondView = view.findViewById(R.id.tv_second);
        buttonView = view.findViewById(R.id.tv_btn);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        buttonView.setOnClickListener(this);
        handler = new CusHandler();
        // The handler is created on the main thread, so ticks run there and may touch the views;
        // the first tick comes one second after the view is created.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every Back event, down and up, consumes it so the dialog
                // stays open.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.layout_receive_money_dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_btn:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    class CusHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    if (countdown > 0) {
                        countdown -= 1;
                        secondView.setText(countdown + "s后自动关闭");
                        // Reschedules through the outer handler field, the same instance, so
                        // onDismiss can cancel the chain.
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
                    } else {
                        dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing all pending messages stops the chain; otherwise a queued tick could run after
        // dismissal and dismiss again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dismissionListener != null) {
            // Runs for every dismissal path: timer, close icon or button.
            dismissionListener.dismission();
        }
        super.onDismiss(dialog);
    }

    public void setOnDismissionListener(OnDismissionListener listener) {
        dismissionListener = listener;
    }

    public interface OnDismissionListener {
        void dismission();
    }
}
