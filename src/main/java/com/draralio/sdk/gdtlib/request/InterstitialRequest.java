/*
 * Loads a windowed interstitial with UnifiedInterstitialAD and shows it with show. It differs from
 * the full-screen variant by using loadAD and show instead of loadFullScreenAD and
 * showFullScreenAD, and by destroying an ad left from an earlier request. request checks the
 * listener and SDK presence, builds the ad with an Activity cast, sets muted video and duration
 * limits, and starts loading. It then swaps the new ad into the field that onRender and onDestroy
 * use.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class InterstitialRequest extends BaseGDTRequest {

    public InterstitialRequest(String appId) {
        super(appId);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity, final YLAdConstants.AdName pos, Context context) {
        if (innerAdListener == null) {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return;
        }

        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "has no gdt sdk");
            return;
        }

        // Receive, no-ad, exposure, click and close map to listener calls with the bottom's alli
        // code; opened, video-cached and left-application are ignored.
        UnifiedInterstitialAD ad = new UnifiedInterstitialAD((Activity) context, appID, adBottom.getPsid(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onVideoCached() {
                //没用
            }

            @Override
            public void onNoAD(AdError error) {
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + error.getErrorCode() + "  msg:" + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClicked() {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                innerAdListener.onClose(adBottom.getAlli(), false, adEntity);
            }
        });
        ad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build());
        ad.setMaxVideoDuration(60);
        ad.setMinVideoDuration(10);
        //设置视频时长，只拉取10s~60s的视频
        ad.loadAD();
        // The earlier ad could no longer be reached once the field is replaced, so it is destroyed
        // first.
        if (this.ad != null) {
            this.ad.destroy();
        }
        this.ad = ad;
    }

    private UnifiedInterstitialAD ad;

    @Override
    public void onDestroy(AdBottom bottom) {
        if (ad != null) {
            ad.destroy();
        }
        // Cleared even when already null, so a second destroy does nothing.
        ad = null;
    }

    @Override
    public void onPause(AdBottom bottom) {

    }

    @Override
    public void onResume(AdBottom bottom) {

    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup container, YLInnerAdListener listener) {
        if(ad != null) {
            // The container must be non-null and its context an Activity, or this throws
            // ClassCastException.
            ad.show((Activity) container.getContext());
        }
    }
}
