/*
 * Prefixes command strings with fixed tags: one value becomes "k0$4&k6$value", and a pair becomes
 * "k0$5&k6$first&k8$second".
 */
package com.bradavan.dtcloud.firmware;

public class CommandFormatter {
    public static String formatCommand(String value) {
        value = "k6$" + value;
        value = "k0$4&" + value;
        return value;
    }

    public static String formatCommandPair(String first, String second) {
        first = "k6$" + first;
        second = "k8$" + second;
        first = "k0$5&" + first + "&" + second;
        return first;
    }
}
