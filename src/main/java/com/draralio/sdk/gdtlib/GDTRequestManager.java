/*
 * Maps an ad bottom to the request class that loads it. getRequest first switches on the bottom's
 * alli code, where 1000 to 1006 pick splash, express banner, interstitial, full-screen
 * interstitial, express native, native and reward video. Any other code falls back to
 * getRequestFormOld, which picks by the ad position name instead. Each call builds a new request
 * carrying the bottom's app id, and null comes back when nothing matches.
 */
package com.draralio.sdk.gdtlib;

import com.draralio.sdk.gdtlib.request.BaseGDTRequest;
import com.draralio.sdk.gdtlib.request.ExpressBannerRequest;
import com.draralio.sdk.gdtlib.request.ExpressNativeRequest;
import com.draralio.sdk.gdtlib.request.InterstitialFullRequest;
import com.draralio.sdk.gdtlib.request.InterstitialRequest;
import com.draralio.sdk.gdtlib.request.NativeRequest;
import com.draralio.sdk.gdtlib.request.RewardVideoRequest;
import com.draralio.sdk.gdtlib.request.SplashRequest;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;

public class GDTRequestManager {

    private GDTRequestManager() {}

    /**
     * The holder's static field is initialized when the class is first used, so the single
     * instance is created lazily and only once by JVM class initialization.
     */
    static class SingletonHolder {
        private static final GDTRequestManager instance = new GDTRequestManager();

        private SingletonHolder() {}
    }

    public static GDTRequestManager getInstance() {
        return SingletonHolder.instance;
    }

    public ThirdRequest getRequest(AdBottom bottom, YLAdConstants.AdName name) {
        ThirdRequest request;
        // The app id handed to each request comes from the bottom, not from GDTEngine's stored app
        // id.
        String appid = bottom.getAppid();
        switch (bottom.getAlli()) {
            case 1000:
                request = new SplashRequest(appid);
                break;
            case 1001:
                request = new ExpressBannerRequest(appid);
                break;
            case 1002:
                request = new InterstitialRequest(appid);
                break;
            case 1003:
                request = new InterstitialFullRequest(appid);
                break;
            case 1004:
                request = new ExpressNativeRequest(appid);
                break;
            case 1005:
                request = new NativeRequest(appid);
                break;
            case 1006:
                request = new RewardVideoRequest(appid);
                break;
            default:
                // For example alli 21 with position FEED_VERTICAL is not in 1000 to 1006, so it
                // reaches the fallback and yields a NativeRequest.
                request = getRequestFormOld(bottom, name);
                break;
        }

        return request;
    }

    private ThirdRequest getRequestFormOld(AdBottom bottom, YLAdConstants.AdName name) {
        BaseGDTRequest request = null;
        // Switching on an enum throws NullPointerException if name is null.
        switch (name) {
            case SPLASH:
                request = new SplashRequest(bottom.getAppid());
                break;
            case REWARD_VIDEO:
                request = new RewardVideoRequest(bottom.getAppid());
                break;
            case FULL_SCREEN:
                request = new InterstitialFullRequest(bottom.getAppid());
                break;
            case EXPRESS_BANNER:
                request = new ExpressBannerRequest(bottom.getAppid());
                break;
            case FEED_VERTICAL:
                // Within FEED_VERTICAL the alli value still decides: 22 or 29 gives express
                // native, 21 gives plain native, and any other value leaves request null.
                if (bottom.getAlli() == 29 || bottom.getAlli() == 22) {
                    request = new ExpressNativeRequest(bottom.getAppid());
                } else if (bottom.getAlli() == 21) {
                    request = new NativeRequest(bottom.getAppid());
                }
                break;
            case FEED_INTERSTITIAL:
            case H5_INTERSTITIAL:
            case VERTICAL_INTERSTITIAL:
            case PLAYER_INTERSTITIAL:
                request = new InterstitialRequest(bottom.getAppid());
                break;
            case BANNER:
            case POST_PLAYER:
            case PRE_PLAYER:
            case PLAYER_PAUSE:
                request = new ExpressNativeRequest(bottom.getAppid());
                break;
            // Unlisted positions return null, which GDTEngine reports to the listener as a type
            // error.
            default:
                break;
        }

        return request;
    }
}
