package com.draralio.sdk.ui.ad.ylad.view;

/**
 * A view that holds an ad and knows what the tracking URLs report about it: its size and where
 * and when the last touch on it went down and up (in the view and on the screen, in px; times in
 * ms since the epoch), as its {@link TouchRecord} keeps them.
 */
public interface AdContainerView {

    int getAdWith();

    int getAdHeight();

    /** The container's record of its last touch down and up. */
    TouchRecord getTouchRecord();

    default float getDViewX() {
        return getTouchRecord().dViewX;
    }

    default float getDViewY() {
        return getTouchRecord().dViewY;
    }

    default float getUViewX() {
        return getTouchRecord().uViewX;
    }

    default float getUViewY() {
        return getTouchRecord().uViewY;
    }

    default float getDScreenX() {
        return getTouchRecord().dScreenX;
    }

    default float getDScreenY() {
        return getTouchRecord().dScreenY;
    }

    default float getUScreenX() {
        return getTouchRecord().uScreenX;
    }

    default float getUScreenY() {
        return getTouchRecord().uScreenY;
    }

    default long getDownTime() {
        return getTouchRecord().downTime;
    }

    default long getUpTime() {
        return getTouchRecord().upTime;
    }
}
