package com.evsabex.voicebox.util;

/**
 * The voice box's identity: vendor id, serial number (set by SmartManager.init) and device serial.
 */
public class VendorUtil {
    public static String VENDORID = "";
    public static String SN = "";
    public static String deviceID = "";
}
