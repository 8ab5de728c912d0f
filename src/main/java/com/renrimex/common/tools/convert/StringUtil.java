package com.renrimex.common.tools.convert;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Number-to-text formatting for amounts and counts.
 */
public class StringUtil {

    /** Zeros ending the fraction of a decimal number, wherever the number stands in the text. */
    private static final Pattern TRAILING_ZEROS = Pattern.compile("(\\d\\.\\d*?)0+(?!\\d)");
    /** A decimal point left with no digits after it. */
    private static final Pattern BARE_POINT = Pattern.compile("(\\d)\\.(?!\\d)");

    private static final int TEN_THOUSAND = 10000;

    /**
     * Fen (cents) to yuan with two decimals: 1250 gives "12.50", 5 gives "0.05".
     */
    public static String changeF2Y(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /**
     * The number with exactly {@code scale} decimals, rounded half up, or cut off when
     * {@code roundHalfUp} is false. The decimal value of the double is used as printed, so 1.005
     * gives 1.01.
     */
    public static BigDecimal formatNumber(double number, int scale, boolean roundHalfUp) {
        return BigDecimal.valueOf(number).setScale(scale, roundHalfUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN);
    }

    /**
     * As {@link #formatNumber(double, int, boolean)}, as text: 19.9 with scale 2 gives "19.90".
     */
    public static String formatNumber(Double number, int scale, boolean roundHalfUp) {
        return formatNumber(number.doubleValue(), scale, roundHalfUp).toPlainString();
    }

    /**
     * Drops the meaningless zeros ending the fraction of each decimal number in the text, and the
     * point when no fraction is left: "19.90" gives "19.9", "5.00元" gives "5元", "100" and
     * "10.05" stay as they are. Null or empty text is returned as given.
     */
    public static String removeZeroTrim(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String trimmed = TRAILING_ZEROS.matcher(text).replaceAll("$1");
        return BARE_POINT.matcher(trimmed).replaceAll("$1");
    }

    /**
     * A count for display: below ten thousand as given, from ten thousand in 万 with one decimal
     * (rounded half up, a ".0" dropped): "9999" stays, "12345" gives "1.2万", "10000" gives "1万".
     * Text that is not a whole number is returned as given.
     */
    public static String getTimesStr(String count) {
        long value;
        try {
            value = Long.parseLong(count);
        } catch (NumberFormatException e) {
            return count;
        }
        if (value < TEN_THOUSAND) {
            return count;
        }
        BigDecimal wan = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(TEN_THOUSAND), 1, BigDecimal.ROUND_HALF_UP);
        return removeZeroTrim(wan.toPlainString()) + "万";
    }
}
