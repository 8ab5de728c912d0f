/*
 * Loads one splash ad through the KsAdSDK load manager and shows it as a support-library Fragment
 * placed into the host container. The load callback asks the ad for its fragment and keeps it in a
 * field. The listener passed there maps click, show start, show end, skip and show errors onto the
 * YLInnerAdListener. onRender then swaps the fragment into the container through a fragment
 * transaction, but only when the container sits in a FragmentActivity.
 */
package com.draralio.sdk.ksadlib.request;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class KsSplashRequest implements ThirdRequest {

    /**
     * Created in the load callback and used by onRender; null until a load returns an ad.
     */
    private Fragment  fragment;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity,
                        YLAdConstants.AdName name, Context context) {
        // Nothing can be reported without a listener, so only a log line is written.
        if (listener == null) {
            FSLogcat.e("YL_AD_KS:", "listener can not be null");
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
            // A psid that is not a valid long throws here and is answered by the catch at the end
            // with code 1004.
            long posId = Long.parseLong(bottom.getPsid());
            // adNum(1) requests a single splash ad; the result arrives later through this
            // listener.
            loadManager.loadSplashScreenAd(new KsScene.Builder(posId).adNum(1).build(), new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    listener.onError(adEntity.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    // A null ad is an error, and returning here leaves any earlier fragment in
                    // place.
                    if (ksSplashScreenAd == null) {
                        listener.onError(adEntity.getAlli(), adEntity, 1004, "no ad");
                        return;
                    }
                    // The interaction listener is given when the fragment is created, so all
                    // splash events come through this one listener.
                    fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            listener.onClick(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onAdShowError(int code, String msg) {
                            // Display failures go to onRenderError, kept apart from load errors.
                            listener.onRenderError(adEntity.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                        }

                        @Override
                        public void onAdShowEnd() {
                            // The end of the splash display is reported as time over.
                            listener.onTimeOver(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onAdShowStart() {
                            listener.onShow(adEntity.getAlli(),false, adEntity);
                        }

                        @Override
                        public void onSkippedAd() {
                            listener.onSkip(adEntity.getAlli(), false, adEntity);
                        }
                    });
                    // Sent only after the fragment exists, so onRender can be called right away.
                    listener.onSuccess(adEntity.getAlli(), false, adEntity);
                }
            });
        } catch (Exception e) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "sid 配置错误");
        }
    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup adContainer, YLInnerAdListener listener) {
        // Needs a loaded fragment and a container whose context is a FragmentActivity; any other
        // host is skipped without a callback.
        if (adContainer != null && fragment != null && adContainer.getContext() instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) adContainer.getContext()).getSupportFragmentManager();
            // replace targets the container's id, so the container must have an id the activity's
            // fragment manager can find; commitAllowingStateLoss lets the commit go through even
            // after the activity has saved its state.
            supportFragmentManager.beginTransaction().replace(adContainer.getId(), fragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onResume(AdBottom bottom) {}

    @Override
    public void onPause(AdBottom bottom) { }

    /**
     * Clearing the fragment makes onRender do nothing until another ad loads.
     */
    @Override
    public void onDestroy(AdBottom bottom) {fragment =null;}
}
