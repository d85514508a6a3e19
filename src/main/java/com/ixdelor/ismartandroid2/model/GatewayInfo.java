/*
 * Pairs a gateway's Device with its GatewayAttribute.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A gateway device together with its extra settings.
 */
public class GatewayInfo extends BaseModel {
    /**
     * clone is Object's shallow copy, so a cloned GatewayInfo shares these two objects with the
     * original.
     */
    private Device deviceInfo;
    private GatewayAttribute gatewayOtherInfo;

    public Device getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(Device deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public GatewayAttribute getGatewayOtherInfo() {
        return gatewayOtherInfo;
    }

    public void setGatewayOtherInfo(GatewayAttribute gatewayOtherInfo) {
        this.gatewayOtherInfo = gatewayOtherInfo;
    }
}
