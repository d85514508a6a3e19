package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Chinese device words to device types. Keys are regexes matched against the whole message, values the rctype strings of the
 * devices meant; the lists of air conditioners and switches are DeviceTypeSetting$1$7 and $1$8.
 */
class DeviceTypeSetting$1 extends LinkedHashMap<String, List<String>> {
    private static final long serialVersionUID = 1L;

    DeviceTypeSetting$1() {
        put(".*灯.*", new ArrayList<String>(Arrays.asList("LIGHT", "RGBLIGHT", "YWLIGHT", "YW_LIGHT", "YWLIGHTCONTROL", "LIGHTCONTROL", "LAMPHOLDER", "CELLING_LAMP", "SINGLE_CELLING_LAMP", "RGBLIGHT_GROUP", "YWLIGHT_GROUP")));
        put(".*插座.*", new ArrayList<String>(Arrays.asList("OUTLET", "OUTLET_V2", "GATEWAY_PLUG")));
        put(".*电视.*", new ArrayList<String>(Arrays.asList("TV", "IPTV")));
        put(".*机顶盒.*", new ArrayList<String>(Arrays.asList("TVBOX")));
        put(".*风扇.*", new ArrayList<String>(Arrays.asList("FAN")));
        put(".*DVD.*", new ArrayList<String>(Arrays.asList("DVD")));
        put(".*空调.*", new DeviceTypeSetting$1$7(this));
        put(".*[^总分]开关.*", new DeviceTypeSetting$1$8(this));
        put(".*[纱布窗]帘.*", new ArrayList<String>(Arrays.asList("CURTAIN", "CURTAIN_ELEC", "CURTAIN_OPENCLOSE_DOUBLE", "CURTAIN_OPENCLOSE_SINGLE", "CURTAIN_ROLL_DOUBLE", "CURTAIN_ROLL_SINGLE")));
        put(".*投影仪.*", new ArrayList<String>(Arrays.asList("PJT")));
        put(".*排插.*", new ArrayList<String>(Arrays.asList("POWERCONTROL1", "POWERCONTROL_V2")));
        put(".*锁.*", new ArrayList<String>(Arrays.asList("SMART_LOCK", "SMART_HOTEL_LOCK", "BLUETOOTH_LOCK", "NB_AGREEMENT_SMART_LOCK", "GATEWAY_LOCK", "SMART_LOCK_FEIBI")));
        put(".*窗[^帘].*", new ArrayList<String>(Arrays.asList("WINDOW", "ChainWindowSlidingDev_v1", "TransWindowSlidingDev_v1")));
        put(".*门.*", new ArrayList<String>(Arrays.asList("DOOR", "OpenDoorMachine")));
    }
}
