package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

/**
 * Same two device type names as the $1$7 list.
 */
class DeviceTypeSetting$2$7 extends ArrayList<String> {
    final DeviceTypeSetting$2 outer;
    
    DeviceTypeSetting$2$7(DeviceTypeSetting$2 outer) {
        super();
        this.outer = outer;
        this.add("KT");
        this.add("CENTRAL_AIR_CONTROLLER");
    }
}
