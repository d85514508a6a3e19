package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartAirSwitchStatus;

/**
 * Smart air switch (device type 0x15). Its functions (SmartAirSwitchCMD, e.g. 20 close and 4 open the breaker) are sent as command codes.
 */
public class SmartAirSwitch extends CommandCodeDevice<SmartAirSwitchStatus> {

    public SmartAirSwitch(int deviceType, int deviceVer, String mac, String gw) {
        super(deviceType, deviceVer, mac, gw);
    }
}
