package com.ixdelor.sdk.voicecontrol;

/**
 * Chinese numerals to numbers, plain (一二三) and capital (壹贰叁) digits alike, with the units
 * 十百千万亿. A run without units, or any run when digitByDigit is set, is read digit by digit:
 * 一二三 gives 123, 二十五 gives 25.
 */
public class VoiceUtil {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String CAPITALS = "零壹贰叁肆伍陆柒捌玖";

    private static int digit(char c) {
        if (c == '○' || c == 'Ｏ') {
            return 0;
        }
        int i = DIGITS.indexOf(c);
        return i >= 0 ? i : CAPITALS.indexOf(c);
    }

    private static long unit(char c) {
        switch (c) {
            case '十':
            case '拾':
                return 10;
            case '百':
            case '佰':
                return 100;
            case '千':
            case '仟':
                return 1000;
            case '万':
                return 10000;
            case '亿':
                return 100000000;
            default:
                return 0;
        }
    }

    public static int cnNumericToArabic(String cn, boolean digitByDigit) {
        if (cn == null || cn.isEmpty()) {
            return 0;
        }
        boolean hasUnit = false;
        for (int i = 0; i < cn.length(); i++) {
            if (unit(cn.charAt(i)) > 0) {
                hasUnit = true;
            }
        }
        if (digitByDigit || !hasUnit) {
            long v = 0;
            for (int i = 0; i < cn.length(); i++) {
                int d = digit(cn.charAt(i));
                if (d >= 0) {
                    v = v * 10 + d;
                }
            }
            return (int) v;
        }
        long result = 0;  // finished sections (above 万 / 亿)
        long section = 0; // the part below the current 万 / 亿
        long number = 0;  // the digit waiting for its unit
        for (int i = 0; i < cn.length(); i++) {
            char c = cn.charAt(i);
            int d = digit(c);
            if (d >= 0) {
                number = d;
                continue;
            }
            long u = unit(c);
            if (u >= 10000) {
                section = (section + number) * u;
                result += section;
                section = 0;
            } else if (u > 0) {
                // A unit without a digit before it counts one: 十五 is 15.
                section += (number == 0 ? 1 : number) * u;
            }
            number = 0;
        }
        return (int) (result + section + number);
    }
}
