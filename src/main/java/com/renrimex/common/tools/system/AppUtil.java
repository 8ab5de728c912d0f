package com.renrimex.common.tools.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * This app's version and the device's OS facts.
 */
public class AppUtil {

    /**
     * versionName from this app's manifest, or null when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * versionCode from this app's manifest, or 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The Android release, e.g. "9".
     */
    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The build's display id, e.g. "PKQ1.180904.001".
     */
    public static String getOSVersionDisplayName() {
        return Build.DISPLAY;
    }

    /**
     * The consumer brand, e.g. "Xiaomi".
     */
    public static String getBrandName() {
        return Build.BRAND;
    }

    /**
     * The end-user model name, e.g. "MI 8".
     */
    public static String getModelName() {
        return Build.MODEL;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
