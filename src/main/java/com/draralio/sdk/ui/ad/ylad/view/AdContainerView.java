package com.draralio.sdk.ui.ad.ylad.view;

/**
 * A view that holds an ad and knows what the tracking URLs report about it: its size and where
 * and when the last touch on it went down and up (in the view and on the screen, in px; times in
 * ms since the epoch).
 */
public interface AdContainerView {

    int getAdWith();

    int getAdHeight();

    float getDViewX();

    float getDViewY();

    float getUViewX();

    float getUViewY();

    float getDScreenX();

    float getDScreenY();

    float getUScreenX();

    float getUScreenY();

    long getDownTime();

    long getUpTime();
}
