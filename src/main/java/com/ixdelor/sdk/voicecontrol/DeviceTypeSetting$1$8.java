package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

/**
 * Device type names in insertion order. IRMOTE_PLUG is added twice, so the list holds 22 entries.
 * It includes the WallSwitch*s names and IRMOTE_PLUG, which the $2$8 list leaves out.
 */
class DeviceTypeSetting$1$8 extends ArrayList<String> {
    final DeviceTypeSetting$1 outer;
    
    DeviceTypeSetting$1$8(DeviceTypeSetting$1 outer) {
        super();
        this.outer = outer;
        this.add("WallSwitch4");
        this.add("WallSwitch1");
        this.add("WallSwitch3");
        this.add("WallSwitch2");
        this.add("WallSwitch4s");
        this.add("WallSwitch1s");
        this.add("WallSwitch3s");
        this.add("WallSwitch2s");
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
        this.add("IRMOTE_PLUG");
        this.add("IRMOTE_PLUG");
        this.add("SmartHotelRCU");
        this.add("SmartHotel485Switch");
    }
}
