/*
 * Extends Obj with an appliance's keys, air-conditioner summary, alarm info, grouping handles and
 * the dev_type codes it can carry. Obj.is_alarm casts OT_APPLIANCES objects to this class and
 * compares dev_type with the single-control security codes. isDoubleEq sorts dev_type into
 * double-control ranges.
 */
package com.ixnezo.clib;

public class Equipment extends Obj {

    public int group_state;
    public int group_num; // 分组数
    public int infr_slave_handle; // others
    /**
     * Compared against the CL_RT_* codes below, both here and in Obj.is_alarm.
     */
    public int dev_type;
    // 按键组
    public Key[] key;
    public int key_count;

    public boolean rf_repeater_on;

    //中继器？？
    public boolean is_rf_repeater;

    // rf-ir的自定义，可以用来区别以前的固定功能
    public boolean is_more_ctrl;

    // 空调摘要状态
    public AirCon aircon;

    /* defence device */
    public AlarmInfo alarm_info;
    public int area_handle; //设备分组的组句柄
    public boolean has_chosen;
    public boolean has_learned;

    public int db_dimming_lamp_value;

    public static final int IS_RF_EQ = 1;
    public static final int NOT_RF_EQ = 0;
    public static final int IS_CUSTOM_IR_EQ = 1;
    public static final int NOT_CUSTOM_IR_EQ = 0;

    /**
     * The byte casts leave every value in this class unchanged, since each fits below 128.
     */
    public static final int CL_RT_SMOKE_DETECTOR = ((byte) 0x1);
    public static final int CL_RT_GAS_LEAK_DETECTOR = (byte) 0x2;
    public static final int CL_RT_INFRARED_DETECTOR = (byte) 0x3;
    public static final int CL_RT_DOOR_SENSOR = (byte) 0x4;
    public static final int CL_RT_WINDOW_SENSOR = (byte) 0x5;
    public static final int CL_RT_INTELLIGENT_LOCK = (byte) 0x6;
    public static final int CL_RT_EMERGENCY_BUTTON = (byte) 0x7;

    public static final int CL_RT_DB_SMOKE_DETECTOR = ((byte) 21);
    public static final int CL_RT_DB_GAS_LEAK_DETECTOR = ((byte) 22);
    public static final int CL_RT_DB_INFRARED_DETECTOR = ((byte) 23);
    public static final int CL_RT_DB_DOOR_SENSOR = ((byte) 24);
    public static final int CL_RT_DB_WINDOW_SENSOR = ((byte) 25);
    public static final int CL_RT_DB_INTELLIGENT_LOCK = ((byte) 26);
    public static final int CL_RT_DB_EMERGENCY_BUTTON = ((byte) 27);


    public static final int CL_RT_PLUG = (byte) 0x65;
    public static final int CL_RT_LAMP = (byte) 0x66;
    public static final int CL_RT_RF_CUSTOM = (byte) 103;            //射频自定义
    public static final int CL_RT_RF_CUSTOM_TV = (byte) 104;         //万能遥控器电视
    public static final int CL_RT_RF_CUSTOM_TVBOX = (byte) 105;      //万能遥控器机顶盒
    public static final int CL_RT_RF_CUSTOM_AIRCONDITION = (byte) 106;      //万能遥控器空调
    public static final int CL_RT_RF_CUSTOM_INFR_CUSTOM = (byte) 107;      //红外自定义控制
    public static final int CL_RT_CURTAIN = (byte) 100;
    public static final int CL_RT_SOUNDLIGHT = (byte) 0x78;         //气氛灯
    public static final int CL_RT_SCENE_CONTROLLER = (byte)0x79;         //场景遥控
    /**
     * These codes exceed 127 and stay plain ints; a byte cast would turn 150 into -106.
     */
    public static final int CL_RT_DB_RF_CURTAIN = 152;
    public static final int CL_RT_DB_RF_LAMP = 150;
    public static final int CL_RT_DB_RF_PLUG = 151;
    public static final int CL_RT_DB_RF_DIMMING_LAMP = 0x9a;         //调光灯
    public static final int CL_RT_DB_RF_SOUND_LIGHT = 0x9b;       //升级版声光控开关灯，不要搞混啊

    public static final int CL_RT_W_TV = 0x32; //50
    public static final int CL_RT_W_TVBOX = 0x33;
    public static final int CL_RT_W_AIRCONDITION = 0x34;
    public static final int CL_RT_W_OTHER = 0x35;

    public static final int CL_RT_OTHER = 0xff;
    public static final int CL_RT_DIY = 0xfe;

    //震动时间
    public static final int CONTROL_VIBRATOR_MITIME = (byte) 100;

    //判断是否是双控设备
    public boolean isDoubleEq() {
        // True for dev_type 150 to 152 (lamp, plug, curtain) or 21 to 27 (security). 0x9a and 0x9b
        // lie outside both ranges and give false.
        if ((dev_type >= Equipment.CL_RT_DB_RF_LAMP && dev_type <= Equipment.CL_RT_DB_RF_CURTAIN)//卧室宝
                || (dev_type >= Equipment.CL_RT_DB_SMOKE_DETECTOR && dev_type <= Equipment.CL_RT_DB_EMERGENCY_BUTTON)) {//安防
            return true;
        }
        return false;
    }
}
