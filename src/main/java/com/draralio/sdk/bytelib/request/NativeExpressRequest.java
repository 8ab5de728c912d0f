/*
 * Loads one native feed express ad at a fixed size and forwards its click, show, render-failure
 * and dislike events to a YLInnerAdListener, tagged with the entity's getAlli value. request
 * starts the asynchronous load, and the load callback stores the ad and starts its render.
 * onRender later places the rendered view in the caller's container, and onDestroy releases the
 * ad. Until a load has stored an ad, onRender has nothing to attach.
 */
package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class NativeExpressRequest implements ThirdRequest {
    /**
     * Holds the ad from the latest successful load, shared by the load callback, onRender and
     * onDestroy. It is null before a load and after destroy.
     */
    private TTNativeExpressAd ad;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom adBottom, final YLAdEntity ylAdEntity, YLAdConstants.AdName name, Context context) {
        // If the ad classes are missing, the request is only logged, and the listener never hears
        // of it.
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

        // Unlike the draw request, the size ignores the entity: a 640-wide express view with
        // height 0, and 640 by 320 images. Only one ad is asked for, since only the first is read.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adBottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdNative.NativeExpressAdListener adListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures use the fixed code 1003, with the SDK's code and message inside
                // the text, for example "code:5  msg:timeout".
                listener.onError(ylAdEntity.getAlli(), ylAdEntity, 1003, "code:" + code + "  msg:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list is reported through onAdEmpty, and the earlier ad field stays as
                // it was.
                if (!list.isEmpty()) {
                    ad = list.get(0);
                    // No video listener is set here, so video events from a feed ad are not
                    // forwarded.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            listener.onClick(ylAdEntity.getAlli(), false, ylAdEntity);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            listener.onShow(ylAdEntity.getAlli(), false, ylAdEntity);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            listener.onRenderError(ylAdEntity.getAlli(), ylAdEntity, 1003, "code:" + code + "  msg:" + msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {

                        }
                    });

                    // A dislike callback is registered only when the context is an Activity.
                    // Picking a reason sends onClose, while cancel and refuse are ignored.
                    if (context instanceof Activity) {
                        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                listener.onClose(ylAdEntity.getAlli(), false, ylAdEntity);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    }

                    // onSuccess is sent right after render starts, so a later onRenderError can
                    // still follow it.
                    ad.render();

                    listener.onSuccess(ylAdEntity.getAlli(), false, ylAdEntity);
                } else {
                    listener.onAdEmpty(ylAdEntity.getAlli(), false, ylAdEntity);
                }
            }
        };

        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(slot, adListener);
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        // Destroying and clearing the field makes repeated onDestroy or later onRender calls do
        // nothing.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }

    /**
     * The view is first removed from any other parent, because addView would reject a view that
     * already has one. The container is then made visible. The view is added if the container is
     * empty, or replaces the contents if the first child is some other view. A container already
     * showing it first is left unchanged.
     */
    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener) {
        if (ad != null && ad.getExpressAdView() != null) {
            View adView = ad.getExpressAdView();
            if (adView.getParent() != null && adView.getParent() != container) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeViewInLayout(adView);
            }
            if (container != null) {
                container.setVisibility(View.VISIBLE);
                if (container.getChildCount() == 0) {
                    container.addView(adView);
                } else if (container.getChildAt(0) != adView) {
                    container.removeAllViewsInLayout();
                    container.addView(adView);
                }
            }

        }
    }
}
