package com.melbelio.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.melbelio.MyApplication;
import com.melbelio.lockscreen.viewholder.LockScreenAdSDKToolsViewHolder;

/**
 * The lock screen's switches and records: whether it is on, whether its guide tips were shown,
 * whether it may show over other apps, which style it has, and how often each app was opened
 * from its recent-app row.
 */
public class LockScreenUtils {

    private static final String KEY_LOCK_SCREEN_OPEN = "lock_screen_open";
    private static final String KEY_LOCK_SCREEN_TIPS_SHOWN = "lock_screen_tips_shown";
    /** Preferences file of the recent-app click counts, one int per package name. */
    private static final String PREFS_APP_CLICK_COUNT = "lock_screen_app_click_count";

    public static void setLockScreen(Context context, boolean open) {
        SharedPreferenceUtil.putBoolean(context, KEY_LOCK_SCREEN_OPEN, open);
    }

    /**
     * Off until turned on (the splash turns it on at the first start, the settings switch after).
     */
    public static boolean isOpenLockScreen(Context context) {
        return SharedPreferenceUtil.getBoolean(context, KEY_LOCK_SCREEN_OPEN, false);
    }

    /**
     * Records that the user went through the lock screen guide tips.
     */
    public static void setTipsStatus(Context context, boolean shown) {
        SharedPreferenceUtil.putBoolean(context, KEY_LOCK_SCREEN_TIPS_SHOWN, shown);
    }

    public static boolean hasShowTips(Context context) {
        return SharedPreferenceUtil.getBoolean(context, KEY_LOCK_SCREEN_TIPS_SHOWN, false);
    }

    /**
     * Whether the lock screen may be drawn over other apps: from Android 6 this takes the
     * "display over other apps" permission, before it is always granted.
     */
    public static boolean isLockScreenCanAlert(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Whether the lock screen is the tools style (recent apps and the tools ad card) rather than
     * the news list: it is when the flavour names a tools card.
     */
    public static boolean useTools() {
        return MyApplication.multiAppsConfig != null && MyApplication.multiAppsConfig.getLockScreenToolsClass() != null;
    }

    /**
     * Counts one more opening of the app from the lock screen's recent-app row.
     */
    public static void updateAppClickCount(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        SharedPreferences prefs = appClickPrefs();
        prefs.edit().putInt(packageName, prefs.getInt(packageName, 0) + 1).apply();
    }

    /**
     * How often the app was opened from the lock screen; 0 when never.
     */
    public static int getAppClickCount(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }
        return appClickPrefs().getInt(packageName, 0);
    }

    /**
     * Drops the prefetched lock-screen content (the tools card's ad), so the card waits for the
     * next successful load instead of showing an outdated ad.
     */
    public static void clearLockScreenPushData(Context context) {
        LockScreenAdSDKToolsViewHolder.itemBean = null;
    }

    private static SharedPreferences appClickPrefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_APP_CLICK_COUNT, Context.MODE_PRIVATE);
    }
}
