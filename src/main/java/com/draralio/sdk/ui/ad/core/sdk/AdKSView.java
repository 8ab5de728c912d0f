/*
 * Requests a KS ad of the kind chosen by setType and reports the outcome to the base view's
 * listener through a YLAdSimpleListener field. The same field forwards show and click callbacks to
 * ReporterEngine using the slot data of the entity held by this view. setType must run before
 * request, because request reads the type to pick the call. registerInteraction mounts the loaded
 * view into the card the same way the GDT view does.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ksadlib.KSRequest;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;

public class AdKSView extends AbsAdView {

    /**
     * Selects the KSRequest call: 0 is feed, 1 is requestDrawAd and 2 is reward video; any other
     * value makes request do nothing.
     */
    private int type = 0; // 0 feed 1 full 2 reward

    public AdKSView(AbsAd absAd) {
        super(absAd);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void request() {
        // Without an entity or ad source there is nothing to request, and the listener is not
        // told.
        if (mAdEntity == null || mAdEntity.getAdSource() == null) return;
        try {
            // The lookup only checks that the library is present; if it is absent, request logs
            // and returns without calling the listener.
            Class.forName("com.draralio.sdk.ksadlib.KSRequest");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no ksadlib sdk");
            return;
        }

        String appid = mAdEntity.getAdSource().getAppid();
        String psid = mAdEntity.getAdSource().getPsid();
        if (type == 0) {
            KSRequest.requestFeed(listener, mAdEntity, appid, psid, mActivity);
        } else if (type == 1) {
            KSRequest.requestDrawAd(listener, mAdEntity, appid, psid, mActivity);
        } else if (type == 2) {
            KSRequest.requestRewardVideo(listener, mAdEntity, appid, psid, mActivity);
        }
    }

    @Override
    public void show(ViewGroup container, AdListener listener) {

    }

    @Override
    protected void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean registerInteraction(boolean hasVideo, AdEntity adEntity, ViewGroup adContainer, View adView) {
        Object dataObj = adEntity.getLoad();
        if (dataObj instanceof View) {
            adContainer.removeAllViewsInLayout();
            View loadedView = (View) dataObj;
            ViewParent vp = loadedView.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(loadedView);
            }
            adContainer.addView(loadedView);
        }
        return true;
    }

    private YLAdSimpleListener listener = new YLAdSimpleListener() {
        @Override
        public void onSuccess(int adType, boolean isEnd, View adView, AdEntity adEntity) {
            if (mAdListener != null) {
                // Forwards the entity passed to the callback, not mAdEntity.
                mAdListener.onSuccess(adEntity);
            }
        }

        @Override
        public void onError(int code, AdEntity ad, String msg) {
            super.onError(code, ad, msg);
            if (mAdListener != null) {
                // Error and empty results both send the same fixed message to onNoAD; the actual
                // message is only logged, and the code is dropped.
                mAdListener.onNoAD("requestGet toutiao ad cause error: code:");
            }
            FSLogcat.e("YL_AD", "ks error:" + msg);
        }

        @Override
        public void onAdEmpty(int adType, boolean isEnd, AdEntity ad) {
            super.onAdEmpty(adType, isEnd, ad);
            if (mAdListener != null) {
                mAdListener.onNoAD("requestGet toutiao ad cause error: code:");
            }
            FSLogcat.e("YL_AD", "ks no ad");
        }

        @Override
        public void onClick(int adType, boolean isEnd, AdEntity ad) {
            super.onClick(adType, isEnd, ad);
            // Click and show reports use the slot id, ad position, position and request id of
            // mAdEntity, with the constant 23 as the last argument.
            ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 23);
        }

        @Override
        public void onShow(int adType, boolean isEnd, AdEntity ad) {
            super.onShow(adType, isEnd, ad);
            ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 23);
        }
    };
}
