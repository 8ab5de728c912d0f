package com.melbelio.thirdsdk.stats;

import android.app.Activity;
import android.content.Context;

import com.melbelio.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's events, pages and sessions for the third-party statistics (TalkingData). Event ids
 * and labels are free text, e.g. onEvent(context, "PermanentPushClick", "logo").
 */
public class QKStats {

    private static boolean sInited;

    /**
     * Starts the statistics for the whole app, with the app's TalkingData id and the publish id
     * as channel; only the first call does anything.
     */
    public static synchronized void globalStats(Activity activity) {
        if (sInited) {
            return;
        }
        TCAgent.init(activity.getApplicationContext(), MyApplication.multiAppsConfig.getTalkingDataAppId(), Config.publishId);
        sInited = true;
    }

    /**
     * A tab of the main screen was chosen.
     */
    public static void homeTabStats(Activity activity, String tabId) {
        onEvent(activity, "HomeTab", tabId);
    }

    /**
     * Something on the me tab was used, e.g. "BindWechat".
     */
    public static void meTabStats(Activity activity, String label) {
        onEvent(activity, "MeTab", label);
    }

    /**
     * Something on the me tab was used, with what of it, e.g. ("MeFunctionList", action id).
     */
    public static void meTabStats(Activity activity, String label, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(label, value);
        TCAgent.onEvent(activity, "MeTab", label, params);
    }

    public static void onEvent(Context context, String eventId) {
        TCAgent.onEvent(context, eventId, "");
    }

    public static void onEvent(Context context, String eventId, String label) {
        TCAgent.onEvent(context, eventId, label);
    }

    public static void onPageStart(Context context, String pageName) {
        TCAgent.onPageStart(context, pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        TCAgent.onPageEnd(context, pageName);
    }

    /**
     * The activity came to the front (the session goes on). The session is counted per activity,
     * so pageName is not passed on; pages are counted by onPageStart / onPageEnd.
     */
    public static void onResume(Activity activity, String pageName) {
        TCAgent.onResume(activity);
    }

    public static void onPause(Activity activity, String pageName) {
        TCAgent.onPause(activity);
    }
}
