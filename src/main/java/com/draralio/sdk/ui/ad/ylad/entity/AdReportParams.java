package com.draralio.sdk.ui.ad.ylad.entity;

import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.LocationUtil;

/**
 * Values for one ad report. getValue turns a numeric key into the string that is sent.
 */
public class AdReportParams {
    public int reqHeight;
    public int reqWith;
    public int height;
    public int with;

    public float dViewX;
    public float dViewY;
    public float uViewX;
    public float uViewY;

    public float dScreenX;
    public float dScreenY;
    public float uScreenX;
    public float uScreenY;

    public long timeStamp;
    public long downTime;
    public long upTime;
    public long videoTime;
    public long beginTimeMill;
    public long endTimeMill;
    public long currentMill;
    public long playType;
    public double lat;
    public double lon;

    /**
     * Keys 4–11 give the coordinates truncated to int, and keys 27–34 give the same fields as
     * floats. For example, dViewX 12.7 gives "12" for key 4 and "12.7" for key 27.
     */
    public String getValue(int key) {
        // An unknown key is logged and returns an empty string.
        Object value = "";
        switch (key) {
            case 0:
                value = reqHeight;
                break;
            case 1:
                value = reqWith;
                break;
            case 2:
                value = height;
                break;
            case 3:
                value = with;
                break;
            case 4:
                value = (int) dViewX;
                break;
            case 5:
                value = (int) dViewY;
                break;
            case 6:
                value = (int) uViewX;
                break;
            case 7:
                value = (int) uViewY;
                break;
            case 8:
                value = (int) dScreenX;
                break;
            case 9:
                value = (int) dScreenY;
                break;
            case 10:
                value = (int) uScreenX;
                break;
            case 11:
                value = (int) uScreenY;
                break;
            case 12:
                // Keys 12 and 35 read the clock at call time and overwrite timeStamp, so each call
                // can give a different value.
                timeStamp = System.currentTimeMillis();
                value = timeStamp;
                break;
            case 13:
                value = downTime;
                break;
            case 14:
                value = upTime;
                break;
            case 15:
                // Keys 15–17, 20, 21, 23 and 35 use integer division into whole seconds. For
                // example, 1999 ms gives "1".
                value = downTime / 1000;
                break;
            case 16:
                value = upTime / 1000;
                break;
            case 17:
                value = videoTime / 1000;
                break;
            case 18:
                value = beginTimeMill;
                break;
            case 19:
                value = endTimeMill;
                break;
            case 20:
                value = beginTimeMill / 1000;
                break;
            case 21:
                value = endTimeMill / 1000;
                break;
            case 22:
                value = currentMill;
                break;
            case 23:
                value = currentMill / 1000;
                break;
            case 24:
                value = playType;
                break;
            case 25:
                // Keys 25 and 26 look up the last location on every call and store it in lat or
                // lon.
                lat = LocationUtil.getLastLocation(BaseApp.get()).getLocation().getLat();
                value = lat;
                break;
            case 26:
                lon = LocationUtil.getLastLocation(BaseApp.get()).getLocation().getLng();
                value = lon;
                break;

            case 27:
                value = dViewX;
                break;
            case 28:
                value = dViewY;
                break;
            case 29:
                value = uViewX;
                break;
            case 30:
                value = uViewY;
                break;

            case 31:
                value = dScreenX;
                break;
            case 32:
                value = dScreenY;
                break;
            case 33:
                value = uScreenX;
                break;
            case 34:
                value = uScreenY;
                break;
            case 35:
                timeStamp = System.currentTimeMillis();
                value = timeStamp / 1000;
                break;
            case 36:
                // Subtraction comes before division: down 1500 and up 3400 give 1900 / 1000 = "1".
                value = (upTime-downTime) / 1000;
                break;

            default:
                FSLogcat.e("AdReportParams:", "不应该走default！！！");
                break;
        }
        return value.toString();
    }


}
