package com.renrimex.common.tools.rom.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * What the ROM helpers of this package share: the overlay app op and starting a settings page
 * with the app details page as the fallback.
 */
final class FloatWindowSettings {
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW, the op behind the overlay permission. */
    static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private FloatWindowSettings() {
    }

    static boolean checkOverlayOp(Context context) {
        return RomUtils.checkOp(context, OP_SYSTEM_ALERT_WINDOW);
    }

    /**
     * Starts the first of the intents that the system can open, in a new task. When none can be
     * opened, opens this app's details page in the system settings.
     */
    static void startFirstAvailable(Context context, Intent... intents) {
        for (Intent intent : intents) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                try {
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Log.e("FloatWindowSettings", "start " + intent + " failed: " + e);
                }
            }
        }
        context.startActivity(appDetailsIntent(context));
    }

    static Intent appDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
