/*
 * Base record for device objects, holding name, serial, bind status, type and global handle.
 * compareTo orders objects by status for sorted lists. The has_ and is_ helpers classify by type
 * and downcast to Slave or Equipment when type says so, so type must match the runtime class or
 * the cast throws. The isRealOnline checks combine the object's own status with
 * dev_info.display_stat.
 */
package com.ixnezo.clib;

import android.text.TextUtils;

import com.ixnezo.utils.MyUtils;

public class Obj implements Comparable<Obj> {
    // 状态
    public static final int BMS_UNBIND = 0;
    public static final int BMS_BINDING = 1;
    public static final int BMS_BIND_ONLINE = 2;
    public static final int BMS_BIND_OFFLINE = 3;
    public static final int BMS_BIND_ERROR = 4;
    public static final int BMS_REBIND = 5;
    public static final int BMS_LOGINING = 6; //他表示正在登录

    public static final int BMS_MAX = 7;

    // 这些,类型

    // 0，头编号，可能多个一样
    public static final int OT_UNKNOW = 0;
    // 1， 终端下面的那些子设备,同一个编号可能有多个设备
    public static final int OT_SLAVE = 1;
    // 2, 百计云摄像头设备
    public static final int OT_USB_VIDEO = 2;
    // 3, 百计云情景设备
    public static final int OT_APPLIANCES = 3;

    public String name;
    Object priv;                // 动态设置，某个对象有实体类表征
    // 百计云终端mac地址
    public long sn;                        //百计云终端mac地址或appliance的str
    // 状态
    public int status;
    //设备类型
    public int type;

    // 这个，是只清平台的那个相关 。相关信息
    public DevInfo dev_info;
    //是否是最后一个可操作type对象
    public boolean is_type_last;

    // 给条目用的句柄,可能是slave 也可能是equip ，参看type，默认是无效的
    // 全局用句柄
    public int handle;

    //标记该设置是否该虚化
    public boolean isLauncherVirtualData = false;

    @Override
    public int compareTo(Obj o) {
        int cur = this.status;
        int targ = o.status;
        if (cur == targ) {
            return 0;
        }
        if (cur == BMS_BIND_ONLINE) {
            return -1;
        } else if (cur == BMS_BINDING) {
            if (targ == BMS_BIND_ONLINE) {
                return 1;
            } else {
                return -1;
            }
        } else if (cur == BMS_UNBIND) {
            if (targ == BMS_BIND_OFFLINE) {
                return -1;
            } else {
                return 1;
            }
        } else if (cur == BMS_BIND_OFFLINE) {
            return 1;
        } else {
            if (targ == BMS_BIND_OFFLINE || targ == BMS_UNBIND) {
                return -1;
            }
            if (targ == BMS_BIND_ONLINE || targ == BMS_BINDING) {
                return 1;
            }
            return 0;
        }
    }

    public boolean isBindingOnline() {
        return status == Obj.BMS_BIND_ONLINE;
    }

    public boolean isUnbind() {
        return status == Obj.BMS_UNBIND;
    }

    public boolean has_video() {
        if (type == OT_USB_VIDEO) {
            return true;
        } else if (type == OT_SLAVE) {
            Slave slave = (Slave) this;
            //百计云小d发现器
            if (slave.dev_type == 3 || slave.dev_type == 0x37) {//0X37猫眼
                return true;
            }
        }
        return false;
    }

    public boolean is_alarm() {
        int[] alarm = {
                //安防设备
                Equipment.CL_RT_SMOKE_DETECTOR,
                Equipment.CL_RT_GAS_LEAK_DETECTOR,
                Equipment.CL_RT_INFRARED_DETECTOR,
                Equipment.CL_RT_DOOR_SENSOR,
                Equipment.CL_RT_WINDOW_SENSOR,
                Equipment.CL_RT_INTELLIGENT_LOCK,
                Equipment.CL_RT_EMERGENCY_BUTTON,
        };
        // Only OT_APPLIANCES objects are checked, against the seven single-control codes; the
        // double-control codes 21 to 27 give false.
        if (type == OT_APPLIANCES) {
            int dt = ((Equipment) this).dev_type;
            for (int i = 0; i < 7; i++) {
                if (dt == alarm[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRealOnlineOrUnbind(){
        boolean online = false;
        // Both the platform's display_stat and this object's status must agree, and a null
        // dev_info gives false. Unlike isRealOnline, an unbound status also counts.
        if(dev_info != null && dev_info.display_stat == Obj.BMS_BIND_ONLINE){
            if(status == Obj.BMS_BIND_ONLINE || status == Obj.BMS_UNBIND){
                online = true;
            }
        }
        return online;
    }

    public boolean isRealOnline(){
        boolean online = false;
        if(dev_info != null && dev_info.display_stat == Obj.BMS_BIND_ONLINE){
            if(status == Obj.BMS_BIND_ONLINE){
                online = true;
            }
        }
        return online;
    }

    public boolean has_plug() {
        // The && short-circuit means the cast to Slave runs only once type is confirmed as
        // OT_SLAVE.
        if (type == OT_SLAVE && ((Slave) this).dev_type == 8) {
            return true;
        }
        return false;
    }

    public boolean has_appliances() {
        if (type == OT_APPLIANCES) {
            return true;
        }
        return false;
    }

    public boolean is_main() {
        // True when this object is first in its dev_info's object list; dev_info must not be null.
        return (dev_info.getObjs()[0] == this);
    }

    public String getObjName() {
        // Falls back to the formatted serial when name is null or empty.
        if (TextUtils.isEmpty(name)) {
            return MyUtils.FormatSn(sn);
        } else {
            return name;
        }
    }

    /**
     * 设备是否属于网关
     */
    public boolean slaveBelongsGateway(){
        // Unbound, bind-error, rebind and any unlisted status give false.
        switch (status){
            case BMS_BIND_ONLINE:
            case BMS_BIND_OFFLINE:
            case BMS_BINDING:
            case BMS_LOGINING:
                return true;
            default:
                return false;
        }
    }

}
