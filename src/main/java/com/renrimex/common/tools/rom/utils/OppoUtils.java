package com.renrimex.common.tools.rom.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay (float window) permission on OPPO ColorOS below Android M.
 */
public class OppoUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return FloatWindowSettings.checkOverlayOp(context);
    }

    /**
     * Opens the float window list of the ColorOS security centre.
     */
    public static void applyOppoPermission(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
        FloatWindowSettings.startFirstAvailable(context, intent);
    }
}
