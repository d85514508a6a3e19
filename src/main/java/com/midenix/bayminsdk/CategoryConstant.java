/*
 * Gives each device category its own integer code from 0 to 9, with no two fields sharing a code,
 * so any value outside that range matches no category.
 */
package com.midenix.bayminsdk;

public class CategoryConstant {

	public static int TOGGLE                = 0;  		// 开关灯
	public static int DIMMER_LIGHT          = 1;		// 调光灯
	public static int FAN                   = 2;		// 风扇
	public static int TV                    = 3;		// 电视
	public static int MUSIC                 = 4;		// 音乐
    public static int AIRCLENER             = 5;		// 空气净化器
	public static int WARMER            	= 6;		// 地暖
	public static int CLOTHESHANGER        	= 7;		// 晾衣架
	public static int AC            		= 8;		// 空调
	public static int SHADE            		= 9;		// 窗帘

}
