package com.draralio.sdk.ylad.entity;

import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.LocationUtil;

/**
 * Values of one ad's tracking reports. {@link #getValue(int)} gives the text for the macro at the
 * same index of {@link com.draralio.sdk.ylad.constant.YLAdConstants#AD_REPLACE_PARAMS}.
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
     * Keys 4 to 11 give coordinates cut to int, keys 27 to 34 the same as floats. Second values
     * are whole seconds (1999 ms gives "1"). Keys 12 and 35 read the clock, 25 and 26 the last
     * known location, at each call. An unknown key gives "".
     */
    public String getValue(int key) {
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
                value = (upTime - downTime) / 1000;
                break;
            default:
                FSLogcat.e("AdReportParams", "unknown key " + key);
                break;
        }
        return value.toString();
    }
}
