/*
 * Integer codes for the gateway's seven-field instructions. LoginCallBack builds its per-device
 * command table from them: a function code goes in the second field, and a mode, gear or
 * temperature step goes in the sixth field. Every value is written into the command strings as a
 * decimal number, so 0x9A appears as 154.
 */
package com.sylanor.serialportapi.http.KeLiWu;

public class DeviceListActivity {
    /**
     * Tag written into the remark or maker column of scenes, rooms and devices created from this
     * gateway, and used in their lookups so rows from other sources are not matched.
     */
    public static final String Maker = "科力屋";
    public static final int D1 = 0xf3;
    /**
     * First field of every stored scene instruction string, which is 237 when written in decimal.
     */
    public static final int SCENE_D1 = 0xed;
    public static final int AUX=0x01;
    /**
     * Fresh-air gear codes go in the sixth field, after the gear function code DIMING_GEAR.
     */
    public static final int FRESH_AIR_GEAR1=0x01;
    public static final int FRESH_AIR_GEAR2=0x02;
    public static final int FRESH_AIR_GEAR3 =0x03;
    /**送风*/
    public static final int AIR_SUPPLY=0x05;
    /**除湿*/
    public static final int DEHUMIDIFICATION=0x04;
    /**制冷*/
    public static final int REFRIGERATION=0x11;
    /**制热*/
    public static final int HEATING=0x12;
    /**风速低*/
    public static final int WIND_SPEED_LOW=0x13;
    /** 风速中*/
    public static final int CENTRE=0x14;
    /**风速高*/
    public static final int HIGH=0x15;
    /** 自动*/
    public static final int AUTO=0x16;
    /** 手动*/
    public static final int MANUAL=0x17;
    /** 灯光打开所有*/
    public static final int LIGHT_OPEN_ALL=0x97;
    /** 灯光打开楼层*/
    public static final int LIGHT_OPEN_FLOOR=0x98;
    /** 灯光打开房间*/
    public static final int LIGHT_OPEN_ROOM=0x99;
    /**灯光关闭所有*/
    public static final int LIGHT_CLOSE_ALL=0x9b;
    /** 灯光关闭楼层*/
    public static final int LIGHT_CLOSE_FLOOR=0x9c;
    /** 灯光关闭房间*/
    public static final int LIGHT_CLOSE_ROOM=0x9d;
    /**打开*/
    public static final int OPEN=0x9A;
    /**关闭*/
    public static final int CLOSE=0x9e;
    /**反转开关*/
    public static final int REVERSE_SWITCH=0x9f;
    /**调光上调*/
    public static final int DIMMING_UP=0xa0;
    /**调光下调*/
    public static final int DIMMING_DOWN=0xa1;
    /** 档位*/
    public static final int DIMING_GEAR=0xa5;
    /**模式设置*/
    public static final int MODEL_SETTING=0xa4;
    /**设置温度*/
    public static final int SET_TEMPERATURE=0xa5;
    /**检测传感器*/
    public static final int Check_SENSOR=0xb4;
    /** 读取传感器状态*/
    public static final int SENSOR_STATE_ALL=0xa8;
    /** 读取保护全部*/
    public static final int PROTECTION_ALL=0xa9;
    /** 解除保护全部*/
    public static final int REMOVAL_ALL=0xaa;
    /** 读取保护*/
    public static final int PROTECTION=0xab;
    /** 停*/
    public static final int STOP=0xbb;

    public static final int MP3_1=0x02;
    public static final int MP3_2=0x03;
    public static final int FM=0x04;
}
