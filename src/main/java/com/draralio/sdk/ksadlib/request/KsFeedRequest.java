/*
 * Loads one feed ad through the KsAdSDK load manager and renders its view into a host container,
 * forwarding click, show and dislike events to a YLInnerAdListener. request stores the loaded ad
 * in ksFeedAd from the asynchronous callback. onRender then asks the ad for a view each time it
 * runs and mounts it, and onDestroy clears the ad. Pause and resume do nothing for this format.
 */
package com.draralio.sdk.ksadlib.request;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class KsFeedRequest implements ThirdRequest {
    /**
     * Written from the SDK's load callback and read by onRender; null before a successful load and
     * after onDestroy.
     */
    private KsFeedAd ksFeedAd;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity,
                        YLAdConstants.AdName name, Context context) {
        // With no listener there is no way to report anything, so the call only logs.
        if (listener == null) {
            FSLogcat.e("YL_AD_KS:", "listener can not be null");
            return;
        }

        try {
            // Sends an error callback when the SDK classes are not on the classpath.
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException e) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "has no ks sdk");
            return;
        }

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        try {
            // A non-numeric psid makes parseLong throw, which lands in the catch below instead of
            // reaching the SDK.
            long posId = Long.parseLong(bottom.getPsid());
            // Requests exactly one ad; the answer arrives later through the listener passed here.
            loadManager.loadFeedAd(new KsScene.Builder(posId).adNum(1).build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    listener.onError(adEntity.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // A null or empty result is reported as an error.
                    if (list != null && !list.isEmpty()) {
                        // Only the first entry is used, and a new load overwrites the previous ad.
                        ksFeedAd = list.get(0);
                        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                listener.onClick(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onAdShow() {
                                listener.onShow(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onDislikeClicked() {
                                // The ad's dislike action is reported to the host as a close.
                                listener.onClose(adEntity.getAlli(), false, adEntity);
                            }
                        });
                        // Reported after the ad and its listener are in place, so a render
                        // triggered by this callback can use them.
                        listener.onSuccess(adEntity.getAlli(), false, adEntity);
                    } else {
                        // A null or empty list reaches the host as an error, not as an empty-ad
                        // event.
                        listener.onError(adEntity.getAlli(), adEntity, 1004, "no ad");
                    }
                }
            });
        } catch (Exception e) {
            // Covers the number-format failure and any exception thrown while starting the load.
            listener.onError(adEntity.getAlli(), adEntity, 1004, "sid 配置错误");
        }


    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup adContainer, YLInnerAdListener listener) {
        // Renders only when both a container and a loaded ad exist; otherwise the call is ignored.
        if (adContainer != null && ksFeedAd != null ) {
            View feedView = ksFeedAd.getFeedView(adContainer.getContext());
            if (feedView != null) {
                // Detaches the view from any other parent first, since Android allows a view only
                // one parent and addView would otherwise throw.
                if (feedView.getParent() != null && feedView.getParent() != adContainer) {
                    ((ViewGroup) feedView.getParent()).removeViewInLayout(feedView);
                }
                adContainer.setVisibility(View.VISIBLE);
                // Empty container: add the view. First child already this view: leave it. Anything
                // else: clear the container and add the view.
                if (adContainer.getChildCount() == 0) {
                    adContainer.addView(feedView);
                } else if (adContainer.getChildAt(0) != feedView) {
                    adContainer.removeAllViewsInLayout();
                    adContainer.addView(feedView);
                }
            }
        }



    }

    @Override
    public void onResume(AdBottom bottom) { }

    @Override
    public void onPause(AdBottom bottom) {}

    /**
     * Dropping the ad makes later renders do nothing until another load succeeds.
     */
    @Override
    public void onDestroy(AdBottom bottom) {ksFeedAd=null;}
}
