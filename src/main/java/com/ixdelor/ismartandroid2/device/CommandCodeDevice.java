package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;

/**
 * A device whose voice and scene functions are its own command codes (Music, OpenDoorMachine,
 * BEDDO, SmartAirSwitch).
 */
public abstract class CommandCodeDevice<T extends Status> extends SmartDevice<T> {

    public CommandCodeDevice(int deviceType, int deviceVer, String mac, String gw) {
        super(deviceType, deviceVer, mac, gw);
    }

    /**
     * The voice and scene functions of this device are its command codes: each is sent as the
     * command, with data as a one-byte channel when it is a number other than 0.
     */
    @Override
    public int executeCMD(int func, String data) {
        if (func <= 0 || func > 0xFF) {
            return 0;
        }
        byte[] payload = null;
        try {
            int channel = data == null ? 0 : Integer.parseInt(data.trim());
            if (channel != 0) {
                payload = new byte[]{(byte) channel};
            }
        } catch (NumberFormatException e) {
            payload = null;
        }
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) func, seq, payload, null);
        return seq;
    }

    /** The reply keeps the command code it answers as func. */
    @Override
    protected void setCMD(Status status) {
    }

    @Override
    public void callbackSuccess(T status) {
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(T status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
