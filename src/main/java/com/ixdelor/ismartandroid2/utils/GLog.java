/*
 * Each method passes its message through String.valueOf, so a null message is logged as the text
 * "null" rather than handed to Log as null. The one-argument forms use the fixed tag "ismart".
 */
package com.ixdelor.ismartandroid2.utils;

import android.util.Log;

/**
 * android.util.Log behind one debug switch; e always logs.
 */
public class GLog {
    private static final String TAG = "ismart";
    /**
     * Starts as true, so d, i and v messages appear until setDebug(false) is called. The switch is
     * a plain static field and is not volatile.
     */
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    /**
     * Not gated by isDebug, so errors still reach the log after setDebug(false).
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
