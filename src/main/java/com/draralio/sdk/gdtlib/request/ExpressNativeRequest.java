/*
 * Loads one native express ad view through NativeExpressAD and shows it in a container. request
 * checks the listener and SDK presence, sets muted video playback, and asks for a single ad.
 * onADLoaded keeps the first returned view, destroying a different view held before, and reports
 * success. onRender attaches that view and calls render, whose outcome arrives as onRenderFail or
 * onRenderSuccess; onDestroy releases the view.
 */
package com.draralio.sdk.gdtlib.request;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class ExpressNativeRequest extends BaseGDTRequest{

    public ExpressNativeRequest(String appId) {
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

        // The ad is sized to full width, with its height decided by the ad itself.
        NativeExpressAD ad = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), appID, adBottom.getPsid(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list goes to onAdEmpty, kept apart from SDK errors, which arrive
                // in onNoAD.
                if (list == null || list.isEmpty()) {
                    innerAdListener.onAdEmpty(adBottom.getAlli(), false, adEntity);
                    return;
                }
                // Only one view is held, so a previous one is destroyed unless the SDK handed back
                // the same object, since destroying the view about to be kept would break it.
                NativeExpressADView previous = ExpressNativeRequest.this.ad;
                if (previous != null && previous != list.get(0)) {
                    previous.destroy();
                }
                ExpressNativeRequest.this.ad = list.get(0);
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }

            // Rendering only starts in onRender, so a render failure reaches the listener through
            // onRenderError after onSuccess has already fired.
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                innerAdListener.onRenderError(adBottom.getAlli(), adEntity, 1002, "gdt render error!");
            }

            // Nothing is reported here; the listener hears about display through onADExposure
            // instead.
            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                innerAdListener.onClose(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                //no use
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                //no use
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                //no use
            }

            @Override
            public void onNoAD(AdError error) {
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + error.getErrorCode() + "  msg:" + error.getErrorMsg());
            }
        });
        ad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)// WIFI情况下可以自动播放
                .setAutoPlayMuted(true)
                .build());
        ad.setVideoPlayPolicy(1);// 本次拉回的视频广告，在用户看来是否为自动播放的
        // Asks for one ad, matching the single view this class holds.
        ad.loadAD(1);
    }


    private NativeExpressADView ad;

    @Override
    public void onDestroy(AdBottom bottom) {
        if (ad != null) {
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
    public void onRender(AdBottom bottom, ViewGroup container, YLInnerAdListener listener) {
        if (container == null || ad == null) {
            return;
        }

        // Same attach rules as the banner: detach from a foreign parent, then add only if the
        // container's first child is not already this view.
        if (ad.getParent() != null && ad.getParent() != container) {
            ((ViewGroup) ad.getParent()).removeViewInLayout(ad);
        }
        container.setVisibility(View.VISIBLE);
        if (container.getChildCount() == 0) {
            container.addView(ad);
        } else if (container.getChildAt(0) != ad) {
            container.removeAllViewsInLayout();
            container.addView(ad);
        }

        // render runs on every onRender call, even when the view was already attached.
        ad.render();
    }
}
