/*
 * Loads one reward video ad through the KsAdSDK load manager and plays it on the container's
 * Activity when the host calls onRender. request saves the entity, and the asynchronous load
 * callback saves the ad. onRender needs both, attaches a click forwarder and starts playback. A
 * null or empty result is reported as an empty ad; SDK errors and a bad psid are reported with
 * code 1004.
 */
package com.draralio.sdk.ksadlib.request;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class KsRewardVideoRequest implements ThirdRequest {

    private KsRewardVideoAd rewardVideoAd;
    /**
     * Saved in request for onRender, which receives no entity; assigned before the listener and
     * context checks.
     */
    private YLAdEntity adEntity;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity,
                        YLAdConstants.AdName name, Context context) {
        this.adEntity = adEntity;
        if (listener == null) {
            FSLogcat.e("YL_AD_KS:", "listener can not be null");
            return;
        }
        // Rejects non-Activity contexts before loading, since the video is shown on an Activity.
        if (!(context instanceof Activity)) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "请传入context -> Activity");
            return;
        }

        try {
            // Reports a missing SDK through the listener instead of failing on the KsAdSDK call
            // below.
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException e) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "has no ks sdk");
            return;
        }

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        try {
            // parseLong throws on a non-numeric psid such as "12a"; that exception is caught at
            // the end of this method.
            long posId = Long.parseLong(bottom.getPsid());
            loadManager.loadRewardVideoAd(new KsScene.Builder(posId).adNum(1).build(),
                    new KsLoadManager.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            listener.onError(bottom.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                        }

                        @Override
                        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                            if (list != null && list.size() > 0) {
                                rewardVideoAd = list.get(0);
                                // Success is sent after the ad is stored, so an onRender called in
                                // response can show it.
                                listener.onSuccess(bottom.getAlli(), false, adEntity);
                            } else {
                                // A null or empty result counts as no ad, not as an error.
                                listener.onAdEmpty(bottom.getAlli(), false, adEntity);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(adEntity.getAlli(), adEntity, 1004, "sid 配置错误");
        }
    }

    @Override
    public void onRender(final AdBottom bottom, ViewGroup adContainer, final YLInnerAdListener listener) {
        // Requires a stored entity and ad plus non-null arguments; otherwise the call is ignored.
        if (adEntity != null && bottom != null && listener != null && adContainer != null && rewardVideoAd != null) {
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // Only clicks are forwarded to the host from this listener.
            rewardVideoAd.setRewardAdInteractionListener(new SimpleRewardAdListener() {
                @Override
                public void onAdClicked() {
                    listener.onClick(bottom.getAlli(), false, adEntity);
                }
            });
            // The container's context is cast to Activity, so it must be one; this method sends no
            // show event of its own.
            rewardVideoAd.showRewardVideoAd(((Activity) adContainer.getContext()), config);
        }
    }

    @Override
    public void onResume(AdBottom bottom) {}

    @Override
    public void onPause(AdBottom bottom) {}

    @Override
    public void onDestroy(AdBottom bottom) {
        adEntity = null;
        // After this, onRender does nothing until request sets the entity again and a new load
        // stores an ad.
        rewardVideoAd = null;
    }
}
