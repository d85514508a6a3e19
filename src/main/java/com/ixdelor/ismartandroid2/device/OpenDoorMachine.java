package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.OpenDoorMachineStatus;

/**
 * Door opener (device type 0x46). Its functions (OpenDoorMachineCMD) are sent as command codes.
 */
public class OpenDoorMachine extends CommandCodeDevice<OpenDoorMachineStatus> {

    public OpenDoorMachine(int deviceType, int deviceVer, String mac, String gw) {
        super(deviceType, deviceVer, mac, gw);
    }
}
