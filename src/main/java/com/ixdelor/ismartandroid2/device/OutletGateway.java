/*
 * Controls a gateway with a main and a secondary outlet. Each has its own on and off command
 * bytes: 33 and 34 for the main outlet, 35 and 36 for the secondary. Secondary commands use
 * sequence groups allocated on first use, and setCMD maps a reply back to its command by the high
 * byte of its sequence number. Turning the secondary on needs a known status: without one, turnOn
 * first sends a query, and callbackSuccess calls turnOn(1) again when that reply arrives. The
 * periodic timer query and the periodic new-device poll share one Timer/TimerTask pair, so only
 * one of them can be scheduled at a time.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class OutletGateway extends SmartDevice<GatewayResponse> {
    private static final String TAG = "OutletGateway";

    public OutletGateway(String mac, String deviceVersion) {
        super(0, 16, mac, deviceVersion);
        // A separate group for the device-search start and stop commands 68 and 69.
        mFunSeqH = netService.getSeqH();
    }

    private int mFunSeqH;

    @Override
    public int turnOn(int index) {
        int seq = 0;
        // Index 1 is the secondary outlet; any other index switches the main outlet with command
        // 33 on seqH.
        if (index == 1) {
            // A group value of 0 means it has not been allocated yet.
            if (mSecondOnSeqH == 0) {
                mSecondOnSeqH = netService.getSeqH();
            }
            if (status == null) {
                // no status yet: query first, the reply calls turnOn again
                mSecondOnseq = netService.getSeq(mSecondOnSeqH);
                // Query command 0xff sent under mSecondOnseq; callbackSuccess recognises that
                // number and calls turnOn(1) again.
                sendCMD(false, (byte) 0xff, mSecondOnseq, data, null);
            } else {
                // With the main outlet off, the request is refused locally: a failure with func 35
                // and seq mSecondOnseq goes through callbackFail and nothing is sent.
                if (!status.isMainOn()) {
                    GLog.i(TAG, "gateway outlet main off");
                    status.setSeq(mSecondOnseq);
                    status.setFunc(35);
                    callbackFail(status);
                    return mSecondOnseq;
                }
                seq = netService.getSeq(mSecondOnSeqH);
                sendCMD(false, (byte) 35, seq, data, null);
            }
            // Returns mSecondOnseq rather than the seq just used, the same number that setCMD
            // writes into secondary-on replies.
            return mSecondOnseq;
        } else {
            seq = netService.getSeq(seqH);
            sendCMD(false, (byte) 33, seq, data, null);
        }
        return seq;
    }

    @Override
    public int turnOff(int index) {
        int seq = 0;
        // Secondary off uses its own lazily allocated group and command 36; main off uses offSeqH
        // and command 34.
        if (index == 1) {
            if (mSecondOffSeqH == 0) {
                mSecondOffSeqH = netService.getSeqH();
            }
            seq = netService.getSeq(mSecondOffSeqH);
            sendCMD(false, (byte) 36, seq, data, null);
        } else {
            seq = netService.getSeq(offSeqH);
            sendCMD(false, (byte) 34, seq, data, null);
        }
        return seq;
    }

    @Override
    public int executeCMD(int CMD, String data) {
        // Commands 35 and 36 ignore the data argument and go to the secondary outlet.
        if (CMD == 35) {
            return turnOn(1);
        }
        if (CMD == 36) {
            return turnOff(1);
        }
        return super.executeCMD(CMD, data);
    }

    @Override
    public void setCMD(Status status) {
        // The high byte of the sequence number identifies its group, e.g. seq 0x0305 gives 3; this
        // local hides the seqH field.
        int seqH = (status.getSeq() >> 8) & 0xFF;
        if (seqH == mSecondOffSeqH) {
            status.setFunc(36);
        } else if (seqH == mSecondOnSeqH) {
            status.setFunc(35);
            // Secondary-on replies are renumbered to mSecondOnseq, so they carry the number that
            // turnOn(1) returned.
            status.setSeq(mSecondOnseq);
        } else {
            super.setCMD(status);
        }
    }

    public static final int TIME_INVALD = 0;

    private Timer timer;
    private TimerTask task = null;

    public void toggleMainSwitch() {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 49, seq, null, null);
    }

    public void toggleSecondarySwitch() {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 50, seq, null, null);
    }

    private int mTimerSeqH;
    private int mSetTimerSeqH;
    private int mSecondOnSeqH;
    private int mSecondOffSeqH;

    public void startQueryTimer() {
        GLog.v(TAG, "startStatus:" + getDeviceVersion());
        // Timer(true) runs on a daemon thread; a second start while a task exists schedules
        // nothing new.
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timer != null && task == null) {
            task = createQueryTimmingTask();
            // First run after 100 ms, then every 8.3 s.
            timer.schedule(task, 100, 8300L);
        }
    }

    public void stopQueryTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        netService.clearSameTypePacket(seqH);
    }

    private TimerTask createQueryTimmingTask() {
        return new TimerTask() {
            @Override
            public void run() {
                if (getDeviceMac() == null) {
                    return;
                }
                // prePacketSendedSeconds holds a millisecond timestamp; the query is skipped if
                // the previous one went out less than 5 s ago.
                if (prePacketSendedSeconds == 0
                        || (System.currentTimeMillis() - prePacketSendedSeconds) > 5000L) {
                    prePacketSendedSeconds = System.currentTimeMillis();

                    if (mTimerSeqH == 0) {
                        mTimerSeqH = netService.getSeqH();
                    }
                    int seq = netService.getSeq(mTimerSeqH);
                    sendCMD(false, (byte) 66, seq, null, null);
                }
            }
        };
    }

    public void setSecondarySwitchTimer(GatewayResponse.AlertTime alertTime) {
        // Slot number 0 is treated as invalid, and nothing is sent.
        if (alertTime == null || alertTime.getNumber() == 0) {
            GLog.v(TAG, "定时器位置为0,无效");
            return;
        }
        int seq = 0;
        // Slot n (counted from 1) takes 8 bytes from offset (n-1)*8+4: four header bytes, then the
        // time bytes from (n-1)*8+8. For example, slot 2 writes its header at 12–15 and its time
        // from 16. All other slots stay zero.
        byte[] timerinfo = new byte[44];
        timerinfo[(alertTime.getNumber() - 1) * 8 + 4] = alertTime.getNumber();
        timerinfo[(alertTime.getNumber() - 1) * 8 + 1 + 4] = alertTime.getSetStatus();
        timerinfo[(alertTime.getNumber() - 1) * 8 + 2 + 4] = alertTime.getRepeatFlag();
        timerinfo[(alertTime.getNumber() - 1) * 8 + 3 + 4] = alertTime.getWeek();
        byte[] timeBytes = TimeUtils.UTCTimeToByteArr(alertTime.getUTCSec());
        System.arraycopy(timeBytes, 0, timerinfo, (alertTime.getNumber() - 1) * 8 + 8,
                timeBytes.length);
        if (mSetTimerSeqH == 0) {
            mSetTimerSeqH = netService.getSeqH();
        }
        seq = netService.getSeq(mSetTimerSeqH);
        // Command 67 is sent on its own lazily allocated group.
        sendCMD(false, (byte) 67, seq, timerinfo, null);
    }

    public void syncTime() {
        long sec = System.currentTimeMillis() / 1000;
        byte[] input = ConvertUtils.UTCTimeToByteArr(sec);
        int seq = netService.getSeq(seqH);
        // Sends the current Unix time in seconds with command byte -5 (0xFB).
        sendCMD(false, (byte) -5, seq, input, null);
    }

    public void startQueryDevice() {
        // Announces the search with command 68, then polls with command 71 on the shared timer.
        int seq = netService.getSeq(mFunSeqH);
        sendCMD(false, (byte) 68, seq, null, null);
        GLog.v(TAG, "startStatus:" + getDeviceVersion());
        if (timer == null) {
            timer = new Timer(true);
        }
        // If the timer query is still scheduled, task is non-null and no poll is added, so only
        // command 68 goes out.
        if (timer != null && task == null) {
            task = createQueryDeviceHasFoundTask();
            timer.schedule(task, 500, 8300L);
        }
    }

    public void stopQueryDevice() {
        int seq = netService.getSeq(mFunSeqH);
        // Command 69 ends the search; tearing down the shared timer here also stops a running
        // timer query.
        sendCMD(false, (byte) 69, seq, null, null);
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        netService.clearSameTypePacket(seqH);
    }

    private int mFoundDeviceSeqH;

    private TimerTask createQueryDeviceHasFoundTask() {
        return new TimerTask() {
            @Override
            public void run() {
                if (getDeviceMac() == null) {
                    return;
                }
                GLog.i(TAG, "get new device........");
                // Unlike the timer query, this poll has no 5 s throttle and sends on every run.
                if (mFoundDeviceSeqH == 0) {
                    mFoundDeviceSeqH = netService.getSeqH();
                }
                int seq = netService.getSeq(mFoundDeviceSeqH);
                sendCMD(false, (byte) 71, seq, null,
                        null);
            }
        };
    }

    private int mSecondOnseq;
    private int mSecondOffseq;

    @Override
    public void callbackSuccess(GatewayResponse status) {
        {
            // The status is stored before the check, so the repeated turnOn(1) finds it and no
            // longer takes the query branch.
            this.status = status;
            // A reply under mSecondOnseq ends here: turnOn(1) is run again, and neither the
            // superclass nor the listener is told.
            if (status.getSeq() == mSecondOnseq) {
                turnOn(1);
                return;
            }
            super.callbackSuccess(status);
            if (callbackInterface != null) {
                callbackInterface.onSuccess(status);
            }
        }
    }

    @Override
    public void callbackFail(GatewayResponse status) {
        super.callbackFail(status);
        int seqH = (status.getSeq() >> 8) & 0xFF;
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
    }

}
