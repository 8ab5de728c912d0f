/*
 * Requests each ad format from the GDT SDK (splash, reward video, full-screen and regular
 * interstitials, banner and native express) and turns the SDK callbacks into YLAdListener calls.
 * Every listener call passes 1 as its first argument and, where the call has one, false as its
 * second. Most request methods first probe for an SDK class and report "has no gdt sdk" through
 * onError if it is absent. requestExpressBanner skips that probe. Each SDK object except the
 * splash is stored on the AdEntity with setLoad, so later code can get it back with getLoad. The
 * load callbacks use that to show the ad, and destroy uses it to release the ad.
 */
package com.draralio.sdk.adlib.GDT;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

import java.util.List;

public class GDTRequest {

    /**
     * The new FrameLayout both hosts the splash and carries the countdown, and onADLoaded hands it
     * to onSuccess so the caller can attach it. A missing SDK is reported through onError. Unlike
     * the other format methods, there is no null check on ad.
     */
    public static void requestSplash(final YLAdListener listener, final AdEntity ad, String gdtAppID, String gdtPosID, Activity activity) {
        // probe for the GDT SDK on the classpath
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }
        final FrameLayout frameLayout = new FrameLayout(activity);
        // the tag holds the remaining splash time in ms, updated on each tick
        frameLayout.setTag(5000L);
        SplashAD splashAD = new SplashAD(activity, gdtAppID, gdtPosID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (listener != null) {
                    Object tag = frameLayout.getTag();
                    if (tag instanceof Long) {
                        // Under 600 ms left counts as the countdown running out, so onTimeOver is
                        // called; more time left counts as a user skip. For example, a last tick
                        // of 400 gives onTimeOver, while 3200 gives onSkip. The initial tag of
                        // 5000 means a dismissal before any tick is also reported as onSkip.
                        if ((Long) tag < 600) {
                            listener.onTimeOver(1, false, ad);
                        } else {
                            listener.onSkip(1, false, ad);
                        }
                    } else {
                        listener.onSkip(1, false, ad);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onShow(1, false, ad);
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClick(1, false, ad);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Each tick overwrites the tag, and onADDismissed reads it to choose between
                // onTimeOver and onSkip.
                frameLayout.setTag(millisUntilFinished);
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                if (listener != null) {
                    listener.onSuccess(1, false, frameLayout, ad);
                }
            }
        });
        // fetchAndShowIn both loads and displays into the container, so there is no separate show
        // step for splash.
        splashAD.fetchAndShowIn(frameLayout);
    }




    /**
     * A null ad returns silently after the SDK probe, with no listener callback. The RewardVideoAD
     * is stored on the entity before loadAD, so onADLoad can find it through showRewardVideo and
     * play it as soon as it loads.
     */
    public static void requestRewardVideo(final YLAdListener listener, final AdEntity ad, String gdtAppID, String gdtPosID, Activity context) {

        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
            if (ad == null) return;
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }
        final RewardVideoAD rewardVideoAD = new RewardVideoAD(context, gdtAppID, gdtPosID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (listener != null) {
                    // The view argument is null because the video is played by showRewardVideo,
                    // not placed by the caller.
                    listener.onSuccess(1, false, null, ad);
                }
                showRewardVideo(ad);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                if (listener != null) {
                    listener.onShow(1, false, ad);
                }
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward() {
                if (listener != null) {
                    // The reward callback is reported as onTimeOver, the same signal splash uses
                    // when its countdown runs out.
                    listener.onTimeOver(1, false, ad);
                }
            }

            @Override
            public void onADClick() {
                if (listener != null) {
                    listener.onClick(1, false, ad);
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                if (listener != null) {
                    listener.onClose(1, false, ad);
                }
            }

            @Override
            public void onError(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }
        });
        // This must come before loadAD, because the onADLoad path reads the ad back from the
        // entity to show it.
        ad.setLoad(rewardVideoAD);
        rewardVideoAD.loadAD();

    }

    /**
     * Does nothing unless the entity holds a RewardVideoAD. The hasShown check stops the same ad
     * from being shown a second time.
     */
    private static void showRewardVideo(AdEntity ad) {
        Object load = ad.getLoad();
        if (load instanceof RewardVideoAD) {
            if (!((RewardVideoAD) load).hasShown()) {
                ((RewardVideoAD) load).showAD();
            }
        }
    }




    /**
     * Loads the interstitial in full-screen mode and shows it from onADReceive with
     * showFullScreenAD. A null ad returns silently. The interstitial is stored on the entity after
     * loadFullScreenAD is called, and onADReceive shows it only if getLoad returns an
     * UnifiedInterstitialAD at that moment.
     */
    public static void requestFullVideo(final YLAdListener listener, final AdEntity ad, String gdtAppID, String gdtPosID, final Activity context) {

        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
            if (ad == null) return;
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }

        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(context, gdtAppID, gdtPosID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (listener != null) {
                    listener.onSuccess(1, false, null, ad);
                }
                // The ad is read back from the entity rather than from iad, so showing depends on
                // setLoad having already run.
                Object load = ad.getLoad();
                if (load instanceof UnifiedInterstitialAD) {
                    ((UnifiedInterstitialAD) load).showFullScreenAD(context);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    // onShow is tied to exposure; onADOpened sends nothing.
                    listener.onShow(1, false, ad);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClick(1, false, ad);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onClose(1, false, ad);
                }
            }
        });
        // Video in the interstitial autoplays muted and is limited to durations between 10 and 60.
        iad.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(true).build());
        iad.setMaxVideoDuration(60);
        iad.setMinVideoDuration(10);
        iad.loadFullScreenAD();
        ad.setLoad(iad);
    }







    /**
     * Wraps a UnifiedBannerView in a white FrameLayout and passes that layout to onSuccess when an
     * ad arrives. There is no SDK probe here, and ad must be non-null because setLoad is called on
     * it without a guard.
     */
    public static void requestExpressBanner(final YLAdListener listener, final AdEntity ad, String gdtAppID, String gdtPosID, Activity context) {
        final FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        final UnifiedBannerView banner = new UnifiedBannerView(context, gdtAppID, gdtPosID, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                if (listener != null) {
                    listener.onSuccess(1, false, layout, ad);
                }
            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    listener.onShow(1, false, ad);
                }
            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onClose(1, false, ad);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClick(1, false, ad);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        layout.addView(banner);
        // Asks the banner to refresh itself on an interval of 30.
        banner.setRefresh(30);
        // Storing the banner lets destroy(ad) release it later.
        ad.setLoad(banner);
        banner.loadAD();
    }









    /**
     * Same flow as requestFullVideo, but it uses loadAD and show(context), so the interstitial
     * appears in its regular form rather than full screen. It also stores the ad on the entity
     * after loading starts.
     */
    public static void requestInteraction(final YLAdListener listener, final AdEntity ad, String gdtAppID, String gdtPosID, final Activity context) {

        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
            if (ad == null) return;
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }

        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(context, gdtAppID, gdtPosID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (listener != null) {
                    listener.onSuccess(1, false, null, ad);
                }
                Object load = ad.getLoad();
                if (load instanceof UnifiedInterstitialAD) {
                    ((UnifiedInterstitialAD) load).show(context);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    listener.onShow(1, false, ad);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClick(1, false, ad);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onClose(1, false, ad);
                }
            }
        });
        iad.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(true).build());
        iad.setMaxVideoDuration(60);
        iad.setMinVideoDuration(10);
        iad.loadAD();
        ad.setLoad(iad);
    }






    /**
     * Requests full-width, auto-height express ads. On load it takes the first view, reports it
     * with onSuccess, renders it and stores it on the entity.
     */
    public static void requestNativeExpress(final YLAdListener listener, final AdEntity ad, String gdtAppID, String gdtPosID, Activity context) {

        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
            if (ad == null) return;
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }

        NativeExpressAD expressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), gdtAppID, gdtPosID, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list returns without any callback, so the listener hears neither
                // success nor error.
                if (list==null||list.isEmpty()) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(1, false, list.get(0), ad);
                }
                // Rendering starts only after onSuccess, so a later onRenderFail can send onError
                // after success was already reported.
                list.get(0).render();
                ad.setLoad(list.get(0));
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onError(1, ad, "onRenderFail");
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onShow(1, false, ad);
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onClick(1, false, ad);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onClose(1, false, ad);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }
        });
        expressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        expressAD.setVideoPlayPolicy(1);
        // Asks for a single ad, which matches the use of list.get(0) in onADLoaded.
        expressAD.loadAD(1);
    }

    /**
     * Releases native express views, banners and interstitials held by the entity. A RewardVideoAD
     * is not among the checked types, and splash ads are never stored, so neither is released
     * here. ad must be non-null.
     */
    public static void destroy(AdEntity ad) {
        Object load = ad.getLoad();
        if (load instanceof NativeExpressADView) {
            ((NativeExpressADView) load).destroy();
        }
        if (load instanceof UnifiedBannerView) {
            ((UnifiedBannerView) load).destroy();
        }
        if (load instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) load).destroy();
        }
    }
}
