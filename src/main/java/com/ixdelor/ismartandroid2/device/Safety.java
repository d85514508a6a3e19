/*
 * Arms and disarms a sensor through the SmartDevice on and off commands; the caller gives the type
 * and version instead of them being fixed.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SafetyMatchResponse;

/**
 * Security sensor: on arms it (设防), off disarms it (撤防).
 */
public class Safety extends SmartDevice<SafetyMatchResponse> {

    public Safety(int deviceType, int deviceVer, String mac, String gw) {
        super(deviceType, deviceVer, mac, gw);
    }

    /**
     * Arming goes out under seqH and disarming under offSeqH, so the super call marks the reply
     * func 1 for arm or 2 for disarm before the listener sees it.
     */
    @Override
    public void callbackSuccess(SafetyMatchResponse status) {
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(SafetyMatchResponse status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
