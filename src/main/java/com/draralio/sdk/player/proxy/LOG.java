/*
 * Routes the HTTP proxy's log messages to FSLogcat under one tag, wrapping each message in square
 * brackets. Every method except debug and the three-argument warn writes only while the static
 * DEBUG flag is true; debug always writes, and the three-argument warn has an empty body.
 */
package com.draralio.sdk.player.proxy;

import com.draralio.sdk.common.util.FSLogcat;

import java.util.Date;

public class LOG {

    private static final String TAG = "httpproxy";

    /**
     * Public and mutable, so any caller can switch the gated methods on or off at run time.
     */
    public static boolean DEBUG = false;

    public static void info(String msg) {
        if (DEBUG) {
            FSLogcat.i(TAG, "[" + msg + "]");
        }
    }

    public static void warn(String msg) {
        if (DEBUG) {
            FSLogcat.w(TAG, "[" + msg + "]");
        }
    }

    public static void debug(String msg) {
        FSLogcat.d(TAG, "[" + msg + "]");
    }

    public static void error(String msg) {
        if (DEBUG) {
            FSLogcat.e(TAG, "[" + msg + "]");
        }
    }

    public static void warn(String msg, Date now, String out) {
    }

    public static void warn(String msg, String out) {
        if (DEBUG) {
            FSLogcat.w(TAG, "[" + msg + "]" + out);
        }
    }

    public static void error(String msg, Throwable e) {
        if (DEBUG) {
            FSLogcat.e(TAG, "[" + msg + "]" + e.getMessage());
        }
    }

    public static void warn(String msg, Throwable e) {
        if (DEBUG) {
            FSLogcat.w(TAG, "[" + msg + "]" + e.getMessage());
        }
    }
}
