/*
 * Loads one draw-style video ad through the KsAdSDK load manager, places its view in a host
 * container and forwards the ad's click, show and video events to a YLInnerAdListener. request
 * must run first: its asynchronous load callback stores the ad in ksDrawAd. onRender reads
 * ksDrawAd to build the view and stores that view in ksView, which onResume and onPause show or
 * hide. Once a listener is present, load failures are reported to it with code 1004. onDestroy
 * drops both references.
 */
package com.draralio.sdk.ksadlib.request;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class KsDrawAdRequest implements ThirdRequest {

    /**
     * Set by the load callback, not by request itself, so it stays null until the SDK answers;
     * onRender reads it and onDestroy clears it.
     */
    private KsDrawAd ksDrawAd;
    /**
     * The last view taken from the ad in onRender; null until a render has produced a view.
     */
    private View ksView;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity, YLAdConstants.AdName name, Context context) {
        // Without a listener nothing can be reported, so the request only logs and stops.
        if (listener == null) {
            FSLogcat.e("YL_AD_KS:", "listener can not be null");
            return;
        }

        // Probes for the SDK class by name so that an app built without the SDK gets an error
        // callback; the direct KsAdSDK call below is reached only after this check passes.
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException e) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "has no ks sdk");
            return;
        }

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        try {
            // The position id must be a decimal number: a psid of "123" becomes 123L, while "abc"
            // throws NumberFormatException, which the catch below turns into an error.
            long posId = Long.parseLong(bottom.getPsid());
            // adNum(1) asks for a single ad; the result comes back later through this listener,
            // not as a return value.
            loadManager.loadDrawAd(new KsScene.Builder(posId).adNum(1).build(), new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // SDK errors are wrapped into the common code 1004, and the SDK's own code and
                    // message are kept in the text.
                    listener.onError(adEntity.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                }

                @Override
                public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                    // A null or empty list is reported as an error.
                    if (list != null && !list.isEmpty()) {
                        // Only the first ad is kept even if more arrive, and it replaces any
                        // earlier one.
                        ksDrawAd = list.get(0);
                        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                listener.onClick(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onAdShow() {
                                listener.onShow(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayStart() {
                                listener.onVideoStart(bottom.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayPause() {
                                listener.onVideoPause(bottom.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayResume() {
                                listener.onVideoResume(bottom.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                listener.onVideoComplete(bottom.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayError() {
                                listener.onVideoError(bottom.getAlli(), false, adEntity);
                            }
                        });
                        // Success is reported only after ksDrawAd and its interaction listener are
                        // set, so an onRender called in response finds a ready ad.
                        listener.onSuccess(adEntity.getAlli(), false, adEntity);
                    } else {
                        listener.onError(adEntity.getAlli(), adEntity, 1004, "no draw ad");
                    }
                }
            });
        } catch (Exception e) {
            // Catches the bad-number case from parseLong and anything thrown while starting the
            // load, both with code 1004.
            listener.onError(adEntity.getAlli(), adEntity, 1004, "sid 配置错误");
        }
    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup adContainer, YLInnerAdListener listener) {
        // Does nothing before a load has succeeded or after onDestroy; the view is built from the
        // container's own context.
        if (adContainer != null && ksDrawAd != null) {
                View drawView = ksDrawAd.getDrawView(adContainer.getContext());
                // Stored even when null, in which case onResume and onPause then act on nothing.
                ksView = drawView;
                if (drawView != null) {
                    // An Android view may have only one parent; a view still held elsewhere is
                    // detached first, or addView would throw IllegalStateException.
                    if (drawView.getParent() != null && drawView.getParent() != adContainer) {
                        ((ViewGroup) drawView.getParent()).removeViewInLayout(drawView);
                    }
                    adContainer.setVisibility(View.VISIBLE);
                    // Three cases: an empty container gets the view; a container whose first child
                    // is already this view is left as is, so repeated renders don't add it twice;
                    // any other content is cleared and replaced by the view.
                    if (adContainer.getChildCount() == 0) {
                        adContainer.addView(drawView);
                    } else if (adContainer.getChildAt(0) != drawView){
                        adContainer.removeAllViewsInLayout();
                        adContainer.addView(drawView);
                    }
                }
        }

    }

    @Override
    public void onResume(AdBottom bottom) {
        if (ksView != null) {
            // Only visibility changes here; the view stays attached to its container.
            ksView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause(AdBottom bottom) {
        if (ksView != null) {
            ksView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        // After this, onRender, onResume and onPause do nothing until a new load succeeds and a
        // render runs.
        ksDrawAd = null;
        ksView = null;
    }
}
