package com.renrimex.blockchain.apputils;

import android.content.Context;
import android.text.TextUtils;

import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.AppUtil;

import java.util.HashMap;

/**
 * Both maps are static, mutable and shared across the process; they stay empty until initParams
 * runs.
 */
public class RequestParamsManager {

    //带udif的请求参数
    static public HashMap<String, String> sParameter = new HashMap<String, String>();


    /******************推荐服务接口参数******************/
    static public HashMap<String, String> recommandParameter = new HashMap<String, String>();
    /**
     * Fills both maps, so requests built before this call lack these fields. Calling it again
     * overwrites every key with fresh values. getAuthenticationID is called several times here,
     * but it returns the cached id after the first call.
     */
    public static void initParams(Context context){
        //初始化参数
        sParameter.put(RequestParamsField.APP_VERSION, Config.appVersion);
        // The "av" value is the OS display version from AppUtil, not this app's version.
        sParameter.put(RequestParamsField.AV, getAtomVersion());
        sParameter.put(RequestParamsField.DEVICE_ID,ParamsUtil.getAuthenticationID(context));
        // DEVICE_ID.toLowerCase() is "deviceid", so the map carries the same id under both
        // "deviceId" and "deviceid".
        sParameter.put(RequestParamsField.DEVICE_ID.toLowerCase(),ParamsUtil.getAuthenticationID(context));
        sParameter.put(RequestParamsField.PROID, getProiD());
        sParameter.put(RequestParamsField.PUBLISH_ID, getPublishID());
        sParameter.put(RequestParamsField.OS, getOS());
        sParameter.put(RequestParamsField.DF, getDeviceFamily());
        sParameter.put(RequestParamsField.VT, getVT());
        sParameter.put(RequestParamsField.SCREEN, AndroidUtil.getScreenSize(context));
        // Appending "" makes a null version name the text "null" rather than a null map value.
        sParameter.put(RequestParamsField.OV, AppUtil.getOSVersionName()+"");

        /*************************推荐服务接口参数*************************/
        sParameter.put(RequestParamsField.RECOM_OS_VERSION, AppUtil.getOSVersionName()+"");
        // sParameter also receives the recommendation-service keys, so its requests carry them
        // too; the channel id repeats the publish id under "chanId".
        sParameter.put(RequestParamsField.RECOM_OS_LEVEL, String.valueOf(android.os.Build.VERSION.SDK_INT));
        sParameter.put(RequestParamsField.RECOM_DEVICE_VENDOR, AppUtil.getBrandName());
        sParameter.put(RequestParamsField.RECOM_DEVICE_VERSION, AppUtil.getModelName());
        sParameter.put(RequestParamsField.RECOM_CHANNEL_ID, Config.publishId);
        // As above, a null package name becomes the text "null".
        sParameter.put(RequestParamsField.RECOM_PACK_NAME, ""+Config.appPackage);
        sParameter.put(RequestParamsField.RECOM_IMSI, ParamsUtil.getImsi(context));

        /*
         * 区分旧服务为新服务进行的参数填入
         * */

        recommandParameter.put(RequestParamsField.RECOM_CHANNEL_ID,Config.publishId);
        // RECOM_DEVICE_ID equals DEVICE_ID ("deviceId"), so this map also holds the id under
        // "deviceId" and "deviceid", and once more under "openId".
        recommandParameter.put(RequestParamsField.RECOM_DEVICE_ID,ParamsUtil.getAuthenticationID(context));
        recommandParameter.put(RequestParamsField.RECOM_DEVICE_ID.toLowerCase(),ParamsUtil.getAuthenticationID(context));
        recommandParameter.put(RequestParamsField.RECOM_OPEN_ID,ParamsUtil.getAuthenticationID(context));
        // RECOM_OS and OS share the string "os"; writing either key replaces the other's entry in
        // the same map.
        recommandParameter.put(RequestParamsField.RECOM_OS, getOS());
        recommandParameter.put(RequestParamsField.RECOM_SCREEN_HEIGHT, AndroidUtil.getScreenHeight(context)+"");
        recommandParameter.put(RequestParamsField.RECOM_SCREEN_WIDTH,AndroidUtil.getScreenWidth(context)+"");
        recommandParameter.put(RequestParamsField.OV,AppUtil.getOSVersionName()+"");
        recommandParameter.put(RequestParamsField.RECOM_OS_VERSION,AppUtil.getOSVersionName()+"");
        recommandParameter.put(RequestParamsField.RECOM_OS_LEVEL, String.valueOf(android.os.Build.VERSION.SDK_INT));
        recommandParameter.put(RequestParamsField.RECOM_PACK_NAME,""+Config.appPackage);
        // getIMEI may fall back to the Android ID, so "imei" and "androidId" can carry the same
        // value.
        recommandParameter.put(RequestParamsField.RECOM_IMEI,ParamsUtil.getIMEI(context));
        recommandParameter.put(RequestParamsField.RECOM_ANDROID_ID,ParamsUtil.getAndroidID(context)+"");
        recommandParameter.put(RequestParamsField.RECOM_APP_VER_CODE,Config.appVersion+"");
        recommandParameter.put(RequestParamsField.APP_VERSION,Config.appVersion);
        recommandParameter.put(RequestParamsField.RECOM_DEVICE_VERSION,AppUtil.getModelName());
        recommandParameter.put(RequestParamsField.RECOM_DEVICE_VENDOR,AppUtil.getBrandName());
        recommandParameter.put(RequestParamsField.RECOM_IMSI,ParamsUtil.getImsi(context));


    }

