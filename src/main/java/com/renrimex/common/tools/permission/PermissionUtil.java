package com.renrimex.common.tools.permission;

import android.os.Build;

/**
 * Runtime permission helpers.
 */
public class PermissionUtil {

    /**
     * True from Android M (API 23) on, where dangerous permissions are asked at run time.
     */
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
