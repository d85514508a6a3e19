/*
 * Reads a PIR sensor as a plain AbstarctDevice: each reply is stored as the current status, passed
 * to the listener and recorded through addResponse.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.PIREnvironmentStatus;

/**
 * PIR environment sensor (device type 0x30, version 0x10), read by queryStatus.
 */
public class PIREnvironment extends AbstarctDevice<PIREnvironmentStatus> {

    public PIREnvironment(String mac, String gw) {
        super(0x30, 0x10, mac, gw);
    }

    /**
     * With no SmartDevice parent, the reply keeps whatever func it arrived with. It is stored
     * first, so the device already holds it when the listener runs.
     */
    @Override
    public void callbackSuccess(PIREnvironmentStatus status) {
        this.status = status;
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(PIREnvironmentStatus status) {
        this.status = status;
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
