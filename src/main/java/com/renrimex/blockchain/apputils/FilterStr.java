package com.renrimex.blockchain.apputils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串过滤
 */
public class FilterStr {

    // 只保留数字
    public static String filterNumber(String value) {
        // A null value throws NullPointerException from replaceAll, and an empty string comes back
        // empty.
        String regex = "[^0-9]";
        return value.replaceAll(regex, "");
    }

    // 只保留字母
    public static String filterAlphabet(String value) {
        String regex = "[^A-Za-z]";
        return value.replaceAll(regex, "");
    }

    // 只保留汉字
    public static String filterChinese(String value) {
        String regex = "[^\\u4e00-\\u9fa5]";
        return value.replaceAll(regex, "");
    }

    // 只保留字母数字汉字
    public static String filter(String value) {
        String regex = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        return value.replaceAll(regex, "");
    }

    /**
     * 提取字符串中的第一个数字串
     */
    public static String getNumbers(String value) {
        // Returns "" when there is no digit run; only the first run counts, so "ab12cd34" gives
        // "12".
        String all = "";
        Pattern pattern = Pattern.compile("\\d+");
        Matcher m = pattern.matcher(value);
        if (m.find()) {
            all = m.group(0);
        }
        return all;
    }

    /**
     * 提取字符串中的第一个非数字字串
     */
    public static String splitNotNumber(String value) {
        // "12ab34" gives "ab", and an all-digit input gives "".
        Pattern pattern = Pattern.compile("\\D+");
        Matcher m = pattern.matcher(value);
        if (m.find())
            return m.group(0);
        else
            return "";
    }
}
