/*
 * Fetches a splash ad without showing it, then onRender displays it inside the given group. The
 * countdown ticks are recorded so that, on dismissal, the listener can tell a countdown that ran
 * out from an early skip. request requires an Activity, because the context is cast before the ad
 * is built.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class SplashRequest extends BaseGDTRequest {

    private SplashAD ad;
    /**
     * Last remaining time from onADTick; starting at 0 means a dismissal before any tick is
     * reported as onTimeOver.
     */
    private long remainingMillis = 0;

    public SplashRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        if (innerAdListener == null) {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return;
        }
        try {
            // If the probed SDK class is missing, error 1002 is reported and no ad is built.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "has no gdt sdk");
            return;
        }
        // A context that is not an Activity fails this cast with ClassCastException.
        ad = new SplashAD((Activity) context, appID, adBottom.getPsid(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                // remainingMillis holds the last value passed to onADTick. Below 600 the dismissal is
                // reported as onTimeOver, otherwise as onSkip. For example, a last tick of 3200
                // gives onSkip.
                if (remainingMillis < 600) {
                    innerAdListener.onTimeOver(adBottom.getAlli(), false, adEntity);
                } else {
                    innerAdListener.onSkip(adBottom.getAlli(), false, adEntity);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + adError.getErrorCode() + "  msg:" +adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClicked() {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADTick(long time) {
                // Overwritten on each tick, so only the latest value counts when the ad is
                // dismissed.
                SplashRequest.this.remainingMillis = time;
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long time) {//拉取成功
                // The time argument is ignored; only success is reported.
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }
        });
        // Fetches without displaying; display happens in onRender once the host group is known.
        ad.fetchAdOnly();
    }

    @Override
    public void onDestroy(AdBottom info) {
        // Only the reference is dropped; later renders then do nothing.
        ad = null;
    }

    @Override
    public void onPause(AdBottom info) {
        //无实体view add到 viewgroup里
    }

    @Override
    public void onResume(AdBottom info) {
        //无实体view add到 viewgroup里
    }

    @Override
    public void onRender(AdBottom info, ViewGroup group, YLInnerAdListener innerAdListener) {
        //无实体view add到 viewgroup里
        if (ad != null) {
            // Rendering before request or after onDestroy is ignored because ad is null.
            ad.showAd(group);
        }
    }
}
