package com.draralio.sdk.common.util;

import java.util.Locale;

/**
 * Text formats for durations and file sizes.
 */
public class FSString {

    /**
     * Formats a duration in seconds: below one hour as mm:ss (e.g. 125 gives "02:05"), otherwise
     * as h:mm:ss (e.g. 3725 gives "1:02:05"). Negative values count as 0.
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) seconds = 0;
        long hour = seconds / 3600;
        long minute = seconds / 60 % 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * Formats a byte count with one decimal in the largest fitting unit: 1536 gives "1.5KB" and
     * 5242880 gives "5.0MB". Below 1024 the bytes are shown as they are.
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
