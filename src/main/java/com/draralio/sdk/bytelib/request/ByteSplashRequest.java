/*
 * Loads one splash ad through TTAdSdk with a load timeout of 3000, then places its view into a
 * container on render. Load errors and timeouts both become onError with code 1003. On load, the
 * ad is stored, its click, show, skip and time-over events go to the listener, and onSuccess
 * follows. onRender moves the splash view into the given container, and onDestroy only clears the
 * stored ad.
 */
package com.draralio.sdk.bytelib.request;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class ByteSplashRequest implements ThirdRequest {

    private TTSplashAd ad;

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

        if (listener == null) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }

        AdSlot adSlot;
        adSlot = new AdSlot.Builder()
                .setCodeId(bottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adLoader = TTAdSdk.getAdManager().createAdNative(context);

        adLoader.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.onError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + message);
            }

            @Override
            public void onTimeout() {
                // A timeout is reported like a failure, with a fixed message in place of an SDK
                // code.
                listener.onError(adEntity.getAlli(), adEntity, 1003, "byte splash time out");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                ByteSplashRequest.this.ad = ad;
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onClick(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onShow(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdSkip() {
                        listener.onSkip(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onTimeOver(adEntity.getAlli(), false, adEntity);
                    }
                });

                listener.onSuccess(adEntity.getAlli(), false, adEntity);
            }
        }, 3000);
    }

    @Override
    public void onDestroy(AdBottom bottom) {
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
        // Does nothing until a splash ad has loaded and supplies a view.
        if (ad != null && ad.getSplashView() != null) {
            View view = ad.getSplashView();
            // The view is taken out of any other parent first, because a View can have only one
            // parent and addView throws IllegalStateException otherwise. removeViewInLayout skips
            // requesting a layout pass on the old parent.
            if (view.getParent() != null && view.getParent() != v) {
                ViewGroup group = (ViewGroup) view.getParent();
                group.removeViewInLayout(view);
            }
            // With a null container, the view has still been detached from its old parent but is
            // placed nowhere.
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                // Example: an empty container simply gets the view. A container whose first child
                // is already the view is left as it is, so repeated renders add nothing. A
                // container holding some other view is cleared and then given the splash view.
                if (v.getChildCount() == 0) {
                    v.addView(view);
                } else {
                    if (v.getChildAt(0) != view) {
                        v.removeAllViewsInLayout();
                        v.addView(view);
                    }
                }
            }
        }
    }

}
