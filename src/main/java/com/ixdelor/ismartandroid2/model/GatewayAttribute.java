/*
 * Holds one extra-settings row for a gateway device, saved through getDBMap.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Extra settings kept for a gateway device.
 */
public class GatewayAttribute extends BaseModel {
    /**
     * 0 or less is left out of the stored map, while deviceId is stored even at 0.
     */
    private int id;
    private int deviceId;
    private String attribute;
    /**
     * Starts at -1 and is stored as -1 unless set.
     */
    private int orders = -1;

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

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