    public static void setUDIF(String UDIF){
        // A null or empty UDIF leaves both maps unchanged, so any earlier udif is kept.
        if(!TextUtils.isEmpty(UDIF)){
            if(sParameter.containsKey(RequestParamsField.UDIF)){
                sParameter.remove(RequestParamsField.UDIF);
            }
            sParameter.put(RequestParamsField.UDIF, UDIF);

            if(recommandParameter.containsKey(RequestParamsField.UDIF)){
                recommandParameter.remove(RequestParamsField.UDIF);
            }
            recommandParameter.put(RequestParamsField.UDIF,UDIF);
        }
    }


    public static String getAtomVersion() {
        return AppUtil.getOSVersionDisplayName();
    }

    public static String getOS() {
        //安卓为"android",谨慎修改
        return "android";
    }

    public static String getDeviceFamily() {
        //安卓为"android",谨慎修改（对应pixel的参数df）
        return "android";
    }

    public static String getPublishID() {
        //渠道id
        return Config.publishId;
    }

    public static String getProiD() {
        //"ixvoro"
        return "ixvoro";
    }

    public static String getVT() {
        return "5";
    }

    /**
     * Wire names of request parameters. Some constants share a string (DEVICE_ID and
     * RECOM_DEVICE_ID are "deviceId", OS and RECOM_OS are "os"), so within one map they address
     * the same entry.
     */
    public static class RequestParamsField {
        static public final String APP_VERSION = "appVersion";
        static public final String AV = "av";
        static public final String PUBLISH_ID = "publishid";
        static public final String PROID = "proid";
        static public final String OS = "os";
        static public final String DF = "df";
        static public final String VT = "vt";
        static public final String DEVICE_ID = "deviceId";
        static public final String NW = "nw";
        static public final String UDIF = "udif";
        static public final String GUID = "guid";
        static public final String SCREEN = "screen";
        static public final String OV = "ov";
        static public final String DEVICE_SYSTEM_VERSION = "deviceSystemVersion";
        static public final String RECOM_OS_VERSION = "osVersion";
        static public final String RECOM_OS_LEVEL = "osLevel";

        /******************推荐服务接口参数******************/
        static public final String RECOM_CHANNEL_ID = "chanId";
        static public final String RECOM_DEVICE_ID = "deviceId";
        static public final String RECOM_OPEN_ID = "openId";
        static public final String RECOM_NET_MODEL = "netModel";
        static public final String RECOM_OS = "os";
        static public final String RECOM_LATITUDE = "lat";
        static public final String RECOM_LONTITUDE = "lon";
        static public final String RECOM_CHANNEL = "channel";
        static public final String RECOM_APP_VER_CODE = "verCode";
        static public final String RECOM_IMEI = "imei";
        static public final String RECOM_ANDROID_ID = "androidId";
        static public final String RECOM_IMSI = "imsi";
        static public final String TOKEN = "token";

        static public final String RECOM_PACK_NAME = "packName";
        static public final String RECOM_SCREEN_HEIGHT = "screenHeight";
        static public final String RECOM_SCREEN_WIDTH = "screenWidth";
        static public final String RECOM_DEVICE_VERSION = "deviceVersion";
        static public final String RECOM_DEVICE_VENDOR = "deviceVendor";

        static public final String DEVICE_OAID = "oaid";
    }
}
