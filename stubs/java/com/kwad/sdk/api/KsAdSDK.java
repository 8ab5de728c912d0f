package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Kuaishou ad SDK's KsAdSDK (the SDK can't be had): init records the app id;
 * getLoadManager gives the loader of placeholder ads. Loads made before an init with a non-empty
 * app id report an error.
 */
public final class KsAdSDK {
    private static volatile String appId;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        appId = config != null ? config.getAppId() : null;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }

    static boolean isInitialised() {
        return !TextUtils.isEmpty(appId);
    }
}
