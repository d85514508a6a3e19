package com.ixdelor.ismartandroid2.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    /** Decodes Base64 text to a UTF-8 string. */
    public static String decode(byte[] data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
