package com.draralio.sdk.ui.ad.ylad.third;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.sdk.TouTiaoUtil;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

import java.util.List;

/**
 * Requests a position's ad from Toutiao (ByteDance ads): a splash, an interstitial shown over the
 * Activity, or else an express view (a banner for the banner position). Events are told with
 * source 20.
 */
public class TouTiaoEngine {

    private static final int ALLI = 20;

    private final Context context;

    public TouTiaoEngine(String appId, Context context) {
        this.context = context;
        TouTiaoUtil.init(appId, context);
    }

    /**
     * Loads the ad of entity's source for name; the result goes to listener.
     */
    public void request(final YLAdListener listener, final AdEntity entity, AdConstants.AdName name) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(entity.getAdSource().getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1);
        switch (name) {
            case SPLASH:
                adNative.loadSplashAd(builder.setImageAcceptedSize(1080, 1920).build(), new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        listener.onError(ALLI, entity, "code:" + code + " msg:" + message);
                    }

                    @Override
                    public void onTimeout() {
                        listener.onError(ALLI, entity, "toutiao splash timeout");
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        entity.setLoad(ad);
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                listener.onClick(ALLI, false, entity);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                listener.onShow(ALLI, false, entity);
                            }

                            @Override
                            public void onAdSkip() {
                                listener.onSkip(ALLI, false, entity);
                            }

                            @Override
                            public void onAdTimeOver() {
                                listener.onTimeOver(ALLI, false, entity);
                            }
                        });
                        listener.onSuccess(ALLI, false, ad.getSplashView(), entity);
                    }
                }, 3000);
                break;
            case FEED_INTERSTITIAL:
            case PLAYER_INTERSTITIAL:
                adNative.loadInteractionExpressAd(builder.setExpressViewAcceptedSize(300, 300).build(),
                        new ExpressListener(listener, entity, true));
                break;
            case EXPRESS_BANNER:
                adNative.loadBannerExpressAd(builder.setExpressViewAcceptedSize(600, 90).build(),
                        new ExpressListener(listener, entity, false));
                break;
            default:
                adNative.loadNativeExpressAd(builder.setExpressViewAcceptedSize(640, 0).build(),
                        new ExpressListener(listener, entity, false));
                break;
        }
    }

    /**
     * Renders a loaded express ad. Once rendered, an interstitial is shown over the Activity and
     * reported without a view; any other ad hands its view on to be placed. Closing an
     * interstitial reports close.
     */
    private class ExpressListener implements TTAdNative.NativeExpressAdListener {
        private final YLAdListener listener;
        private final AdEntity entity;
        private final boolean interstitial;

        ExpressListener(YLAdListener listener, AdEntity entity, boolean interstitial) {
            this.listener = listener;
            this.entity = entity;
            this.interstitial = interstitial;
        }

        @Override
        public void onError(int code, String message) {
            listener.onError(ALLI, entity, "code:" + code + " msg:" + message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            if (ads == null || ads.isEmpty()) {
                listener.onAdEmpty(ALLI, false, entity);
                return;
            }
            final TTNativeExpressAd ad = ads.get(0);
            entity.setLoad(ad);
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    listener.onClose(ALLI, false, entity);
                }

                @Override
                public void onAdClicked(View view, int type) {
                    listener.onClick(ALLI, false, entity);
                }

                @Override
                public void onAdShow(View view, int type) {
                    listener.onShow(ALLI, false, entity);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    listener.onError(ALLI, entity, "code:" + code + " msg:" + msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interstitial) {
                        if (context instanceof Activity) {
                            ad.showInteractionExpressAd((Activity) context);
                        }
                        listener.onSuccess(ALLI, false, null, entity);
                    } else {
                        listener.onSuccess(ALLI, false, ad.getExpressAdView(), entity);
                    }
                }
            });
            ad.render();
        }
    }
}
