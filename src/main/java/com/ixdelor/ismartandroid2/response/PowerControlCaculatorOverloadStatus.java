package com.ixdelor.ismartandroid2.response;

import java.io.Serializable;

/**
 * Protection settings of a metering socket: for over/under voltage, over/under load and load
 * loss, whether it is on and its threshold.
 */
public class PowerControlCaculatorOverloadStatus implements Serializable {
    private int singal;
    private String deviceMac;
    private byte overVolSet;
    private long overVolVal;
    private byte underVolSet;
    private long underVolVal;
    private byte overLoadSet;
    private long overLoadVal;
    private byte underLoadSet;
    private long underLoadVal;
    private byte loadLoseSet;
    private long loadLoseVal;

    public void setSingal(int singal) {
        this.singal = singal;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public byte getOverVolSet() {
        return overVolSet;
    }

    public void setOverVolSet(byte overVolSet) {
        this.overVolSet = overVolSet;
    }

    public long getOverVolVal() {
        return overVolVal;
    }

    public void setOverVolVal(long overVolVal) {
        this.overVolVal = overVolVal;
    }

    public byte getUnderVolSet() {
        return underVolSet;
    }

    public void setUnderVolSet(byte underVolSet) {
        this.underVolSet = underVolSet;
    }

    public long getUnderVolVal() {
        return underVolVal;
    }

    public void setUnderVolVal(long underVolVal) {
        this.underVolVal = underVolVal;
    }

    public byte getOverLoadSet() {
        return overLoadSet;
    }

    public void setOverLoadSet(byte overLoadSet) {
        this.overLoadSet = overLoadSet;
    }

    public long getOverLoadVal() {
        return overLoadVal;
    }

    public void setOverLoadVal(long overLoadVal) {
        this.overLoadVal = overLoadVal;
    }

    public byte getUnderLoadSet() {
        return underLoadSet;
    }

    public void setUnderLoadSet(byte underLoadSet) {
        this.underLoadSet = underLoadSet;
    }

    public long getUnderLoadVal() {
        return underLoadVal;
    }

    public void setUnderLoadVal(long underLoadVal) {
        this.underLoadVal = underLoadVal;
    }

    public byte getLoadLoseSet() {
        return loadLoseSet;
    }

    public void setLoadLoseSet(byte loadLoseSet) {
        this.loadLoseSet = loadLoseSet;
    }

    public long getLoadLoseVal() {
        return loadLoseVal;
    }

    public void setLoadLoseVal(long loadLoseVal) {
        this.loadLoseVal = loadLoseVal;
    }
}
