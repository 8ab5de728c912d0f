package com.draralio.sdk.baidu;

import android.app.Activity;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

/**
 * Entry point of the Baidu ad library: loads a Baidu feed ad into an AdEntity.
 */
public class BaiduAdRequestUtil {

    /**
     * Loads the ad of entity's source; the result goes to listener.
     */
    public static void requestBaidu(Activity activity, AdEntity entity, AdRequestListener listener) {
        new BaiduAdNativeRequest().request(activity, entity, listener);
    }
}
