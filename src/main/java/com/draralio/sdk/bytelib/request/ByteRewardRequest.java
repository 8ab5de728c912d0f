/*
 * Loads one rewarded video ad through TTAdSdk and shows it when asked to render. The flow follows
 * the full-screen request: an AdSlot is built from the slot's psid and the load runs
 * asynchronously. On load, the ad is stored, its events are wired to the listener, and onSuccess
 * is reported. Unlike that request, video errors are forwarded and reward verification is reported
 * as onTimeOver.
 */
package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class ByteRewardRequest implements ThirdRequest {

    private TTRewardVideoAd ad;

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

        // A null listener ends the call with only a log line, because each callback below calls
        // the listener unchecked.
        if (listener == null) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }

        AdSlot adSlot;
        // No orientation is set here, unlike the full-screen slot; the two accepted sizes are the
        // same as there.
        adSlot = new AdSlot.Builder()
                .setCodeId(bottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(720, 1280)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's code and message are carried in the text only; the code given to the
                // listener is always 1003.
                listener.onError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Kept on the enclosing instance so that onRender can show the ad later. A second
                // load on the same object replaces it.
                ByteRewardRequest.this.ad = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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
                    public void onVideoError() {
                        listener.onVideoError(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        // The reward result is reduced to one event: verify, amount and name are
                        // not passed on, so onTimeOver fires whether or not the reward was
                        // verified.
                        listener.onTimeOver(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkip(adEntity.getAlli(), false, adEntity);
                    }
                });

                // Reported after the interaction listener is set, so events from a render started
                // in onSuccess reach the listener.
                listener.onSuccess(adEntity.getAlli(), false, adEntity);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });


    }

    @Override
    public void onDestroy(AdBottom bottom) {
        if (ad != null) {
            // Drops the reference only, so onRender does nothing until another load.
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
            // Requires an Activity behind v; any other context makes the cast throw
            // ClassCastException. A null v or an ad not yet loaded skips the show.
            ad.showRewardVideoAd((Activity) v.getContext());
        }
    }

}
