/*
 * Plain bean of four private fields behind getter and setter pairs; nothing is validated, so an
 * unset string stays null and deviceStatus stays 0.
 */
package com.evsabex.voicebox.model;

/**
 * A device as the voice box lists it.
 */
public class VoiceDevice {
    private String deviceName;
    private String deviceType;
    /**
     * An int, while deviceType is text; this class defines no meaning for its values.
     */
    private int deviceStatus;
    private String roomName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
