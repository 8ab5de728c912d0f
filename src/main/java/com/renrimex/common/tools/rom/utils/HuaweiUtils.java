package com.renrimex.common.tools.rom.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay (float window) permission on Huawei EMUI below Android M.
 */
public class HuaweiUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return FloatWindowSettings.checkOverlayOp(context);
    }

    /**
     * Opens the EMUI overlay manager of the phone manager app; EMUI 3.0 keeps the switch in its
     * notification manager page.
     */
    public static void applyPermission(Context context) {
        Intent addViewMonitor = new Intent();
        addViewMonitor.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        Intent notificationManager = new Intent();
        notificationManager.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
        FloatWindowSettings.startFirstAvailable(context, addViewMonitor, notificationManager);
    }
}
