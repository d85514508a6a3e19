/*
 * A stored row with its own id, a mainId and a deviceId, saved through getDBMap.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A device driven by a constant-humidity rule.
 */
public class ConstantHumidityDevice extends BaseModel {
    private long id;
    /**
     * Only the field named id gets the 0-or-less skip in getDBMap, so a mainId of 0 is still
     * stored.
     */
    private long mainId;
    private int deviceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMainId() {
        return mainId;
    }

    public void setMainId(long mainId) {
        this.mainId = mainId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
