/*
 * Stateless static helpers that format bytes as hex, parse hex and dotted IPv4 text back into
 * bytes, and otherwise pass calls straight on to ConvertUtils, the music ConvertUtil or fastjson.
 */
package com.evsabex.voicebox.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.util.List;

/**
 * 数据转换工具: bytes/hex/ip, random numbers and fastjson conversions for the voice box.
 */
public class ConvertUtil {

    /** 4 bytes, high byte first, to int. */
    public static int byteToInt2(byte[] b) {
        return ConvertUtils.byteToInt2(b);
    }

    public static String bytesToHexString(byte[] src) {
        // Null stays null; otherwise every byte is formatted, e.g. {0x0A, (byte) 0xFF} gives
        // "0aff".
        return src == null ? null : bytesToHexString(src, src.length);
    }

    /** The first len bytes as lower-case hex, without separator. */
    public static String bytesToHexString(byte[] src, int len) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Stops at whichever ends first, so a len past the array does not throw, and a len of 0 or
        // less gives "".
        for (int i = 0; i < len && i < src.length; i++) {
            // Masking turns a negative byte such as -1 into 255, so it prints as "ff".
            sb.append(String.format("%02x", src[i] & 0xff));
        }
        return sb.toString();
    }

    /** Hex pairs joined by sept, e.g. "aa-bb-cc". */
    public static String bytesToHexStringWithSept(byte[] src, String sept) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            // The separator goes only between pairs, so a single byte gives just its two digits.
            if (i > 0) {
                sb.append(sept);
            }
            sb.append(String.format("%02x", src[i] & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        // Integer halving drops a trailing odd character: "abc" yields the single byte 0xab.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A non-hex pair throws NumberFormatException; the cast keeps the low 8 bits, so "ff"
            // becomes -1.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** "a.b.c.d" to its 4 bytes. */
    public static byte[] ipToBytes(String ip) {
        String[] parts = ip.split("\\.");
        byte[] out = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Fewer than four parts throws ArrayIndexOutOfBoundsException, extra parts are
            // ignored, and 192 is stored as -64.
            out[i] = (byte) Integer.parseInt(parts[i]);
        }
        return out;
    }

    public static String getRandomNumberString(int length) {
        return com.ixdelor.server.music.util.ConvertUtil.getRandomNumberString(length);
    }

    public static JSONObject objectToJSONObject(Object obj) {
        // A list converts to a JSONArray and fails this cast.
        return (JSONObject) JSON.toJSON(obj);
    }

    public static <T> List<T> jsonStringToObjectList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
