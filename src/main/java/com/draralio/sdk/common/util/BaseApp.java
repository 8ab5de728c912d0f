package com.draralio.sdk.common.util;

import android.app.Application;

/**
 * Gives SDK code the host's Application without a context being passed around. It is taken from
 * the running process (ActivityThread.currentApplication) on first use and kept.
 */
public class BaseApp {

    private static Application sApp;

    public static Application get() {
        if (sApp == null) {
            try {
                sApp = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application in this process", e);
            }
        }
        return sApp;
    }
}
