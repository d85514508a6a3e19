/*
 * Switches a socket with the inherited SmartDevice turnOn and turnOff and hands each reply to the
 * listener and to addResponse.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.PowerControlStatus;

/**
 * Power socket (device type 0x41, version 0x20): on and off.
 */
public class PowerControl extends SmartDevice<PowerControlStatus> {

    public PowerControl(String mac, String gw) {
        super(0x41, 0x20, mac, gw);
    }

    @Override
    public void callbackSuccess(PowerControlStatus status) {
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    /**
     * Failed replies take the same path as successes: marked by seq, stored, sent to onFail, then
     * recorded with a false flag when not null.
     */
    @Override
    public void callbackFail(PowerControlStatus status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
