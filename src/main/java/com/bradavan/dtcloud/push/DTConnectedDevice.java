/*
 * Mutable holder for one device's identifiers, filled in through its setters. toString is the only
 * read access: it prints every field, so any field left unset shows as null. All five fields are
 * strings, including type.
 */
package com.bradavan.dtcloud.push;

/**
 * 配网或搜索得到的设备
 */
public class DTConnectedDevice {

    private String mac;
    private String dataId;
    private String deviceId;
    private String moduleIp;
    private String type;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModuleIp(String moduleIp) {
        this.moduleIp = moduleIp;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DTConnectedDevice{mac=" + mac + ", dataId=" + dataId + ", deviceId=" + deviceId
                + ", moduleIp=" + moduleIp + ", type=" + type + "}";
    }
}
