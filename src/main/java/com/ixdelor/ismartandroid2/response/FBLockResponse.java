package com.ixdelor.ismartandroid2.response;

import java.io.Serializable;

/**
 * The lock's own reply frame carried in a FeiBi gateway packet (func 0xa6): start and end signs,
 * length, command, credential id, lock response, status and XOR check byte.
 */
public class FBLockResponse implements Serializable {
    private byte startSign;
    private byte effeLenth;
    private byte responseCmd;
    private byte lockResponse;
    private byte respStatus;
    private byte xorCheck;
    private byte endSign;
    private long creID;

    public void setStartSign(byte startSign) {
        this.startSign = startSign;
    }

    public void setEffeLenth(byte effeLenth) {
        this.effeLenth = effeLenth;
    }

    public void setResponseCmd(byte responseCmd) {
        this.responseCmd = responseCmd;
    }

    public void setLockResponse(byte lockResponse) {
        this.lockResponse = lockResponse;
    }

    public void setRespStatus(byte respStatus) {
        this.respStatus = respStatus;
    }

    public void setXorCheck(byte xorCheck) {
        this.xorCheck = xorCheck;
    }

    public void setEndSign(byte endSign) {
        this.endSign = endSign;
    }

    public void setCreID(long creID) {
        this.creID = creID;
    }
}
