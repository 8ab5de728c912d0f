package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Digit Union (Shuzilm) SDK's Main (the SDK can't be had): asks no server.
 * getQueryID answers, posted on the main Looper, an id made once per install (a random UUID kept in
 * the stand-in's own preferences).
 */
public class Main {
    private static final String PREFS = "shuzilm_stand_in";
    private static final String KEY_ID = "id";

    public static void getQueryID(Context context, String channel, String message, int flag, final Listener listener) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_ID, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, stored).apply();
        }
        final String id = stored;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.handler(id);
            }
        });
    }
}
