package com.ixdelor.ismartandroid2.device;

/**
 * Ceiling lamp on an IR remote (device type 61985): its keys are learned and sent through the IR box.
 */
public class CellingLamp extends IRemoteBase {

    public CellingLamp(String addr, String deviceName) {
        super(61985, 0, addr, deviceName);
    }
}
