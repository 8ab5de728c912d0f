package com.draralio.sdk.common.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

/**
 * Number helpers for counts, durations and config values.
 */
public class YLMathUtil {

    private static final Random RANDOM = new Random();

    /**
     * True for a non-empty string of decimal digits only, so "12" passes while "-1", "1.5" and ""
     * do not.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) return false;
        }
        return true;
    }

    /**
     * A random value from 0 to max, both ends included, so min + randomInt(max - min) stays within
     * [min, max].
     */
    public static int randomInt(int max) {
        return RANDOM.nextInt(max + 1);
    }

    /**
     * Counts below 10000 are shown as they are; larger ones in units of 万 (10^4) with one decimal,
     * e.g. 12345 gives "1.2万", and from 10^8 in units of 亿.
     */
    public static String toRoundString(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num < 100000000L) {
            return String.format(Locale.US, "%.1f万", num / 10000f);
        }
        return String.format(Locale.US, "%.1f亿", num / 100000000f);
    }

    /**
     * Seconds as mm:ss, or hh:mm:ss from one hour on: 65 gives "01:05", 3725 gives "01:02:05".
     */
    public static String secondTimeToString(int seconds) {
        if (seconds < 0) seconds = 0;
        int hour = seconds / 3600;
        int minute = seconds / 60 % 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
