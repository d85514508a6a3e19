/*
 * Reads device identity values for the network client: the WLAN MAC address and the WiFi IPv4
 * address. It also builds a JSON wrapper around a message and provides private helpers that make
 * random digit strings and pack a string's bytes into a number. The MAC lookup caches its result
 * in a static field, so only the first successful call touches the network interfaces. The class
 * is an eagerly created singleton, but most members are static and need no instance.
 */
package com.sylanor.serialportapi.nettyclient;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;

import com.sylanor.serialportapi.Application;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户
 */
public class CurrentUser {
    public final String musiclistchangedaction="com.sylanor.musicplayer.musiclistchanged";

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static CurrentUser ourInstance = new CurrentUser();

    public static CurrentUser getInstance() {
        return ourInstance;
    }


    /**
     * Shared cache for getNewMac. Null or empty makes the next call read the interfaces again; a
     * non-empty value is returned without rereading.
     */
    private static String wifimac = null;


    /**
     * Only when heart is exactly "1" is msg parsed and stored under "result". For any other heart,
     * including null, an empty object comes back. Malformed msg text makes the parse throw
     * JSONException to the caller.
     */
    public static JSONObject getJson(String heart, String msg) throws RemoteException, JSONException {
        JSONObject json = new JSONObject();
        if (heart != null && heart.equals("1")) {
            JSONObject result = new JSONObject(msg);
            json.put("result", result);
        }

        return json;
    }
    /**
     * 生成指定位数的随机数字串
     *
     * @param index
     * @return
     */
    private String getRandom(int index) {
        // Appends index independent digits from 0 to 9, so getRandom(4) may give "0371"; an index
        // of zero or less gives an empty string.
        StringBuilder buffer = new StringBuilder();
        Random r = new Random();
        for (int i = 0; i < index; i++) {
            int bound = 10;
            buffer.append(r.nextInt(bound));
        }
        return buffer.toString();
    }

    /**
     * char转Int
     *
     * @param dd
     * @return
     */
    private long getIndex(String dd) {
        // Uses the default charset. Each byte has 96 subtracted and is masked to 8 bits, then
        // shifted in. For "ab", 97→1 and 98→2 give (1<<8)|2 = 258. With more than 8 bytes, the
        // earliest bytes are shifted out of the long.
        byte[] bytes = dd.getBytes();
        long uid = 0;
        for (int i = 0; i < bytes.length; i++) {
            uid = uid << 8 | bytes[i] - 96 & 0XFF;
        }
        return uid;
    }

    /**
     * @Description 获取wlan0的MAC地址
     */
    public static String getNewMac() {
        // If WiFi is off, it is switched on for the read and switched off again in the finally
        // block, even on the early null return. Any exception is printed and yields null.
        try {
            if (wifimac == null || wifimac.equals("")) {
                WifiManager wifi = (WifiManager) Application.application.getSystemService(Context.WIFI_SERVICE);
                // 记录WiFi原本是否开启，读取后恢复
                boolean flag=true;
                if (!wifi.isWifiEnabled()) {
                    wifi.setWifiEnabled(true);
                    flag=false;
                }
                try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                    // A null hardware address ends the method with null and caches nothing.
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two hex digits plus a colon; the trailing colon is
                        // removed below, giving "AA:BB:CC:DD:EE:FF".
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }

                    wifimac=res1.toString().toUpperCase();
                    // This all-02/00 value is cleared so it is never cached, and the next call
                    // tries again.
                    if (wifimac.equals("02:00:00:00:00:00")) {
                        wifimac = null;
                    }
                }
                } finally {
                    if (!flag) {
                        wifi.setWifiEnabled(false);
                    }
                }
            }
            return wifimac;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Turns WiFi on when it is off and does not restore it afterwards, unlike getNewMac.
     */
    public static String getWifiIP() {
        WifiManager wifiManager = (WifiManager) Application.application
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }
}
