/*
 * Reads network facts about the device: a MAC address from the Java network interfaces, whether
 * the active connection is up (and whether it is Wi-Fi or Ethernet) from ConnectivityManager, and
 * the BSSID from WifiManager. Both connection checks share activeInfo, which yields null for a
 * null context or a missing service, so they then return false.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /**
     * 本机 wlan0（没有时取第一个有硬件地址的网卡）的 MAC，形如 aa:bb:cc:dd:ee:ff，取不到时为 ""
     */
    public static String getMacAddress() {
        try {
            String found = "";
            // Each interface with a hardware address is formatted; wlan0 returns at once,
            // otherwise the first such interface found is kept.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                if (hw == null || hw.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : hw) {
                    // A colon goes before every byte but the first, so six bytes give five colons.
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                if ("wlan0".equals(ni.getName())) {
                    return sb.toString();
                }
                if (found.isEmpty()) {
                    found = sb.toString();
                }
            }
            return found;
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 局域网（Wi-Fi 或有线）已连接
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Ethernet counts as a connected LAN as well as Wi-Fi.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    public static String getBssid(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null ? null : info.getBSSID();
        } catch (Throwable e) {
            return null;
        }
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
