package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * A device's reply, parsed from a packet by the subclass of its device type. The common part is
 * read here: seq, func, device type and version, signal, the sender's mac and the data. func 0
 * marks a failed or unanswered request; subclasses set status from the data.
 */
public abstract class Status implements Serializable {
    private static final long serialVersionUID = 1L;

    protected int seq;
    protected int status;
    protected int func;
    protected byte[] data;
    protected String mac;
    protected int deviceType;
    protected int deviceVer;
    protected int signal;

    public Status(Packet packet) {
        if (packet == null) {
            return;
        }
        seq = packet.getSeq();
        func = packet.getFunc();
        deviceType = packet.getDeviceType();
        deviceVer = packet.getDeviceVersion();
        signal = packet.getSignal();
        data = packet.getData();
        if (packet.getSrcMac() != null) {
            mac = ConvertUtils.boxAddrByteArrayToString(packet.getSrcMac()).toUpperCase(Locale.CHINA);
        }
    }

    /** The status as JSON, one key per field (what a blocking *Syn call returns). */
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    /** Whether the given channel is on; a single-channel device is on at status 1. */
    public boolean isOn(int channel) {
        return status == 1;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Data whose last two bytes are the CRC16 (ConvertUtils.crcCalculate, high byte first) of the
     * bytes before them.
     */
    public boolean checkDataValidity(byte[] data) {
        if (data == null || data.length < 3) {
            return false;
        }
        int crc = ConvertUtils.crcCalculate(data, data.length - 2) & 0xFFFF;
        return crc == (((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF));
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getFunc() {
        return func;
    }

    public void setFunc(int func) {
        this.func = func;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getStatus() {
        return status;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceVer() {
        return deviceVer;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
