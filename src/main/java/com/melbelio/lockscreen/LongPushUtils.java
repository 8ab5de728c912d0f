package com.melbelio.lockscreen;

import android.app.NotificationManager;
import android.content.Context;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.melbelio.MyApplication;

/**
 * The long push switches (the tools bar and the news item, kept in preferences), the ids of the
 * long push notifications, and which app flavour this build is.
 */
public class LongPushUtils {

    /** The news item of the long push. */
    public static final int NOTIFICATION_ID_NEWS = 10101010;
    /** The tools bar, which keeps {@link LongPushService} in the foreground. */
    public static final int NOTIFICATION_ID_TOOLS = 10101011;
    /** The news item in Oppo's layouts. */
    public static final int NOTIFICATION_ID_OPPO_NEWS = 10101012;
    /** The remind message pushed to the notification bar. */
    public static final int NOTIFICATION_ID_REMIND_NEWS = 10101013;
    /** The seckill offer. */
    public static final int NOTIFICATION_ID_SECKILL = 10101014;

    private static final String KEY_LONG_TOOLS_PUSH = "long_tools_push_open";
    private static final String KEY_LONG_NEWS_PUSH = "long_news_push_open";

    public static void setLongToolsPush(Context context, boolean open) {
        SharedPreferenceUtil.putBoolean(context, KEY_LONG_TOOLS_PUSH, open);
    }

    /**
     * Off until turned on (the splash turns it on at the first start).
     */
    public static boolean isOpenLongToolsPush(Context context) {
        return SharedPreferenceUtil.getBoolean(context, KEY_LONG_TOOLS_PUSH, false);
    }

    public static void setLongNewsPush(Context context, boolean open) {
        SharedPreferenceUtil.putBoolean(context, KEY_LONG_NEWS_PUSH, open);
    }

    public static boolean isOpenLongNewsPush(Context context) {
        return SharedPreferenceUtil.getBoolean(context, KEY_LONG_NEWS_PUSH, false);
    }

    /**
     * Removes the news item, in both its layouts.
     */
    public static void cancelLongPushNewsNotification(Context context) {
        cancel(context, NOTIFICATION_ID_NEWS);
        cancel(context, NOTIFICATION_ID_OPPO_NEWS);
    }

    public static void cancelLongPushSecKillNotification(Context context) {
        cancel(context, NOTIFICATION_ID_SECKILL);
    }

    public static void cancelLongRemindPushNewsNotification(Context context) {
        cancel(context, NOTIFICATION_ID_REMIND_NEWS);
    }

    private static void cancel(Context context, int id) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /** The shopping-rebate app. */
    public static boolean isEShop() {
        return isApp("eshop");
    }

    /** The news app the long push type {@link LongPushService#TYPE_YIKE} is named after. */
    public static boolean isYiKe() {
        return isApp(LongPushService.TYPE_YIKE);
    }

    public static boolean isCleanMaster() {
        return isApp("cleanmaster");
    }

    public static boolean isTBox() {
        return isApp("tbox");
    }

    public static boolean isMenstruation() {
        return isApp("menstruation");
    }

    public static boolean isFlyUpGame() {
        return isApp("flyupgame");
    }

    public static boolean isSpeedCoin() {
        return isApp("speedcoin");
    }

    public static boolean isNovel() {
        return isApp("novel");
    }

    /**
     * Whether this flavour works with an accessibility service: the cleaning tools do.
     */
    public static boolean useAccessibility() {
        return isCleanMaster() || isTBox();
    }

    /**
     * Whether the flavour's scheme or its statistics app type is the given name (any case).
     */
    private static boolean isApp(String name) {
        if (MyApplication.multiAppsConfig == null) {
            return false;
        }
        return name.equalsIgnoreCase(MyApplication.multiAppsConfig.getAppScheme())
                || name.equalsIgnoreCase(MyApplication.multiAppsConfig.getStatsAppType());
    }
}
