package com.renrimex.blockchain.apputils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.renrimex.common.tools.system.TelephoneUtil;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device and SIM identifiers for request parameters; most results are cached in the FILE_USER_INFO
 * preferences so later calls skip the system lookups.
 */
public class ParamsUtil {

    /**
     * 获取认证ID,如果为空则为"0"
     * 优先获取方式为 androidID >> IMEI >> 自生成UUID
     */
    public static String getAuthenticationID(Context context){
        if(context == null){
            return "0";
        }

        String authenticationID = "";
        SharedPreferences sp = context.getSharedPreferences(SharedPreferencesUtil.FILE_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String savedAuthId = sp.getString(SharedPreferencesUtil.SP_AUTH_ID, "");
        // The first non-empty id is stored and then returned on every later call, even if the
        // Android ID or IMEI later becomes available or changes.
        if (TextUtils.isEmpty(savedAuthId)) {
            authenticationID = ParamsUtil.getAndroidID(context);
            if (TextUtils.isEmpty(authenticationID)) {
                authenticationID = TelephoneUtil.getIMEI(context);
            }
            if (TextUtils.isEmpty(authenticationID)) {
                authenticationID = getUUID(context);
            }
            // commit() writes synchronously, so the id is on disk before this method returns.
            editor.putString(SharedPreferencesUtil.SP_AUTH_ID, authenticationID);
            editor.commit();
        } else {
            authenticationID = savedAuthId;
        }

        // Only a null context leads to "0": getUUID never returns an empty string, so this branch
        // is reached no other way.
        if(TextUtils.isEmpty(authenticationID)){
            authenticationID = "0";
        }
        return authenticationID;
    }

    /**
     * A null or empty value is ignored, so a blank never overwrites a stored udif; apply() writes
     * asynchronously.
     */
    public static void putSavedUDIF(Context context,String udif) {
        if (!TextUtils.isEmpty(udif)) {
            SharedPreferences sp = context.getSharedPreferences(SharedPreferencesUtil.FILE_USER_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("sp_udif", udif).apply();
        }
    }

    /**
     * Same rule as putSavedUDIF, for key "sp_oaid".
     */
    public static void putSavedOaid(Context context,String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            SharedPreferences sp = context.getSharedPreferences(SharedPreferencesUtil.FILE_USER_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("sp_oaid", oaid).apply();
        }
    }

    public static String getAndroidID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SharedPreferencesUtil.FILE_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String androidId = sp.getString(SharedPreferencesUtil.SP_ANDROID_ID, "");
        // An empty cached value counts as a miss, so when the system id was absent or invalid, the
        // lookup and write repeat on every call.
        if (TextUtils.isEmpty(androidId)) {
            String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // 部分设备返回的固定无效android id
            if (!TextUtils.isEmpty(ANDROID_ID) && "9774d56d682e549c".equalsIgnoreCase(ANDROID_ID)) {
                androidId = "";
            } else if(TextUtils.isEmpty(ANDROID_ID)){
                androidId = "";
            } else {
                androidId = ANDROID_ID;
            }
            editor.putString(SharedPreferencesUtil.SP_ANDROID_ID, androidId);
            editor.commit();
        }
        return androidId;
    }

    public static String getUUID(Context context) {
        SharedPreferences mShare = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        String uuid = mShare.getString("device_uuid", null);
        // Kept in its own "uuid" file under "device_uuid", apart from FILE_USER_INFO; once
        // written, the same value comes back until app data is cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            mShare.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }


    public static String getIMEI(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(SharedPreferencesUtil.FILE_USER_INFO, Context.MODE_PRIVATE);

        String imei = mShare.getString(SharedPreferencesUtil.SP_IMEI, "");
        // Order is default IMEI, then slot 0, then slot 1. Only a value passing isValidImei is
        // cached; otherwise the Android ID is returned uncached, so the chain reruns on the next
        // call and the result may be empty.
        if (TextUtils.isEmpty(imei)) {
            imei = TelephoneUtil.getIMEI(context);
            if(!isValidImei(imei)){
                imei = TelephoneUtil.getIMEIInSlot(context,0);
            }
            if(!isValidImei(imei)){
                imei = TelephoneUtil.getIMEIInSlot(context,1);
            }
            if(isValidImei(imei)){
                SharedPreferences.Editor editor = mShare.edit();
                editor.putString(SharedPreferencesUtil.SP_IMEI, imei);
                editor.commit();
            }else {
                imei = ParamsUtil.getAndroidID(context);
            }
        }
        return imei;
    }

    private static boolean isValidImei(String result) {
        // Valid means at least 12 characters, all ASCII digits: "123456789012" passes, while
        // "12345678901" (11 digits) and "12345678901A" fail.
        if (TextUtils.isEmpty(result) || result.length() < 12) {
            return false;
        }

        String regex = "[0-9]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(result);
        if (m.matches()) {
            return true;
        }
        return false;

    }


    public static String getImsi(Context context) {
        String imsi = "";
        // Never returns null: a missing READ_PHONE_STATE grant, a null result or any exception all
        // give an empty string.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imsi;
        }

        try {
            imsi = TelephoneUtil.getIMSI(context);

            if (imsi == null) {
                imsi = "";
            }

        } catch (Exception e) {
            imsi = "";
        }
        return imsi;
    }
}
