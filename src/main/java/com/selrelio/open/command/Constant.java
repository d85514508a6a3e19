/*
 * Holds the string tokens used as command names, device-type keys and values in '^'-separated
 * packets, plus a few int codes. It also holds public non-final static fields that act as global
 * mutable state for the whole app. Any class can overwrite those fields at any time, and nothing
 * synchronises the writes. In the code shown, DeviceControl uses these tokens as map keys and
 * packet values, and SocketResultUtil compares the packet command field against REPLY and LOGIN.
 */
package com.selrelio.open.command;

public class Constant {
	/**
	 * These empty-string defaults are not final, so readers see whatever value was last assigned
	 * at runtime.
	 */
	public static String FLAG = "";
	public static String TANK_HARDWARE = "";
	public static String MAOYAN_HARDWARE= "";//猫眼
	public static String AFEQUTMENT = "";
	public static String ADDSTYLE = "";
	/**
	 * Holds the text "false" rather than a boolean, so it must be compared with equals.
	 */
	public static String DELETE = "false";
	public static String SENSOR = "sensor";
	/**
	 * Pattern types are plain int codes that are compared by value.
	 */
	public static final int ENTER_PATTERN_TYPE = 1;
	public static final int OPEN_PATTERN_TYPE = 2;
	public static final int CHANGE_PATTERN_TYPE = 3;
	public static final int LOGIN_PATTERN_TYPE = 4;
	public static final int FORGET_PATTERN_TYPE = 4;
	public static final String EDIT_PATTREN = "edit_pattern";
	public static final String START_APP = "start_app";
	public static String HARDERWARE_TYPE = "";
	/**
	 * Mutable counter-style value with no bounds checks; any class may reassign it.
	 */
	public static int PUSH_ID = 0;
	public static final String CENTRALAC = "centralac";
	/**
	 * Starts at -1, which is below every valid zero-based index.
	 */
	public static int CURRENT_POSTION = -1;

	public static String UID = "";

	public static final String CLOSE = "close";
	public static final String OPEN = "open";
	public static final String STOP = "stop";
	/**
	 * The literal reply words "ok", "fail" and "error" are compared as exact lower-case strings.
	 */
	public static final String OK = "ok";
	public static final String FAIL = "fail";
	public static final String ERROR = "error";
	public static final String TAG = "onResponse";
	/**
	 * The colour names are keys for DeviceControl.getColorValueMap. Every name except WHITE is
	 * also a key for getColorValueCmdMap, so a lookup of "white" there returns "".
	 */
	public static final String BLACK = "black";
	public static final String WHITE = "white";
	public static final String RED = "red";
	public static final String BLUE = "blue";
	public static final String GREEN = "green";
	public static final String PURPLE = "purple";
	public static final String ORANGE = "orange";
	public static final String UPGRA = "upgrad";
	public static final String REGIS = "regis";
	/**
	 * SocketResultUtil.check and checkYueMas accept a result only when its command field equals
	 * this text.
	 */
	public static final String REPLY = "reply";

	/* 设备状态 */
	public static final String UPGRADING = "upgrading";

	/* 控制 */
	public static final String SCENE = "scene";
	public static final String UNLOCK = "unlock";
	public static final String UNLOCK_44 = "unlock_44";
	public static final String LOCK = "lock";
	public static final String LOCK_44 = "lock_44";
	public static final String LOCK_ONE_WAY = "yuema";
	public static final String LOCK_TWO_WAY = "two_way_lock";
	public static final String ANFANG = "anfang";
	public static final String ANFANG_U = "anfang-u";
	public static final String ANFANG_D = "anfang-d";
	public static final String YUEMAS = "yuemas";
	public static final String YUEMAS_T = "yuemas-t";
	//yk门禁猫眼
	public static final String yk_keyid = "YOUR_YK_KEY_ID";
	public static final String yk_appkey = "YOUR_YK_APP_KEY";
	public static final String YK_MAOYAN = "yikangmaoyan";//易康猫眼
		
	public static final String LOCKMOTO = "lockmoto";
	public static final String OUTMOTO = "outmoto";
	public static final String INMOTO = "inmoto";
	public static final String YUEMAS_J = "yuemas-j";
	public static final String YUEMAS_A = "yuemas-a";
	public static final String YUEMAS_L = "yuemas-l";

	public static final String JDT = "jdt";
	public static final String JDT_A = "jdt-a";
	public static final String JDT_O = "jdt-o";
	public static final String JDT_T = "jdt-t";
	public static final String JDT_J = "jdt-j";
	public static final String JDT_P = "jdt-p";
	public static final String JDT_B = "jdt-b";
	public static final String JDT_B1 = "jdt-b1";
	public static final String JDT_B2 = "jdt-b2";
	public static final String JDT_L = "jdt-l";
	public static final String JDT_H = "jdt-h";
	
	/* 开关 */
	public static final String SWITCH = "switch";
	/**
	 * Sent as the two-character text "FF" or "00", not as bytes. DeviceControl.getCloseValueMap
	 * maps SWITCH, JACK, VALVE and DANHUO to SWITCH_CLOSE.
	 */
	public static final String SWITCH_OPEN = "FF";
	public static final String SWITCH_CLOSE = "00";
	public static final String JACK = "jack";
	public static final String JACK_V = "jack-v";
	public static final String JACK_W = "jack-w";
	public static final String CENTRALAC_E = "centralac-e";
	public static final String VALVE = "valve";
	public static final String LIANGBA = "liangba";
	public static final String LIANGBA_W = "liangba-w";
	public static final String LIANGBA_M = "liangba-m";
	public static final String LIANGBA_L = "liangba-l";
	public static final String LIANGBA_X = "liangba-x";
	//derwen
	public static final String DERWEN = "derwen";
	public static final String DERWEN_T = "derwen-t";
	public static final String DERWEN_J= "derwen-j";
	public static final String DERWEN_A= "derwen-a";
	public static final String DERWEN_L= "derwen-l";
	//TCP控制
	public static final String SENTID = "sentid";
	public static final String DOWDAT = "dowdat";
	public static final String SENDAT = "sendat";
	/**
	 * DeviceControl.playerSentIdCmd writes the literal "player" as the op part of its content,
	 * which matches this value.
	 */
	public static final String PLAYER = "player";
	public static final String FULL = "full";
	public static final String IR = "ir";

