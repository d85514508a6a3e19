package com.sylanor.serialportapi.bean;

/**
 * A device with its last known state (device lists), or with the number of rows it has in
 * the scene or automatic scene being edited.
 */
public class DeviceInfoWithState {
    private DeviceInfo deviceInfo;
    private Devicestate devicestate;
    private long size;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Devicestate getDevicestate() {
        return devicestate;
    }

    public void setDevicestate(Devicestate devicestate) {
        this.devicestate = devicestate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
