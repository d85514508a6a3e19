/*
 * Translates between the app's string device flags and the numeric type and version codes used for
 * devices. getDeviceType(String) turns a flag into a type code, getDeviceVersion turns the same
 * flag into a version value, and getDeviceType(int, int) goes the other way, choosing a flag from
 * a type code and, where several products share that code, from the version. Many type codes are
 * shared (0x10 covers RGB lights, YW lights, YW control modules and the 2.4G dimmers), so the
 * version is often the only thing that tells products apart. Every member is static and final or a
 * static method, so there is no shared mutable state and the lookups can be called in any order.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Holds only constants and three static lookups. Each result depends only on the arguments passed
 * in.
 */
public class DeviceType {

    /**
     * Type code 0 is shared by the gateway variants whose version constants follow, plus
     * DEVICE_GATEWAY_PLUG_VER. The reverse lookup tells them apart by comparing these versions
     * against the low byte of devVer only.
     */
    public static final byte DEVICE_GATEWAY = (byte) 0x00;
    public static final int DEVICE_GATEWAY_LOCK_VER = 0x20;
    public static final int DEVICE_GATEWAY_INTELBOX_VER = 0x30;
    public static final int DEVICE_GATEWAY_ROUTER_BOX_VER = 0x40;
    /**
     * The byte cast keeps the value positive (0x60 = 96), so as a case label it equals the masked
     * version 0x60. getDeviceVersion returns it for LOCKBELL_GATEWAY.
     */
    public static final byte DEVICE_GATEWAY_LOCKBELL_VER = (byte) 0x60;
    public static final int DEVICE_GATEWAY_LINKAGE_BOX_VER = 0x90;

    public static final byte DEVICE_GATE_PLUG = (byte) 0x00;
    /**
     * A type code of its own, not a version under code 0. The reverse lookup maps 1 straight to
     * GATEWAY_FEIBI without reading the version, and getDeviceType(String) returns 1 for that
     * flag.
     */
    public static final int DEVICE_GATE_FEIBI = 0x01;
    public static final int DEVICE_GATE_LOCKBELL = 0x00;

    public static final byte DEVICE_BOX_CENTER = (byte) 0x01;
    /**
     * Version values that split the shared outlet codes. Under 0x41, version 0x20 gives
     * POWERCONTROL1; under 0x40, version 0x10 gives POWERCONTROL_V2. getDeviceVersion returns the
     * matching one for each of those two flags.
     */
    public static final byte DEVICE_POWER_CONTROL_VERSION = 0x20;
    public static final byte DEVICE_POWER_CONTROL_VERSION2 = 0x10;
    /**
     * Same values as DEVICE_OUTLET_VER1 and DEVICE_OUTLET_VER2, so a power controller and an
     * outlet share a type code and differ only in version.
     */
    public static final byte DEVICE_POWER_CONTROL = 0x41;
    public static final byte DEVICE_POWER_CONTROL_VER2 = 0x40;

    /**
     * 0x13 = 19, the code getDeviceType(String) returns for SmartHotel485Switch. The reverse maps
     * it back without looking at the version.
     */
    public static final byte DEVICE_HOTEL_485Switch = (byte) 0x13;

    public static final int DEVICE_SMART_BED = 0x49;
    /**
     * Versions under DEVICE_SMART_LOCK (0x70) are 0x00 plain, 0x10 hotel, 0x20 Bluetooth, 0x30 NB,
     * 0x40 NB/Zigbee, 0x50 lock 4 and 0x90 no-NB. The reverse lookup compares devVer with them
     * unmasked, and getDeviceVersion emits the same values.
     */
    public static final byte DEVICE_HOTEL_LOCK_VER = 0x10;
    public static final byte DEVICE_LOCK_VER = 0x00;
    public static final byte DEVICE_OUTLET_VER1 = 0x41;
    public static final byte DEVICE_OUTLET_VER2 = 0x40;
    public static final byte DEVICE_VOICE_CONTROL_CENTER = (byte) 0x50;
    public static final byte DEVICE_NB_LOCK_VER = 0x30;
    /**
     * Declared int because 0x90 is 144, above the byte range. As a case label it matches only
     * devVer 144; a sign-extended byte -112 does not match and takes the default SMART_LOCK.
     */
    public static final int DEVICE_NB_LOCK_VER_NO_NB = 0x90;
    public static final byte DEVICE_NB_ZIGBEE_LOCK_VER = (byte) 0x40;
    public static final byte DEVICE_BULE_LOCK_VER4 = (byte) 0x50;
    public static final byte DEVICE_AIR_SWITCH_VERSION = 0x00;
    /**
     * Version 0x10 is what getDeviceVersion returns for smart wall switches. It is also returned
     * for IRMOTE_V2, ENVSENSER_V2 and GATEWAY_PLUG, because their reverse cases test the same
     * value 0x10.
     */
    public static final byte DEVICE_SMART_SWITCH_VER = (byte) 0x10;
    public static final byte DEVICE_BULE_LOCK_VER = (byte) 0x20;
    public static final byte DEVICE_OUTLET_VERSION = 0x00;
    public static final byte DEVICE_OUTLET_VERSION2 = 0x00;
    /**
     * Security sensor codes 0x31, 0x33 and 0x35–0x39 each map one-to-one to a security flag in the
     * reverse lookup, regardless of version. getDeviceType(String) returns their decimal forms;
     * for example, CO_SENSOR gives 54 = 0x36.
     */
    public static final byte DEVICE_CO_SENSOR = 0x36;
    public static final byte DEVICE_GAS_SENSOR = 0x39;
    /**
     * Type code 0x10 is shared by RGB lights, YW lights, YW control modules and 2.4G dimmers;
     * DEVICE_YWLIGHT, DEVICE_YWLIGHT_CONTROL and DEVICE_2_4g_LIGHT_CONTROL all hold the same
     * value. It is also the fallback result of getDeviceType(String).
     */
    public static final byte DEVICE_RGBLIGHT = (byte) 0x10;
    public static final byte DEVICE_RGBLIGHT_VER = 0x00;
    public static final byte DEVICE_YWLIGHT = 0x10;
    public static final byte DEVICE_YWLIGHT_CONTROL = 0x10;
    /**
     * Both 0x20 and 0x21 map back to YWLIGHTCONTROL, while getDeviceVersion emits 0x20 for that
     * flag.
     */
    public static final byte DEVICE_YWLIGHT_CONTROL_VER1 = 0x20;
    public static final byte DEVICE_YWLIGHT_CONTROL_VER2 = 0x21;
    public static final byte DEVICE_2_4g_LIGHT_CONTROL = 0x10;
    /**
     * Versions 0x81–0x85 under type 0x10 select 2.4GDimmer1 to 2.4GDimmer5. They are above the
     * byte range, so devVer must arrive as an unsigned 0–255 value to match; for example, devVer
     * 0x83 (131) gives 2.4GDimmer3.
     */
    public static final int DEVICE_2_4g_LIGHT_CONTROL_ONE_VER = 0x81;
    public static final int DEVICE_2_4g_LIGHT_CONTROL_TWO_VER = 0x82;
    public static final int DEVICE_2_4g_LIGHT_CONTROL_THREE_VER = 0x83;
    public static final int DEVICE_2_4g_LIGHT_CONTROL_FOUR_VER = 0x84;
    public static final int DEVICE_2_4g_LIGHT_CONTROL_FIVE_VER = 0x85;
    public static final byte DEVICE_SOS_BUTTON = 0x38;
    /**
     * Type 0x20 serves both IR remotes. Version 0x10 gives IRMOTE_V2 and any other version gives
     * IRMOTE. DEVICE_IRMOTE_V2 holds the same value.
     */
    public static final byte DEVICE_IRMOTE = (byte) 0x20;
    public static final int DEVICE_IRMOTE_VER = 0x00;
    public static final int DEVICE_IRMOTE_VER2 = 0x10;
    public static final byte DEVICE_PIR_SENSOR = 0x33;
    public static final byte DEVICE_SEITCH_VER = 0x00;
    public static final byte DEVICE_YWLIGHT_VER = 0x10;
    /**
     * 0x14 = 20, returned for SmartHotelRCU and mapped back without reading the version.
     */
    public static final byte DEVICE_HOTEL_RCU = 0x14;
    /**
     * Environment sensors use type 0x30 = 48. Version 0x10 gives ENVSENSER_V2 and anything else
     * gives ENVSENSER. DEVICE_ENVIRONMENT_V2 repeats the same code.
     */
    public static final byte DEVICE_ENVIRONMENT = 0x30;//环境感应器
    public static final byte DEVICE_ENVIRONMENT_VER = (byte) 0x00;
    public static final byte DEVICE_ENVIRONMENT_VER2 = 0x10;
    public static final byte DEVICE_SMOKE_SENSOR = 0x35;
    public static final byte DEVICE_WATER_SENSOR = 0x37;
    public static final byte DEVICE_MAGNET_SENSOR = 0x31;//门磁
    public static final int DEVICE_GATEWAY_VER = 0x00;
    public static final byte DEVICE_FEIBI_VER = 0x00;
    /**
     * 0x45 = 69, the code for IRMOTE_PLUG in both directions, with no version test.
     */
    public static final byte DEVICE_IRMOTE_PLUG = (byte) 0x45;//空调插座
    /**
     * Wall-switch codes run 0x18–0x1B for the "s" variants and 0x1C–0x1F for the plain ones, with
     * four-gang at 0x1C ahead of one-gang at 0x1D. For example, WallSwitch4 gives 28 = 0x1C and
     * WallSwitch1 gives 29 = 0x1D. Old and smart switches share each code and differ only by
     * version 0x10.
     */
    public static final byte DEVICE_SWITCH_ONES = 0x18;
    public static final byte DEVICE_SWITCH_TWOS = 0x19;
    public static final byte DEVICE_SWITCH_THREES = 0x1A;
    public static final byte DEVICE_SWITCH_FOURS = 0x1B;
    public static final byte DEVICE_SWITCH_FOUR = 0x1C;
    public static final byte DEVICE_SWITCH_ONE = 0x1D;
    public static final byte DEVICE_SWITCH_TWO = 0x1E;
    public static final byte DEVICE_SWITCH_THREE = 0x1F;
    /**
     * Same value as DEVICE_SWITCH_ONES. A hotel switch is told apart from WallSwitch1s only by
     * version DEVICE_HTX_RF_VERSION (0x30).
     */
    public static final byte DEVICE_HTX_RF = 0x18;
    /**
     * Shares 0x41 with the outlet and POWERCONTROL1. The version 0x10 on the next line is what
     * makes the reverse lookup return LAMPHOLDER.
     */
    public static final byte DEVICE_LAMPHOLDER = 0x41;  //灯座
    public static final byte DEVICE_LAMPHOLDER_VERSION = 0x10;  //灯座

