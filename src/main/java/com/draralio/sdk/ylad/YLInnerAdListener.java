package com.draralio.sdk.ylad;

import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Callbacks of one ad through its life: request result, rendering, user actions and video play.
 * alli is the source of the ad (202 for the SDK's own server, the bottom's alli code for a
 * third-party SDK); isAd tells whether the SDK renders the ad itself.
 */
public interface YLInnerAdListener {

    void onSuccess(int alli, boolean isAd, YLAdEntity ad);

    /**
     * Codes below 1999 let the engine try the next third-party slot; 2000 and up end the request.
     */
    void onError(int alli, YLAdEntity ad, int errorCode, String errorMsg);

    void onRenderError(int alli, YLAdEntity ad, int errorCode, String errorMsg);

    void onShow(int alli, boolean isAd, YLAdEntity ad);

    void onClick(int alli, boolean isAd, YLAdEntity ad);

    void onSkip(int alli, boolean isAd, YLAdEntity ad);

    void onTimeOver(int alli, boolean isAd, YLAdEntity ad);

    void onClose(int alli, boolean isAd, YLAdEntity ad);

    /**
     * The slot has no ad id configured.
     */
    void onAdEmpty(int alli, boolean isAd, YLAdEntity ad);

    void onVideoStart(int alli, boolean isAd, YLAdEntity ad);

    void onVideoPause(int alli, boolean isAd, YLAdEntity ad);

    void onVideoResume(int alli, boolean isAd, YLAdEntity ad);

    void onVideoComplete(int alli, boolean isAd, YLAdEntity ad);

    void onVideoError(int alli, boolean isAd, YLAdEntity ad);
}
