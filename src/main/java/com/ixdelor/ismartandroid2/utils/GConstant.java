package com.ixdelor.ismartandroid2.utils;

public class GConstant {
    /** The last local IP seen by ListenerIpManager. */
    public static String LOCAL_IP = "";
}