    public static final byte DEVICE_HTX_RF_VERSION = 0x30;
    /**
     * 0x62 = 98, the single code getDeviceType(String) returns for all six touch-switch flags.
     */
    public static final byte DEVICE_TOUCHSWITCH = 0x62;  //触摸墙壁开关
    /**
     * 0x15 = 21, returned for SmartAirSwitch and mapped back without a version test.
     */
    public static final byte DEVICE_AIR_SWITCH = 0x15;  //智能空开

    public static final byte DEVICE_ENVIRONMENT_V2 = 0x30;//环境2.0
    //网关插座协议
    public static final int DEVICE_GATEWAY_PLUG_VER = 0x10;//网关插座设备
    //smart
    public static final int DEVICE_SMART_LOCK = 0x70;  //智能门锁
    /**
     * 0x71 = 113, a type code separate from DEVICE_SMART_LOCK, mapped to SMART_LOCK_FEIBI with no
     * version test.
     */
    public static final int DEVICE_SMART_LOCK_FEIBI = 0x71;  //智能门锁
    /**
     * 0x64 = 100. Its flag is matched with equals, so the case must be exact.
     */
    public static final int DEVICE_SMART_ROOM_SENSOR_V1 = 0x64;
    public static final String SMART_ROOM_SENSOR_V1 = "SmartRoomSensor_v1";
    /**
     * 0x63 = 99. Its flag "VoiceScene" is also matched case-sensitively.
     */
    public static final int DEVICE_VOICE_SCENE_BOX = 0x63;//voiceScene box
    public static final String VOICE_SCENE_BOX = "VoiceScene";//voiceScene box

    /**
     * Both window flags share type 0x43. Each is compared with equals in all three lookups where
     * it appears.
     */
    public static final String TRANS_WINDOW_SLIDING_DEV_V1 = "TransWindowSlidingDev_v1";  //穿梭窗
    public static final String CHAIN_WINDOW_SLIDING_DEV_V1 = "ChainWindowSlidingDev_v1";  //链条窗
    /**
     * 0x43 = 67. In the reverse lookup only version 0x10 selects the chain window; any other
     * version, including 0, gives the trans window.
     */
    public static final int DEVICE_WINDOW_SLIDING_DEV_V1 = 0x43; //窗类
    public static final int DEVICE_WINDOW_SLIDING_DEV_TRANS_VERSION = 0x00; //穿梭窗
    public static final int DEVICE_WINDOW_SLIDING_DEV_TCHAIN_VERSION = 0x10;  //链条窗
    /**
     * 0x42 = 66. Its low byte matches the four ERC curtain codes below, and all of them map back
     * to CURTAIN_ELEC.
     */
    public static final byte DEVICE_CURTAIN_ELEC = 0x42;//窗帘电机
    public static final String CURTAIN_ELEC = "CURTAIN_ELEC"; //窗帘类
    /**
     * Two-byte type codes start here (high byte 0xF1–0xFB). They are ints, and
     * getDeviceType(String) returns them in decimal; for example, DVD 0xF320 = 62240.
     */
    public static final int DEVICE_DVD = 0xF320;

    public static final byte DEVICE_FACE_VER = 0x00;//人脸识别门锁
    public static final int DEVICE_MUSIC = 0XF880;//music
    public static final int DEVICE_PROJECTOR = 0XF920;
    public static final int DEVICE_IPTV = 0XFA20;
    public static final int DEVICE_SWEEPER = 0XFB20;
    /**
     * 0xA0 = 160, the face-recognition lock code in both directions.
     */
    public static final int DEVICE_SMART_FACE = 0XA0;
    /**
     * Camera 0xF730 = 63280. The doorbells that follow are cat 0xF930 = 63792, RT 0xF830 = 63536
     * and mini 0xF840 = 63552, each mapped without a version test.
     */
    public static final int DEVICE_CAMERA = 0XF730;// camera
    public static final int DEVICE_CAT_DOORBELL_RT_V = 0XF930; // cat doorbell
    public static final int DEVICE_DOORBELL_RT_V = 0XF830;// doorbell RT V logic
    public static final int DEVICE_DOORBELL_MINI_V = 0XF840;// doorBell min V logic
    public static final int DEVICE_TV = 0xF120;  //TV
    public static final int DEVICE_FAN = 0xF520;//FAN
    public static final int DEVICE_TVBox = 0xF420;//电视盒子
    public static final int DEVICE_AIRCOND = 0xF220;  //空调
    public static final int DEVICE_ARTY_MACHINE = 0xF820;
    /**
     * Single and multi lighting modules 0xF221 = 61985 and 0xF222 = 61986 map back to
     * SINGLE_CELLING_LAMP and CELLING_LAMP, the flags getDeviceType(String) turns into these
     * numbers.
     */
    public static final int DEVICE_LIGHTCONTROL_SINGLE = 0xF221;  //单路照明控制模块
    public static final int DEVICE_LIGHTCONTROL_MUTI = 0xF222;  //多路照明控制模块
    public static final int DEVICE_CUSTOM = 0xF620;  //自定义红外设备
    public static final byte DEVICE_IRMOTE_V2 = (byte) 0x20;  //红外转发器

