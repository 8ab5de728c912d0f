package com.draralio.sdk.ui.ad.report;

/**
 * Called once every URL of an event has been reported, or the wait for them timed out.
 */
public interface ReportCallBack {
    void onComplete();
}
