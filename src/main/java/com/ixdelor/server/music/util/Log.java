/*
 * Prints timestamped lines to standard output, controlled by one static debug switch. i and d
 * print only while isDebug is true, which is the default, while p always prints and e always
 * prints with an "error:" prefix.
 */
package com.ixdelor.server.music.util;

import java.util.Date;

public class Log {

    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void i(String value) {
        if (!isDebug) return;
        print(value);
    }

    public static void d(String value) {
        if (!isDebug) return;
        print(value);
    }

    public static void p(String value) {
        print(value);
    }

    public static void e(String value) {
        print("error:" + value);
    }

    private static void print(String value) {
        Date date = new Date();
        // Date.toString uses the JVM's default time zone, unlike ConvertUtil.toGMTDate.
        System.out.println(date.toString() + " " + value);
    }
}
