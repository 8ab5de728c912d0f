package com.draralio.sdk.ui.configs;

/**
 * Settings of the ad SDK as a whole.
 */
public class AdSdkConfig {

    private static final AdSdkConfig sInstance = new AdSdkConfig();

    private AdListener adListener;

    private AdSdkConfig() {
    }

    public static AdSdkConfig getInstance() {
        return sInstance;
    }

    /**
     * Told of the shows, clicks and playback of ads; null when the host set none.
     */
    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
