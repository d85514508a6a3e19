package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

/**
 * Sixteen device type names. Compared with the $1$8 list, it leaves out WallSwitch1s–4s and
 * IRMOTE_PLUG.
 */
class DeviceTypeSetting$2$8 extends ArrayList<String> {
    final DeviceTypeSetting$2 outer;
    
    DeviceTypeSetting$2$8(DeviceTypeSetting$2 outer) {
        super();
        this.outer = outer;
        this.add("WallSwitch4");
        this.add("WallSwitch1");
        this.add("WallSwitch3");
        this.add("WallSwitch2");
        this.add("SmartWallSwitch4");
        this.add("SmartWallSwitch1");
        this.add("SmartWallSwitch3");
        this.add("SmartWallSwitch2");
        this.add("SmartWallSwitch4s");
        this.add("SmartWallSwitch1s");
        this.add("SmartWallSwitch3s");
        this.add("SmartWallSwitch2s");
        this.add("POWERCONTROL1");
        this.add("POWERCONTROL_V2");
        this.add("SmartHotelRCU");
        this.add("SmartHotel485Switch");
    }
}
