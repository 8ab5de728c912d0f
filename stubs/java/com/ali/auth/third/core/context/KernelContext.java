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

    /** The process's application, or the recorded application context when it can't be found. */
    public static Context getApplicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException ignored) {
            // fall back to the recorded context
        }
        return applicationContext;
    }
}
