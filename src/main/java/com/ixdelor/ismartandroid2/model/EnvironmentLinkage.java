/*
 * Holds one environment linkage rule for a device, saved through getDBMap.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Devices switched when an environment value crosses a limit.
 */
public class EnvironmentLinkage extends BaseModel {
    /**
     * 0 or less is left out of the stored map, so the table numbers the row.
     */
    private long id;
    private int deviceId;
    /**
     * Stored as given; when null it is left out of the stored map.
     */
    private String linkage;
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

    public String getLinkage() {
        return linkage;
    }

    public void setLinkage(String linkage) {
        this.linkage = linkage;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
