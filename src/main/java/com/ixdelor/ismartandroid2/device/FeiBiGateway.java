package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.FeiBiGatewayResponse;

/**
 * FeiBi Zigbee gateway (device type 1). It has no LAN gateway of its own: its packets go to the
 * control server (see NetworkServiceConnector). Its status is read by queryStatus.
 */
public class FeiBiGateway extends AbstarctDevice<FeiBiGatewayResponse> {

    public FeiBiGateway(String mac) {
        super(1, 0, mac, mac);
    }

    @Override
    public void callbackSuccess(FeiBiGatewayResponse status) {
        this.status = status;
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(FeiBiGatewayResponse status) {
        this.status = status;
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
