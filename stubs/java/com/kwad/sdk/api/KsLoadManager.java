package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's KsLoadManager (the SDK can't be had): each load hands
 * placeholder ads ("广告" on a solid background; as many as the scene's ad count, at least one) to
 * the listener's load callback, posted on the main Looper. A scene whose position id is not
 * positive, or a load before KsAdSDK.init with an app id, gets onError instead.
 */
public class KsLoadManager {
    private static final int CODE_INVALID_REQUEST = 40000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(scene, listener)) {
                    List<KsFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(scene); i++) {
                        ads.add(new KsFeedAd());
                    }
                    listener.onFeedAdLoad(ads);
                }
            }
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(scene, listener)) {
                    List<KsDrawAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(scene); i++) {
                        ads.add(new KsDrawAd());
                    }
                    listener.onDrawAdLoad(ads);
                }
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(scene, listener)) {
                    List<KsRewardVideoAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(scene); i++) {
                        ads.add(new KsRewardVideoAd());
                    }
                    listener.onRewardVideoAdLoad(ads);
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(scene, listener)) {
                    List<KsFullScreenVideoAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(scene); i++) {
                        ads.add(new KsFullScreenVideoAd());
                    }
                    listener.onFullScreenVideoAdLoad(ads);
                }
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(scene, listener)) {
                    listener.onSplashScreenAdLoad(new KsSplashScreenAd());
                }
            }
        });
    }

    private static int count(KsScene scene) {
        return Math.max(1, scene.getAdNum());
    }

    /** Reports onError and returns true when the request can't be served. */
    private static boolean reportInvalid(KsScene scene, ErrorListener listener) {
        if (!KsAdSDK.isInitialised()) {
            listener.onError(CODE_INVALID_REQUEST, "KsAdSDK not initialised with an app id");
            return true;
        }
        if (scene == null || scene.getPosId() <= 0) {
            listener.onError(CODE_INVALID_REQUEST, "invalid posId");
            return true;
        }
        return false;
    }

    /** Load failure callback shared by every load listener. */
    interface ErrorListener {
        void onError(int code, String msg);
    }

    public interface FeedAdListener extends ErrorListener {
        void onError(int code, String msg);

        void onFeedAdLoad(@Nullable List<KsFeedAd> ads);
    }

    public interface DrawAdListener extends ErrorListener {
        void onError(int code, String msg);

        void onDrawAdLoad(@Nullable List<KsDrawAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ads);
    }

    public interface SplashScreenAdListener extends ErrorListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad);
    }
}
