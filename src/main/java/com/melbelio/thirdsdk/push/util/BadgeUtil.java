/*
 * Starts BadgeNotificationService to set or clear the launcher badge. updateBadge always requests
 * 1 and clearBadge requests 0. Failures of startService are printed and otherwise ignored.
 */
package com.melbelio.thirdsdk.push.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BadgeUtil {

    public static final String BADGE_KEY = "ixvoro_badge_key";

    /**
     * Returns 1 for every versionCode.
     */
    public static int getBadgeCountBy(int versionCode){
        return 1;
    }

    private static void setBadgeCount(Context context,int badgeNum) {
        try {
            Intent intent = new Intent(context, BadgeNotificationService.class);
            intent.putExtra("msg_count",badgeNum);
            // startService can throw, for example IllegalStateException when the app is not
            // allowed to start services. The exception is caught so a badge update never breaks
            // the caller.
            context.startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("BadgeUtil", "setBadge" + context);
    }

    public static void updateBadge(Context context) {
        setBadgeCount(context, 1);
    }

    public static void clearBadge(Context context) {
        Log.d("BadgeUtil", "clearBadge" + context);
        try {
            Intent intent = new Intent(context, BadgeNotificationService.class);
            intent.putExtra("msg_count",0);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
