/*
 * Loads a reward video ad and shows it full screen from onRender, mapping the SDK callbacks onto
 * YLInnerAdListener calls; the reward callback is reported as onTimeOver, and no host view is
 * involved, so pause, resume and the group argument are unused.
 */
package com.draralio.sdk.gdtlib.request;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class RewardVideoRequest extends BaseGDTRequest {

    /**
     * Set by request and read by onRender; null before a request and after onDestroy.
     */
    private RewardVideoAD ad;

    public RewardVideoRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {

        if (innerAdListener == null) {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return;
        }
        try {
            // Presence of this class stands in for the SDK being available; if it is missing,
            // error 1002 is reported and nothing is constructed.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "has no gdt sdk");
            return;
        }

        ad = new RewardVideoAD(context, appID, adBottom.getPsid(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {
            // Earning the reward is reported to the listener as onTimeOver.
            innerAdListener.onTimeOver(adBottom.getAlli(), false, adEntity);

            }

            @Override
            public void onADClick() {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                innerAdListener.onClose(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onError(AdError adError) {
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + adError.getErrorCode() + "  msg:" +adError.getErrorMsg());
            }
        });
        // Loading is asynchronous; onADLoad reports success, and only after that can onRender show
        // the ad.
        ad.loadAD();
    }

    @Override
    public void onDestroy(AdBottom info) {
        // Only the reference is dropped; nothing is called on the SDK object.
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
    public void onRender(AdBottom adBottom, ViewGroup group, YLInnerAdListener innerAdListener) {
        //无实体view add到 viewgroup里
        if (ad != null && !ad.hasShown()) {
            // hasShown guards repeated renders, so one loaded ad is shown at most once.
            ad.showAD();
        }
    }
}
