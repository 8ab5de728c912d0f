package com.draralio.sdk.player.utils;

import java.util.Locale;

/**
 * Time texts of the player.
 */
public class TimeUtil {

    /**
     * A play time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. For example, 65000
     * gives "01:05" and 3725000 gives "1:02:05". Negative times count as 0.
     */
    public static String convertTime(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
