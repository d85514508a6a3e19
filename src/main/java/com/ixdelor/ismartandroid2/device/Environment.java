/*
 * Passes the environment sensor's replies on: each reply, success or failure, becomes the current
 * status and goes to the listener if one is set, and when it is not null it is recorded with its
 * seq and a success flag.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.EnvironmentStatus;

/**
 * Environment sensor (device type 0x30): temperature, humidity, PM and light, read by queryStatus.
 */
public class Environment extends AbstarctDevice<EnvironmentStatus> {

    public Environment(String mac, String gw) {
        super(0x30, 0x0, mac, gw);
    }

    @Override
    public void callbackSuccess(EnvironmentStatus status) {
        // No seq-based func marking here, so the reply keeps the func it arrived with.
        this.status = status;
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(EnvironmentStatus status) {
        this.status = status;
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
