package com.sylanor.serialportapi.http.Mijia.utils;

import java.security.SecureRandom;

/**
 * Random texts of letters and digits, for the Mijia device id and request nonces. Only letters and
 * digits, so a length that is a multiple of 4 is also valid Base64, as XiaoMiApi decodes its nonce.
 */
public class RandomUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String random(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
