package com.renrimex.blockchain.model.bean.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Device facts handed to web pages through the JS bridge. Each setter reads its value from the
 * system at the time it is called; a value the system does not give (no permission, no Wi-Fi, no
 * network) is left as "".
 */
public class DeviceInfo implements Serializable {

    private static final long serialVersionUID = 1580318604711367253L;

    /**
     * WifiManager reports this address when an app may not see the real MAC.
     */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private String wifiMac = "";
    private String wifiName = "";
    private String netModel = "";
    private String imei = "";
    private String ip = "";

    public String getWifiMac() {
        return wifiMac;
    }

    /**
     * The MAC address of the Wi-Fi adapter, or "" when the system hides it.
     */
    public void setWifiMac(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        String mac = wifiInfo != null ? wifiInfo.getMacAddress() : null;
        wifiMac = TextUtils.isEmpty(mac) || HIDDEN_MAC.equals(mac) ? "" : mac;
    }

    public String getWifiName() {
        return wifiName;
    }

    /**
     * The SSID of the connected Wi-Fi without its quotes, or "" when not on Wi-Fi.
     */
    public void setWifiName(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        String ssid = wifiInfo != null ? wifiInfo.getSSID() : null;
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            wifiName = "";
        } else if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            wifiName = ssid.substring(1, ssid.length() - 1);
        } else {
            wifiName = ssid;
        }
    }

    public String getNetModel() {
        return netModel;
    }

    /**
     * "wifi" on Wi-Fi; on a mobile network its kind as the system names it (for example "LTE"),
     * or the network type name; "" without a connection.
     */
    public void setNetModel(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        if (networkInfo == null || !networkInfo.isConnected()) {
            netModel = "";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netModel = "wifi";
        } else if (!TextUtils.isEmpty(networkInfo.getSubtypeName())) {
            netModel = networkInfo.getSubtypeName();
        } else {
            netModel = networkInfo.getTypeName();
        }
    }

    public String getImei() {
        return imei;
    }

    /**
     * The IMEI (device id) of the phone, or "" when the app may not read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void setImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = manager != null ? manager.getDeviceId() : null;
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE (and on Android 10 and later for every normal app) the
            // system refuses the device id.
        }
        imei = deviceId != null ? deviceId : "";
    }

    public String getIp() {
        return ip;
    }

    /**
     * The IPv4 address of the device: the Wi-Fi address when on Wi-Fi, otherwise the first
     * non-loopback IPv4 address of any network interface; "" when there is none.
     */
    public void setIp(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        int wifiIp = wifiInfo != null ? wifiInfo.getIpAddress() : 0;
        if (wifiIp != 0) {
            // The int holds the address in little-endian byte order.
            ip = (wifiIp & 0xff) + "." + ((wifiIp >> 8) & 0xff) + "." + ((wifiIp >> 16) & 0xff)
                    + "." + ((wifiIp >> 24) & 0xff);
            return;
        }
        ip = "";
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            // No interface list: the device has no address to report.
            return;
        }
        if (interfaces == null) {
            return;
        }
        for (NetworkInterface networkInterface : Collections.list(interfaces)) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    ip = address.getHostAddress();
                    return;
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private static WifiInfo getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            return manager != null ? manager.getConnectionInfo() : null;
        } catch (SecurityException e) {
            // Without ACCESS_WIFI_STATE the system gives no Wi-Fi info.
            return null;
        }
    }
}
