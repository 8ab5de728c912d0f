package com.coloros.mcssdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.coloros.mcssdk.callback.PushCallback;

/**
 * Stand-in for the OPPO push SDK's PushManager (the SDK can't be had): records state in memory
 * and answers the registered PushCallback on the main Looper; register hands back a plain
 * local register id. No network calls.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private PushCallback callback;
    private String registerId;
    private boolean paused;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** True on OPPO devices. */
    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Records the app and callback, then answers onRegister(0, registerId). */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.callback = callback;
        if (registerId == null) {
            registerId = "oppo-" + (appKey == null ? "" : appKey) + "-"
                    + (this.context == null ? "" : this.context.getPackageName());
        }
        final String id = registerId;
        post(new Action() {
            @Override
            void run(PushCallback cb) {
                cb.onRegister(0, id);
            }
        });
    }

    public void setRegisterID(String registerId) {
        this.registerId = registerId;
    }

    public void pausePush() {
        paused = true;
    }

    public void resumePush() {
        paused = false;
    }

    /** Answers onGetPushStatus(0, status): 0 running, 1 paused. */
    public void getPushStatus() {
        final int status = paused ? 1 : 0;
        post(new Action() {
            @Override
            void run(PushCallback cb) {
                cb.onGetPushStatus(0, status);
            }
        });
    }

    /** Answers onGetNotificationStatus(0, status): 0 when the app's notifications are enabled, else 1. */
    public void getNotificationStatus() {
        boolean enabled = true;
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            enabled = nm == null || nm.areNotificationsEnabled();
        }
        final int status = enabled ? 0 : 1;
        post(new Action() {
            @Override
            void run(PushCallback cb) {
                cb.onGetNotificationStatus(0, status);
            }
        });
    }

    /** Opens the system notification settings of the registered app. */
    public void openNotificationSettings() {
        if (context == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void post(final Action action) {
        final PushCallback cb = callback;
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                action.run(cb);
            }
        });
    }

    private abstract static class Action {
        abstract void run(PushCallback cb);
    }
}
