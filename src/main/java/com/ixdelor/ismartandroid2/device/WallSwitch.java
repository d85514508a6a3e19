/*
 * Controls a switch box with up to four channels. turnOn(int) and turnOff(int) pick a function
 * code per channel and give each channel its own lazily allocated sequence high byte for on and
 * for off. They also store that byte in seqH or offSeqH. setCMD maps a reply's high byte back to
 * the channel's function. Replies go to the base class, then to callbackInterface, and are then
 * recorded with addResponse.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.WallSwitchStatus;

/**
 * Description 开关盒子
 */
public class WallSwitch extends SmartDevice<WallSwitchStatus> {

    public WallSwitch(int deviceType, int deviceSubtype, String addr, String deviceName) {
        super(deviceType, deviceSubtype, addr, deviceName);
    }

    public void turnOn() {
        // seqH may hold the high byte most recently picked by turnOn(int), so replies to this call
        // can be tagged with that channel's function.
        sendCMD(false, (byte) 9, netService.getSeq(seqH), null, null);
    }

    public void turnOff() {
        sendCMD(false, (byte) 10, netService.getSeq(offSeqH), null, null);
    }

    private int oneOn;
    private int twoOn;
    private int threeOn;
    private int fourOn;

    private int oneOff;
    private int twoOff;
    private int threeOff;
    private int fourOff;

    public void takeBackSwitch(int changelLock) {
        byte fun = 17;
        // Channel 1 and any unlisted value send 17; 2, 3 and 4 send 18, 19 and 20.
        switch (changelLock) {
            case 2:
                fun = 18;
                break;
            case 3:
                fun = 19;
                break;
            case 4:
                fun = 20;
                break;
        }
        sendCMD(false, fun, netService.getSeq(seqH), null, null);
    }

    /**
     * 3段，4段开
     *
     * @param changelLock 第几路灯 0为单灯，1为2段灯，2为三段灯，3为四段灯
     * @return 本次发送的seqInt
     */
    @Override
    public int turnOn(int changelLock) {
        byte fun = 1;
        int seqInt;
        // Channels 1-3 send functions 3, 5 and 7, and any other value sends 1, each with its own
        // high byte allocated on first use. For example, turnOn(2) sends function 5 with a seq
        // drawn from threeOn.
        switch (changelLock) {
            case 1:
                fun = 3;
                if (twoOn == 0) {
                    twoOn = netService.getSeqH();
                }
                seqInt = netService.getSeq(twoOn);
                break;
            case 2:
                fun = 5;
                if (threeOn == 0) {
                    threeOn = netService.getSeqH();
                }
                seqInt = netService.getSeq(threeOn);
                break;
            case 3:
                fun = 7;
                if (fourOn == 0) {
                    fourOn = netService.getSeqH();
                }
                seqInt = netService.getSeq(fourOn);
                break;
            default:
                if (oneOn == 0) {
                    oneOn = netService.getSeqH();
                }
                seqInt = netService.getSeq(oneOn);
        }
        // After this, turnOn() and takeBackSwitch, which draw from seqH, reuse this channel's high
        // byte.
        seqH = seqInt >> 8;
        sendCMD(false, fun, seqInt, null, null);
        return seqInt;
    }

    /**
     * 2段，3段，4段 关
     */
    @Override
    public int turnOff(int changelLock) {
        byte fun = 2;
        int seqInt;
        // Channels 1-3 send functions 4, 6 and 8, and any other value sends 2, each with its own
        // off high byte.
        switch (changelLock) {
            case 1:
                fun = 4;
                if (twoOff == 0) {
                    twoOff = netService.getSeqH();
                }
                seqInt = netService.getSeq(twoOff);
                break;
            case 2:
                fun = 6;
                if (threeOff == 0) {
                    threeOff = netService.getSeqH();
                }
                seqInt = netService.getSeq(threeOff);
                break;
            case 3:
                fun = 8;
                if (fourOff == 0) {
                    fourOff = netService.getSeqH();
                }
                seqInt = netService.getSeq(fourOff);
                break;
            default:
                if (oneOff == 0) {
                    oneOff = netService.getSeqH();
                }
                seqInt = netService.getSeq(oneOff);
        }
        // After this, turnOff() draws its seq from this channel's off high byte.
        offSeqH = seqInt >> 8;
        sendCMD(false, fun, seqInt, null, null);
        return seqInt;
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);

        // The reply's high byte is compared against each channel's off and on bytes in this order,
        // and a match sets that channel's function; for example, twoOff gives 4. Any high byte
        // matching none of them is tagged 7.
        int seqh = status.getSeq() >> 8;
        if (seqh == oneOff) {
            status.setFunc(2);
        } else if (seqh == oneOn) {
            status.setFunc(1);
        } else if (seqh == twoOff) {
            status.setFunc(4);
        } else if (seqh == twoOn) {
            status.setFunc(3);
        } else if (seqh == threeOff) {
            status.setFunc(6);
        } else if (seqh == threeOn) {
            status.setFunc(5);
        } else if (seqh == fourOff) {
            status.setFunc(8);
        } else {
            status.setFunc(7);
        }
    }

    @Override
    public void callbackSuccess(WallSwitchStatus status) {
        // The listener is told before the reply is recorded for lookup by seq.
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(WallSwitchStatus status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }

    @Override
    public int executeCMD(int fun, String data) {
        return super.executeCMD(fun, data);
    }
}
