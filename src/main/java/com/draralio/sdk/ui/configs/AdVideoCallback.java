package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Playback events of the video ads shown in the little-video pages.
 */
public interface AdVideoCallback {

    void onVideoLoad(AdEntity adEntity);

    void onVideoError(int errorCode, AdEntity adEntity);

    void onVideoAdStartPlay(AdEntity adEntity);

    void onVideoAdPaused(AdEntity adEntity);

    void onVideoAdContinuePlay(AdEntity adEntity);

    void onVideoAdComplete(AdEntity adEntity);
}
