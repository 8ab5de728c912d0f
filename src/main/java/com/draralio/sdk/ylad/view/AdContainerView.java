package com.draralio.sdk.ylad.view;

/**
 * A view that holds an ad and records the last touch on it, for the click, skip and close
 * reports: positions in the view and on the screen at touch down and up, their times, and the
 * ad's shown size.
 */
public interface AdContainerView {
    float getDViewX();

    float getDViewY();

    float getUViewX();

    float getUViewY();

    float getDScreenX();

    float getDScreenY();

    float getUScreenX();

    float getUScreenY();

    /** ms since epoch */
    long getDownTime();

    /** ms since epoch */
    long getUpTime();

    int getAdWith();

    int getAdHeight();
}
