package com.renrimex.common.tools.rom.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay (float window) permission on 360 (Qiku) phones below Android M.
 */
public class QikuUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return FloatWindowSettings.checkOverlayOp(context);
    }

    /**
     * Opens the overlay settings of the system settings app, or else the 360 security app.
     */
    public static void applyPermission(Context context) {
        Intent overlaySettings = new Intent();
        overlaySettings.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        Intent mobileSafe = new Intent();
        mobileSafe.setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
        FloatWindowSettings.startFirstAvailable(context, overlaySettings, mobileSafe);
    }
}
