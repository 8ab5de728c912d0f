/*
 * Loads ads from the GDT ad SDK (com.qq.e) for an SDKAdLoader request and turns the SDK's
 * callbacks into the request wrapper's onAdLoaded, onNoAd and onAdClicked calls. loadSdkAd takes
 * the app id and ad position id from AdConfigManager, then picks one of four ad kinds by request
 * type: a banner view, a splash ad, a self-rendered native ad or a native express view. Exposure
 * and click callbacks send "adinview" and "adclick" statistics. Clicks also call
 * clearHiddenAdNotifyChannels, which may delete the "TencentAdNetCH1" notification channel after a
 * delay. The context given at construction is used for every load, and the banner and splash kinds
 * need it to be an Activity.
 */
package com.melbelio.thirdsdk.ad;

import android.app.Activity;
import android.app.NotificationManager;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.multiapps.AdConfigManager;
import com.melbelio.statistics.AdStatistic;

import java.util.List;

public class GDTAdSdkImpl {

    public static final String TAG = "SDKAdLoader_GDT";
    /**
     * Used by every load; the banner and splash branches cast it to Activity and do nothing when
     * it is some other Context.
     */
    private Context context;
    private SDKAdLoader loader;
    /**
     * Stays null when the constructor gets a null context; each delayed deletion in
     * clearHiddenAdNotifyChannels checks it before use.
     */
    private NotificationManager notificationManager;