    /**
     * 0xF720 maps to RGBLIGHT_GROUP in the reverse lookup. It sits just below the camera code
     * 0xF730, so the two differ in one nibble.
     */
    public static final int DEVICE_LIGHT_GROUP = 0xF720; //灯组
    /**
     * Central air 0x48 = 72 and the door-opening machine 0x46 = 70 are single-product codes with
     * no version test.
     */
    public static final int DEVICE_CENTRAL_AIR = 0x48;
    public static final int DEVICE_OPEN_DOOR_MACHINE = 0x46;
    public static final int DEVICE_CURTAIN_ROLL_SINGLE_OLD = 0xf410;  //老卷帘设备
    /**
     * The ERC curtain codes all end in 0x42. getDeviceType(String) returns each separately (for
     * example, CURTAIN_ROLL_SINGLE gives 62530 = 0xF442), but the reverse lookup folds all four
     * into CURTAIN_ELEC.
     */
    public static final int DEVICE_CURTAIN_ROLL_SINGLE = 0xf442;  //卷帘控制器
    public static final int DEVICE_CURTAIN_ROLL_DOUBLE_OLD = 0xf510;  //老双向卷帘设备
    public static final int DEVICE_CURTAIN_ROLL_DOUBLE = 0xf542;  //双向卷帘控制器
    public static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE_OLD = 0xF610;  //老开合帘设备
    public static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE = 0xF642;  //开合帘设备
    public static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE_OLD = 0xF710;  //老双开合帘设备
    public static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE = 0xF742;  //双开合帘设备
    public static final int DEVICE_SECURITY = 0xF372;//安防设备
    /**
     * Door and window contacts use 0xF231 = 62001 and 0xF331 = 62257. These are distinct from the
     * one-byte magnet code 0x31, which maps to MAGNET.
     */
    public static final int DEVICE_SECURITY_MAGNET_DOOR = 0xF231;//安防设备
    public static final int DEVICE_SECURITY_MAGNET_WIN = 0xF331;//安防设备
    /**
     * 0x90 = 144 equals two version constants above. Those are compared only against devVer, so
     * the outer switch of the reverse lookup still has a single 0x90 case.
     */
    public static final int DEVICE_AUDIBLE_AND_VISUAL = 0x90;//安防设备
    /**
     * Flag strings are the keys of getDeviceType(String) and getDeviceVersion and the results of
     * getDeviceType(int, int). Some branches ignore case and some use equals, so a name must match
     * the constant exactly wherever equals is used.
     */
    public static final String IRMOTE_FALG = "IRMOTE";//红外转发器
    public static final String IRMOTE_V2_FLAG = "IRMOTE_V2";//红外转发器
    public static final String IRMOTE_PLUG_FLAG = "IRMOTE_PLUG";//空调插座
    /**
     * getDeviceVersion returns version 2 for this flag.
     */
    public static final String IRRFMOTE_FLAG = "IRRFMOTE";//红外转发器
    public static final String GATEWAY_PLUG_FLAG = "GATEWAY_PLUG";//网关插座

    public static final String SMART_SWITCH_ONE_FALG = "SmartWallSwitch1";//智能开关
    public static final String SMART_SWITCH_TWO_FALG = "SmartWallSwitch2";
    public static final String SMART_SWITCH_THREE_FALG = "SmartWallSwitch3";
    public static final String SMART_SWITCH_FOUR_FALG = "SmartWallSwitch4";
    public static final String SMART_SWITCH_ONES_FALG = "SmartWallSwitch1s";//智能开关
    public static final String SMART_SWITCH_TWOS_FALG = "SmartWallSwitch2s";
    public static final String SMART_SWITCH_THREES_FALG = "SmartWallSwitch3s";
    public static final String SMART_SWITCH_FOURS_FALG = "SmartWallSwitch4s";
    public static final String SWITCH_ONE_FALG = "WallSwitch1";//老式开关
    public static final String SWITCH_TWO_FALG = "WallSwitch2";
    public static final String SWITCH_THREE_FALG = "WallSwitch3";
    public static final String SWITCH_FOUR_FALG = "WallSwitch4";
    public static final String SWITCH_ONES_FALG = "WallSwitch1s";//老式开关
    public static final String SWITCH_TWOS_FALG = "WallSwitch2s";
    public static final String SWITCH_THREES_FALG = "WallSwitch3s";
    public static final String SWITCH_FOURS_FALG = "WallSwitch4s";
    public static final String HTX_RF_FLAG = "SmartHotelSwitch";
    public static final String SMART_HOTEL_485Switch = "SmartHotel485Switch";
    public static final String SMART_HOTEL_RCU = "SmartHotelRCU";
    public static final String LIGHT = "LIGHT";
    public static final String YW_LIGHT = "YW_LIGHT";
    public static final String LIGHT_FALG = "RGBLIGHT";//照明设备
    public static final String LIGHT_GROUP_RGBLIGHT_FALG = "RGBLIGHT_GROUP";//彩灯组
    public static final String LIGHT_GROUP_YWLIGHT_FALG = "YWLIGHT_GROUP";//多路调光组
    public static final String LIGHT_GROUP_RGBYWLIGHT_FALG = "RT_DIMMER5_GROUP";//自定多路调光组
    public static final String YWLIGHT_FALG = "YWLIGHT";//照明设备
    public static final String LAMPHOLDER_FALG = "LAMPHOLDER";//照明设备
    public static final String GATEWAY_FALG = "GATEWAY";//网关
    public static final String GATEWAY = "GATEWAY_ALL";//网关
    public static final String GATEWAY_LOCKBELL = "LOCKBELL_GATEWAY";
    public static final String SMART_LOCK = "SMART_LOCK";//蓝牙锁
    public static final String SMART_LOCK_FEIBI = "SMART_LOCK_FEIBI";//蓝牙锁
    public static final String GATEWAY_FEIBI = "GATEWAY_FEIBI";//蓝牙网关
    public static final String SMART_HOTEL_LOCK = "SMART_HOTEL_LOCK";//Zigbee
    public static final String SMART_BLUE_LOCK = "BLUETOOTH_LOCK";//BlueTooth
    public static final String SMART_NB_LOCK = "NB_AGREEMENT_SMART_LOCK";
    public static final String SMART_NB_ZIGBEE_LOCK = "BLUETOOTH_LOCK1";  //智能门锁_ZIGBEE
    public static final String LIGHTCONTROL_FALG = "LIGHTCONTROL";//照明控制模块
    public static final String YWLIGHTCONTROL_FALG = "YWLIGHTCONTROL";//照明控制模块
    public static final String OUTLET_V2_FLAG = "OUTLET_V2";//智能插座
    public static final String OUTLET_FALG = "OUTLET";//智能插座
    public static final String POWER_CONTROL_1_FLAG = "POWERCONTROL1";//智能插座
    public static final String POWER_CONTROL_VER2_FLAG = "POWERCONTROL_V2";//智能插座
    public static final String ENVIRONMENT = "ENVIRONMENT";//环境
    public static final String ENVSENSER_FALG = "ENVSENSER";//环境
    public static final String ENVSENSER_V2_FALG = "ENVSENSER_V2";//环境2.0
    public static final String PIR = "PIR";//人体
    public static final String IR = "IR";//红外
    public static final String IR_BOX = "IR_BOX";//红外盒子
    public static final String FAN_FALG = "FAN";//风扇
    public static final String TV_FALG = "TV";//电视
    public static final String IPTV = "IPTV";//网络电视
    public static final String PROJECTOR = "PJT";//投影仪
    public static final String DVD_FALG = "DVD";//DVD
    public static final String TVBOX_FALG = "TVBOX";//电视盒子
    /**
     * Holds the same text as CURTAIN_FALG, so the two flags compare equal.
     */
    public static final String CURTAIN = "CURTAIN";//窗帘
    public static final String CURTAIN_FALG = "CURTAIN";//窗帘
    /**
     * The air-conditioner flag is "KT", which getDeviceType(String) turns into 61984 = 0xF220.
     */
    public static final String AIR_FALG = "KT";//空调
    public static final String CUSTOM_FALG = "CUSTOM";//自定义红外设备
    public static final String SWEEPER_FLAG = "SWEEPER";//扫地器
    public static final String SMART_AIR_SWITCH = "SmartAirSwitch";//空开
    public static final String SMART_FACE_DETECT = "FACE_RECOGNITION_LOCK";//人脸识别
    public static final String SMART_BLUE_LOCK_NO_NB = "BLUETOOTH_LOCK_NO_NB";  //无acl猫眼
    public static final String SMART_BLUE_LOCK4 = "BLUETOOTH_LOCK4"; //猫眼4.0
    public static final String AROMATHERAPY_MACHINE_FLAG = "AROMATHERAPY_MACHINE";//香薰机
    public static final String VOICE_BOX = "VOICE_BOX";//语音
    public static final String MUSIC = "MUSIC";//音乐
    public static final String CAMERA_FLAG = "CAMERA";//摄像头
    public static final String CAT_DOORBELL = "CAT_DOORBELL";//猫眼摄像头
    public static final String ROBOT = "ROBOT";// 机器人
    public static final String MINI_DOORBELL = "MINI_DOORBELL"; //minidoorbell
    public static final String RT_DOORBELL = "DOORBELL"; //RT Logic doorBell
    public static final String OPEN_DOOR_MACHINE = "OpenDoorMachine"; //开门机
    public static final String CELLING_LAMP = "CELLING_LAMP";  //吸顶灯
    public static final String CELLING_LAMP_SINGLE = "SINGLE_CELLING_LAMP";  //单路吸顶灯
    public static final String BED_DO = "BEDDO";
    public static final String CENTRAL_AIR_CONTROLLER = "CENTRAL_AIR_CONTROLLER";
    public static final String GATEWAY_LOCK = "GATEWAY_LOCK";    //网关锁
    public static final String GATEWAY_INTEL_BOX = "GATEWAY_INTEL_BOX";    //中控盒子
    public static final String GATEWAY_ROUTER_BOX = "GATEWAY_ROUTER_BOX";  //路由器盒子
    public static final String GATEWAY_LINKAGE_BOX = "GATEWAY_LINKAGE_BOX";  //linkage gateway
    public static final String TOUCH_SWITCH_3_FLAT = "TouchSwitch3"; //触摸开关3路
    public static final String TOUCH_SWITCH_4_FLAT = "TouchSwitch4"; //触摸开关4路
    public static final String TOUCH_SWITCH_6_FLAT = "TouchSwitch6"; //触摸开关6路
    public static final String TOUCH_SWITCH_2_FLAT = "TouchSwitch2"; //触摸开关2路
    public static final String TOUCH_SWITCH_1_FLAT = "TouchSwitch1"; //触摸开关1路
    public static final String TOUCH_SWITCH_5_FLAT = "TouchSwitch5"; //触摸开关5路
    /**
     * getDeviceType(String) matches these by the substring "2.4GDimmer", while getDeviceVersion
     * matches each one exactly to pick 0x81–0x85.
     */
    public static final String LIGHT_CONTROL_2_4g_ONE = "2.4GDimmer1";
    public static final String LIGHT_CONTROL_2_4g_TWO = "2.4GDimmer2";
    public static final String LIGHT_CONTROL_2_4g_THREE = "2.4GDimmer3";
    public static final String LIGHT_CONTROL_2_4g_FOUR = "2.4GDimmer4";
    public static final String LIGHT_CONTROL_2_4g_FIVE = "2.4GDimmer5";
    public static final String SWITCH = "SWITCH"; //老式开关, 智能开关
    public static final String CURTAIN_OPENCLOSE_SINGLE = "CURTAIN_OPENCLOSE_SINGLE";  //<单开合帘电机控制器  ERC
    public static final String CURTAIN_OPENCLOSE_DOUBLE = "CURTAIN_OPENCLOSE_DOUBLE";  //<双开合帘电机控制器  ERC
    public static final String CURTAIN_ROLL_SINGLE = "CURTAIN_ROLL_SINGLE";  //<单开卷帘电机控制器  ERC
    public static final String CURTAIN_ROLL_DOUBLE = "CURTAIN_ROLL_DOUBLE";  //<双开卷帘电机控制器  ERC
    public static final String SECURITY = "SECURITY";//<安防传感器统一类别
    public static final String SECURITY_DOOR_FLAG = "DOOR";//<门磁
    public static final String SECURITY_WINDOW_FLAG = "WINDOW";//<窗磁
    public static final String SECURITY_HUMAN_FLAG = "PIR_SENSOR";//<人体传感器
    public static final String SECURITY_SOS_FLAG = "SOS_BUTTON";//<SOS报警（SOS_BUTTON）
    public static final String SECURITY_GAS_FLAG = "GAS";//<气感设备
    public static final String SECURITY_CO_SENSOR_FLAG = "CO_SENSOR";//<CO气感设备
    public static final String SECURITY_GAS_SENSOR_FLAG = "GAS_SENSOR";//<可燃气气感设备
    public static final String SECURITY_SMOKE_FLAG = "SMOKE";//<烟感设备
    public static final String SECURITY_SMOKE_SENSOR_FLAG = "SMOKE_SENSOR";//<烟感设备
    public static final String SECURITY_LIQUID_FLAG = "LIQUID";//<液位设备
    public static final String SECURITY_WATER_SENSOR_FLAG = "WATER_SENSOR";//<漏水设备
    public static final String SECURITY_MAGNET_DEVICE_FLAG = "MAGNET";  //<门磁
    public static final String SECURITY_INFRARED_FLAG = "INFRARED";//<幕帘红外
    public static final String SECURITY_RAIN_FLAG = "RAIN";//<雨滴设备
    public static final String SECURITY_SHOCK_FLAG = "SHOCK";  //<震动设备
    public static final String SECURITY_AUDIBLE_AND_VISUAL_ALARM = "AUDIBLE_AND_VISUAL_ALARM"; //<声光报警器


