/*
 * Drives a lamp-holder device through the SmartDevice machinery. Each command takes a sequence
 * number from a group (seqH, or offSeqH when switching off) and goes out through sendCMD as one
 * command byte with an optional payload. The ...Syn methods first register a latch for that
 * number. They then send the command and wait via requireWait. Last, they read with
 * getResponse(seq) what callbackSuccess or callbackFail stored through addResponse under the
 * reply's status.getSeq().
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.LampHolderStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class LampHolder extends SmartDevice<LampHolderStatus> {
    public LampHolder(String mac, String deviceVersion) {
        super(65, 16,
                mac, deviceVersion);
    }

    /**
     * Reports off until a first status has been received.
     */
    public boolean isON() {
        if (status == null)
            return false;
        return status.isOn();
    }

    public void toggle() {
        int seq = netService.getSeq(seqH);
        // Command byte 16 with no payload; the result comes back only through the callbacks.
        sendCMD(false, (byte) 16, seq, null, null);
    }

    public String turnOnSyn() {
        int seq = netService.getSeq(seqH);
        LatchSeqUion latch = addLatchSeqUion(seq);
        // A null latch means no wait could be registered for seq; nothing is sent and the caller
        // gets {"result":false}.
        if (latch == null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        } else {
            setON(true, seq);
            requireWait(latch);
            JSONObject json = getResponse(seq);
            // Releases the latch registered above, only after its response has been read.
            deleteLatchSeqUion(latch);
            return json.toString();
        }
    }

    public String turnOffSyn() {
        // Unlike turnOnSyn, this draws its sequence number from the offSeqH group.
        int seq = netService.getSeq(offSeqH);
        LatchSeqUion latch = addLatchSeqUion(seq);
        if (latch == null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        } else {
            setON(false, seq);
            requireWait(latch);
            JSONObject json = getResponse(seq);
            deleteLatchSeqUion(latch);
            return json.toString();
        }
    }

    private void setON(boolean isON, int seq) {
        // Command byte 1 switches on and 2 switches off.
        byte cmd = 0;
        if (isON)
            cmd = 1;
        else
            cmd = 2;
        sendCMD(false, cmd, seq, null, null);
    }

    public void setTime(int seconds_on, int seconds_off, boolean repeat, boolean isSetOn) {
        int seq = netService.getSeq(seqH);
        setTimePacket(seq, seconds_on, seconds_off, repeat, isSetOn);
    }

    private void setTimePacket(int seq, int seconds_on, int seconds_off, boolean repeat,
                               boolean isSetOn) {
        // ConvertUtils.calOutLetTime packs the on/off delays and flags, which are sent as the
        // payload of command 3.
        byte[] setTimeArr = ConvertUtils.calOutLetTime(seconds_on, seconds_off, repeat, isSetOn);
        sendCMD(false, (byte) 3, seq, setTimeArr, null);
    }

    public String setTimeSyn(int seconds_on, int seconds_off, boolean repeat, boolean isSetOn) {
        int seq = netService.getSeq(seqH);
        LatchSeqUion latch = addLatchSeqUion(seq);
        if (latch == null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
        setTimePacket(seq, seconds_on, seconds_off, repeat, isSetOn);
        requireWait(latch);
        JSONObject json = getResponse(seq);
        deleteLatchSeqUion(latch);
        return json.toString();
    }


    @Override
    public void callbackSuccess(LampHolderStatus status) {
        // Order matters here: the superclass updates the shared device state first, then the
        // listener is told, then the response is filed for a waiting ...Syn call; a null status
        // skips only the filing.
        super.callbackSuccess(status);

        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }

        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(LampHolderStatus status) {
        super.callbackFail(status);
        GLog.v("LampHolder", "callbackFail");
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }

}
