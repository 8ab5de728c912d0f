package com.melbelio.mall.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log for the mall screens.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
