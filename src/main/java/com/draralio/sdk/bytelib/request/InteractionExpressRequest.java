/*
 * Loads one interaction express ad and shows it over the Activity passed to request once its
 * render succeeds. request validates the context, starts the load and stores the ad when it
 * arrives. onRender starts rendering, and the render-success callback then calls
 * showInteractionExpressAd. The ad therefore appears only after both a load and an onRender call.
 * Events are tagged with the AdBottom's getAlli value.
 */
package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class InteractionExpressRequest implements ThirdRequest {

    /**
     * Holds the loaded ad, which onRender and the render-success callback both read. It is null
     * before a load and after onDestroy.
     */
    private TTNativeExpressAd expressAd;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom adBottom, final YLAdEntity entity, YLAdConstants.AdName name, final Context context) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            FSLogcat.e("YL_AD_BYTE:", "has no toutiao sdk");
            return;
        }
        // The render-success callback casts this same context to Activity in order to show the ad.
        // Any other Context ends the request with code -1000 before a load is started.
        if (!(context instanceof Activity)) {
            listener.onError(adBottom.getAlli(), entity, -1000, "激励视频context 必须是activity");
            return;
        }
        if (listener == null) {
            FSLogcat.e("YL_AD_BYTE:", "InteractionExpressRequest listener can not be null");
            return;
        }
        // The express view width is fixed at 300 with height 0, and the images at 640 by 320,
        // independent of the entity. Only the first ad returned is used.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adBottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 0)
                .setImageAcceptedSize(640, 320);

        TTAdNative.NativeExpressAdListener mAdListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Unlike the other two requests in this package, the SDK's own code and message
                // are passed through unchanged.
                listener.onError(adBottom.getAlli(), entity, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.isEmpty()) {
                    listener.onAdEmpty(adBottom.getAlli(), false, entity);
                    return;
                }
                // Nothing is rendered here, so the onSuccess below fires once the ad is stored,
                // before any render or show.
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onClick(adBottom.getAlli(), false, entity);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onShow(adBottom.getAlli(), false, entity);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        listener.onRenderError(adBottom.getAlli(), entity, code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The null check skips showing if onDestroy cleared the field before the
                        // render finished.
                        if (expressAd != null) {
                            //在渲染成功回调时展示广告
                            expressAd.showInteractionExpressAd((Activity) context);
                        }
                    }
                });
                listener.onSuccess(adBottom.getAlli(), false, entity);
            }
        };

        TTAdSdk.getAdManager().createAdNative(context).loadInteractionExpressAd(builder.build(), mAdListener);
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }

    /**
     * Rendering starts only here, and its success then shows the ad. With no loaded ad this does
     * nothing, and container and listener are never read.
     */
    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener) {
        if (expressAd != null) {
            expressAd.render();
        }
    }
}
