/*
 * A plain holder that is filled field by field through setters. The slot fields and the mac can be
 * read back, while the signal value has only a setter here.
 */
package com.ixdelor.ismartandroid2.response;

import java.io.Serializable;

/**
 * One of the five timer slots of a metering socket: slot number, set state, repeat flag, week
 * bits and the UTC second it fires.
 */
public class PowerControlCaculatorAlertTime implements Serializable {
    /**
     * Only written by setSingal; this class has no getter for it.
     */
    private int singal;
    private String deviceMac;
    /**
     * Which timer slot this record describes; it is stored as the raw byte from the reply.
     */
    private byte number;
    private byte setStatus;
    private byte repeatFlag;
    private byte week;
    /**
     * Kept as a long, so it can hold the full seconds value without overflowing an int.
     */
    private long UTCSec;

    public void setSingal(int singal) {
        this.singal = singal;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public byte getNumber() {
        return number;
    }

    public void setNumber(byte number) {
        this.number = number;
    }

    public byte getSetStatus() {
        return setStatus;
    }

    public void setSetStatus(byte setStatus) {
        this.setStatus = setStatus;
    }

    public byte getRepeatFlag() {
        return repeatFlag;
    }

    public void setRepeatFlag(byte repeatFlag) {
        this.repeatFlag = repeatFlag;
    }

    public byte getWeek() {
        return week;
    }

    public void setWeek(byte week) {
        this.week = week;
    }

    public long getUTCSec() {
        return UTCSec;
    }

    public void setUTCSec(long UTCSec) {
        this.UTCSec = UTCSec;
    }
}
