/*
 * Loads one express banner ad through TTAdSdk, renders it, and places its view into a container.
 * request builds an AdSlot from the slot's psid. When the load returns, the first ad in the list
 * is kept, video, interaction and dislike listeners are attached, render() is started and
 * onSuccess is reported; an empty list yields onAdEmpty instead. onRender moves the ad's view into
 * the caller's container, and onDestroy destroys the ad and clears it. Pause and resume are not
 * forwarded to the ad.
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

public class ExpressBannerRequest implements ThirdRequest {

    private TTNativeExpressAd ad;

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

        // A null listener stops the load with just a log line, because every callback below calls
        // the listener unchecked.
        if (listener == null) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }

        AdSlot adSlot;
        // One ad is requested, and below only the first entry of the returned list is ever used.
        adSlot = new AdSlot.Builder()
                .setCodeId(bottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adLoader = TTAdSdk.getAdManager().createAdNative(context);

        adLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // The SDK's code and message go into the text only; the listener always receives
                // code 1003.
                listener.onError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty list is reported as its own outcome, onAdEmpty, rather than as an
                // error.
                if (!ads.isEmpty()) {
                    ad = ads.get(0);
                    ad.setCanInterruptVideoPlay(true);
                    // Video load, progress and retry events are ignored here. Error, start, pause,
                    // resume and complete each map to one listener call.
                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {

                        @Override
                        public void onVideoLoad() {
                        }

                        @Override
                        public void onVideoError(int code, int extra) {
                            listener.onVideoError(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                            listener.onVideoStart(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onVideoAdPaused() {
                            listener.onVideoPause(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                            listener.onVideoResume(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                        }

                        @Override
                        public void onVideoAdComplete() {
                            listener.onVideoComplete(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onClickRetry() {
                        }

                    });
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            listener.onClick(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            listener.onShow(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // Render failures go to onRenderError, kept apart from load errors,
                            // and carry the SDK's code and message in the text. A successful
                            // render is not reported.
                            listener.onRenderError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                        }
                    });
                    // The dislike callback needs an Activity. With any other context there is no
                    // dislike handling, and this request then never calls onClose.
                    if (context instanceof Activity) {
                        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                // Close is reported when the user picks a dislike reason.
                                // Cancel and refusal are ignored.
                                listener.onClose(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onRefuse() {
                            }
                        });
                    }
                    // Rendering is started before onSuccess is reported, and its outcome arrives
                    // through the render callbacks above. A load success is therefore reported
                    // apart from whether rendering works.
                    ad.render();

                    listener.onSuccess(adEntity.getAlli(), false, adEntity);
                } else {
                    listener.onAdEmpty(adEntity.getAlli(), false, adEntity);
                }
            }

        });

    }

    @Override
    public void onDestroy(AdBottom bottom) {
        if (ad != null) {
            // Unlike the other request types here, this one calls destroy on the ad before
            // dropping it. Afterwards onRender does nothing.
            ad.destroy();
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
        // Skips everything until an ad is loaded and offers an express view.
        if (ad != null && ad.getExpressAdView() != null) {
            View view = ad.getExpressAdView();
            // The view is detached from any other parent first, because a View can have only one
            // parent and addView throws IllegalStateException otherwise. removeViewInLayout does
            // not request a layout pass on the old parent.
            if (view.getParent() != null && view.getParent() != v) {
                ViewGroup group = (ViewGroup) view.getParent();
                group.removeViewInLayout(view);
            }
            // With a null container, the view is still detached from its old parent but not placed
            // anywhere.
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                // Example: an empty container just receives the view. If the first child is
                // already this view, nothing changes, so repeated renders are harmless. If the
                // container holds another view first, all its children are removed and the banner
                // view is added.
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
