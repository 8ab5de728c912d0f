package com.renrimex.common.tools.rom.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay (float window) permission on Meizu Flyme, which gates it with its own app op on every
 * Android version.
 */
public class MeizuUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return FloatWindowSettings.checkOverlayOp(context);
    }

    /**
     * Opens this app's page in the Flyme security app.
     */
    public static void applyPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        FloatWindowSettings.startFirstAvailable(context, intent);
    }
}
