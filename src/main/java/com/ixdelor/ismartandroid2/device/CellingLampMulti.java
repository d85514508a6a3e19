package com.ixdelor.ismartandroid2.device;

/**
 * Ceiling lamp on an IR remote (device type 61986), the model with several lamp groups: its keys are learned and sent through the IR box.
 */
public class CellingLampMulti extends IRemoteBase {

    public CellingLampMulti(String addr, String deviceName) {
        super(61986, 0, addr, deviceName);
    }
}
