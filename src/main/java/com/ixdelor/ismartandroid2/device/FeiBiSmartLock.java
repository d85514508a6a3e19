/*
 * Wraps a FeiBi lock as a SmartDevice, so open and lock replies are told apart by the seq handle
 * they came back under.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.FeiBiSmartLockResponse;

/**
 * Lock behind a FeiBi gateway (device type 0x71): on opens it, off locks it.
 */
public class FeiBiSmartLock extends SmartDevice<FeiBiSmartLockResponse> {

    public FeiBiSmartLock(String mac, String gw) {
        super(0x71, 0x0, mac, gw);
    }

    /**
     * super.callbackSuccess runs first, so the listener gets the reply already marked func 1 or 2
     * and stored as the current status. A null reply still reaches the listener but is not passed
     * to addResponse.
     */
    @Override
    public void callbackSuccess(FeiBiSmartLockResponse status) {
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(FeiBiSmartLockResponse status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
