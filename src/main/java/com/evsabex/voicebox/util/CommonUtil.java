package com.evsabex.voicebox.util;

import com.ixdelor.sdk.voicecontrol.SwitchNumber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Number helpers for voice commands ("音量调到五十").
 */
public class CommonUtil {
    private static final String NUMERALS = "0-9零一二三四五六七八九十百千万亿";

    /** The first run of digits or Chinese numerals in the text, or null. */
    public static String getNumbers(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = Pattern.compile("[" + NUMERALS + "]+").matcher(text);
        return m.find() ? m.group() : null;
    }

    /** True when the text is made of digits or Chinese numerals only. */
    public static boolean isDigit(String text) {
        return text != null && text.matches("[" + NUMERALS + "]+");
    }

    /** Chinese numerals to Arabic digits ("五十" to "50"); digits stay. */
    public static String chineseNumber2Int(String number) {
        return SwitchNumber.chineseNumberToNumber(number);
    }
}
