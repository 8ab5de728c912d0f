/*
 * Loads and shows a banner through the SDK's UnifiedBannerView. request checks for a listener and
 * for the SDK on the classpath, builds the view with the context cast to Activity, forwards SDK
 * callbacks to the inner listener with the bottom's alli code, and stores the view. onRender then
 * attaches the stored view to a container, and onDestroy releases it; pause and resume do nothing.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class ExpressBannerRequest extends BaseGDTRequest {

    public ExpressBannerRequest(String appId) {
        super(appId);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity, final YLAdConstants.AdName pos, Context context) {
        if (innerAdListener == null) {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return;
        }

        // Class.forName probes for an SDK class; if it cannot be loaded, the failure goes to the
        // listener as code 1002 instead of surfacing at the constructor below.
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "has no gdt sdk");
            return;
        }

        // The context must be an Activity or the cast throws; GDTEngine rejects other contexts
        // before calling.
        UnifiedBannerView ad = new UnifiedBannerView((Activity) context, appID, adBottom.getPsid(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + error.getErrorCode() + "  msg:" + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADExposure() {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClosed() {
                innerAdListener.onClose(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClicked() {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADLeftApplication() {
                //no use
            }

            @Override
            public void onADOpenOverlay() {
                //no use
            }

            @Override
            public void onADCloseOverlay() {
                //no use
            }
        });
        // 30 is passed as the refresh interval before loading starts.
        ad.setRefresh(30);
        ad.loadAD();
        // onRender and onDestroy work only on this stored view.
        this.ad = ad;
    }

    private UnifiedBannerView ad;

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

        // A view can have only one parent, so it is detached from any other container first;
        // otherwise addView would throw IllegalStateException.
        if (ad.getParent() != null && ad.getParent() != container) {
            ((ViewGroup) ad.getParent()).removeViewInLayout(ad);
        }
        container.setVisibility(View.VISIBLE);
        // Only the first child is compared: an empty container gets the banner, a container whose
        // first child is something else is cleared first, and one already showing it is left
        // alone.
        if (container.getChildCount() == 0) {
            container.addView(ad);
        } else if (container.getChildAt(0) != ad) {
            container.removeAllViewsInLayout();
            container.addView(ad);
        }
    }
}
