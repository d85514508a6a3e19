/*
 * Controls a switchable outlet with the same sequence-number and latch scheme as the other
 * SmartDevice subclasses. Every command takes a number from the seqH group. The synchronous
 * variants wait on a latch for that number and read back what the callbacks filed with
 * addResponse. sendCMDTime turns an "HH:mm" clock time into a delay in seconds and hands it to
 * setTime, which packs it into command 3. The callbacks update the status themselves instead of
 * calling the superclass, and they count successes and failures in two public counters.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.OutletStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Calendar;

public class Outlet extends SmartDevice<OutletStatus> {
    public Outlet(String mac, String deviceVersion) {
        super(65, 0, mac,
                deviceVersion);
    }

    /**
     * False until the first status arrives.
     */
    public boolean isON() {
        if (status == null)
            return false;
        return status.isOn();
    }

    public String turnOnSyn() {
        // turnOnSyn and turnOffSyn both draw from seqH, so on and off replies share one numbering.
        int seq = netService.getSeq(seqH);
        LatchSeqUion latch = addLatchSeqUion(seq);
        // Without a latch no command is sent and the caller gets {"result":false}.
        if (latch == null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
        setON(true, seq);
        requireWait(latch);
        // Reads the reply that callbackSuccess or callbackFail stored under this same seq.
        JSONObject json = getResponse(seq);
        deleteLatchSeqUion(latch);
        return json.toString();
    }

    public String turnOffSyn() {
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
        setON(false, seq);
        requireWait(latch);
        JSONObject json = getResponse(seq);
        deleteLatchSeqUion(latch);
        return json.toString();
    }

    private void setON(boolean isON, int seq) {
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

    private void setTimePacket(int seq, int seconds_on, int seconds_off, boolean repeat,
                               boolean isSetOn) {
        byte[] setTimeArr = ConvertUtils.calOutLetTime(seconds_on, seconds_off, repeat, isSetOn);
        sendCMD(false, (byte) 3, seq, setTimeArr, null);
    }

    /**
     * Seconds in one day (86400), added when the target minute has already passed today.
     */
    private static final int DAYOOFSECOND = 24 * 60 * 60;

    // timeStr is "HH:mm"; a time already passed today is scheduled for tomorrow
    public void sendCMDTime(boolean repeat, String timeStr, boolean isOn, String weeks) {
        // The timestamp is read before the calendar is moved, and set keeps the current seconds
        // and milliseconds, so the gap comes out in whole minutes.
        Calendar calendar = Calendar.getInstance();
        long currentTimestamp = calendar.getTimeInMillis();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Characters 0–1 give the hour and 3–4 the minute, so timeStr shorter than five characters
        // makes substring throw.
        calendar.set(year, month, day,
                Integer.parseInt(timeStr.substring(0, 2)),
                Integer.parseInt(timeStr.substring(3, 5)));
        long atTimestamp = calendar.getTimeInMillis();
        long timeGap = atTimestamp - currentTimestamp;
        int seconds_on = 0;
        // Example: at 10:00 with "09:30", the gap is -1800000 ms, giving 86400 - 1800 = 84600 s; a
        // gap of exactly 0 (same minute) also takes the else branch and yields a full day.
        if (timeGap > 0) {
            seconds_on = (int) timeGap / 1000;
        } else {
            seconds_on = DAYOOFSECOND + (int) timeGap / 1000;
        }

        // Repeats the same computation on a fresh Calendar, from the same timeStr, for the off
        // delay.
        calendar = Calendar.getInstance();
        currentTimestamp = calendar.getTimeInMillis();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        calendar.set(year, month, day,
                Integer.parseInt(timeStr.substring(0, 2)),
                Integer.parseInt(timeStr.substring(3, 5)));
        atTimestamp = calendar.getTimeInMillis();
        timeGap = atTimestamp - currentTimestamp;
        int seconds_off = 0;
        if (timeGap > 0) {
            seconds_off = (int) timeGap / 1000;
        } else {
            seconds_off = DAYOOFSECOND + (int) timeGap / 1000;
        }
        // isOn is passed on as setTime's isSetOn flag, which selects the packing in calOutLetTime.
        setTime(seconds_on, seconds_off, repeat, isOn);
    }
    /**
     * Incremented once per success and per failure callback respectively, and written to the log
     * there.
     */
    public long count = 0;
    public long count2 = 0;
    @Override
    public void callbackSuccess(OutletStatus status) {
        // Does not call super.callbackSuccess: it tags the status with setCMD and stores it
        // itself, then notifies the listener and files the response for a waiting ...Syn call.
        setCMD(status);
        this.status = status;

        count++;
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }

        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
        GLog.v("Outlet", " callbackSuccess count:" + count);
    }

    @Override
    public void callbackFail(OutletStatus status) {
        setCMD(status);
        this.status = status;

        GLog.v("LZP", "callbackFail");
        count2++;
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }

        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
        GLog.v("Outlet", " callbackFail count:" + count2);
    }
}
