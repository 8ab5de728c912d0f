package com.renrimex.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting. All dates use the device's default time zone.
 */
public class TimeUtil {

    /**
     * Month and day of a millisecond time, e.g. "05-20". Two times give the same string exactly
     * when they fall on the same month and day, which callers use as a once-a-day check.
     */
    public static String getMonthDay(long time) {
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A key naming the calendar day of a millisecond time, e.g. "20190520".
     */
    public static String dayMark(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Parses a "yyyy-MM-dd" date (anything after the date, such as a time of day, is ignored)
     * into milliseconds. Returns 0 when the text is null or does not start with such a date.
     */
    public static long convertTime(String date) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Formats a millisecond time as "yyyy.MM.dd", e.g. "2019.05.20".
     */
    public static String formatTimeToString(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Splits a number of seconds into hours, minutes and seconds. With chinese set, 5400 gives
     * "1小时30分0秒"; otherwise "01:30:00". Hours are not wrapped at a day.
     */
    public static String getHms(long seconds, boolean chinese) {
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (chinese) {
            return hour + "小时" + minute + "分" + second + "秒";
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }
}
