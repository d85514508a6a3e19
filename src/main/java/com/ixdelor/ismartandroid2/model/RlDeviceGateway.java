/*
 * One row tying a device id to a gateway id, both ints, with plain accessors; the class itself
 * checks neither whether either id exists nor whether a device has only one row.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Binds a device to the gateway it is reached through.
 */
public class RlDeviceGateway extends BaseModel {
    private int id;
    private int deviceId;
    private int gatewayId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }
}
