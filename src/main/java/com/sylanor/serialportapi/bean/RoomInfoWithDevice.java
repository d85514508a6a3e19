package com.sylanor.serialportapi.bean;

import java.util.List;

/**
 * A room with the devices that stand in it (room pages).
 */
public class RoomInfoWithDevice {
    private RoomInfo roomInfo;
    private List<DeviceInfo> deviceInfos;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public List<DeviceInfo> getDeviceInfos() {
        return deviceInfos;
    }

    public void setDeviceInfos(List<DeviceInfo> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }
}
