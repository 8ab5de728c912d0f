/*
 * Loads one full-screen video ad through the KsAdSDK load manager and plays it when the host calls
 * onRender. request keeps the entity in a field, and the load callback later stores the ad,
 * because onRender needs both. onRender wires a click listener, shows the video on the container's
 * Activity and reports the show at once. An empty load result is reported as an empty ad, and
 * other load failures as errors with code 1004.
 */
package com.draralio.sdk.ksadlib.request;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class KsFullScreenRequest implements ThirdRequest {

    private KsFullScreenVideoAd fullVideoAd;
    /**
     * Kept from request because onRender takes no entity parameter; it is set before any check,
     * even when request then stops.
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
        // Playing the video needs an Activity, so other contexts are rejected before any load
        // starts.
        if (!(context instanceof Activity)) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "请传入context -> Activity");
            return;
        }

        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException e) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "has no ks sdk");
            return;
        }

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        try {
            long posId = Long.parseLong(bottom.getPsid());
            // Asks for one ad; the result is delivered later through this listener.
            loadManager.loadFullScreenVideoAd(new KsScene.Builder(posId).adNum(1).build(),
                    new KsLoadManager.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            listener.onError(bottom.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                            // A null or empty list goes to onAdEmpty instead of onError.
                            if (list != null && list.size() > 0) {
                                // Only the first ad is stored, and it replaces any earlier one.
                                fullVideoAd = list.get(0);
                                listener.onSuccess(adEntity.getAlli(), false, adEntity);
                            } else {
                                listener.onAdEmpty(bottom.getAlli(), false, adEntity);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed before the same 1004 error is sent for a bad psid or a
            // failure starting the load.
            listener.onError(adEntity.getAlli(), adEntity, 1004, "sid 配置错误");
        }
    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup adContainer, final YLInnerAdListener listener) {
        // All four must be present; a render before the load finishes, or after onDestroy, does
        // nothing.
        if (adEntity != null && listener != null && adContainer != null && fullVideoAd != null) {
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // The listener is attached at render time, when the host listener is at hand; only the
            // click callback is forwarded here.
            fullVideoAd.setFullScreenVideoAdInteractionListener(new SimpleFullAdListener() {
                @Override
                public void onAdClicked() {
                    listener.onClick(adEntity.getAlli(), false, adEntity);
                }
            });
            // The container's context is cast to Activity, so the container must belong to an
            // Activity; the check in request looked at the context passed there.
            fullVideoAd.showFullScreenVideoAd(((Activity) adContainer.getContext()), config);
            // onShow is sent right after the show call, not from an SDK show callback.
            listener.onShow(bottom.getAlli(), false, adEntity);
        }

    }

    @Override
    public void onResume(AdBottom bottom) {}

    @Override
    public void onPause(AdBottom bottom) {}

    @Override
    public void onDestroy(AdBottom bottom) {
        // With both fields cleared, onRender does nothing until request runs again and a load
        // succeeds.
        adEntity=null;
        fullVideoAd = null;
    }
}
