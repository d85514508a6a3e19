/*
 * Holds command byte constants for a 485 hotel switch and adds no name lookup, so getCMDName comes
 * unchanged from DeviceCMD. In the configuration codes, each reply code is one more than its
 * request.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class SmartHotel485SwitchCMD extends DeviceCMD
{
    /** 全开 **/
    public static final byte TURN_ON_ALL = 0x09;

    /** 全关 **/
    public static final byte TURN_OFF_ALL = 0x0A;

    /** 开关 **/
    public static final byte TOGGLE = 0x11;

    /** 设置模式 **/
    public static final byte SET_MODE_CONFIG = 0x31;

    /** 返回模式 **/
    public static final byte RETURN_MODE_CONFIG = 0x32;

    /** 返回开始设置 **/
    public static final byte RETURN_START_MODE_CONFIG = 0x22;

    /** 开始配置 **/
    public static final byte START_MODE_CONFIG = 0x21;

    /** 停止模式配置 **/
    public static final byte STOP_MODE_CONFIG = 0x23;

    /** 返回停止设置 **/
    public static final byte RETURN_STOP_MODE_CONFIG = 0x24;

    /** 情景模式用户配置 **/
    public static final byte SET_USER_CONFIG = 0x25;

    /** 查询模式 **/
    public static final byte QUERY_MODE_CONFIG = 0x33;

    /** 设置开关组合 **/
    public static final byte SET_SWITCH_CONFIG = 0x34;

    /** 设置开关组合return **/
    public static final byte RETURN_SWITCH_CONFIG = 0x35;

    /** 查询开关组合 **/
    public static final byte QUERY_SWITCH_CONFIG = 0x36;

    /** 查询开关组合return **/
    public static final byte RETURN_QUERY_SWITCH_CONFIG = 0x37;

}
