/*
 * Links one device to a night helper: nightHelperId matches NightHelper's long id, deviceId is an
 * int device id, and every accessor is a plain read or write.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A light the night helper switches.
 */
public class NightHelperItem extends BaseModel {
    private long id;
    private long nightHelperId;
    private int deviceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNightHelperId() {
        return nightHelperId;
    }

    public void setNightHelperId(long nightHelperId) {
        this.nightHelperId = nightHelperId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
