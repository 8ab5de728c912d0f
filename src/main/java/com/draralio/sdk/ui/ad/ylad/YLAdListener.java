package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Events of an ad from the ad engines and the ad SDK bridges. adType is the source of the ad (202
 * the SDK's own server, 1 GDT, 6 Kuaishou, 20 Toutiao). In onSuccess isEnd is true when the engine
 * draws the ad from its materials, false when a third-party SDK built the ad's view.
 */
public interface YLAdListener {

    /**
     * @param view the ad's view when a third-party SDK built it, else null
     */
    void onSuccess(int adType, boolean isEnd, View view, AdEntity entity);

    void onError(int adType, AdEntity entity, String msg);

    void onShow(int adType, boolean isEnd, AdEntity entity);

    void onClick(int adType, boolean isEnd, AdEntity entity);

    void onSkip(int adType, boolean isEnd, AdEntity entity);

    void onTimeOver(int adType, boolean isEnd, AdEntity entity);

    void onClose(int adType, boolean isEnd, AdEntity entity);

    void onAdEmpty(int adType, boolean isEnd, AdEntity entity);
}
