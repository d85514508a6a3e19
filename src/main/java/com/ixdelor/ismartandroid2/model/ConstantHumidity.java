/*
 * Holds one constant-humidity rule for a device, saved through getDBMap.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Keeps a room at a humidity.
 */
public class ConstantHumidity extends BaseModel {
    /**
     * A long id still passes the id check in getDBMap, which compares longValue, so 0 leaves it
     * out and lets the table number the row.
     */
    private long id;
    private int deviceId;
    private int humidity;
    private int enable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
