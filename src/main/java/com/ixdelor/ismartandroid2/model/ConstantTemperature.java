/*
 * Holds one constant-temperature rule for a device, saved through getDBMap.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Keeps a room at a temperature.
 */
public class ConstantTemperature extends BaseModel {
    /**
     * getDBMap compares it with longValue, so 0 or less leaves it out and the table numbers the
     * new row.
     */
    private long id;
    private int deviceId;
    private int temperature;
    /**
     * An int, so it is stored even when never set, as 0.
     */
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

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
