package com.draralio.sdk.ui.ad.ylad.third;

import android.content.Context;

import com.draralio.sdk.ksadlib.KSRequest;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

/**
 * Requests a position's ad from Kuaishou through {@link KSRequest}: a full-screen video for the
 * interstitials, a feed ad view for any other position.
 */
public class KSEngine {

    /**
     * Loads the ad of entity's source for name; the result goes to listener.
     */
    public void request(YLAdListener listener, AdEntity entity, AdConstants.AdName name, Context context) {
        String appId = entity.getAdSource().getAppid();
        String posId = entity.getAdSource().getPsid();
        switch (name) {
            case FEED_INTERSTITIAL:
            case PLAYER_INTERSTITIAL:
                KSRequest.requestFullAd(listener, entity, appId, posId, context);
                break;
            default:
                KSRequest.requestFeed(listener, entity, appId, posId, context);
                break;
        }
    }
}
