package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the TalkingData SDK's TCAgent (the SDK can't be had): writes events to the Log only; sends nothing. */
public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context, String appId, String channelId) {
        record("init " + appId + " " + channelId);
    }

    public static void onResume(Activity activity) {
        record("resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("pause " + activity.getClass().getName());
    }

    public static void onPageStart(Context context, String pageName) {
        record("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("pageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        record("event " + eventId + " " + eventLabel);
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> map) {
        record("event " + eventId + " " + eventLabel + " " + map);
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
        record("login " + accountId + " " + type + " " + name);
    }

    private static void record(String event) {
        Log.d(TAG, event);
    }
}