    /**
     * Returns the type code for a flag by trying the branches top to bottom and stopping at the
     * first match. The literals are decimal forms of the hex codes above; for example, TV gives
     * 61728 = 0xF120, and feeding that with getDeviceVersion's result into getDeviceType(int, int)
     * gives TV back. A name that matches nothing gets 16. A null name throws NullPointerException
     * at the first test, because equalsIgnoreCase is called on it.
     */
    public static int getDeviceType(String willAddDeviceName) {
        if (willAddDeviceName.equalsIgnoreCase(LIGHT_FALG)) {
            return 16;
        } else if (willAddDeviceName.equalsIgnoreCase(YWLIGHTCONTROL_FALG)) {
            return 16;
        } else if (willAddDeviceName.contains("2.4GDimmer")) {
            return 16;
        } else if (willAddDeviceName.equalsIgnoreCase(OUTLET_FALG) || willAddDeviceName.equalsIgnoreCase(LAMPHOLDER_FALG) || willAddDeviceName.equalsIgnoreCase(LIGHTCONTROL_FALG)) {
            return 65;
        } else if (willAddDeviceName.equals(OUTLET_V2_FLAG)) {
            return 64;

        } else if (willAddDeviceName.equalsIgnoreCase(ENVSENSER_FALG)) {
            return 48;
        } else if (willAddDeviceName.equalsIgnoreCase(ENVSENSER_V2_FALG)) {
            return 48;

        } else if (willAddDeviceName.equalsIgnoreCase(SWITCH_ONE_FALG) || willAddDeviceName.equalsIgnoreCase(SMART_SWITCH_ONE_FALG)) {
            return 29;
        } else if (willAddDeviceName.equalsIgnoreCase(SWITCH_TWO_FALG) || willAddDeviceName.equalsIgnoreCase(SMART_SWITCH_TWO_FALG)) {
            return 30;
        } else if (willAddDeviceName.equalsIgnoreCase(SWITCH_THREE_FALG) || willAddDeviceName.equalsIgnoreCase(SMART_SWITCH_THREE_FALG)) {
            return 31;
        } else if (willAddDeviceName.equalsIgnoreCase(SWITCH_FOUR_FALG) || willAddDeviceName.equalsIgnoreCase(SMART_SWITCH_FOUR_FALG)) {
            return 28;
        } else if (willAddDeviceName.equalsIgnoreCase(SWITCH_ONES_FALG) || willAddDeviceName.equalsIgnoreCase(SMART_SWITCH_ONES_FALG)) {
            return 24;
        } else if (willAddDeviceName.equalsIgnoreCase(SWITCH_TWOS_FALG) || willAddDeviceName.equalsIgnoreCase(SMART_SWITCH_TWOS_FALG)) {
            return 25;
        } else if (willAddDeviceName.equalsIgnoreCase(SWITCH_THREES_FALG) || willAddDeviceName.equalsIgnoreCase(SMART_SWITCH_THREES_FALG)) {
            return 26;
        } else if (willAddDeviceName.equalsIgnoreCase(SWITCH_FOURS_FALG) || willAddDeviceName.equalsIgnoreCase(SMART_SWITCH_FOURS_FALG)) {
            return 27;
        } else if (willAddDeviceName.equalsIgnoreCase(GATEWAY_FALG) || willAddDeviceName.equalsIgnoreCase(GATEWAY_PLUG_FLAG)
                || willAddDeviceName.equalsIgnoreCase(GATEWAY_LOCK) || willAddDeviceName.equalsIgnoreCase(GATEWAY_INTEL_BOX)
                || willAddDeviceName.equalsIgnoreCase(GATEWAY_ROUTER_BOX) || willAddDeviceName.equalsIgnoreCase(GATEWAY_LINKAGE_BOX)) {
            // Every flag in this group returns 0, and the variant travels in the version. For
            // example, GATEWAY_ROUTER_BOX gets 0x40 from getDeviceVersion, and the reverse's
            // masked switch turns 0x40 back into GATEWAY_ROUTER_BOX. Plain GATEWAY gets version 0
            // and lands in that switch's default.
            return 0;
        } else if (willAddDeviceName.equalsIgnoreCase(POWER_CONTROL_1_FLAG)) {
            return 65;
        } else if (willAddDeviceName.equalsIgnoreCase(POWER_CONTROL_VER2_FLAG)) {
            return 64;
        } else if (willAddDeviceName.equalsIgnoreCase(TOUCH_SWITCH_1_FLAT) || willAddDeviceName.equalsIgnoreCase(TOUCH_SWITCH_2_FLAT)
                || willAddDeviceName.equalsIgnoreCase(TOUCH_SWITCH_3_FLAT) || willAddDeviceName.equalsIgnoreCase(TOUCH_SWITCH_4_FLAT)
                || willAddDeviceName.equalsIgnoreCase(TOUCH_SWITCH_5_FLAT) || willAddDeviceName.equalsIgnoreCase(TOUCH_SWITCH_6_FLAT)) {
            // All six touch-switch flags return 98 = 0x62, so the gang count is not part of the
            // type code.
            return 98;
        } else if (willAddDeviceName.equalsIgnoreCase(CAMERA_FLAG)) {
            // Infrared and media appliances return two-byte codes in decimal: CAMERA 63280 =
            // 0xF730, FAN 62752 = 0xF520, IPTV 64032 = 0xFA20.
            return 63280;
        } else if (willAddDeviceName.equalsIgnoreCase(TV_FALG)) {
            return 61728;
        } else if (willAddDeviceName.equalsIgnoreCase(IPTV)) {
            return 64032;
        } else if (willAddDeviceName.equalsIgnoreCase(FAN_FALG)) {
            return 62752;
        } else if (willAddDeviceName.equalsIgnoreCase(DVD_FALG)) {
            return 62240;
        } else if (willAddDeviceName.equalsIgnoreCase(TVBOX_FALG)) {
            return 62496;
        } else if (willAddDeviceName.equalsIgnoreCase(AIR_FALG)) {
            return 61984;
        } else if (willAddDeviceName.equals(PROJECTOR)) {
            return 63776;
        } else if (willAddDeviceName.equalsIgnoreCase(CUSTOM_FALG)) {
            return 63008;
        } else if (willAddDeviceName.equalsIgnoreCase(IRMOTE_FALG) || willAddDeviceName.equalsIgnoreCase(IRMOTE_V2_FLAG)) {
            return 32;
        } else if (willAddDeviceName.equalsIgnoreCase(IRMOTE_PLUG_FLAG)) {
            return 69;
        } else if (willAddDeviceName.equalsIgnoreCase(CELLING_LAMP)) {  //吸顶灯
            return 61986;
        } else if (willAddDeviceName.equalsIgnoreCase(CELLING_LAMP_SINGLE)) {  //单路吸顶灯
            return 61985;
        } else if (willAddDeviceName.equalsIgnoreCase(ROBOT)) {
            return 80;
        } else if (willAddDeviceName.equalsIgnoreCase(CURTAIN_OPENCLOSE_DOUBLE)) {
            // Only the double open-close flag ignores case; the other three ERC flags use equals.
            // Each returns its own code ending in 0x42, for example 63298 = 0xF742.
            return 63298;
        } else if (willAddDeviceName.equals(CURTAIN_OPENCLOSE_SINGLE)) {
            return 63042;
        } else if (willAddDeviceName.equals(CURTAIN_ROLL_DOUBLE)) {
            return 62786;
        } else if (willAddDeviceName.equals(CURTAIN_ROLL_SINGLE)) {
            return 62530;
        } else if (willAddDeviceName.equals(SECURITY_DOOR_FLAG)) {  //门磁
            // DOOR and WINDOW (the next branch) return two-byte codes, unlike the one-byte
            // security sensors below.
            return 62001;
        } else if (willAddDeviceName.equals(SECURITY_WINDOW_FLAG)) {  //窗磁
            return 62257;
        } else if (willAddDeviceName.equals(SMART_ROOM_SENSOR_V1)) {
            return 100;
        } else if (willAddDeviceName.equals(SECURITY_HUMAN_FLAG)) {
            // These security sensors return one-byte codes: PIR_SENSOR 51 = 0x33, SOS_BUTTON 56 =
            // 0x38, CO_SENSOR 54, GAS_SENSOR 57, SMOKE_SENSOR 53 and WATER_SENSOR 55. Each is
            // matched with exact case.
            return 51;
        } else if (willAddDeviceName.equals(SECURITY_SOS_FLAG)) {
            return 56;
        } else if (willAddDeviceName.equals(SECURITY_CO_SENSOR_FLAG)) {
            return 54;
        } else if (willAddDeviceName.equals(SECURITY_GAS_SENSOR_FLAG)) {
            return 57;
        } else if (willAddDeviceName.equals(SECURITY_SMOKE_SENSOR_FLAG)) {
            return 53;
        } else if (willAddDeviceName.equals(SECURITY_WATER_SENSOR_FLAG)) {
            return 55;
        } else if (willAddDeviceName.equals(SECURITY_AUDIBLE_AND_VISUAL_ALARM)) {
            // 144 = 0x90, which the reverse lookup maps to the audible and visual alarm whatever
            // the version.
            return 144;
        } else if (willAddDeviceName.equals(TRANS_WINDOW_SLIDING_DEV_V1) || willAddDeviceName.equals(CHAIN_WINDOW_SLIDING_DEV_V1)) {
            // Both window flags give 67 = 0x43. The chain window is told apart only by version
            // 0x10.
            return 67;
        } else if (willAddDeviceName.equals(CURTAIN_ELEC)) {
            return 66;
        } else if (willAddDeviceName.equalsIgnoreCase(BED_DO)) {
            return 73;
        } else if ((willAddDeviceName.equalsIgnoreCase(AROMATHERAPY_MACHINE_FLAG))) {
            return 63520;
        } else if ((willAddDeviceName.equals(VOICE_SCENE_BOX))) {
            return 99;
        } else if (willAddDeviceName.equals(SMART_LOCK) || willAddDeviceName.equalsIgnoreCase(SMART_HOTEL_LOCK)
                || willAddDeviceName.equalsIgnoreCase(SMART_BLUE_LOCK) || willAddDeviceName.equalsIgnoreCase(SMART_NB_LOCK)
                || willAddDeviceName.equalsIgnoreCase(SMART_NB_ZIGBEE_LOCK)
                || willAddDeviceName.equalsIgnoreCase(SMART_BLUE_LOCK4)  //猫眼4.0
                || willAddDeviceName.equalsIgnoreCase(SMART_BLUE_LOCK_NO_NB)) {
            // All lock flags give 112 = 0x70. SMART_LOCK is matched with equals and the rest
            // ignore case. For example, BLUETOOTH_LOCK4 pairs with version 0x50, which the reverse
            // lock switch maps back to BLUETOOTH_LOCK4.
            return 112;
        } else if (willAddDeviceName.equalsIgnoreCase(MINI_DOORBELL)) {
            return 63552;
        } else if (willAddDeviceName.equalsIgnoreCase(OPEN_DOOR_MACHINE)) {
            return 70;
        } else if (willAddDeviceName.equalsIgnoreCase(RT_DOORBELL)) {
            return 63536;
        }
        else if (willAddDeviceName.equals(CAT_DOORBELL)) {
            // This test is case-sensitive. 63792 = 0xF930.
            return 63792;
        }
        else if (willAddDeviceName.equals(GATEWAY_FEIBI)) {
            // Returns 1, a type code of its own rather than a gateway version under 0.
            return 1;
        } else if (willAddDeviceName.equals(SMART_LOCK_FEIBI)) {
            return 113;
        } else if (willAddDeviceName.equals(GATEWAY_LOCKBELL)) {
            // Returns gateway code 0 like the group above, but the flag is tested here with exact
            // case. Version 0x60 from getDeviceVersion makes the reverse return LOCKBELL_GATEWAY.
            return 0;
        } else if (willAddDeviceName.equalsIgnoreCase(SMART_AIR_SWITCH)) {
            return 21;
        } else if (willAddDeviceName.equalsIgnoreCase(SMART_FACE_DETECT)) {
            // 160 = 0xA0.
            return 160; //face , sendorType = 160
        } else if (willAddDeviceName.equalsIgnoreCase(HTX_RF_FLAG)) {
            // 24 = 0x18 is the same code WallSwitch1s gets. Version 0x30 sets the hotel switch
            // apart in the reverse lookup.
            return 24; //酒店设备
        } else if (willAddDeviceName.equalsIgnoreCase(SMART_HOTEL_RCU)) {
            // 20 = 0x14, the hotel RCU code.
            return 20;
        } else if (willAddDeviceName.equalsIgnoreCase(CENTRAL_AIR_CONTROLLER)) {
            // 72 = 0x48, the central air code.
            return 72;
        } else if (willAddDeviceName.equalsIgnoreCase(SMART_HOTEL_485Switch)) {
            // 19 = 0x13, the hotel 485 switch code.
            return 19;
        } else if (willAddDeviceName.equalsIgnoreCase(SWEEPER_FLAG)) {
            // 64288 = 0xFB20.
            return 64288;
        } else {
            // Any other name, such as YWLIGHT, which has no branch here, gets 16 = 0x10. That
            // equals DEVICE_YWLIGHT, and getDeviceVersion supplies 0x10 so the reverse lookup
            // returns YWLIGHT.
            return 16;
        }
    }

