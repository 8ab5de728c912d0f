/*
 * Shows a progress bar that loops, advancing in fixed steps on a Handler until the dialog is
 * dismissed. onViewCreated draws the starting value and starts the loop. Each tick schedules the
 * next one 100 ms later and then redraws. Each of the three dismissal overrides sets the flag that
 * stops the loop.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvoro.apps.R;

public class SaveProgressDialog extends BaseDialogFragment {

    /**
     * The no-argument constructor binds ticks to the looper of the thread that creates the dialog.
     */
    private Handler handler = new Handler();
    private int maxProgress = 100;
    private int progress = 0;
    private boolean dismissed = false;
    private ProgressBar progressBar;
    /**
     * Each tick comes after 100 ms and adds 100 / 2000 * 100 = 5, so the bar goes from 0 to 100 in
     * 20 ticks, about 2000 ms.
     */
    private long intervalMillis = 2000; // 进度条动画时长毫秒

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        refreshProgress();
        scheduleNextTick();

        // The back key can cancel the dialog but outside touches cannot. A cancel reaches
        // onDismiss, which stops the loop.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);

    }

    private void refreshProgress() {
        progressBar.setMax(maxProgress);
        progressBar.setProgress(progress);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_save_progress;
    }

    private void scheduleNextTick() {
        int delayMillis = 100;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop keeps scheduling itself until this flag is set by dismiss,
                // dismissAllowingStateLoss or onDismiss (for example when the dialog is cancelled).
                if (dismissed) {
                    return;
                }

                // The compound assignment narrows the double back to int; with 2000 ms the step is
                // exactly 5. After 100, the next tick gives 105, which resets to 0, so 100 stays
                // on screen for one tick before the loop restarts.
                progress += 100 / ((double)intervalMillis) * 100;
                if (progress > 100) {
                    progress = 0;
                }

                scheduleNextTick();

                refreshProgress();
            }
        }, delayMillis);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        dismissed = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
    }
}
