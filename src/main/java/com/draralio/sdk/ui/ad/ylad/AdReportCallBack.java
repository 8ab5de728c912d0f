package com.draralio.sdk.ui.ad.ylad;

import com.draralio.sdk.common.net.YLICallBack;

/**
 * One callback shared by the requests of one event's tracking URLs. Every answer, success or
 * failure, calls {@link #onComplete()} once; there {@link #getAddIndex()} counts it, so the count
 * can be compared with the number of URLs.
 */
public abstract class AdReportCallBack implements YLICallBack<String> {
    private int answered = 0;

    /**
     * Counts one more answer and returns how many have come so far; call it once per
     * {@link #onComplete()}.
     */
    public synchronized int getAddIndex() {
        return ++answered;
    }

    public abstract void onComplete();

    @Override
    public void onSuccess(String data) {
        onComplete();
    }

    @Override
    public void onError(int code, String msg, String message) {
        onComplete();
    }

    /**
     * Always followed by onError for the same answer, which counts it.
     */
    @Override
    public void onErrorWithInfo(int code, String msg, String message, String errorCode, String errorMsg) {
    }
}
