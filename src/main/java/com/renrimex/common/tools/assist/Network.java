package com.renrimex.common.tools.assist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The state of the active network, from {@link ConnectivityManager}.
 */
public class Network {

    /**
     * The kind of the active network. {@link #value} is the short name sent to servers and pages.
     */
    public enum NetWorkType {
        NONE("none"),
        WIFI("wifi"),
        MOBILE_2G("2g"),
        MOBILE_3G("3g"),
        MOBILE_4G("4g"),
        MOBILE_5G("5g"),
        UNKNOWN("unknown");

        public final String value;

        NetWorkType(String value) {
            this.value = value;
        }
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** True when there is an active network that is available. */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /** True when the active network is connected. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** True when the active network is Wi-Fi and available. */
    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isAvailable();
    }

    /** True when the active network is Wi-Fi and connected. */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /** True when the active network is the mobile one and connected. */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected();
    }

    /**
     * NONE without a connected network, WIFI on Wi-Fi, the mobile generation from the network
     * subtype on mobile, UNKNOWN otherwise.
     */
    public static NetWorkType getNetworkType(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetWorkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetWorkType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return mobileType(info.getSubtype());
        }
        return NetWorkType.UNKNOWN;
    }

    private static NetWorkType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetWorkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetWorkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetWorkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetWorkType.MOBILE_5G;
            default:
                return NetWorkType.UNKNOWN;
        }
    }
}
