/*
 * Trims a trailing ".0" or ".00" from a numeric string and leaves every other value unchanged.
 */
package com.melbelio.mall.utils;

public class FormatUtil {
    /**
     * 删除字符串的后缀处的0
     *
     * @param data:需要进行变化的字符串
     * @return 经过处理后的新字符串
     */
    public static String deleteZeroSuffix(String data) {
        if (data == null) {
            return data;
        }
        int index = data.indexOf(".");
        // "12.00" and "12.0" both become "12", while "12.50" and "12" are returned unchanged; the
        // comparison uses everything from the first dot to the end.
        if (-1 != index) {
            String subfix = data.substring(index);
            if (".0".equals(subfix) || ".00".equals(subfix)) {
                data = data.substring(0, index);
            }
        }
        return data;
    }

}
