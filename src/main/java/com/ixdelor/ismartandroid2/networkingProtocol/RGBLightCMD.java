/*
 * Maps RGB light command codes to display names, in Chinese when language is 0 and English
 * otherwise. Codes this class does not name, including the plain colour codes, SET_TIME and BLINK,
 * are passed to the DeviceCMD implementation.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class RGBLightCMD extends DeviceCMD
{

    // RGB指令

    public static final byte SETCOLOR = 0x03;

    public static final byte FREEDOM_MODE = 0x04;

    public static final byte NIGHT_LIGHT_MODE = 0x05;

    public static final byte SET_TIME = 0x07;

    public static final byte BLINK = 0x40;

    /**
     * The colour and brightness codes are ints wider than a byte, so they match only when the
     * caller passes the full int code rather than a single command byte.
     */
    public static final int COLOR_CHANGE = 0xFB03;

    public static final int COLOR_RED = 0xC403;

    public static final int COLOR_GREEN = 0xC303;

    public static final int COLOR_BLUE = 0xC203;

    public static final int COLOR_YELLOW = 0xC003;

    public static final int COLOR_WHITE = 0xC103;

    public static final int COLOR_PINK = 0xFA03;

    public static final int COLOR_PURPLE = 0xF003;

    public static final int COLOR_NATURAL = 0xC503;

    public static final int BRIGHTNESS_MORE = 0xFD03;

    public static final int BRIGHTNESS_LESS = 0xFC03;

    public static final int BRIGHTNESS_MOST = 0xFF03;

    public static final int BRIGHTNESS_LEAST = 0xFE03;

    @Override
    public String getCMDName(int language, int cmd)
    {
        // language 0 is Chinese, anything else English
        if (language == 0)
        {
            // Each byte constant here is positive, so widening it to int keeps its value; for
            // example, FREEDOM_MODE matches cmd 4.
            if (cmd == SETCOLOR)
            {
                return "设置颜色";
            }
            else if (cmd == FREEDOM_MODE)
            {
                return "自由";
            }

            else if (cmd == BRIGHTNESS_MORE)
            {
                return "调亮";
            }
            else if (cmd == BRIGHTNESS_LESS)
            {
                return "调暗";
            }
            else if (cmd == BRIGHTNESS_MOST)
            {
                return "设到最亮";
            }
            else if (cmd == BRIGHTNESS_LEAST)
            {
                return "设为最暗";
            }
            else if (cmd == RGBLightCMD.COLOR_NATURAL)
            {
                return "自然色";
            }

        }
        else
        {
            // This branch tests the same codes in the same order as the Chinese branch, so a new
            // code needs a name in both. For example, language 1 with cmd 0xFD03 returns
            // "brighten".
            if (cmd == SETCOLOR)
            {
                return "set color";
            }
            else if (cmd == FREEDOM_MODE)
            {
                return "free";
            }
            else if (cmd == BRIGHTNESS_MORE)
            {
                return "brighten";
            }
            else if (cmd == BRIGHTNESS_LESS)
            {
                return "dim";
            }
            else if (cmd == BRIGHTNESS_MOST)
            {
                return "set to brightest";
            }
            else if (cmd == BRIGHTNESS_LEAST)
            {
                return "set to darkest";
            }
            else if (cmd == RGBLightCMD.COLOR_NATURAL)
            {
                return "natural color";
            }

        }
        // Reached for any unmatched code in either language, so names come from the superclass
        // rather than an empty string.
        return super.getCMDName(language, cmd);
    }

}
