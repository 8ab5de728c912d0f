package com.renrimex.blockchain.apputils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * One timestamp shared by every caller of isFastDoubleClick.
     */
    private static long lastClickTime = 0;



	/**
	 * 获取格式化时间
	 */
	public static String getTime(long time) {
		String value;
		long elapsedSeconds;

		// A value of at most 10 digits is taken as seconds, and a longer one, such as a 13-digit
		// millisecond value, as milliseconds.
		if (String.valueOf(time).length() <= 10) {
			elapsedSeconds = java.lang.System.currentTimeMillis() / 1000 - time;
		} else {
			elapsedSeconds = java.lang.System.currentTimeMillis() / 1000 - time / 1000;
		}

		// A month is 28 days (2419200 s) and a year is 12 such months (29030400 s). For example,
		// elapsedSeconds = 90000 gives day 1 and "1天前", and elapsedSeconds = 20 gives "20秒前".
		long minute = elapsedSeconds / 60;
		long hour = elapsedSeconds / 3600;
		long day = elapsedSeconds / 86400;
		long month = elapsedSeconds / 2419200;
		long year = elapsedSeconds / 29030400;

		if (year > 0) {
			value = year + "年前";
		} else if (month > 0) {
			value = month + "月前";
		} else if (day > 0) {
			value = day + "天前";
		} else if (hour > 0) {
			value = hour + "小时前";
		} else if (minute > 0) {
			value = minute + "分钟前";
		} else {
			// A future time makes elapsedSeconds negative, and integer division keeps every unit at
			// zero or below, so it shows "刚刚".
			if (elapsedSeconds < 15) {
				value = "刚刚";
			} else {
				value = elapsedSeconds + "秒前";
			}
		}

		return value;
	}

	/**
	 * 时间格式化为yyyy-MM-dd, 今年的不显示年份
	 */
	public static String formatTime(long dateTime){

		// Non-positive input is shown as the current date. Dates in the current year drop the
		// year, using the device's default time zone.
		if (dateTime <= 0) {
			dateTime = System.currentTimeMillis();
		}

	    long nowTime = System.currentTimeMillis();
	    String result ;// 最终返回的结果
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    SimpleDateFormat sdfs = new SimpleDateFormat("MM-dd");

	    SimpleDateFormat sdfys= new SimpleDateFormat("yyyy");// 年的格式

	    String dateYear=sdfys.format(new Date(dateTime));// 转换输入的时间
	    String currentYear=sdfys.format(new Date(nowTime));// 获取当前的时间 年的形式

	    if (!TextUtils.isEmpty(dateYear) && dateYear.equalsIgnoreCase(currentYear)) {
	        result = sdfs.format(new Date(dateTime));

	    } else {
	        result = sdf.format(new Date(dateTime));
	    }

	    return result;
	}

	/**
	 * Returns true within 500 ms of the last accepted click; a rejected click does not restart the
	 * window.
	 */
	public static boolean isFastDoubleClick() {
			long time = System.currentTimeMillis();
			if ( time - lastClickTime < 500) {
				return true;
			}
			lastClickTime = time;
			return false;
		}
}