    /**
     * Returns the flag for a type code and version. The outer switch on devType picks the product
     * family, and where several products share a code, a nested test on devVer chooses among them.
     * Type codes are matched as full ints, so a two-byte code such as 0xF120 must arrive unsigned.
     */
    public static String getDeviceType(int devType, int devVer) {
        String deviceType = "";
        switch (devType) {
            case DEVICE_GATEWAY:
                // The gateway branch is the only place the version is masked to its low byte. A
                // sign-extended byte therefore still matches: (byte) 0x90 arrives as -112, and
                // -112 & 0xff = 0x90 gives GATEWAY_LINKAGE_BOX. Any unlisted version, including 0,
                // gives GATEWAY.
                switch (devVer & 0xff) { //主要版本
                    case DEVICE_GATEWAY_LOCK_VER:
                        deviceType = GATEWAY_LOCK;
                        break;
                    case DEVICE_GATEWAY_LINKAGE_BOX_VER:
                        deviceType = GATEWAY_LINKAGE_BOX;
                        break;
                    case DEVICE_GATEWAY_INTELBOX_VER:
                        deviceType = GATEWAY_INTEL_BOX;
                        break;
                    case DEVICE_GATEWAY_ROUTER_BOX_VER:
                        deviceType = GATEWAY_ROUTER_BOX;
                        break;
                    case DEVICE_GATEWAY_PLUG_VER:
                        deviceType = GATEWAY_PLUG_FLAG;
                        break;
                    case DEVICE_GATEWAY_LOCKBELL_VER:
                        deviceType = GATEWAY_LOCKBELL;
                        break;
                    default:
                        deviceType = GATEWAY_FALG;
                }
                break;
            case DEVICE_HOTEL_485Switch:
                deviceType = SMART_HOTEL_485Switch;
                break;
            case DEVICE_HOTEL_RCU:
                deviceType = SMART_HOTEL_RCU;
                break;
            case DEVICE_OPEN_DOOR_MACHINE:
                deviceType = OPEN_DOOR_MACHINE;
                break;
            case DEVICE_SMART_ROOM_SENSOR_V1:
                deviceType = SMART_ROOM_SENSOR_V1;
                break;
            case DEVICE_VOICE_SCENE_BOX:
                deviceType = VOICE_SCENE_BOX;
                break;
            case DEVICE_GATE_FEIBI:
                deviceType = GATEWAY_FEIBI;
                break;
            // The literal 80 = 0x50 is the code getDeviceType(String) returns for ROBOT.
            case 80: // 机器人
                deviceType = ROBOT;
                break;
            case DEVICE_AUDIBLE_AND_VISUAL:
                deviceType = SECURITY_AUDIBLE_AND_VISUAL_ALARM;
                break;
            case DEVICE_SMART_FACE:
                deviceType = SMART_FACE_DETECT;
                break;
            // Code 0x18 covers three products. Version 0x10 is the smart switch, 0x30 is the hotel
            // switch, and anything else is the old WallSwitch1s.
            case DEVICE_SWITCH_ONES:
                if (devVer == 0x10) {
                    deviceType = SMART_SWITCH_ONES_FALG;
                } else if (devVer == DEVICE_HTX_RF_VERSION) {
                    deviceType = HTX_RF_FLAG;
                } else {
                    deviceType = SWITCH_ONES_FALG;
                }
                break;
            // For the remaining switch codes only version 0x10 exactly means smart. Any other
            // value, such as 0, gives the old switch flag.
            case DEVICE_SWITCH_TWOS:
                if (devVer == 0x10) {
                    //智能开关
                    deviceType = SMART_SWITCH_TWOS_FALG;
                } else {
                    deviceType = SWITCH_TWOS_FALG;
                }
                break;
            case DEVICE_SWITCH_THREES:
                if (devVer == 0x10) {
                    //智能开关
                    deviceType = SMART_SWITCH_THREES_FALG;
                } else {
                    deviceType = SWITCH_THREES_FALG;
                }
                break;
            case DEVICE_SWITCH_FOURS:
                if (devVer == 0x10) {
                    //智能开关
                    deviceType = SMART_SWITCH_FOURS_FALG;
                } else {
                    deviceType = SWITCH_FOURS_FALG;
                }
                break;
            case DEVICE_SWITCH_FOUR:
                if (devVer == 0x10) {
                    //智能开关
                    deviceType = SMART_SWITCH_FOUR_FALG;
                } else {
                    deviceType = SWITCH_FOUR_FALG;
                }
                break;
            case DEVICE_SWITCH_ONE:
                if (devVer == 0x10) {
                    //智能开关
                    deviceType = SMART_SWITCH_ONE_FALG;
                } else {
                    deviceType = SWITCH_ONE_FALG;
                }
                break;
            case DEVICE_SWITCH_TWO:
                if (devVer == 0x10) {
                    //智能开关
                    deviceType = SMART_SWITCH_TWO_FALG;
                } else {
                    deviceType = SWITCH_TWO_FALG;
                }
                break;
            case DEVICE_SWITCH_THREE:
                if (devVer == 0x10) {
                    //智能开关
                    deviceType = SMART_SWITCH_THREE_FALG;
                } else {
                    deviceType = SWITCH_THREE_FALG;
                }
                break;
            // Outlet type 0x41. Version 0x10 (the value of DEVICE_ENVIRONMENT_VER2) gives
            // LAMPHOLDER, 0x20 gives POWERCONTROL1, and anything else gives OUTLET.
            case DEVICE_OUTLET_VER1:
                switch (devVer) {
                    case DEVICE_ENVIRONMENT_VER2:
                        deviceType = LAMPHOLDER_FALG;
                        break;
                    case DEVICE_POWER_CONTROL_VERSION:
                        deviceType = POWER_CONTROL_1_FLAG;
                        break;
                    default:
                        deviceType = OUTLET_FALG;
                }
                break;
            // Type 0x40. Only version 16 gives POWERCONTROL_V2; the 0 from getDeviceVersion for
            // OUTLET_V2 takes the else branch.
            case DEVICE_OUTLET_VER2:
                if (devVer == 16) {
                    deviceType = POWER_CONTROL_VER2_FLAG;
                } else {
                    deviceType = OUTLET_V2_FLAG;
                }
                break;
            // The version picks RGB (0x00), YW (0x10), YW control (0x20 or 0x21) or a 2.4G dimmer
            // (0x81–0x85; for example, 0x82 gives 2.4GDimmer2). Unknown versions give RGBLIGHT.
            // devVer is not masked, so a sign-extended 0x81 (-127) takes the default.
            case DEVICE_RGBLIGHT:
                //rgb灯
                switch (devVer) {
                    case DEVICE_RGBLIGHT_VER:
                        deviceType = LIGHT_FALG;
                        break;
                    case DEVICE_YWLIGHT_VER:
                        deviceType = YWLIGHT_FALG;
                        break;
                    case DEVICE_YWLIGHT_CONTROL_VER1:
                        deviceType = YWLIGHTCONTROL_FALG;
                        break;
                    case DEVICE_YWLIGHT_CONTROL_VER2:
                        deviceType = YWLIGHTCONTROL_FALG;
                        break;
                    case DEVICE_2_4g_LIGHT_CONTROL_ONE_VER:
                        deviceType = LIGHT_CONTROL_2_4g_ONE;
                        break;
                    case DEVICE_2_4g_LIGHT_CONTROL_TWO_VER:
                        deviceType = LIGHT_CONTROL_2_4g_TWO;
                        break;
                    case DEVICE_2_4g_LIGHT_CONTROL_THREE_VER:
                        deviceType = LIGHT_CONTROL_2_4g_THREE;
                        break;
                    case DEVICE_2_4g_LIGHT_CONTROL_FOUR_VER:
                        deviceType = LIGHT_CONTROL_2_4g_FOUR;
                        break;
                    case DEVICE_2_4g_LIGHT_CONTROL_FIVE_VER:
                        deviceType = LIGHT_CONTROL_2_4g_FIVE;
                        break;
                    default:
                        deviceType = LIGHT_FALG;
                }
                break;
            // The IR plug has no version test.
            case DEVICE_IRMOTE_PLUG:
                deviceType = IRMOTE_PLUG_FLAG;
                break;
            // Only version 0x10 gives IRMOTE_V2. Every other value, including 0, gives IRMOTE.
            case DEVICE_IRMOTE:
                if (devVer == 0x10) {
                    deviceType = IRMOTE_V2_FLAG;
                } else {
                    deviceType = IRMOTE_FALG;
                }
                break;
            case DEVICE_PIR_SENSOR:
                deviceType = SECURITY_HUMAN_FLAG;
                break;
            // The one-byte magnet code 0x31. The two-byte door contact 0xF231 is handled further
            // down as DOOR.
            case DEVICE_MAGNET_SENSOR: //门磁
                deviceType = SECURITY_MAGNET_DEVICE_FLAG;
                break;
            // Only 0x10 selects the chain window; any other version gives the trans window.
            case DEVICE_WINDOW_SLIDING_DEV_V1: //窗类
                if (devVer == DEVICE_WINDOW_SLIDING_DEV_TCHAIN_VERSION) {
                    deviceType = CHAIN_WINDOW_SLIDING_DEV_V1; //链条窗
                } else {
                    deviceType = TRANS_WINDOW_SLIDING_DEV_V1; //穿梭窗
                }
                break;
            // All four ERC curtain codes and 0x42 return CURTAIN_ELEC. For example, 0xF442 (62530,
            // from CURTAIN_ROLL_SINGLE) comes back as CURTAIN_ELEC, not CURTAIN_ROLL_SINGLE.
            case DEVICE_CURTAIN_ROLL_SINGLE:
            case DEVICE_CURTAIN_ROLL_DOUBLE:
            case DEVICE_CURTAIN_OPENCLOSE_SINGLE:
            case DEVICE_CURTAIN_OPENCLOSE_DOUBLE:
            case DEVICE_CURTAIN_ELEC: //窗帘设备
                deviceType = CURTAIN_ELEC;
                break;
            case DEVICE_SOS_BUTTON: //SOS
                deviceType = SECURITY_SOS_FLAG;
                break;
            case DEVICE_CO_SENSOR: //co气体
                deviceType = SECURITY_CO_SENSOR_FLAG;
                break;
            case DEVICE_SMOKE_SENSOR: //烟感
                deviceType = SECURITY_SMOKE_SENSOR_FLAG;
                break;
            case DEVICE_WATER_SENSOR: //漏水
                deviceType = SECURITY_WATER_SENSOR_FLAG;
                break;
            case DEVICE_GAS_SENSOR: //可燃气气感
                deviceType = SECURITY_GAS_SENSOR_FLAG;
                break;
            case DEVICE_SECURITY_MAGNET_DOOR: //门磁
                deviceType = SECURITY_DOOR_FLAG;
                break;
            case DEVICE_SECURITY_MAGNET_WIN: //窗磁
                deviceType = SECURITY_WINDOW_FLAG;
                break;
            case DEVICE_TV:
                deviceType = TV_FALG;
                break;
            case DEVICE_CAMERA:
                deviceType = CAMERA_FLAG;
                break;
            case DEVICE_IPTV:
                deviceType = IPTV;
                break;
            case DEVICE_DVD:
                deviceType = DVD_FALG;
                break;
            case DEVICE_FAN:
                deviceType = FAN_FALG;
                break;
            case DEVICE_TVBox:
                deviceType = TVBOX_FALG;
                break;
            case DEVICE_AIRCOND:
                deviceType = AIR_FALG;
                break;
            // These two cases are the inverse of the CELLING_LAMP_SINGLE (61985) and CELLING_LAMP
            // (61986) branches of getDeviceType(String).
            case DEVICE_LIGHTCONTROL_SINGLE:
                deviceType = CELLING_LAMP_SINGLE;
                break;
            case DEVICE_LIGHTCONTROL_MUTI:
                deviceType = CELLING_LAMP;
                break;
            case DEVICE_CUSTOM:
                deviceType = CUSTOM_FALG;
                break;
            // The light-group code returns the RGB light group flag.
            case DEVICE_LIGHT_GROUP:
                deviceType = LIGHT_GROUP_RGBLIGHT_FALG;
                break;
            case DEVICE_PROJECTOR:
                deviceType = PROJECTOR;
                break;
            case DEVICE_ARTY_MACHINE:
                deviceType = AROMATHERAPY_MACHINE_FLAG;
                break;
            // devVer is compared unmasked. 0x10 gives hotel, 0x20 Bluetooth, 0x30 NB, 0x40
            // NB/Zigbee, 0x50 BLUETOOTH_LOCK4, 144 BLUETOOTH_LOCK_NO_NB, and anything else
            // SMART_LOCK. Each value equals what getDeviceVersion returns for that flag, and
            // SMART_LOCK's 0 reaches the default.
            case DEVICE_SMART_LOCK:
                switch (devVer) {
                    case DEVICE_HOTEL_LOCK_VER:
                        deviceType = SMART_HOTEL_LOCK;
                        break;
                    case DEVICE_BULE_LOCK_VER:
                        deviceType = SMART_BLUE_LOCK;
                        break;
                    case DEVICE_NB_LOCK_VER:
                        deviceType = SMART_NB_LOCK;
                        break;
                    case DEVICE_NB_ZIGBEE_LOCK_VER:
                        deviceType = SMART_NB_ZIGBEE_LOCK;
                        break;
                    case DEVICE_BULE_LOCK_VER4:
                        deviceType = SMART_BLUE_LOCK4;
                        break;
                    case DEVICE_NB_LOCK_VER_NO_NB:
                        deviceType = SMART_BLUE_LOCK_NO_NB;
                        break;
                    default:
                        deviceType = SMART_LOCK;
                }
                break;
            // Doorbell and camera codes map to their flags with no version test.
            case DEVICE_CAT_DOORBELL_RT_V:
                deviceType = CAT_DOORBELL;
                break;
            case DEVICE_DOORBELL_RT_V:
                //DOORBELL ,logicV
                deviceType = RT_DOORBELL;
                break;
            case DEVICE_DOORBELL_MINI_V:
                deviceType = MINI_DOORBELL;
                break;
            // Only version 0x10 gives ENVSENSER_V2; other versions give ENVSENSER.
            case DEVICE_ENVIRONMENT: //环境传感器
                switch (devVer) {
                    case DEVICE_ENVIRONMENT_VER2:
                        deviceType = ENVSENSER_V2_FALG;
                        break;
                    default:
                        deviceType = ENVSENSER_FALG;
                }
                break;
            // The codes from here to the default each name a single product and ignore devVer.
            case DEVICE_SMART_BED:
                deviceType = BED_DO;
                break;
            case DEVICE_CENTRAL_AIR:
                deviceType = CENTRAL_AIR_CONTROLLER;
                break;

            case DEVICE_SWEEPER:
                deviceType = SWEEPER_FLAG;
                break;
            case DEVICE_SMART_LOCK_FEIBI:
                deviceType = SMART_LOCK_FEIBI;
                break;
            case DEVICE_AIR_SWITCH:
                deviceType = SMART_AIR_SWITCH;
                break;
            // A code without a case, such as 0x99, returns an empty string rather than null.
            default:
                deviceType = "";
        }
        return deviceType;
    }


