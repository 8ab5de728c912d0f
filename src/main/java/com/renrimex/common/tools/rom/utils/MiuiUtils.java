package com.renrimex.common.tools.rom.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay (float window) permission on Xiaomi MIUI below Android M.
 */
public class MiuiUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return FloatWindowSettings.checkOverlayOp(context);
    }

    /**
     * The MIUI security centre page listing this app's permissions: MIUI 8 and later use the
     * AppPermissionsEditorActivity, MIUI 6 and 7 the PermissionsEditorActivity.
     */
    public static Intent getPermissionEditorIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        if (RomUtils.getMiuiVersion() >= 8) {
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        } else {
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
        }
        intent.putExtra("extra_pkgname", context.getPackageName());
        return intent;
    }

    /**
     * MIUI 5 has no permission editor and keeps the switch on the app details page.
     */
    public static void applyMiuiPermission(Context context) {
        if (RomUtils.getMiuiVersion() >= 6) {
            FloatWindowSettings.startFirstAvailable(context, getPermissionEditorIntent(context));
        } else {
            context.startActivity(FloatWindowSettings.appDetailsIntent(context));
        }
    }
}
