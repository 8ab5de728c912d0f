package com.draralio.sdk.ui.ad.ylad.view;

import android.view.MotionEvent;

/**
 * The last touch down and up on an ad container, kept for its {@link AdContainerView} getters.
 */
public class TouchRecord {
    float dViewX, dViewY, uViewX, uViewY;
    float dScreenX, dScreenY, uScreenX, uScreenY;
    long downTime, upTime;

    /**
     * Takes every event the container dispatches, before its children see them.
     */
    void record(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dViewX = event.getX();
                dViewY = event.getY();
                dScreenX = event.getRawX();
                dScreenY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                uViewX = event.getX();
                uViewY = event.getY();
                uScreenX = event.getRawX();
                uScreenY = event.getRawY();
                upTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }
}
