package com.draralio.sdk.ylad.config;

/**
 * Settings of the ad SDK for the host app. Holds the app's listener, which hears every ad event of
 * every engine together with the ad's position, request id and ad id.
 */
public class YLAdConfig {
    private static final YLAdConfig instance = new YLAdConfig();

    private volatile AdListener adListener;

    private YLAdConfig() {
    }

    public static YLAdConfig getInstance() {
        return instance;
    }

    /**
     * null when the app set none.
     */
    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ad events for the app. position is the slot's configured position ("" when the slot has no
     * config), pid the ad id.
     */
    public interface AdListener {
        void onSuccess(String position, String reqID, String pid);

        void onError(String position, String reqID, int code, String msg, String pid);

        void onRenderError(String position, int code, String msg, String pid);

        void onShow(String position, String reqID, String pid);

        void onClick(String position, String reqID, String pid);

        void onSkip(String position, String reqID, String pid);

        void onTimeOver(String position, String reqID, String pid);

        void onClose(String position, String reqID, String pid);

        void onAdEmpty(String position, String reqID, String pid);

        void onVideoStart(String position, String reqID, String pid);

        void onVideoPause(String position, String reqID, String pid);

        void onVideoResume(String position, String reqID, String pid);

        void onVideoComplete(String position, String reqID, String pid);

        void onVideoError(String position, String reqID, String pid);
    }
}