	/* 信息 */
	public static final String GATEWAY = "gateway";
	/**
	 * DeviceControl.getCloseValueMap gives this key the close value "11".
	 */
	public static final String STATUS = "status";
	public static final String DAT = "dat";
	public static final String SENPID = "senpid";
	public static final String TESTID = "testid";

	public static final String SUCCESS = "success";
	public static final String ADD = "add";
	public static final String DELID = "delid";
	/**
	 * Used as the command field of the login packet in DeviceControl.socketLogin.
	 * SocketResultUtil.isLogin matches a reply by this command.
	 */
	public static final String LOGIN = "login";
	public static final String DANHUO = "danhuo";
	/* 标示 */
	public static boolean ISINAREA = false;
	public static final String SMARTLIGHT = "smartlight";
	public static final String HUMIT = "humit";
	public static final String AIR = "air";
	public static final String LIGHT = "light";
	public static final String RGB = "rgb";
	public static final String DIDE_RGB = "dide-rgb";
	/**
	 * getCloseValueMap uses "off" as the close value for both ANFANG_D and CENTRALAC_P.
	 */
	public static final String CENTRALAC_OFF= "off";
	public static final String CENTRALAC_ON= "on";
	public static final String CENTRALAC_P= "centralac-p";
	public static final String CENTRALAC_QUERY= "query";
	//空调风速
	public static final String CENTRALAC_LOW = "low";
	public static final String CENTRALAC_MEDIUM = "medium";
	public static final String CENTRALAC_HIGH = "high";
	public static final String CENTRALAC_SLIGHT = "slight";//微风
	
	public static final String CENTRALAC_S = "centralac-s";
	public static final String CENTRALAC_T= "centralac-t";
	public static final String CENTRALAC_M= "centralac-m";
	public static final String CENTRALAC_L= "centralac-l";
	public static final String CENTRALAC_U= "centralac-u";
	public static final String CENTRALAC_D= "centralac-d";

	public static final String CENTRALAC_C= "centralac-c";
	public static final String CENTRALAC_HEAT= "heat";
	public static final String CENTRALAC_COLD= "cold";
	public static final String CENTRALAC_AUTO= "auto";
	public static final String CENTRALAC_DEHUMI= "dehumi";
	/**
	 * This holds "air", the same text as AIR, so a string comparison cannot tell the two constants
	 * apart.
	 */
	public static final String CENTRALAC_AIR= "air";//送风
	
	public static final String DIMMING = "dimming";
	/**
	 * getCloseValueMap maps WATER to WATER_S, so the close value of "water" is "water-s".
	 */
	public static final String WATER = "water";
	public static final String WATER_1 = "water-1";
	public static final String WATER_2 = "water-2";
	public static final String WATER_3 = "water-3";
	public static final String WATER_4 = "water-4";
	public static final String WATER_5 = "water-5";
	public static final String WATER_R = "water-r";
	public static final String WATER_C = "water-c";
	public static final String WATER_A = "water-a";
	public static final String WATER_H = "water-h";
	public static final String WATER_S = "water-s";
	public static final String WATER_V = "water-v";
	public static final String WATER_J = "water-j";
	public static final String WATER_Y = "water-y";
	public static final String WASH = "wash";
	public static final String DIDE = "dide";
	public static final String DIDE_WY = "dide-wy";
	
	/**
	 * Each of HUMIT, HUMIT_S and HUMIT_T has the same close value, "25.5_60.2", in
	 * getCloseValueMap.
	 */
	public static final String HUMIT_H = "humit-h";
	public static final String HUMIT_S = "humit-s";
	public static final String HUMIT_T = "humit-t";
	public static final String DUST = "dust";

	public static final String POWER_AMP_REMOTE = "power_amp_remote";//功放
	public static final String FRESH_AIR_REMOTE = "fresh_air_remote";
	public static final String PROJECTOR_REMOTE = "projector_remote";//投影仪
	public static final String AIR_CONDITION_REMOTE = "air_condition_remote";//空调
	public static final String BACK_MUSIC_REMOTE = "back_music_remote";//背景音乐
	public static final String BOX_REMOTE = "box_remote";
	public static final String CLEANER_REMOTE = "cleaner_remote";//家庭清洗
	public static final String DVD_REMOTE = "dvd_remote";//dvd激光播放机
	public static final String TV_REMOTE = "tv_remote";//电视机
	public static final String JUKU_CAMERA = "juku_camera";
	public static final String JUKU_MAOYAN = "juku_maoyan";
	public static final String BLURAY_REMOTE = "bluray_remote";//蓝光播放机

	/**
	 * There are four distinct consecutive int codes, 100 to 103, and none of them are read in the
	 * code shown.
	 */
	public static final int MSG_AUTH_SUCCESS = 100;
	public static final int MSG_AUTH_FAILED = 101;
	public static final int MSG_AUTH_ERROR = 102;
	public static final int MSG_AUTH_HELP = 103;

}
