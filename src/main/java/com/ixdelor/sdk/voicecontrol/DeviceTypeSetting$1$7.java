package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

/**
 * Device type names: "KT" and "CENTRAL_AIR_CONTROLLER".
 */
class DeviceTypeSetting$1$7 extends ArrayList<String> {
    final DeviceTypeSetting$1 outer;
    
    DeviceTypeSetting$1$7(DeviceTypeSetting$1 outer) {
        super();
        this.outer = outer;
        this.add("KT");
        this.add("CENTRAL_AIR_CONTROLLER");
    }
}