    public GDTAdSdkImpl(Context context, SDKAdLoader loader) {
        this.context = context;
        this.loader = loader;
        if (null != context) {
            notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Returns the gdt_up_banner_height dimension in pixels whatever width or request type is
     * passed in.
     */
    public int getParentViewHeight(int measureWidth, RequestType requestType) {
        return context.getResources().getDimensionPixelSize(R.dimen.gdt_up_banner_height);
    }

    public void loadSdkAd(SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
        // Returns without loading when the configured app id is empty or equals "test123" ignoring
        // case; in that case the wrapper gets neither onAdLoaded nor onNoAd.
        if ("test123".equalsIgnoreCase(AdConfigManager.getGdtAdConfig().getAppId())
                ||  TextUtils.isEmpty(AdConfigManager.getGdtAdConfig().getAppId())) {
            return;
        }
        // Position id order: first the per-type id from AdConfigManager, then the extras'
        // adPositionId if that is non-empty. For example, config id "A" with extras id "B" gives
        // "B", and an empty extras id keeps "A".
        String adPostionId = getAdPositionId(requestWrapper.requestType);
        if (requestWrapper.sdkAdRequetExtras != null && !TextUtils.isEmpty(requestWrapper.sdkAdRequetExtras.adPositionId)) {
            adPostionId = requestWrapper.sdkAdRequetExtras.adPositionId;
        }
        // Writes the resolved id back, so the extras hold the id actually sent to the SDK,
        // including the config id when the extras had none.
        if (requestWrapper.sdkAdRequetExtras != null) {
            requestWrapper.sdkAdRequetExtras.adPositionId = adPostionId;
        }
        // Banner branch: it runs only when the context is an Activity; with any other context it
        // returns and fires no callback.
        if (requestWrapper.requestType == RequestType.DETAIL_DOWN_BANNER || requestWrapper.requestType == RequestType.DETAIL_UP_BANNER) {
            if (context instanceof Activity) {
                BannerView bv = new BannerView((Activity) context, com.qq.e.ads.banner.ADSize.BANNER, AdConfigManager.getGdtAdConfig().getAppId(), adPostionId);
                bv.setRefresh(30);
                bv.setADListener(new AbstractBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        Log.i(TAG, "BannerNoAD，eCode=" + adError.getErrorCode());
                        // Only the error message reaches the wrapper; the error code is only
                        // logged.
                        requestWrapper.onNoAd(requestWrapper, adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceiv() {
                        Log.i(TAG, "ONBannerReceive");
                        // The wrapper returns bv from getDisplayView so the caller can show it,
                        // and later frees it through destroy.
                        requestWrapper.onAdLoaded(new GDTBannerADViewWrapper(bv), requestWrapper);
                    }

                    @Override
                    public void onADExposure() {
                        // The exposure stat carries the position type, the source "sdk_" plus the
                        // vendor name, the ad id and the wrapper's position id; the click stat
                        // below uses the same fields.
                        new AdStatistic.Builder("adinview")
                                .setAdPosType(requestWrapper.requestType.value())
                                .setFrom("sdk_" + requestWrapper.sdkVendor.name)
                                .setAdId(requestWrapper.adId)
                                .setAdPosId(requestWrapper.getAdPostionId())
                                .build()
                                .sendStatistic();
                    }

                    @Override
                    public void onADClicked() {
                        new AdStatistic.Builder("adclick")
                                .setAdPosType(requestWrapper.requestType.value())
                                .setFrom("sdk_" + requestWrapper.sdkVendor.name)
                                .setAdId(requestWrapper.adId)
                                .setAdPosId(requestWrapper.getAdPostionId())
                                .build()
                                .sendStatistic();
                        // A click may schedule removal of the ad notification channel, depending
                        // on app config; see clearHiddenAdNotifyChannels.
                        clearHiddenAdNotifyChannels();
                    }
                });
                // Starts the banner request; the listener above reports the outcome.
                bv.loadAD();
            }
        } else if (requestWrapper.requestType == RequestType.SPLASH_SCREEN) {
            // Splash branch: it needs an Activity and non-null extras, because the splash is
            // placed into extras.splashAdWrapper. If either is missing, nothing loads and no
            // callback fires.
            if (context != null && context instanceof Activity) {
                if (requestWrapper.sdkAdRequetExtras != null) {
                    Log.d(TAG, "SPLASH_SCREEN start load");
                    // This branch makes no separate load call after constructing the SplashAD.
                    SplashAD splashAD = new SplashAD((Activity) context, requestWrapper.sdkAdRequetExtras.splashAdWrapper, AdConfigManager.getGdtAdConfig().getAppId(), adPostionId, new SplashADListener() {
                        @Override
                        public void onADDismissed() {
                            Log.d(TAG, "SPLASH_SCREEN onADDismissed");
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            Log.d(TAG, "SPLASH_SCREEN onNoAD adError = " + adError + "error code " + (adError != null ? adError.getErrorCode() : "unkown"));
                            // adError may be null here; in that case the text "unkown" is passed
                            // on as the message.
                            requestWrapper.onNoAd(requestWrapper, adError != null ? adError.getErrorMsg() : "unkown");

                        }

                        @Override
                        public void onADPresent() {
                            Log.d(TAG, "SPLASH_SCREEN onADPresent");
                            // Reported as loaded with a null view, because the splash shows inside
                            // the container from the extras rather than being handed back as a
                            // view.
                            requestWrapper.onAdLoaded(null, requestWrapper);
                            //开屏统计
                            new AdStatistic.Builder("adinview")
                                    .setAdPosType(RequestType.SPLASH_SCREEN.value())
                                    .setFrom("sdk_" + requestWrapper.sdkVendor.name)
                                    .setAdId(requestWrapper.adId)
                                    .setAdPosId(requestWrapper.getAdPostionId())
                                    .build()
                                    .sendStatistic();
                        }

                        @Override
                        public void onADTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onADClicked() {
                            Log.d(TAG, "SPLASH_SCREEN onADClicked");
                            requestWrapper.onAdLoaded(null, requestWrapper);
                            //开屏统计
                            new AdStatistic.Builder("adclick")
                                    .setAdPosType(RequestType.SPLASH_SCREEN.value())
                                    .setFrom("sdk_" + requestWrapper.sdkVendor.name)
                                    .setAdId(requestWrapper.adId)
                                    .setAdPosId(requestWrapper.getAdPostionId())
                                    .build()
                                    .sendStatistic();
                            clearHiddenAdNotifyChannels();
                        }

                        @Override
                        public void onADExposure() {
                            Log.d(TAG, "SPLASH_SCREEN onADExposure");

                        }

                        @Override
                        public void onADLoaded(long expireTimestamp) {

                        }
                    }, 0 );
                }
            }
        } else if (requestWrapper.requestType == RequestType.SCREEN_TOOLS_BANNER || requestWrapper.requestType == RequestType.POPWINDOW_DIALOG
                || requestWrapper.requestType == RequestType.SYSTEM_CLEAN_BANNER || requestWrapper.requestType == RequestType.CPU_BANNER
                || requestWrapper.requestType == RequestType.REWARD_VIDEO_DIALOG
                || requestWrapper.requestType == RequestType.SIGN_IN_DIALOG || requestWrapper.requestType == RequestType.TIME_RED_PACK) {
            // Self-rendered native branch for these seven request types. The context is passed as
            // is, so any Context works here, unlike the banner and splash branches.
            NativeUnifiedAD mAdManager = new NativeUnifiedAD(context, AdConfigManager.getGdtAdConfig().getAppId(), adPostionId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // A null or empty list is reported as "empty data" rather than left
                    // unanswered.
                    if (list != null && list.size() > 0) {
                        NativeUnifiedADData nativeUnifiedADData = list.get(0);
                        // This onAdLoaded overload takes a data object instead of a view wrapper;
                        // the result is built from the first ad only.
                        requestWrapper.onAdLoaded(new GDTAdSdkData(nativeUnifiedADData, requestWrapper, context));
                    } else {
                        requestWrapper.onNoAd(requestWrapper, "empty data");
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // Message and code are joined with no separator. For example, message "no
                    // fill" and code 12 give "adError no fill12", and a null error gives "adError
                    // null".
                    requestWrapper.onNoAd(requestWrapper, "adError " + (adError != null ? adError.getErrorMsg() + adError.getErrorCode() : "null"));
                }
            });
            mAdManager.loadData(1);//加载的广告数量
        } else {
            // Full width with automatic height, so the final height comes from the rendered ad.
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, AdConfigManager.getGdtAdConfig().getAppId(), adPostionId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                    requestWrapper.onNoAd(requestWrapper, adError.getErrorMsg());
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    Log.i(TAG, "onADLoaded: " + list.size());
                    if (list != null && list.size() > 0) {
                        NativeExpressADView nativeExpressADView = list.get(0);
                        // The view is returned unrendered. Rendering starts only when the caller
                        // calls render() on the wrapper, which leads to onRenderSuccess or
                        // onRenderFail.
                        requestWrapper.onAdLoaded(new GDTExpressADViewWrapper(nativeExpressADView), requestWrapper);
                    } else {
                        requestWrapper.onNoAd(requestWrapper, "empty data");
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    // Render results are only logged; neither one reaches the request wrapper.
                    Log.i(TAG, "onRenderFail: " + nativeExpressADView.toString());
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onRenderSuccess: " + nativeExpressADView.toString() + ", adInfo: ");
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {

                    // This branch checks requestType for null and falls back to "unkown" as the
                    // position type.
                    new AdStatistic.Builder("adinview")
                            .setAdPosType(requestWrapper.requestType != null ? requestWrapper.requestType.value() : "unkown")
                            .setFrom("sdk_" + requestWrapper.sdkVendor.name)
                            .setAdId(requestWrapper.adId)
                            .setAdPosId(requestWrapper.getAdPostionId())
                            .build()
                            .sendStatistic();
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADClicked: " + nativeExpressADView.toString());
                    Log.i(TAG, "onADClicked: requestType = " + requestWrapper.requestType + " adid = " + requestWrapper.adId);
                    // Unlike banner and splash clicks, this click is also reported to the wrapper
                    // through onAdClicked, with a new wrapper around the clicked view.
                    requestWrapper.onAdClicked(new GDTExpressADViewWrapper(nativeExpressADView), requestWrapper);

                    String adPostionId = (requestWrapper.sdkAdRequetExtras != null && !TextUtils.isEmpty(requestWrapper.sdkAdRequetExtras.adPositionId)) ? requestWrapper.sdkAdRequetExtras.adPositionId : getAdPositionId(requestWrapper.requestType);
                    new AdStatistic.Builder("adclick")
                            .setAdPosType(requestWrapper.requestType != null ? requestWrapper.requestType.value() : "unkown")
                            .setFrom("sdk_" + requestWrapper.sdkVendor.name)
                            .setAdId(requestWrapper.adId)
                            .setAdPosId(adPostionId)
                            .setAdPosId(requestWrapper.getAdPostionId())
                            .build()
                            .sendStatistic();
                    clearHiddenAdNotifyChannels();
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADClosed: " + nativeExpressADView.toString());
                    // When the ad closes, hides the View stored under the view_tag_ad_coin_wrapper
                    // tag of this express view, if one is set.
                    Object coinWrapper = nativeExpressADView.getTag(R.id.view_tag_ad_coin_wrapper);
                    if (coinWrapper != null && coinWrapper instanceof View) {
                        ((View) coinWrapper).setVisibility(View.GONE);
                    }

                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADLeftApplication: " + nativeExpressADView.toString());
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADOpenOverlay: " + nativeExpressADView.toString());
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADCloseOverlay");
                }
            });
            // Requests one express ad; onADLoaded or onNoAD reports the result.
            nativeExpressAD.loadAD(1);
        }


    }

