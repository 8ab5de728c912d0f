package com.draralio.sdk.common.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Nothing is written while DEBUG is false; callers also read
 * DEBUG to decide whether to print stack traces.
 */
public class FSLogcat {

    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }
}
