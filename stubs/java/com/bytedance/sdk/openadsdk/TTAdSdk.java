package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTAdSdk (the SDK can't be had): init records the app
 * id; getAdManager gives the manager whose loaders hand out placeholder ads. Loads made before an
 * init with a non-empty app id report an error.
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile String appId;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        appId = config != null ? config.getAppId() : null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static boolean isInitialised() {
        return !TextUtils.isEmpty(appId);
    }
}
