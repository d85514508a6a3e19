/*
 * Maps characters through a lookup table that is loaded once from the classpath resource
 * /data/chinese.dict into a static map when the class initializes. Each resource line is trimmed
 * and split on "=" into a key and a value. The string converter walks its input one char at a
 * time. It replaces each char whose one-character string is a key and keeps every other char.
 */
package com.ixdelor.ismartandroid2.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChineseHelper {
    /**
     * Filled during class initialization, so a failure to read the resource surfaces as an
     * initialization error on first use of the class.
     */
    private static final Map CHINESE_MAP = getChineseResource();

    public static String convertToSimplifiedChinese(String chinese) {
        StringBuilder result = new StringBuilder();
        int len = chinese.length();
        for (int i = 0; i < len; i++) {
            char ch = chinese.charAt(i);
            result.append(convertToSimplifiedChinese(ch));
        }
        return result.toString();
    }

    public static char convertToSimplifiedChinese(char ch) {
        String simplifiedCh = (String) CHINESE_MAP.get(String.valueOf(ch));
        // Only the first char of the mapped value is used, and unmapped chars pass through
        // unchanged.
        return simplifiedCh != null ? simplifiedCh.charAt(0) : ch;
    }

    protected static Map getChineseResource() {
        return getResource("/data/chinese.dict");
    }

    protected static Map getResource(String path) {
        Map map = new ConcurrentHashMap();
        try {
            InputStream in = ChineseHelper.class.getResourceAsStream(path);
            BufferedReader input = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = input.readLine()) != null) {
                line = line.trim();
                String[] tmp = line.split("=");
                map.put(tmp[0], tmp[1]);
            }
            input.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return map;
    }
}
