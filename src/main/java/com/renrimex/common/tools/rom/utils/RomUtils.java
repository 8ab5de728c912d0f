package com.renrimex.common.tools.rom.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells which vendor ROM the device runs, from {@link Build} and system properties, and checks
 * app ops by number (vendor ROMs add their own op numbers).
 */
public class RomUtils {
    private static final String TAG = "RomUtils";

    /**
     * Reads a system property through the hidden android.os.SystemProperties. Returns "" when the
     * property is not set or cannot be read.
     */
    public static String getSystemProperty(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            Log.e(TAG, "get property " + name + " failed: " + e);
            return "";
        }
    }

    /**
     * Checks an app op for this app by its number, through the hidden
     * AppOpsManager.checkOpNoThrow(int, int, String). True only when the op is allowed. Below KitKat
     * there are no app ops and everything counts as allowed.
     */
    public static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            Method method = AppOpsManager.class.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) method.invoke(manager, op, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e(TAG, "checkOp " + op + " failed: " + e);
        }
        return false;
    }

    public static boolean checkIsMiuiRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * The MIUI version number, e.g. 10 for "V10"; -1 when not MIUI or not a number.
     */
    public static int getMiuiVersion() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        try {
            return Integer.parseInt(version.substring(version.indexOf("V") + 1));
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("HUAWEI");
    }

    public static boolean checkIsMeizuRom() {
        String display = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(display)) {
            display = Build.DISPLAY;
        }
        return display != null && display.toLowerCase().contains("flyme");
    }

    public static boolean checkIs360Rom() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        return manufacturer.contains("QIKU") || manufacturer.contains("360");
    }

    public static boolean checkIsOppoRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("OPPO"));
    }

    /**
     * The ColorOS version from "ro.build.version.opporom", e.g. 5.2 for "V5.2.1"; 0 when the
     * property is missing or has no number.
     */
    public static double getOppoRomVersion() {
        String version = getSystemProperty("ro.build.version.opporom");
        StringBuilder number = new StringBuilder();
        boolean dotSeen = false;
        for (char c : version.toCharArray()) {
            if (Character.isDigit(c)) {
                number.append(c);
            } else if (c == '.' && number.length() > 0 && !dotSeen) {
                number.append(c);
                dotSeen = true;
            } else if (number.length() > 0) {
                break;
            }
        }
        if (number.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(number.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
