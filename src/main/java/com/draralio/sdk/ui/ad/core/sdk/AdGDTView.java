/*
 * Wraps the optional GDT helper: request forwards its result to the base view's listener, and the
 * static show, pause and resume helpers pass a native ad straight through. Each call first loads
 * the helper class by name, so a build without the library logs an error instead of crashing.
 * registerInteraction places the loaded ad view in the card container and always reports that it
 * handles the interaction.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.draralio.sdk.adlib.GDTAdRequestUtil;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.List;

public class AdGDTView extends AbsAdView {

    public AdGDTView(AbsAd absAd) {
        super(absAd);
    }

    @Override
    protected void request() {
        try {
            // Only ClassNotFoundException is caught here, so any other error from the lookup or
            // from requestGDT reaches the caller, whereas the static helpers catch Throwable.
            Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
            GDTAdRequestUtil.requestGDT(mActivity, mAdEntity, new AdRequestListener() {
                @Override
                public void onSuccess(AdEntity entity) {
                    if (mAdListener != null) {
                        mAdListener.onSuccess(entity);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    if (mAdListener != null) {
                        mAdListener.onNoAD("requestGet gdt ad cause error: " + msg);
                    }
                }
            });

        } catch (ClassNotFoundException e) {
            FSLogcat.e("GDTAdRequestUtil", "没有ad sdk");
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

    /**
     * 显示广点通原生广告
     */
    public static void showNativeGDT(Context context, AdEntity adEntity, ViewGroup adContainer, List<View> customViewList) {
        try {
            Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
            GDTAdRequestUtil.showNativeGDT(context, adEntity, adContainer, customViewList);

        } catch (Throwable e) {
            FSLogcat.e("GDTAdRequestUtil", "没有ad sdk");
        }
    }

    /**
     * Pauses a native GDT ad through the helper, with the same missing-library guard as the other
     * static helpers.
     */
    public static void pauseNativeGDT(AdEntity ad) {
        try {
            Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
            GDTAdRequestUtil.pauseNativeGDT(ad);

        } catch (Throwable e) {
            FSLogcat.e("GDTAdRequestUtil", "没有ad sdk");
        }
    }

    /**
     * 恢复广点通原生广告
     */
    public static void resumeNativeGDT(Context context, AdEntity adEntity, ViewGroup adContainer, List<View> customViewList) {
        try {
            Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
            GDTAdRequestUtil.resumeNativeGDT(context, adEntity, adContainer, customViewList);

        } catch (Throwable e) {
            FSLogcat.e("GDTAdRequestUtil", "没有ad sdk");
        }
    }

    @Override
    public boolean registerInteraction(boolean hasVideo, AdEntity adEntity, ViewGroup adContainer, View adView) {
        // Only a View payload is mounted; any other payload leaves the container untouched, yet
        // true is still returned, so the caller adds no click listeners of its own.
        Object dataObj = adEntity.getLoad();
        if (dataObj instanceof View) {
            adContainer.removeAllViewsInLayout();
            View gdtView = (View) dataObj;
            ViewParent vp = gdtView.getParent();
            // A view can have only one parent, so it is detached from any previous container, such
            // as a recycled card, before addView, which would otherwise throw
            // IllegalStateException.
            if (vp != null) {
                ((ViewGroup) vp).removeView(gdtView);
            }
            adContainer.addView(gdtView);
        }
        return true;
    }
}
