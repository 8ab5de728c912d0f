/*
 * Chooses the ThirdRequest implementation for a KsAdSDK-backed ad slot. getRequest first maps the
 * bottom's alli value straight to a request type; for any other value it falls back to
 * getRequestFormOld, which decides by ad format. One shared instance is created through the holder
 * class on first use.
 */
package com.draralio.sdk.ksadlib;

import com.draralio.sdk.ksadlib.request.KsDrawAdRequest;
import com.draralio.sdk.ksadlib.request.KsFeedRequest;
import com.draralio.sdk.ksadlib.request.KsFullScreenRequest;
import com.draralio.sdk.ksadlib.request.KsRewardVideoRequest;
import com.draralio.sdk.ksadlib.request.KsSplashRequest;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;

public class KSRequestManager {
    private KSRequestManager() {

    }

    public static KSRequestManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * bottom must be non-null. For alli values 3000 to 3004 adName is ignored; for example, alli
     * 3003 yields KsFeedRequest whatever adName is.
     */
    public ThirdRequest getRequest(AdBottom bottom, YLAdConstants.AdName adName) {
        ThirdRequest request = null;
        switch (bottom.getAlli()) {
            case 3000:
                request = new KsSplashRequest();
                break;
            case 3001:
                request = new KsRewardVideoRequest();
                break;
            case 3002:
                request = new KsFullScreenRequest();
                break;
            case  3003:
                request = new KsFeedRequest();
                break;
            case 3004:
                request = new KsDrawAdRequest();
                break;
            default:
                request = getRequestFormOld(bottom, adName);
        }
        return request;
    }

    private ThirdRequest getRequestFormOld(AdBottom bottom, YLAdConstants.AdName adName) {
        ThirdRequest request = null;
        // Any AdName not listed leaves request null, so callers can receive null. A null adName
        // throws NullPointerException at this switch.
        switch (adName) {
            case FEED:
            case BANNER:
                request = new KsFeedRequest();
                break;
            case FEED_VERTICAL:
                // FEED_VERTICAL gets a feed request only when alli is 26; any other alli value
                // gets a draw request.
                request = bottom.getAlli() == 26 ? new KsFeedRequest() : new KsDrawAdRequest();
                break;
            case REWARD_VIDEO:
                request = new KsRewardVideoRequest();
                break;
            case FULL_SCREEN:
                request = new KsFullScreenRequest();
                break;
            case SPLASH:
                request = new KsSplashRequest();
                break;
        }
        return request;
    }

    /**
     * The JVM initialises this class on the first getInstance call, so the instance is built once
     * and only when first needed.
     */
    static class SingletonHolder {
        private static final KSRequestManager instance = new KSRequestManager();

        private SingletonHolder() {}
    }
}
