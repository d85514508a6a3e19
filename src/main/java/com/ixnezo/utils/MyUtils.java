package com.ixnezo.utils;

import android.content.Context;

import java.util.UUID;

/**
 * Helpers of the device kit: serial number text and a new install id.
 */
public class MyUtils {
    /** A serial number as the 12-digit text shown to users. */
    public static String FormatSn(long sn) {
        return String.format("%012d", sn);
    }

    /** A new random id for this install (DevInfo.getUUID stores it). */
    public static String getUUID(Context context) {
        return UUID.randomUUID().toString();
    }
}