    /**
     * Returns the version to pair with the type code getDeviceType(String) gives for the same
     * flag, so that getDeviceType(int, int) can rebuild the flag. Branches are tried in order, and
     * names without a branch, such as OUTLET or GATEWAY, get 0. The first two tests call equals on
     * the constant, but the third calls it on the name, so a null name throws NullPointerException
     * there.
     */
    public static int getDeviceVersion(String willAddDeviceName, int deviceVersion) {
        if (LIGHT_FALG.equals(willAddDeviceName)) {  //<照明设备
            return DEVICE_RGBLIGHT_VER;
        } else if (LAMPHOLDER_FALG.equals(willAddDeviceName)) {    //<灯座
            return DEVICE_LAMPHOLDER_VERSION;
        }
        else if (willAddDeviceName.equals(CURTAIN_OPENCLOSE_DOUBLE) || willAddDeviceName.equals(CURTAIN_OPENCLOSE_SINGLE) ||
                willAddDeviceName.equals(CURTAIN_ROLL_DOUBLE) || willAddDeviceName.equals(CURTAIN_ROLL_SINGLE)) {
            // The ERC curtain flags get 0, matched with exact case.
            return 0;  //ERC
        } else if (YWLIGHTCONTROL_FALG.equals(willAddDeviceName)) {//<照明控制模块
            // Returns 0x20; the reverse accepts 0x20 or 0x21 as YWLIGHTCONTROL.
            return DEVICE_YWLIGHT_CONTROL_VER1;
        }else if (OUTLET_V2_FLAG.equals(willAddDeviceName)) {
            // DEVICE_OUTLET_VERSION2 is 0x00, which under type 0x40 the reverse reads as
            // OUTLET_V2, since only 16 means POWERCONTROL_V2.
            return DEVICE_OUTLET_VERSION2;
        }else if (YWLIGHT_FALG.equals(willAddDeviceName)) {//<照明控制模块
            return DEVICE_YWLIGHT_VER;
        } else if (IRRFMOTE_FLAG.equals(willAddDeviceName)) {//<红外转发器
            // The IR/RF remote flag gets version 2.
            return 2;
        } else if (GATEWAY_LOCK.equals(willAddDeviceName)) {
            // The gateway variants get 0x20, 0x30, 0x40 and 0x90. These are the values the reverse
            // gateway switch tests after masking.
            return DEVICE_GATEWAY_LOCK_VER;
        } else if (GATEWAY_INTEL_BOX.equals(willAddDeviceName)) {
            return DEVICE_GATEWAY_INTELBOX_VER;
        } else if (GATEWAY_ROUTER_BOX.equals(willAddDeviceName)) {
            return DEVICE_GATEWAY_ROUTER_BOX_VER;
        } else if (GATEWAY_LINKAGE_BOX.equals(willAddDeviceName)) {
            return DEVICE_GATEWAY_LINKAGE_BOX_VER;
        } else if (willAddDeviceName.equals(LIGHT_CONTROL_2_4g_ONE)) {
            // Exact-case matches give 0x81–0x85, the versions the reverse light switch turns back
            // into 2.4GDimmer1 to 2.4GDimmer5.
            return DEVICE_2_4g_LIGHT_CONTROL_ONE_VER;
        } else if (willAddDeviceName.equals(LIGHT_CONTROL_2_4g_TWO)) {
            return DEVICE_2_4g_LIGHT_CONTROL_TWO_VER;
        } else if (willAddDeviceName.equals(LIGHT_CONTROL_2_4g_THREE)) {
            return DEVICE_2_4g_LIGHT_CONTROL_THREE_VER;
        } else if (willAddDeviceName.equals(LIGHT_CONTROL_2_4g_FOUR)) {
            return DEVICE_2_4g_LIGHT_CONTROL_FOUR_VER;
        } else if (willAddDeviceName.equals(LIGHT_CONTROL_2_4g_FIVE)) {
            return DEVICE_2_4g_LIGHT_CONTROL_FIVE_VER;
        } else if (IRMOTE_V2_FLAG.equals(willAddDeviceName) || ENVSENSER_V2_FALG.equals(willAddDeviceName)
                || GATEWAY_PLUG_FLAG.equals(willAddDeviceName)) {
            // Three unrelated flags share 0x10. Under their own type codes (0x20, 0x30 and 0) the
            // reverse lookup reads it as IRMOTE_V2, ENVSENSER_V2 and GATEWAY_PLUG.
            return DEVICE_SMART_SWITCH_VER;
        } else if (CHAIN_WINDOW_SLIDING_DEV_V1.equals(willAddDeviceName)) { //链条窗
            // Version 0x10 is the only one the reverse reads as the chain window.
            return DEVICE_WINDOW_SLIDING_DEV_TCHAIN_VERSION;
        } else if ((TRANS_WINDOW_SLIDING_DEV_V1.equals(willAddDeviceName))
                || (SWITCH_ONE_FALG.equalsIgnoreCase(willAddDeviceName) || SWITCH_TWO_FALG.equalsIgnoreCase(willAddDeviceName)
                || SWITCH_THREE_FALG.equalsIgnoreCase(willAddDeviceName) || SWITCH_FOUR_FALG.equalsIgnoreCase(willAddDeviceName)
                || SWITCH_ONES_FALG.equalsIgnoreCase(willAddDeviceName) || SWITCH_TWOS_FALG.equalsIgnoreCase(willAddDeviceName)
                || SWITCH_THREES_FALG.equalsIgnoreCase(willAddDeviceName) || SWITCH_FOURS_FALG.equalsIgnoreCase(willAddDeviceName))) {  //穿梭窗及老式开关
            // The trans window and old switches all get 0, the value of
            // DEVICE_WINDOW_SLIDING_DEV_TRANS_VERSION. The reverse switch cases read any version
            // other than 0x10 as the old switch (and, under 0x18, other than 0x30).
            return DEVICE_WINDOW_SLIDING_DEV_TRANS_VERSION;
        } else if ((SMART_SWITCH_ONE_FALG.equalsIgnoreCase(willAddDeviceName) || SMART_SWITCH_TWO_FALG.equalsIgnoreCase(willAddDeviceName)
                || SMART_SWITCH_THREE_FALG.equalsIgnoreCase(willAddDeviceName) || SMART_SWITCH_FOUR_FALG.equalsIgnoreCase(willAddDeviceName)
                || SMART_SWITCH_ONES_FALG.equalsIgnoreCase(willAddDeviceName) || SMART_SWITCH_TWOS_FALG.equalsIgnoreCase(willAddDeviceName)
                || SMART_SWITCH_THREES_FALG.equalsIgnoreCase(willAddDeviceName) || SMART_SWITCH_FOURS_FALG.equalsIgnoreCase(willAddDeviceName))) {  //智能开关
            // Smart switches get 0x10, the value that makes each reverse switch case choose the
            // smart flag.
            return DEVICE_SMART_SWITCH_VER;
        } else if (SMART_LOCK_FEIBI.equalsIgnoreCase(willAddDeviceName)
                || GATEWAY_FEIBI.equalsIgnoreCase(willAddDeviceName)) {
            // Both of these flags get 0, and the reverse ignores the version for codes 1 and 0x71.
            return DEVICE_FEIBI_VER;
        } else if (GATEWAY_LOCKBELL.equalsIgnoreCase(willAddDeviceName)) {
            // 0x60 is the version that the reverse gateway switch maps to LOCKBELL_GATEWAY.
            return DEVICE_GATEWAY_LOCKBELL_VER;
        } else if (HTX_RF_FLAG.equalsIgnoreCase(willAddDeviceName)) {
            // 0x30 is the version that makes type 0x18 come back as SmartHotelSwitch rather than a
            // wall switch.
            return DEVICE_HTX_RF_VERSION;
        } else if (SMART_BLUE_LOCK.equalsIgnoreCase(willAddDeviceName)) {
            // Lock flags, matched ignoring case, get the version the reverse lock switch tests.
            // For example, NB_AGREEMENT_SMART_LOCK gives 0x30, while SMART_LOCK gives 0x00, which
            // reaches that switch's default.
            return DEVICE_BULE_LOCK_VER;
        } else if (SMART_NB_ZIGBEE_LOCK.equalsIgnoreCase(willAddDeviceName)) {
            return DEVICE_NB_ZIGBEE_LOCK_VER;
        } else if (SMART_BLUE_LOCK4.equalsIgnoreCase(willAddDeviceName)) {
            return DEVICE_BULE_LOCK_VER4;
        } else if (SMART_BLUE_LOCK_NO_NB.equalsIgnoreCase(willAddDeviceName)) {
            return DEVICE_NB_LOCK_VER_NO_NB;
        } else if (SMART_HOTEL_LOCK.equalsIgnoreCase(willAddDeviceName)) {
            return DEVICE_HOTEL_LOCK_VER;
        } else if (SMART_NB_LOCK.equalsIgnoreCase(willAddDeviceName)) {
            return DEVICE_NB_LOCK_VER;
        } else if (SMART_LOCK.equalsIgnoreCase(willAddDeviceName)) {
            return DEVICE_LOCK_VER;
        } else if (POWER_CONTROL_1_FLAG.equals(willAddDeviceName)) {//<智能插座
            // POWERCONTROL1 gets 0x20 and POWERCONTROL_V2 gets 0x10, which the reverse lookup
            // tests under 0x41 and 0x40.
            return DEVICE_POWER_CONTROL_VERSION;
        } else if (POWER_CONTROL_VER2_FLAG.equals(willAddDeviceName)) {//<智能插座
            return DEVICE_POWER_CONTROL_VERSION2;
        } else if (SECURITY_DOOR_FLAG.equals(willAddDeviceName) || SECURITY_WINDOW_FLAG.equals(willAddDeviceName)
                || SECURITY_HUMAN_FLAG.equals(willAddDeviceName) || SECURITY_SMOKE_SENSOR_FLAG.equals(willAddDeviceName)
                || SECURITY_SOS_FLAG.equals(willAddDeviceName) || SECURITY_GAS_SENSOR_FLAG.equals(willAddDeviceName)
                || SECURITY_WATER_SENSOR_FLAG.equals(willAddDeviceName) || SECURITY_SMOKE_SENSOR_FLAG.equals(willAddDeviceName)
                || SECURITY_MAGNET_DEVICE_FLAG.equals(willAddDeviceName)) {
            // The listed security flags get 0, since the reverse maps each of their type codes
            // without reading the version.
            return 0;
        } else if (SMART_FACE_DETECT.equalsIgnoreCase(willAddDeviceName)) {
            // Face recognition gets version 0x00.
            return DEVICE_FACE_VER;
        } else
        {
            // Every other name gets 0.
            return 0;
        }
    }
}
