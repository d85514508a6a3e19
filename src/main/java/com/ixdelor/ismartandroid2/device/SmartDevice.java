package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;

/**
 * A switchable device. On commands are sent under seqH and off commands under offSeqH, so a reply
 * tells by its seq which it answers: setCMD marks it func 1 (on) or 2 (off). Subclasses add their
 * own handles and functions to executeCMD and setCMD.
 */
public abstract class SmartDevice<T extends Status> extends AbstarctDevice<T> {
    protected int offSeqH;
    /** Handle of colour commands, taken on first use (0 until then). */
    protected int colorSeqH;

    public SmartDevice(int deviceType, int deviceVer, String deviceMac, String gw) {
        super(deviceType, deviceVer, deviceMac, gw);
        offSeqH = netService.getSeqH();
    }

    /**
     * Runs a voice or scene function: 1 on, 2 off, with data as the channel. Returns the seq sent,
     * or 0 when the device has no such function.
     */
    public int executeCMD(int func, String data) {
        int channel = 0;
        try {
            if (data != null && data.length() > 0) {
                channel = Integer.parseInt(data.trim());
            }
        } catch (NumberFormatException e) {
            channel = 0;
        }
        switch (func) {
            case 1:
                return turnOn(channel);
            case 2:
                return turnOff(channel);
            default:
                return 0;
        }
    }

    /** Command 1 under seqH. */
    public int turnOn(int channel) {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 1, seq, null, null);
        return seq;
    }

    /** Command 2 under offSeqH. */
    public int turnOff(int channel) {
        int seq = netService.getSeq(offSeqH);
        sendCMD(false, (byte) 2, seq, null, null);
        return seq;
    }

    /**
     * Marks a reply with the function it answers, found from the high byte of its seq.
     */
    protected void setCMD(Status status) {
        if (status == null) {
            return;
        }
        int h = (status.getSeq() >> 8) & 0xFF;
        if (h == seqH) {
            status.setFunc(1);
        } else if (h == offSeqH) {
            status.setFunc(2);
        }
    }

    /** Keeps the reply as the current status; subclasses notify the listener. */
    @Override
    public void callbackSuccess(T status) {
        setCMD(status);
        this.status = status;
    }

    @Override
    public void callbackFail(T status) {
        setCMD(status);
        this.status = status;
    }
}
