package com.draralio.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device facts: the SDK client's identity and the current network.
 */
public class FSDevice {

    public static class Client {

        private static String sAccessKey = "";

        /**
         * The access key the SDK was initialised with; "" until one is set.
         */
        public static String getAccessKey() {
            return sAccessKey;
        }

        public static void setAccessKey(String accessKey) {
            sAccessKey = accessKey == null ? "" : accessKey;
        }
    }

    public static class Network {

        public enum Type {
            NONE, WIFI, MOBILE, OTHER
        }

        /**
         * True when the active network is connected.
         */
        public static boolean isAvailable(Context context) {
            NetworkInfo info = getActiveInfo(context);
            return info != null && info.isConnected();
        }

        /**
         * The kind of the connected active network, NONE when there is none.
         */
        public static Type getType(Context context) {
            NetworkInfo info = getActiveInfo(context);
            if (info == null || !info.isConnected()) {
                return Type.NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    return Type.WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return Type.MOBILE;
                default:
                    return Type.OTHER;
            }
        }

        private static NetworkInfo getActiveInfo(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        }
    }
}
