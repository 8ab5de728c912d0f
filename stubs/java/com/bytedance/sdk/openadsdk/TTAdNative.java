package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTAdNative (the SDK can't be had): each load hands
 * placeholder ads ("广告" on a solid background; as many as the slot's ad count, at least one) to
 * the listener's load callback, posted on the main Looper. A slot with an empty code id, or a load
 * before TTAdSdk.init with an app id, gets onError instead.
 */
public class TTAdNative {
    private static final int CODE_INVALID_REQUEST = 40000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(slot, listener)) {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(slot, listener)) {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                }
            }
        });
    }

    /** Loads a splash; the placeholder loads at once, well within timeoutMs. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(slot, listener)) {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                }
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadDrawFeedAd(final AdSlot slot, final DrawFeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(slot, listener)) {
                    List<TTDrawFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(slot); i++) {
                        ads.add(new TTDrawFeedAd(context));
                    }
                    listener.onDrawFeedAdLoad(ads);
                }
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(slot, listener)) {
                    List<TTFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(slot); i++) {
                        ads.add(new TTFeedAd(context));
                    }
                    listener.onFeedAdLoad(ads);
                }
            }
        });
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reportInvalid(slot, listener)) {
                    List<TTNativeExpressAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(slot); i++) {
                        ads.add(new TTNativeExpressAd(context, slot));
                    }
                    listener.onNativeExpressAdLoad(ads);
                }
            }
        });
    }

    private static int count(AdSlot slot) {
        return Math.max(1, slot.getAdCount());
    }

    /** Reports onError and returns true when the request can't be served. */
    private static boolean reportInvalid(AdSlot slot, ErrorListener listener) {
        if (!TTAdSdk.isInitialised()) {
            listener.onError(CODE_INVALID_REQUEST, "TTAdSdk not initialised with an app id");
            return true;
        }
        if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
            listener.onError(CODE_INVALID_REQUEST, "empty code id");
            return true;
        }
        return false;
    }

    /** Load failure callback shared by every load listener. */
    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener extends ErrorListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface DrawFeedAdListener extends ErrorListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
