package com.evsabex.voicebox.util;

import com.alibaba.fastjson.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 系统工具: local address, eth0 MAC, result JSON of the voice box and room names.
 */
public class SystemUtil {
    /** Prefix of the SDK's built-in room names (e.g. "ixdelor_客厅"). */
    private static final String ROOM_PREFIX = "ixdelor_";

    /** The first IPv4 address that is up and not loopback; the loopback address when there is none. */
    public static InetAddress getLocalInetAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address) {
                        return a;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress();
    }

    /** MAC of eth0 as "aa:bb:cc:dd:ee:ff"; all zero when there is no eth0. */
    public static String getEth0MacAddress() {
        byte[] mac = null;
        try {
            NetworkInterface ni = NetworkInterface.getByName("eth0");
            if (ni != null) {
                mac = ni.getHardwareAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mac == null || mac.length != 6) {
            mac = new byte[6];
        }
        return ConvertUtil.bytesToHexStringWithSept(mac, ":");
    }

    /**
     * Fills the result JSON handed to listeners: type ok/err, the message and the text to speak.
     */
    public static void AssembleData(JSONObject json, String type, String msg, String speak) {
        json.put("type", type);
        json.put("msg", msg);
        json.put("speak", speak);
    }

    /** The shown name of a room: a built-in name loses its prefix, others stay as they are. */
    public static String getRoomByName(String name) {
        if (name != null && name.startsWith(ROOM_PREFIX)) {
            return name.substring(ROOM_PREFIX.length());
        }
        return name;
    }
}
