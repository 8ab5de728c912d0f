package com.draralio.sdk.ylad.report;

import java.util.List;

/**
 * Tracking URLs of one event and how far their report has got: 0 not yet, 1 started, 2 waiting
 * for the event it follows, 3 sending, 4 done.
 */
public class ReportData {
    private List<String> urls;
    private volatile int state;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
