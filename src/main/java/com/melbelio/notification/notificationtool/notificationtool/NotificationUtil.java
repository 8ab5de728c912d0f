/*
 * Static helpers around the notification listener. They cover a persisted total of cleaned
 * notifications, checking and opening notification-access settings, and rebinding
 * AppNotificationListenerService when it is not running in this process. There are also
 * installed-app lookups by package name. None of the helpers keeps state except the preference key
 * "NOTIFICATION_CLEAN_COUNT".
 */
package com.melbelio.notification.notificationtool.notificationtool;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtil {

    /**
     * Reads, adds and writes back the stored total, so a stored 10 plus a count of 4 stores 14. It
     * is package-private and called by the listener after a clean.
     */
    static void addCleanCount(Context context, int count) {
        int total = SharedPreferenceUtil.getInt(
                context, "NOTIFICATION_CLEAN_COUNT", 0);
        total = total + count;
        SharedPreferenceUtil.putInt(context, "NOTIFICATION_CLEAN_COUNT", total);
    }

    /**
     * Returns 0 until a clean has been recorded.
     */
    public static int getCleanTotalCount(Context context) {
        return SharedPreferenceUtil.getInt(
                context, "NOTIFICATION_CLEAN_COUNT", 0);
    }

    /**
     * The secure setting holds flattened component names joined by ":". This returns true if any
     * entry belongs to this app's package, and false for an empty setting or when no entry parses
     * and matches.
     */
    public static boolean isNotificationListenersEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName
                        .unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void gotoNotificationAccessSetting(Context context) {
        try {
            // FLAG_ACTIVITY_NEW_TASK is added because the context may not be an Activity.
            Intent intent = new Intent(
                    "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加标志
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {//普通情况下找不到的时候需要再特殊处理找一次
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加标志
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Toast.makeText(context, "对不起，您的手机暂不支持", Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Looks for AppNotificationListenerService among the running services with this process's pid.
     * If it is found the method returns; otherwise it toggles the component. A null service list
     * returns without toggling.
     */
    public static void ensureCollectorRunning(Context context) {
        ComponentName collectorComponent = new ComponentName(context, AppNotificationListenerService.class);
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean collectorRunning = false;
        // Integer.MAX_VALUE asks for every running service.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            return;
        }
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(collectorComponent)) {
                if (service.pid == android.os.Process.myPid()) {
                    collectorRunning = true;
                    break;
                }
            }
        }
        if (collectorRunning) {
            return;
        }
        toggleNotificationListenerService(context);
    }

    /**
     * Disables and then re-enables the listener component, and this order leaves it enabled at the
     * end. DONT_KILL_APP keeps the app process alive through both changes.
     */
    public static void toggleNotificationListenerService(Context context) {
        Log.e("NotificationUtil", "toggleNotificationListenerService");
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, AppNotificationListenerService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context, AppNotificationListenerService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 判断相对应的APP是否存在
     *
     * @param context
     * @param packageName(包名)(若想判断QQ，则改为com.tencent.mobileqq，若想判断微信，则改为com.tencent.mm)
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> installedPackageNames = new ArrayList<String>();
        // 从packageInfos中将包名字逐一取出，压入installedPackageNames list中
        if (packageInfos != null) {
            // Every installed package name is gathered before the lookup, and a null package list
            // makes the result false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String installedPackageName = packageInfos.get(i).packageName;
                installedPackageNames.add(installedPackageName);
            }
        }
        // 判断installedPackageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return installedPackageNames.contains(packageName);
    }

    /**
     * 根据包名来获取应用的名字
     * @param context
     * @param packageName
     * @return
     */
    public static String getAPPName(Context context, String packageName) {
        // Returns null when the package is not installed, because the lookup exception is caught.
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        String name = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 根据包名来获取应用的图标
     * @param context
     * @param packageName
     * @return
     */
    public static Drawable getIcon(Context context, String packageName) {

        // Returns null when the package is not installed, because the lookup exception is caught.
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        Drawable drawable = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            drawable = packageManager.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return drawable;
    }

}
