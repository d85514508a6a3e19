package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * English device words to device types. Keys are regexes matched against the whole message, values the rctype strings of the
 * devices meant; the lists of air conditioners and switches are DeviceTypeSetting$2$7 and $2$8.
 */
class DeviceTypeSetting$2 extends LinkedHashMap<String, List<String>> {
    private static final long serialVersionUID = 1L;

    DeviceTypeSetting$2() {
        put(".*\\slight[\\s\\.].*", new ArrayList<String>(Arrays.asList("LIGHT", "RGBLIGHT", "YWLIGHT", "YW_LIGHT", "YWLIGHTCONTROL", "LIGHTCONTROL", "LAMPHOLDER", "CELLING_LAMP", "SINGLE_CELLING_LAMP", "RGBLIGHT_GROUP", "YWLIGHT_GROUP")));
        put(".*\\ssocket[\\s\\.].*", new ArrayList<String>(Arrays.asList("OUTLET", "OUTLET_V2", "GATEWAY_PLUG")));
        put(".*\\stv[\\s\\.].*", new ArrayList<String>(Arrays.asList("TV", "IPTV")));
        put(".*\\sbox[\\s\\.].*", new ArrayList<String>(Arrays.asList("TVBOX")));
        put(".*\\sfan[\\s\\.].*", new ArrayList<String>(Arrays.asList("FAN")));
        put(".*\\sdvd[\\s\\.].*", new ArrayList<String>(Arrays.asList("DVD")));
        put(".*\\sair[\\s\\.].*", new DeviceTypeSetting$2$7(this));
        put(".*\\sswitch[\\s\\.].*", new DeviceTypeSetting$2$8(this));
        put(".*\\scurtain[\\s\\.].*", new ArrayList<String>(Arrays.asList("CURTAIN", "CURTAIN_ELEC", "CURTAIN_OPENCLOSE_DOUBLE", "CURTAIN_OPENCLOSE_SINGLE", "CURTAIN_ROLL_DOUBLE", "CURTAIN_ROLL_SINGLE")));
        put(".*\\sprojector[\\s\\.].*", new ArrayList<String>(Arrays.asList("PJT")));
        put(".*\\sSmart\\spower\\sstrip[\\s\\.].*", new ArrayList<String>(Arrays.asList("POWERCONTROL1", "POWERCONTROL_V2")));
        put(".*\\slock[\\s\\.].*", new ArrayList<String>(Arrays.asList("SMART_LOCK", "SMART_HOTEL_LOCK", "BLUETOOTH_LOCK", "NB_AGREEMENT_SMART_LOCK", "GATEWAY_LOCK", "SMART_LOCK_FEIBI")));
        put(".*\\swindow[\\s\\.].*", new ArrayList<String>(Arrays.asList("WINDOW", "ChainWindowSlidingDev_v1", "TransWindowSlidingDev_v1")));
        put(".*\\sdoor[\\s\\.].*", new ArrayList<String>(Arrays.asList("DOOR", "OpenDoorMachine")));
    }
}
