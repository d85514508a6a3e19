package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;

/**
 * Reply of the PIR environment sensor (device type 48, version 0x10). It reports in the same
 * layout as the environment sensor.
 */
public class PIREnvironmentStatus extends EnvironmentStatus {

    public PIREnvironmentStatus(Packet packet) {
        super(packet);
    }
}
