package com.melbelio.thirdsdk.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.draralio.sdk.ui.ad.core.sdk.TouTiaoUtil;
import com.ixvoro.ad.RequestType;
import com.melbelio.multiapps.AdConfigManager;
import com.melbelio.statistics.AdStatistic;

import java.util.List;

/**
 * Loads Toutiao ads and routes results to the request wrapper. A splash is added to the extras'
 * splashAdWrapper and answered with a view; every other slot loads one native feed ad, answered as
 * ad data (TTAdSdkData).
 */
public class TTAdSdkImpl {

    public static final String TAG = "SDKAdLoader_TT";
    private static final int SPLASH_TIMEOUT_MS = 3000;

    private Context context;
    private SDKAdLoader loader;

    public TTAdSdkImpl(Context context, SDKAdLoader loader) {
        this.context = context;
        this.loader = loader;
    }

    /**
     * Returns with no callback at all when the configured app id is empty or "test123" (any case),
     * as GDTAdSdkImpl does. A splash without a container in the extras is not loaded either.
     */
    public void loadSdkAd(final SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
        String appId = AdConfigManager.getToutiaoAdConfig().getAppId();
        if ("test123".equalsIgnoreCase(appId) || TextUtils.isEmpty(appId)) {
            return;
        }
        TouTiaoUtil.init(appId, context);

        // A position id in the extras overrides the configured one, and the id used is written
        // back into the extras.
        String adPositionId = AdConfigManager.getToutiaoAdConfig().getAdPostionId(requestWrapper.requestType);
        if (requestWrapper.sdkAdRequetExtras != null && !TextUtils.isEmpty(requestWrapper.sdkAdRequetExtras.adPositionId)) {
            adPositionId = requestWrapper.sdkAdRequetExtras.adPositionId;
        }
        if (requestWrapper.sdkAdRequetExtras != null) {
            requestWrapper.sdkAdRequetExtras.adPositionId = adPositionId;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        if (requestWrapper.requestType == RequestType.SPLASH_SCREEN) {
            if (requestWrapper.sdkAdRequetExtras == null || requestWrapper.sdkAdRequetExtras.splashAdWrapper == null) {
                return;
            }
            final ViewGroup container = requestWrapper.sdkAdRequetExtras.splashAdWrapper;
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(adPositionId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                    .build();
            adNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    requestWrapper.onNoAd(requestWrapper, "code:" + code + " msg:" + message);
                }

                @Override
                public void onTimeout() {
                    requestWrapper.onNoAd(requestWrapper, "timeout");
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    if (ad == null) {
                        requestWrapper.onNoAd(requestWrapper, "empty data");
                        return;
                    }
                    final TTSplashADViewWrapper viewWrapper = new TTSplashADViewWrapper(ad);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(TAG, "SPLASH_SCREEN onAdClicked");
                            requestWrapper.onAdClicked(viewWrapper, requestWrapper);
                            sendAdStatistic("adclick", requestWrapper);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(TAG, "SPLASH_SCREEN onAdShow");
                            sendAdStatistic("adinview", requestWrapper);
                        }

                        @Override
                        public void onAdSkip() {
                            Log.d(TAG, "SPLASH_SCREEN onAdSkip");
                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.d(TAG, "SPLASH_SCREEN onAdTimeOver");
                        }
                    });
                    container.removeAllViews();
                    container.addView(ad.getSplashView(), new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    requestWrapper.onAdLoaded(viewWrapper, requestWrapper);
                }
            }, SPLASH_TIMEOUT_MS);
        } else {
            // Images at the screen's width in 16:9.
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(adPositionId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(metrics.widthPixels, metrics.widthPixels * 9 / 16)
                    .setAdCount(1)
                    .build();
            adNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    requestWrapper.onNoAd(requestWrapper, "code:" + code + " msg:" + message);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    // Only the first ad is used.
                    if (ads != null && ads.size() > 0) {
                        requestWrapper.onAdLoaded(new TTAdSdkData(ads.get(0), requestWrapper));
                    } else {
                        requestWrapper.onNoAd(requestWrapper, "empty data");
                    }
                }
            });
        }
    }

    static void sendAdStatistic(String type, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
        new AdStatistic.Builder(type)
                .setAdPosType(requestWrapper.requestType.value())
                .setFrom("sdk_" + requestWrapper.sdkVendor.name)
                .setAdId(requestWrapper.adId)
                .setAdPosId(requestWrapper.getAdPostionId())
                .build()
                .sendStatistic();
    }
}
