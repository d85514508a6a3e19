/*
 * Switches channels through the inherited SmartDevice commands and relays each reply to the
 * listener and to addResponse.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.HtxRfStatus;

/**
 * RF wall switch (device type 0x18, version 0x30): on and off per channel.
 */
public class HtxRf extends SmartDevice<HtxRfStatus> {

    public HtxRf(String mac, String gw) {
        super(0x18, 0x30, mac, gw);
    }

    /**
     * The super call marks the reply func 1 or 2 from its seq before the listener sees it. With a
     * null reply the listener is still called and addResponse is skipped.
     */
    @Override
    public void callbackSuccess(HtxRfStatus status) {
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(HtxRfStatus status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
