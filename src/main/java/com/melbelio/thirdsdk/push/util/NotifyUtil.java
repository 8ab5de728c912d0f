/*
 * Helpers for checking and opening notification permission. Vivo state is kept as strings in the
 * "vivoos4" preferences under "pushstate" and "longpushstate". System state comes live from
 * NotificationManagerCompat. openSystemNotifySettings first tries an OPPO-specific settings
 * screen, chosen by the ColorOS version read from a system property. Otherwise it falls back to
 * the app details screen with a guide toast.
 */
package com.melbelio.thirdsdk.push.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.renrimex.common.tools.phone.PhoneInfo;
import com.coloros.mcssdk.PushManager;
import com.melbelio.biz.ToastManager;

public class NotifyUtil {
    /**
     * 检查 VivoOs 的通知状态
     * @param context
     * @return
     */
    public static boolean checkVivoOs4NotifyState(Context context){
        String prefsName = "vivoos4";
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String pushstate = sharedPreferences.getString("pushstate","");
        // Returns true only for a stored value of exactly "1"; an absent key or any other value
        // gives false.
        if(!TextUtils.isEmpty(pushstate)){
            if("1".equals(pushstate)){
                return true;
            }
        }
        return false;
    }

    /**
     * 修改 VivoOs 的通知状态
     * @param context
     */
    public static void changeVivoOs4NotifyState(Context context,String state){
        String prefsName = "vivoos4";
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        sharedPreferences.edit().putString("pushstate",state).apply();
    }

    /**
     * Answers from the live system setting. The "longpushstate" value written below is not read
     * here.
     */
    public static boolean checkVivoOs4LongPushNotifyState(Context context){
        return checkSystemNotifyState(context);
    }

    public static void changeVivoOs4LongPushNotifyState(Context context,String state){
        String prefsName = "vivoos4";
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("longpushstate",state).apply();
    }

    public static boolean checkSystemNotifyState(Context context){
        return checkSystemNotifyState(context,false);
    }

    /**
     * The isVivo flag does not change the result.
     */
    public static boolean checkSystemNotifyState(Context context,boolean isVivo){
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Returns true only when an OPPO screen was launched. Non-OPPO devices return false, as do
     * versions below 3.0 (including 0 when the version cannot be read) and exceptions, so the
     * caller can fall back.
     */
    public static boolean openOppoNotifySettings(Context context){
        if("OPPO".equalsIgnoreCase(Build.MANUFACTURER)){
            float oppoOSVersion = getOppoOSVersion();
            // Versions from 3.0 up to 3.09999 use the ColorOS notification activity. "V3.0.5"
            // becomes 3.05 and lands here, while "V5.2.1" becomes 5.21 and uses
            // PushManager.openNotificationSettings below.
            if (oppoOSVersion >= 3.0f && oppoOSVersion < 3.09999) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.coloros.notificationmanager","com.coloros.notificationmanager.AppDetailPreferenceActivity"));
                    intent.putExtra("pkg_name", context.getPackageName());
                    intent.putExtra("app_name","亿刻");
                    intent.putExtra("class_name","com.melbelio.splash.SplashActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            if(oppoOSVersion >= 3.09999){
                try {
                    PushManager.getInstance().openNotificationSettings();
                }catch (Exception e){
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * 打开系统通知设置页面
     * @param context
     */
    public static void openSystemNotifySettings(Context context){
        // The OPPO screen takes priority. The Vivo flag, the toast and the generic settings page
        // are reached only when it was not opened.
        if(openOppoNotifySettings(context)){
            return;
        }
        
        /*
            如果是VIVO的手机 且 是vivoOs4的系统,在点击按钮后,修改sp的状态
         */
        if(new PhoneInfo.VIVO().vivoOS4()){
            // The flag is set to "1" before the settings page opens. checkVivoOs4NotifyState
            // therefore reports true afterwards, whatever the user chooses.
            NotifyUtil.changeVivoOs4NotifyState(context,"1");
        }
        ToastManager.toastPushGuideTips(context);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Reads ro.build.version.opporom through reflection on SystemProperties.get and drops its
     * first character. All dots after the first are then removed: "V3.0.1" becomes "3.0.1", then
     * "3.01", giving 3.01f. Any failure, such as an empty property, returns 0.0.
     */
    public static float getOppoOSVersion() {
        float osVersionValue = 0.0F;
        try {
            Class<?> systemPropertes = Class.forName("android.os.SystemProperties");
            String version = (String)systemPropertes.getDeclaredMethod("get", new Class[]{String.class}).invoke(systemPropertes, new Object[]{"ro.build.version.opporom"});
            version = version.trim();
            version = version.substring(1);
            int firstIndex = version.indexOf(".");
            String versionNumber = version.substring(0, firstIndex + 1);
            // keep only the first dot so the version parses as a float
            if (version.length() > firstIndex + 1) {
                versionNumber = versionNumber + version.substring(firstIndex + 1).replace(".", "");
            }
            osVersionValue = Float.parseFloat(versionNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osVersionValue;
    }

}
