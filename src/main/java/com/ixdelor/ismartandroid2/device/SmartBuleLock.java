/*
 * Overrides turnOn and turnOff to add a two-byte user id to the lock command. It keeps the
 * SmartDevice seq handles, so replies are still marked open or lock.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartBuleLockResponse;

/**
 * Bluetooth lock behind a gateway (device type 112, version 0x20, 0x40 or 80). on opens it for the
 * user set by setUserId, off locks it; the user id goes with each command, high byte first.
 */
public class SmartBuleLock extends SmartDevice<SmartBuleLockResponse> {
    /**
     * Stays 0 until setUserId is called; only its low 16 bits are sent.
     */
    private int userId;

    /**
     * Fixes type 112 and version 0x20; the second constructor takes both from the caller.
     */
    public SmartBuleLock(String mac, String gw) {
        super(112, 0x20, mac, gw);
    }

    public SmartBuleLock(int deviceType, int deviceVer, String mac, String gw) {
        super(deviceType, deviceVer, mac, gw);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The channel is not used. For userId 300 (0x012C) the data is {0x01, 0x2C}; for 70000
     * (0x11170) the upper bits drop and it is {0x11, 0x70}.
     */
    @Override
    public int turnOn(int channel) {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 1, seq, new byte[]{(byte) (userId >> 8), (byte) userId}, null);
        return seq;
    }

    /**
     * Taken under offSeqH, so setCMD marks the reply func 2.
     */
    @Override
    public int turnOff(int channel) {
        int seq = netService.getSeq(offSeqH);
        sendCMD(false, (byte) 2, seq, new byte[]{(byte) (userId >> 8), (byte) userId}, null);
        return seq;
    }

    @Override
    public void callbackSuccess(SmartBuleLockResponse status) {
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(SmartBuleLockResponse status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
