package com.renrimex.common.tools.system;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Locale;

/**
 * Intents for the system pages where the user grants this app permissions.
 */
public class SystemSettingIntent {

    /**
     * The vendors' auto-start (background launch) manager pages, by brand, most recent first.
     */
    private static final String[][] XIAOMI = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"}
    };
    private static final String[][] HUAWEI = {
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"}
    };
    private static final String[][] OPPO = {
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"}
    };
    private static final String[][] VIVO = {
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"}
    };
    private static final String[][] MEIZU = {
            {"com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"}
    };

    /**
     * The brand's auto-start manager page when the device has one (brand as from
     * {@link RomUtil#getBrand()}, any case); otherwise this app's details page in the system
     * settings.
     */
    public static Intent obtainIntent(Context context, String brand) {
        String[][] candidates = candidates(brand == null ? "" : brand.toLowerCase(Locale.ROOT));
        if (candidates != null) {
            for (String[] component : candidates) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(component[0], component[1]));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    return intent;
                }
            }
        }
        return appDetailsIntent(context);
    }

    /**
     * Opens this app's details page in the system settings, where its permissions are changed.
     */
    public static void jumpSystemAppPermSetting(Activity activity) {
        activity.startActivity(appDetailsIntent(activity));
    }

    private static String[][] candidates(String brand) {
        switch (brand) {
            case "xiaomi":
            case "redmi":
                return XIAOMI;
            case "huawei":
            case "honor":
                return HUAWEI;
            case "oppo":
                return OPPO;
            case "vivo":
                return VIVO;
            case "meizu":
                return MEIZU;
            default:
                return null;
        }
    }

    private static Intent appDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
