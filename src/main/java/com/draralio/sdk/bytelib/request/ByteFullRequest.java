/*
 * Loads one full-screen video ad through TTAdSdk and shows it later on demand. request builds an
 * AdSlot from the slot's psid and starts an asynchronous load. When the ad loads, it is kept in a
 * field, its playback events are forwarded to the listener, and only then is onSuccess reported.
 * onRender shows the stored ad, onDestroy drops it, and pause and resume do nothing.
 */
package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class ByteFullRequest implements ThirdRequest {

    private TTFullScreenVideoAd ad;

    @Override
    public void request(final YLInnerAdListener listener, AdBottom bottom, final YLAdEntity adEntity, YLAdConstants.AdName name,
                        final Context context) {

        // skip the request when the toutiao SDK is not on the classpath
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            FSLogcat.e("YL_AD_BYTE:", "has no toutiao sdk");
            return;
        }

        // Without a listener the load is never started, because every callback below calls the
        // listener without a check.
        if (listener == null) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }

        AdSlot adSlot;
        adSlot = new AdSlot.Builder()
                .setCodeId(bottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(720, 1280)
                .build();
        TTAdNative adLoader = TTAdSdk.getAdManager().createAdNative(context);

        adLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // The SDK's code and message go into the text only; the listener always receives
                // code 1003.
                listener.onError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Stored before the interaction listener is set and before onSuccess, so a render
                // started from onSuccess finds the ad.
                ByteFullRequest.this.ad = ad;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onShow(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onClick(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdClose() {
                        listener.onClose(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkip(adEntity.getAlli(), false, adEntity);
                    }
                });

                // Success is reported on load, not when the video is cached; the cached callback
                // below is left empty.
                listener.onSuccess(adEntity.getAlli(), false, adEntity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

        });
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        // Only the reference is dropped and no destroy call is made on the ad. A later onRender
        // then does nothing.
        if (ad != null) {
            ad = null;
        }
    }

    @Override
    public void onPause(AdBottom bottom) {

    }

    @Override
    public void onResume(AdBottom bottom) {

    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup v, YLInnerAdListener listener) {
        if (ad != null && v != null) {
            // The container's context must be an Activity, or the cast throws ClassCastException.
            // Nothing is shown before a load succeeds, after onDestroy, or with a null container.
            ad.showFullScreenVideoAd((Activity) v.getContext());
        }
    }

}
