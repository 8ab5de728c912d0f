package com.draralio.sdk.ui;

/**
 * Settings the host app gives the UI SDK when it sets it up.
 */
public class YLUIInit {

    private static final YLUIInit sInstance = new YLUIInit();

    private String mSID;

    private YLUIInit() {
    }

    public static YLUIInit getInstance() {
        return sInstance;
    }

    /**
     * The app's id on the SDK's server, sent with the ad config request; null until set.
     */
    public String getSID() {
        return mSID;
    }
}
