package com.renrimex.common.tools.system;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Device and SIM identifiers from the telephony service. Each needs READ_PHONE_STATE; without it,
 * or when the device has no such id, the result is null.
 */
public class TelephoneUtil {

    /**
     * The default device id (IMEI or MEID).
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return null;
        }
        try {
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The device id of one SIM slot (0 or 1). From Android 6 through the public per-slot call;
     * before that through the hidden getDeviceId(int) that dual-SIM builds carry.
     */
    public static String getIMEIInSlot(Context context, int slotId) {
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return tm.getDeviceId(slotId);
            }
            Method method = TelephonyManager.class.getMethod("getDeviceId", int.class);
            return (String) method.invoke(tm, slotId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The subscriber id (IMSI) of the current SIM.
     */
    public static String getIMSI(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return null;
        }
        try {
            return tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
