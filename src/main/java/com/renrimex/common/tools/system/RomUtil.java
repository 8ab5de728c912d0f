package com.renrimex.common.tools.system;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor ROM the device runs, from system properties and {@link Build}.
 */
public class RomUtil {

    private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_OPPO_VERSION = "ro.build.version.opporom";
    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";
    private static final String KEY_DISPLAY_ID = "ro.build.display.id";

    /**
     * Xiaomi's MIUI: the MIUI version property is set.
     */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getProp(KEY_MIUI_VERSION));
    }

    /**
     * Huawei's EMUI: the EMUI version property is set, or the maker is Huawei.
     */
    public static boolean isHUAWEI() {
        return !TextUtils.isEmpty(getProp(KEY_EMUI_VERSION)) || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * OPPO's ColorOS: the ColorOS version property is set, or the maker is OPPO.
     */
    public static boolean isOPPO() {
        return !TextUtils.isEmpty(getProp(KEY_OPPO_VERSION)) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * vivo's Funtouch OS: the vivo OS version property is set, or the maker is vivo.
     */
    public static boolean isVIVO() {
        return !TextUtils.isEmpty(getProp(KEY_VIVO_VERSION)) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Meizu's Flyme: the build display id names Flyme.
     */
    public static boolean isFlyme() {
        String display = getProp(KEY_DISPLAY_ID);
        if (TextUtils.isEmpty(display)) {
            display = Build.DISPLAY;
        }
        return display != null && display.toLowerCase().contains("flyme");
    }

    /**
     * The device brand as the build reports it, e.g. "Xiaomi" or "vivo".
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Reads a system property through the hidden android.os.SystemProperties; null when it
     * cannot be read.
     */
    private static String getProp(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
