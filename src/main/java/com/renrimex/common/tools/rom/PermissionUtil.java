package com.renrimex.common.tools.rom;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.renrimex.common.tools.rom.utils.RomUtils;

/**
 * Background permissions that vendor ROMs add. On MIUI they are MIUI's own app ops; elsewhere the
 * answer comes from the stock Android rule behind the same behaviour.
 */
public class PermissionUtil {

    /**
     * MIUI: the autostart op. Elsewhere: whether the system exempts the app from battery
     * optimizations, the stock gate on running in the background (none below M).
     */
    public static boolean hasAutoStartPermission(Context context) {
        if (RomUtils.checkIsMiuiRom()) {
            return RomUtils.checkOp(context, MiUiOpsManager.OP_AUTO_START);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * MIUI: the background-start-activity op. Elsewhere: from Android Q an app may open an
     * activity from the background only while it may draw overlays; before Q it always may.
     */
    public static boolean hasBackgroundStartActivityPermission(Context context) {
        if (RomUtils.checkIsMiuiRom()) {
            return RomUtils.checkOp(context, MiUiOpsManager.OP_BACKGROUND_START_ACTIVITY);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * MIUI: the show-on-lock-screen op. Stock Android has no such permission, so elsewhere it is
     * always held.
     */
    public static boolean hasShowWhenLockedPermission(Context context) {
        if (RomUtils.checkIsMiuiRom()) {
            return RomUtils.checkOp(context, MiUiOpsManager.OP_SHOW_WHEN_LOCKED);
        }
        return true;
    }
}
