/*
 * Defines smart bed command bytes and maps five of them to Chinese or English display names.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class SmartBedCMD extends DeviceCMD
{
    public static final byte MOVE_UP = 0x01;

    /**
     * The codes are not in value order: MOVE_DOWN is 5, and STOP, TURN_ON and TURN_OFF are 2 to 4.
     */
    public static final byte MOVE_DOWN = 0x05;

    public static final byte STOP = 0x02;

    public static final byte TURN_ON = 0x03;

    public static final byte TURN_OFF = 0x04;

    public static final byte OPEN_LIGHT = 0x07;

    public static final byte CLOSE_LIGHT = 0x08;

    public static final byte SET_PWD = 0x09;

    @Override
    public String getCMDName(int language, int cmd)
    {
        // language 0 is Chinese, anything else English
        if (language == 0)
        {
            if (cmd == MOVE_UP)
            {
                return "向上移动";
            }
            else if (cmd == STOP)
            {
                return "停止";
            }
            else if (cmd == TURN_ON)
            {
                return "打开";
            }
            else if (cmd == TURN_OFF)
            {
                return "关闭";
            }
            else if (cmd == MOVE_DOWN)
            {
                return "向下移动";
            }

        }
        else
        {
            // The English names are padded with a space on each side, and the Chinese names have
            // no padding.
            if (cmd == MOVE_UP)
            {
                return " move up ";
            }
            else if (cmd == STOP)
            {
                return " stop ";
            }
            else if (cmd == TURN_ON)
            {
                return " turn on ";
            }
            else if (cmd == TURN_OFF)
            {
                return " turn off ";
            }
            else if (cmd == MOVE_DOWN)
            {
                return " move down ";
            }
        }

        // OPEN_LIGHT, CLOSE_LIGHT, SET_PWD and any unknown code reach this line in either language
        // and get an empty string; the superclass is not consulted.
        return "";
    }
}
