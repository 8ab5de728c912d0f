package com.draralio.sdk.ui.ad.ylad.third;

import android.app.Activity;
import android.content.Context;

import com.draralio.sdk.adlib.GDT.GDTRequest;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

/**
 * Requests a position's ad from GDT (Tencent ads) through {@link GDTRequest}: a splash, an
 * interstitial, a banner, or else a native express view. GDT needs an Activity.
 */
public class GDTEngine {

    private final String appId;
    private final Context context;

    public GDTEngine(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    /**
     * Loads the ad of entity's source for name; the result goes to listener.
     */
    public void request(YLAdListener listener, AdEntity entity, AdConstants.AdName name) {
        if (!(context instanceof Activity)) {
            if (listener != null) listener.onError(1, entity, "gdt needs an activity context");
            return;
        }
        Activity activity = (Activity) context;
        String posId = entity.getAdSource().getPsid();
        switch (name) {
            case SPLASH:
                GDTRequest.requestSplash(listener, entity, appId, posId, activity);
                break;
            case FEED_INTERSTITIAL:
            case PLAYER_INTERSTITIAL:
                GDTRequest.requestInteraction(listener, entity, appId, posId, activity);
                break;
            case EXPRESS_BANNER:
                GDTRequest.requestExpressBanner(listener, entity, appId, posId, activity);
                break;
            default:
                GDTRequest.requestNativeExpress(listener, entity, appId, posId, activity);
                break;
        }
    }

    /**
     * Releases the GDT ad entity holds.
     */
    public void destroyEntity(AdEntity entity) {
        GDTRequest.destroy(entity);
    }
}
