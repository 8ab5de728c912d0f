/*
 * Maps an ad slot to the ThirdRequest type that loads it. getRequest first matches the slot's alli
 * code against a fixed set of codes. For any other code it falls back to getRequestFromOld, which
 * chooses by ad name instead. A null result means neither lookup matched. Each call returns a new
 * request object, while the manager itself is one shared instance.
 */
package com.draralio.sdk.bytelib;

import com.draralio.sdk.bytelib.request.ByteFullRequest;
import com.draralio.sdk.bytelib.request.ByteRewardRequest;
import com.draralio.sdk.bytelib.request.ByteSplashRequest;
import com.draralio.sdk.bytelib.request.ExpressBannerRequest;
import com.draralio.sdk.bytelib.request.ExpressDrawRequest;
import com.draralio.sdk.bytelib.request.InteractionExpressRequest;
import com.draralio.sdk.bytelib.request.NativeExpressRequest;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;

public class ByteRequestManager {

    /**
     * Private, so the holder's instance is the only one.
     */
    private ByteRequestManager() {
    }

    public static ByteRequestManager getInstance() {
        return ByteRequestManager.SingletonHolder.instance;
    }

    public ThirdRequest getRequest(AdBottom bottom, YLAdConstants.AdName name) {
        ThirdRequest request;
        int type = bottom.getAlli();
        switch (type) {
            case 2009:
                request = new ExpressBannerRequest();
                break;

            case 2010:
                request = new InteractionExpressRequest();
                break;

            case 2011:
                request = new ExpressDrawRequest();
                break;

            case 2005:
                request = new ByteRewardRequest();
                break;

            case 2000:
                request = new ByteSplashRequest();
                break;

            default:
                // Example: alli 20 with name FEED_VERTICAL matches no case above, so the fallback
                // returns an ExpressDrawRequest. Alli 2005 returns a ByteRewardRequest whatever
                // the name is.
                request = getRequestFromOld(bottom, name);
                break;
        }

        return request;
    }

    /**
     * Returns null for names not listed, and for FEED_VERTICAL unless alli is 20 or 27; ByteEngine
     * turns that null into an error callback. name must not be null, because a switch on a null
     * enum throws NullPointerException.
     */
    public ThirdRequest getRequestFromOld(AdBottom bottom, YLAdConstants.AdName name) {
        ThirdRequest request = null;
        switch (name) {
            case SPLASH:
                request = new ByteSplashRequest();
                break;

            case FULL_SCREEN:
                request = new ByteFullRequest();
                break;

            case REWARD_VIDEO:
                request = new ByteRewardRequest();
                break;

            case BANNER:
                request = new NativeExpressRequest();
                break;

            case FEED_INTERSTITIAL:
            case PLAYER_INTERSTITIAL:
            case VERTICAL_INTERSTITIAL:
            case H5_INTERSTITIAL:
                request = new InteractionExpressRequest();
                break;

            case FEED_VERTICAL:
                if (bottom.getAlli() == 20) {
                    request = new ExpressDrawRequest();
                } else if (bottom.getAlli() == 27) {
                    request = new NativeExpressRequest();
                }
                break;

            case FEED:
                request = new NativeExpressRequest();
                break;

            default:
                break;
        }
        return request;
    }

    /**
     * The holder class is loaded on the first getInstance call. Its instance is therefore built
     * lazily and only once, and JVM class initialization makes that thread-safe.
     */
    static class SingletonHolder {
        private static final ByteRequestManager instance = new ByteRequestManager();

        private SingletonHolder() {
        }
    }

}
