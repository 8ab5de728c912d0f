package com.draralio.sdk.ylad.report;

/**
 * Called once every URL of an event was reported, or the wait for them timed out.
 */
public interface ReportCallBack {
    void onComplete();
}
