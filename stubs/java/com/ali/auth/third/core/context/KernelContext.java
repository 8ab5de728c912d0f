package com.ali.auth.third.core.context;

import android.content.Context;

/**
 * Stand-in for the Alibaba auth SDK's KernelContext (the SDK can't be had): holds the
 * application context recorded by the trade SDK stand-in's init.
 */
public class KernelContext {
    private static volatile Context applicationContext;

    /** Called by AlibcTradeSDK.asyncInit. */
    public static void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    /** The recorded application context, or the process's application if init has not run. */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    applicationContext = (Context) app;
                }
            } catch (ReflectiveOperationException ignored) {
                // leave null
            }
        }
        return applicationContext;
    }
}
