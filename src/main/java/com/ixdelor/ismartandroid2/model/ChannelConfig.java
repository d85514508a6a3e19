/*
 * Holds the value and IR codes stored for one channel of a device.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A TV channel of a device: the channel number and the IR codes sent for it.
 */
public class ChannelConfig extends BaseModel {
    /**
     * id, deviceId and configId have setters only, yet they are still stored, because getDBMap
     * reads fields by reflection rather than through getters.
     */
    private int id;
    private int deviceId;
    private int configId;
    private String configValue;
    private String irValue;
    /**
     * Defaults to 0 and, unlike a null irValue or configValue, is always part of the stored map.
     */
    private int sendInterval;

    public void setId(int id) {
        this.id = id;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getIrValue() {
        return irValue;
    }

    public void setIrValue(String irValue) {
        this.irValue = irValue;
    }

    public int getSendInterval() {
        return sendInterval;
    }

    public void setSendInterval(int sendInterval) {
        this.sendInterval = sendInterval;
    }
}
