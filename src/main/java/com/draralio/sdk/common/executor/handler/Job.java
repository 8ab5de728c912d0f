package com.draralio.sdk.common.executor.handler;

/**
 * Handle of a task scheduled through {@link YLCoroutineScope}. Cancelling drops the pending run
 * and stops a repeating task; a run already in progress is not interrupted.
 */
public class Job {

    private volatile boolean mCancelled;
    private volatile Runnable mCanceller;

    void setCanceller(Runnable canceller) {
        mCanceller = canceller;
    }

    public void cancel() {
        mCancelled = true;
        Runnable canceller = mCanceller;
        if (canceller != null) {
            canceller.run();
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
