/*
 * Dialog that dismisses itself two seconds after creation and reports every dismissal through
 * OnDismissionListener. onCreate posts the delayed dismiss on a Handler bound to the creating
 * thread, and onDestroy removes it so the runnable cannot fire after the fragment is gone.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.ixvoro.apps.R;

public class ReceiveTljCountDialog extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    private OnDismissionListener dismissionListener;

    private Handler handler;

    private Runnable dismissRunnable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        };
        // The delay starts in onCreate, before the dialog is shown, so the time it stays on screen
        // is less than the full 2000 ms.
        handler.postDelayed(dismissRunnable, 2000);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_receive_tlj_count_dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called before super.onDismiss, for the timed dismissal and any other close alike.
        if (dismissionListener != null) {
            dismissionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public void setOnDismissionListener(OnDismissionListener listener) {
        dismissionListener = listener;
    }

    public interface OnDismissionListener {
        void onDismiss();
    }
}