    /**
     * Looks up the configured id for the request type on each call, so config changes are seen by
     * the next lookup.
     */
    private String getAdPositionId(RequestType adType) {
        return AdConfigManager.getGdtAdConfig().getAdPostionId(adType);
    }

    /**
     * 清除消息隐藏的Channel
     */
    private void clearHiddenAdNotifyChannels() {
        // Notification channels exist only from Android 8.0 (O), so older versions skip the whole
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Deletion depends on the isHideAdNotify flag in the config held by
            // MainActivityViewModel's channelTabConfig; if any link in that chain is null, nothing
            // is scheduled.
            MutableLiveData<AppConfigResult> appConfigData = MainActivityViewModel.getsInstance().channelTabConfig;
            if (appConfigData != null) {
                AppConfigResult appConfig = appConfigData.getValue();
                if (appConfig != null) {
                    AppConfigResult.Config localConfig = appConfig.getConfig();
                    if (localConfig != null && localConfig.isHideAdNotify()) {
                        //延迟2秒
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (notificationManager != null) {
                                    notificationManager.deleteNotificationChannel("TencentAdNetCH1");
                                }
                            }
                        }, 2000);

                        // The second deletion, at 6 s, runs four seconds after the first at 2 s
                        // and removes the channel if it was created again in between. Both
                        // Handlers post to the looper of the thread that calls this method.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (notificationManager != null) {
                                    notificationManager.deleteNotificationChannel("TencentAdNetCH1");
                                }
                            }
                        }, 6000);
                    }
                }
            }
        }
    }
}
