/*
 * A holder filled only through setters, with no getters in this class. Each protection is kept as
 * a pair: a byte switch and a long threshold, such as overVolSet with overVolVal. Setting one half
 * of a pair leaves the other half unchanged.
 */
package com.ixdelor.ismartandroid2.response;

import java.io.Serializable;

/**
 * Protection settings of a metering socket: for over/under voltage, over/under load and load
 * loss, whether it is on and its threshold.
 */
public class PowerControlCaculatorOverloadStatus implements Serializable {
    /**
     * Written by setSingal; nothing in this class reads it back.
     */
    private int singal;
    private String deviceMac;
    /**
     * The over-voltage pair; the other four protections below follow the same
     * switch-then-threshold pattern.
     */
    private byte overVolSet;
    /**
     * The threshold is stored as a long, so it can carry the raw reading without an int overflow.
     */
    private long overVolVal;
    private byte underVolSet;
    private long underVolVal;
    private byte overLoadSet;
    private long overLoadVal;
    private byte underLoadSet;
    private long underLoadVal;
    /**
     * The load-loss pair is the last of the five protections.
     */
    private byte loadLoseSet;
    private long loadLoseVal;

    public void setSingal(int singal) {
        this.singal = singal;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setOverVolSet(byte overVolSet) {
        this.overVolSet = overVolSet;
    }

    public void setOverVolVal(long overVolVal) {
        this.overVolVal = overVolVal;
    }

    public void setUnderVolSet(byte underVolSet) {
        this.underVolSet = underVolSet;
    }

    public void setUnderVolVal(long underVolVal) {
        this.underVolVal = underVolVal;
    }

    public void setOverLoadSet(byte overLoadSet) {
        this.overLoadSet = overLoadSet;
    }

    public void setOverLoadVal(long overLoadVal) {
        this.overLoadVal = overLoadVal;
    }

    public void setUnderLoadSet(byte underLoadSet) {
        this.underLoadSet = underLoadSet;
    }

    public void setUnderLoadVal(long underLoadVal) {
        this.underLoadVal = underLoadVal;
    }

    public void setLoadLoseSet(byte loadLoseSet) {
        this.loadLoseSet = loadLoseSet;
    }

    public void setLoadLoseVal(long loadLoseVal) {
        this.loadLoseVal = loadLoseVal;
    }
}
