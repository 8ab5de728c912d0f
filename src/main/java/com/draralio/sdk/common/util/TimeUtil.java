/*
 * Turns times into text: convertTime and getFormatTimeStr format a length as mm:ss or hh:mm:ss,
 * while get renders an epoch time with a caller-given SimpleDateFormat pattern.
 */
package com.draralio.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /**
     * Minutes are not capped at 60 and no hour field is added, so 3,725,000 ms gives 62:05.
     */
    public static String convertTime(int mMillis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mMillis),
                          TimeUnit.MILLISECONDS.toSeconds(mMillis) % TimeUnit.MINUTES.toSeconds(1));
    }

    public static String get(long time, String pattern) {
        String strTime = null;
        // A bad pattern makes SimpleDateFormat throw; the stack trace is printed and null is
        // returned.
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            strTime = df.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }

    /**
     * 获取格式化时间
     * @param duration 时长 单位：s
     * @return
     */
    public static String getFormatTimeStr(int duration){
        // The seconds are split into hours, minutes and seconds; for example 3725 gives 1, 2 and 5
        // and prints 01:02:05, while 125 has no hour and prints 02:05.
        int second = duration % 60;
        int minute = duration / 60 % 60;
        int hour = duration / 3600;

        String showDur = null;
        try {
            if(hour > 0){
                showDur = String.format("%02d:%02d:%02d",hour,minute,second);
            }else{
                showDur = String.format("%02d:%02d",minute,second);
            }
        } catch (Exception e) {
        }
        return showDur;
    }
}
