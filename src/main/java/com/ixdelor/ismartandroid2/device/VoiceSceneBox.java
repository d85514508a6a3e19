/*
 * Sends the voice command box's query and configuration commands. Each command draws a sequence
 * number from seqH and goes out through the private sendCmd wrapper with a fixed function code:
 * -1, 32 and 33 for the queries and 34 for setting the user. Replies run the base handling first
 * and then reach callbackInterface when one is set. setCMD and executeCMD only pass through to the
 * base class.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.VoiceSceneBoxResponse;

import java.io.UnsupportedEncodingException;

/**
 * Description 语音命令盒
 */
public class VoiceSceneBox extends SmartDevice<VoiceSceneBoxResponse> {
    public VoiceSceneBox(String addr, String deviceName) {
        super(99, 0, addr, deviceName);
    }

    public void queryOrdersNumber() {
        int seqInt = netService.getSeq(seqH);
        // Function -1 goes out as the byte 0xFF with no payload.
        sendCmd(seqInt, (byte) -1, null);
    }

    public void querySupportOrders() {
        int seqInt = netService.getSeq(seqH);
        sendCmd(seqInt, (byte) 32, null);
    }


    public void queryConfigUser() {
        int seqInt = netService.getSeq(seqH);
        sendCmd(seqInt, (byte) 33, null);
    }

    public void setConfigUser(String username) {
        // A null or empty name sends nothing and takes no sequence number.
        if (username == null || username.length() <= 0) {
            return;
        }
        int seqInt = netService.getSeq(seqH);
        // The name takes the low bytes and byte 25 holds the checksum. Names longer than 25 bytes
        // are cut to 25 bytes.
        byte[] data = new byte[26];
        try {
            byte[] an = username.getBytes("UTF-8");
            System.arraycopy(an, 0, data, 0, Math.min(an.length, 25));
            // last byte holds the byte sum of the user name
            for (int i = 0; i < Math.min(an.length, 25); i++) {
                // The sum wraps modulo 256 because data[25] is a byte. For example, "ab" gives 97
                // + 98 = 195, which is stored as (byte) 195 = -61.
                data[25] += an[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // Because the send sits in finally, the command still goes out if encoding fails, and
            // then the payload is still all zero.
            sendCmd(seqInt, (byte) 34, data);
        }
    }


    @Override
    public void callbackSuccess(VoiceSceneBoxResponse status) {
        // The base handling runs before the listener is told.
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
    }

    @Override
    public void callbackFail(VoiceSceneBoxResponse status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
    }

    @Override
    public int executeCMD(int fun, String data) {
        return super.executeCMD(fun, data);
    }

    private void sendCmd(int seq, byte fun, byte[] data) {
        sendCMD(false, fun, seq, data, null);
    }
}
