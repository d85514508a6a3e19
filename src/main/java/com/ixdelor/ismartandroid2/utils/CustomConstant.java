package com.ixdelor.ismartandroid2.utils;

/**
 * Server addresses of the Custom build, made from the domain set by PublishHelper.setCustomDomain
 * with the same ports and paths as the other builds.
 */
public class CustomConstant {
    public static String CUSTOM_DOMAIN = "";

    /** The port is 86 unless the system property ixdelor.data.port names another (runs on this machine). */
    public static String DATA_SERVER_URL() {
        return "http://" + CUSTOM_DOMAIN + ":" + System.getProperty("ixdelor.data.port", "86") + "/";
    }

    public static String CONTROL_SERVER_URL() {
        return "http://" + CUSTOM_DOMAIN + ":4001/";
    }

    public static String CONTROL_SERVER_IP() {
        return CUSTOM_DOMAIN;
    }

    public static String MUSIC_SERVER_URL() {
        return "http://" + CUSTOM_DOMAIN + ":8084/";
    }

    public static String HOTEL_URL() {
        return "https://" + CUSTOM_DOMAIN + "/miniprogram/";
    }

    public static String NBIOT_SERVER_URL() {
        return "https://" + CUSTOM_DOMAIN + "/";
    }
}
