package com.draralio.sdk.ylad.report;

import com.draralio.sdk.common.net.YLICallBack;

/**
 * One callback shared by the requests of one event's URLs. Each answer, success or failure, counts
 * once and then calls {@link #onComplete()}, which compares {@link #getAnsweredCount()} with the
 * number of URLs.
 */
public abstract class AdReportCallBack implements YLICallBack<String> {
    private int answeredCount = 0;

    /**
     * How many of the requests have answered so far.
     */
    public synchronized int getAnsweredCount() {
        return answeredCount;
    }

    public abstract void onComplete();

    private void answered() {
        synchronized (this) {
            answeredCount++;
        }
        onComplete();
    }

    @Override
    public void onSuccess(String data) {
        answered();
    }

    @Override
    public void onError(int code, String msg, String message) {
        answered();
    }

    /**
     * Always followed by onError for the same answer, which does the counting.
     */
    @Override
    public void onErrorWithInfo(int code, String msg, String message, String errorCode, String errorMsg) {
    }
}
