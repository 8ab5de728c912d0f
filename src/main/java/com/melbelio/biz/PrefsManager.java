/*
 * SharedPreferences helpers: a once-per-day flag for manual pull-to-refresh, and a stored boolean
 * recording whether automatic accessibility setup succeeded.
 */
package com.melbelio.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melbelio.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsManager {
    /**
     * 手动下拉刷新是否为当天第一次
     */
    public static boolean firstManualRefresh(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted in the device's default zone, so the day changes at local midnight.
        String curTimeDate = dateFormat.format(new Date());
        boolean isFirst = true;
        SharedPreferences preferences = context.getSharedPreferences("manual_refresh", Context.MODE_PRIVATE);
        String manualRefreshDate = preferences.getString("manual_refresh_date", "");

        // A missing or different stored date means this is the first refresh today; the date is
        // then saved so later calls that day return false.
        if (!TextUtils.isEmpty(manualRefreshDate) && curTimeDate.equalsIgnoreCase(manualRefreshDate)) {
            isFirst = false;
        } else {
            // apply writes to disk in the background but updates memory at once, so the next call
            // already sees the new date.
            preferences.edit().putString("manual_refresh_date", curTimeDate).apply();
        }

        return isFirst;
    }

    public static void changeAutoAccessibility(boolean isSuccess) {
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences("accessibility_state_file", Context.MODE_PRIVATE).edit();
        editor.putBoolean("accessibility_state_key", isSuccess);
        editor.apply();
    }

    public static boolean autoAccessibilitySuccess() {
        // Defaults to false until changeAutoAccessibility has stored a value.
        return MyApplication.getInstance().getSharedPreferences("accessibility_state_file", Context.MODE_PRIVATE).getBoolean("accessibility_state_key", false);
    }
}
