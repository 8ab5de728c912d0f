package com.renrimex.common.tools.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.renrimex.common.tools.rom.utils.MiuiUtils;
import com.renrimex.common.tools.rom.utils.RomUtils;

/**
 * Xiaomi MIUI: detection and its permission settings page.
 */
public class MiuiUtil {
    /** The request code of the permission settings page; its result marks the return from it. */
    public static final int REQUEST_CODE_PERMISSION_SETTINGS = 100;

    public static boolean isMIUI() {
        return RomUtils.checkIsMiuiRom();
    }

    /**
     * Opens this app's page in the MIUI permission editor for a result with
     * {@link #REQUEST_CODE_PERMISSION_SETTINGS}. Where the editor cannot be opened, the app
     * details page of the system settings is opened the same way.
     */
    public static void goPermissionSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = MiuiUtils.getPermissionEditorIntent(activity);
        if (!canOpenNotificationPermission(activity)) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTINGS);
        } catch (Exception e) {
            Log.e("MiuiUtil", "open permission settings failed: " + e);
        }
    }

    /**
     * True when the MIUI permission editor, where the SMS notification permission is switched,
     * can be opened straight on this app's page.
     */
    public static boolean canOpenNotificationPermission(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = MiuiUtils.getPermissionEditorIntent(context);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
