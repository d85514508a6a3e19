/*
 * The constructor lets Status read only the common packet header. The socket-specific fields stay
 * at zero until a parser calls the setters. Only setDeviceStatu also changes the inherited status,
 * so Status.getStatus and Status.isOn track the relay state.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

/**
 * General status of a metering socket: relay state, alarm flags and the sampled values.
 */
public class PowerControlCaculatorStatus extends Status {
    private int deviceStatu;
    private byte deviceAlertStatus;
    private boolean synTime;
    private byte overVolAlarm;
    private byte underVolAlarm;
    private byte overLoadAlarm;
    private byte underLoadAlarm;
    private byte loadLoseAlarm;
    private long volVal;
    private long curVal;
    private long powerVal;
    private long energyVal;
    private long totalEnergy;

    /**
     * Nothing from the packet's data is decoded here; the alarm and measurement fields start at 0
     * or false.
     */
    public PowerControlCaculatorStatus(Packet packet) {
        super(packet);
    }

    /**
     * Both the local copy and the inherited status get the value. For example, setDeviceStatu(1)
     * makes isOn(any channel) return true, and setDeviceStatu(0) makes it false.
     */
    public void setDeviceStatu(int deviceStatu) {
        this.deviceStatu = deviceStatu;
        this.status = deviceStatu;
    }

    /**
     * Holds the alert state byte separately from the five per-protection alarm bytes below.
     */
    public void setDeviceAlertStatus(byte deviceAlertStatus) {
        this.deviceAlertStatus = deviceAlertStatus;
    }

    public void setSynTime(boolean synTime) {
        this.synTime = synTime;
    }

    public void setOverVolAlarm(byte overVolAlarm) {
        this.overVolAlarm = overVolAlarm;
    }

    public void setUnderVolAlarm(byte underVolAlarm) {
        this.underVolAlarm = underVolAlarm;
    }

    public void setOverLoadAlarm(byte overLoadAlarm) {
        this.overLoadAlarm = overLoadAlarm;
    }

    public void setUnderLoadAlarm(byte underLoadAlarm) {
        this.underLoadAlarm = underLoadAlarm;
    }

    public void setLoadLoseAlarm(byte loadLoseAlarm) {
        this.loadLoseAlarm = loadLoseAlarm;
    }

    /**
     * This and the next four setters store sampled values as longs, with no scaling applied here.
     */
    public void setVolVal(long volVal) {
        this.volVal = volVal;
    }

    public void setCurVal(long curVal) {
        this.curVal = curVal;
    }

    public void setPowerVal(long powerVal) {
        this.powerVal = powerVal;
    }

    public void setEnergyVal(long energyVal) {
        this.energyVal = energyVal;
    }

    public void setTotalEnergy(long totalEnergy) {
        this.totalEnergy = totalEnergy;
    }

    /**
     * Same result as the inherited method: ConvertUtils.getValueJSONObj builds the JSON from this
     * object.
     */
    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }
}
