package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.WLightControlStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

/**
 * Drives a dimmable light. On, off, toggle, timer and night light send fixed function codes.
 * Brightness changes go through setColor, which updates the cached status and sends function 3
 * with a 5-byte payload. Colour sets and each step operation (darker, brighter, brightest,
 * darkest) get their own lazily allocated sequence high byte, so setCMD can tell from a reply's
 * seq which operation it answers. The step operations run in two phases: type 1 queries the light,
 * and callbackSuccess, seeing that query's seq return, calls the method again to send the new
 * level. blink runs a thread that sends random levels and then restores the saved one.
 */
public class WLightControl extends SmartDevice<WLightControlStatus> {
    private static final String TAG = "WLightControl";
    /**
     * These are sequence high bytes, one per operation. Each stays 0 until first use, and setCMD
     * compares a reply's high byte against them.
     */
    private int colorSeqH;
    private int darkerSeqH;
    private int brighterSeqH;
    private int brightestSeqH;
    private int darkestSeqH;
    private int freeSeqH;

    /**
     * These hold the seq of the last type-1 query for each step operation. callbackSuccess matches
     * replies against them to start the second phase, and the step methods return them.
     */
    private int darkerSeqTemp;
    private int brighterSeqTemp;
    private int brightestSeqTemp;
    private int darkestSeqTemp;

    /**
     * These are brightness bounds in percent. The public setColor turns any request below MIN into
     * 0, and the step methods clamp to these bounds.
     */
    private static final int MIN = 5;
    private static final int MAX = 100;

    public WLightControl(String addr, String deviceName) {
        super(16, 129, addr, deviceName);
    }

    @Override
    public WLightControlStatus getStatus() {
        return status;
    }

    /**
     * Registers a latch for this seq, sends function 1 and waits on the latch. It then reads the
     * response that callbackSuccess or callbackFail recorded for the seq through addResponse. If
     * no latch is returned, nothing is sent and {"result":false} comes back.
     */
    public String turnOnSyn() {
        int localSeqInt = netService.getSeq(seqH);
        LatchSeqUion luion = addLatchSeqUion(localSeqInt);
        if (luion != null) {
            sendCmd(localSeqInt, (byte) 1, null);
            requireWait(luion);
            JSONObject jb = getResponse(localSeqInt);
            deleteLatchSeqUion(luion);
            return jb.toString();
        }
        JSONObject jb = new JSONObject();
        try {
            jb.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb.toString();
    }

    /**
     * Follows the same flow as turnOnSyn, but sends function 2 and draws its seq from offSeqH.
     */
    public String turnOffSyn() {
        int localSeqInt = netService.getSeq(offSeqH);
        LatchSeqUion luion = addLatchSeqUion(localSeqInt);
        if (luion != null) {
            sendCmd(localSeqInt, (byte) 2, null);
            requireWait(luion);
            JSONObject jb = getResponse(localSeqInt);
            deleteLatchSeqUion(luion);
            return jb.toString();
        }
        JSONObject jb = new JSONObject();
        try {
            jb.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb.toString();
    }

    public void toggle() {
        int seqInt = netService.getSeq(seqH);
        sendCmd(seqInt, (byte) 16, null);
    }

    /**
     * 设置定时器
     *
     * @param timerIndex
     */
    public void setTimer(int timerIndex) {
        int seqInt = netService.getSeq(seqH);
        byte[] data = new byte[]{(byte) timerIndex};
        sendCmd(seqInt, (byte) 7, data);
    }

    /**
     * 设置亮度 -- 范围0-100
     *
     * @param bright
     */
    public int setColor(int bright) {
        // Values under MIN become 0, so setColor(3) gives brightness 0 rather than 5. Values above
        // 100 are clamped later in calcData.
        if (bright < MIN) bright = 0;
        return setColor(0, 0, 0, 0, 0, bright);
    }

    public void nightLight() {
        int seqInt = netService.getSeq(seqH);
        sendCmd(seqInt, (byte) 5, null);
    }

    /**
     * 设置rgb值
     */
    private int setColor(int red, int green, int blue, int colorful, int yw, int bright) {
        // All colour sets share one high byte, so setCMD tags their replies as function 3. The
        // returned seq lets callers match the reply.
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seqInt = netService.getSeq(colorSeqH);
        GLog.i(TAG, "set color,red:" + red + " green:" + green + " blue:" + blue + " rgbBrightness:" + colorful + " ywRatio:" + yw + " ywBrightness:" + bright + " seq:" + seqInt);
        setColor(seqInt, red, green, blue, colorful, yw, bright);
        return seqInt;
    }

    public int randomColor() {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seqInt = netService.getSeq(colorSeqH);
        // nextInt(86) yields 0-85, so the brightness lands in 15-100.
        setColor(seqInt, 0, 0, 0, 0, 0, new Random().nextInt(86) + 15);
        return seqInt;
    }

    /**
     * Type 1 only queries the light and records the query seq. When that reply arrives,
     * callbackSuccess calls darker(2), which reads the refreshed brightness and sends the lowered
     * level. Any other type computes at once from the cached status. Every branch returns
     * darkerSeqTemp, the last query seq, not the seq of the colour command.
     */
    public int darker(int type) {
        if (darkerSeqH == 0) {
            darkerSeqH = netService.getSeqH();
        }
        if (type == 1) {
            darkerSeqTemp = netService.getSeq(darkerSeqH);
            sendCmd(darkerSeqTemp, (byte) -1, null);
        } else {
            int bright = RGBYWLightControl.darkerCalc(status.getBrightness(), MIN);
            setColor(netService.getSeq(darkerSeqH), 0, 0, 0, 0, 0, bright);
        }
        return darkerSeqTemp;
    }

    public int brighter(int type) {
        if (brighterSeqH == 0) {
            brighterSeqH = netService.getSeqH();
        }
        if (type == 1) {
            brighterSeqTemp = netService.getSeq(brighterSeqH);
            sendCmd(brighterSeqTemp, (byte) -1, null);
        } else {
            int bright;
            // From off (brightness 0), brighter jumps straight to MIN and writes it into the
            // status, rather than stepping up from 0.
            if (status.getBrightness() == 0) {
                status.setBrightness(MIN);
                bright = MIN;
            } else {
                bright = RGBYWLightControl.brighterCalc(status.getBrightness(), MAX);
            }
            setColor(netService.getSeq(brighterSeqH), 0, 0, 0, 0, 0, bright);
        }
        return brighterSeqTemp;
    }

    public int brightest(int type) {
        if (brightestSeqH == 0) {
            brightestSeqH = netService.getSeqH();
        }
        if (type == 1) {
            brightestSeqTemp = netService.getSeq(brightestSeqH);
            sendCmd(brightestSeqTemp, (byte) -1, null);
        } else {
            // Brightest and darkest skip any calculation and send MAX or MIN outright, after the
            // same optional query phase.
            setColor(netService.getSeq(brightestSeqH), 0, 0, 0, 0, 0, MAX);
        }
        return brightestSeqTemp;
    }

    public int darkest(int type) {
        if (darkestSeqH == 0) {
            darkestSeqH = netService.getSeqH();
        }
        if (type == 1) {
            darkestSeqTemp = netService.getSeq(darkestSeqH);
            sendCmd(darkestSeqTemp, (byte) -1, null);
        } else {
            setColor(netService.getSeq(darkestSeqH), 0, 0, 0, 0, 0, MIN);
        }
        return darkestSeqTemp;
    }

    /**
     * The cache is updated before sending, so a following step works from the requested level even
     * before the device confirms it.
     */
    private void setColor(int seqInt, int red, int green, int blue, int colorful, int yw, int bright) {
        setStatusColor(red, green, blue, colorful, yw, bright);
        sendCmd(seqInt, (byte) 3, calcData(red, green, blue, colorful, yw, bright));
    }

    @Override
    public void callbackSuccess(WLightControlStatus status) {
        // The reply becomes the cached status before routing. A reply to a recorded query seq
        // starts that operation's second phase, or re-enters blink. Such a reply is neither
        // recorded with addResponse nor passed to the listener. Every other reply is recorded for
        // the synchronous calls, given to the base and forwarded.
        this.status = status;
        if (status.getSeq() == darkerSeqTemp) {
            darker(2);
        } else if (status.getSeq() == brighterSeqTemp) {
            brighter(2);
        } else if (status.getSeq() == brightestSeqTemp) {
            brightest(2);
        } else if (status.getSeq() == darkestSeqTemp) {
            darkest(2);
        } else if (status.getSeq() == blinkSeqTemp) {
            // blink is re-entered with the stored count and interval, now that a status is known.
            blink(blinkTimes, blinkInterval);
        } else {
            if (status != null) {
                addResponse(status.getSeq(), status.getModelJSONObj(), true);
            }
            super.callbackSuccess(status);
            if (callbackInterface != null) {
                callbackInterface.onSuccess(status);
            }
        }
    }

    @Override
    public void callbackFail(WLightControlStatus status) {
        // Failed replies get no step routing. The listener is told, and the reply is recorded for
        // the synchronous callers when it is non-null.
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);

        // The high byte of the seq identifies the operation that sent it. For step operations, the
        // seq is replaced by the recorded query seq and the function by a combined code: darker
        // 64515 = 0xFC03, brighter 0xFD03, darkest 0xFE03 and brightest 0xFF03. Listeners
        // therefore see the seq the step methods returned. A high byte matching none of these
        // keeps what super.setCMD set.
        int seqh = (status.getSeq() >> 8) & 0xFF;
        if (seqh == colorSeqH) {
            status.setFunc(3);
        } else if (seqh == darkerSeqH) {
            status.setFunc(64515);
            status.setSeq(darkerSeqTemp);
        } else if (seqh == brighterSeqH) {
            status.setFunc(64771);
            status.setSeq(brighterSeqTemp);
        } else if (seqh == brightestSeqH) {
            status.setFunc(65283);
            status.setSeq(brightestSeqTemp);
        } else if (seqh == darkestSeqH) {
            status.setFunc(65027);
            status.setSeq(darkestSeqTemp);
        }
    }

    @Override
    public int executeCMD(int fun, String data) {
        // The combined codes from setCMD are routed back into the step methods in type 1 mode, so
        // the caller gets the query seq. Function 3 sends the data string, converted by
        // boxAddrStringToByteArray, as the raw payload. Everything else goes to the base class.
        int seqInt = 0;
        if (fun == 64515) {
            seqInt = darker(1);
        } else if (fun == 64771) {
            seqInt = brighter(1);
        } else if (fun == 65027) {
            seqInt = darkest(1);
        } else if (fun == 65283) {
            seqInt = brightest(1);
        } else if (fun == 3) {
            if (colorSeqH == 0) {
                colorSeqH = netService.getSeqH();
            }
            seqInt = netService.getSeq(colorSeqH);
            sendCmd(seqInt, (byte) fun, ConvertUtils.boxAddrStringToByteArray(data));
        } else {
            seqInt = super.executeCMD(fun, data);
        }
        return seqInt;
    }

    private void sendCmd(int seq, byte fun, byte[] data) {
        sendCMD(false, fun, seq, data, null);
    }

    private int blinkSeqTemp;

    public int blink(int times, int interval) {
        // The counters are set under the lock that takeBlink uses. A call made while a blink
        // thread runs resets the remaining count and interval, and the running loop picks them up.
        synchronized (this) {
            blinkTimes = times;
            blinkInterval = interval;
        }
        // With no cached status, blink only queries and records the seq, and callbackSuccess calls
        // blink again when the reply arrives. With a status, a thread starts only if the light is
        // on and no blink thread is alive. Every path returns 0.
        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else {
            if (status.isOn()) {
                if (blinkThread == null || !blinkThread.isAlive()) {
                    blinkThread = new Thread() {
                        @Override
                        public void run() {
                            // The brightness is saved before the loop changes it, so the final
                            // setColor can restore it.
                            saveStatus();
                            while (takeBlink()) {
                                randomColor();
                                try {
                                    Thread.sleep(blinkInterval);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            setColor(0, 0, 0, 0, 0, preStatus.getBrightness());
                        }
                    };
                    blinkThread.start();
                }
            }
        }
        return 0;
    }

    private Thread blinkThread;
    private volatile int blinkInterval;
    private volatile int blinkTimes;

    /**
     * Each call consumes one count, so blink(3, 500) sends three random levels 500 ms apart.
     */
    private synchronized boolean takeBlink() {
        if (blinkTimes > 0) {
            blinkTimes--;
            return true;
        }
        return false;
    }

    public int alarm(int bright, int seconds) {
        // Integer division means 100 seconds gives 2 and anything under 40 gives 0. Brightness and
        // count are written big-endian in bytes 30-33, keeping only their low 16 bits.
        int times = seconds / 40;
        byte[] data = new byte[34];
        int seqInt = netService.getSeq(seqH);

        data[8] = 0x02;
        data[17] = 0x05;
        data[24] = 0x02;
        data[27] = 0x02;
        data[29] = 0x10;
        data[30] = (byte) (bright >> 8);
        data[31] = (byte) (bright);
        data[32] = (byte) (times >> 8);
        data[33] = (byte) (times);

        sendCmd(seqInt, (byte) 64, data);
        return seqInt;
    }

    private WLightControlStatus preStatus;

    /**
     * Only brightness is kept, because the restore at the end of blink uses nothing else.
     */
    private void saveStatus() {
        preStatus = new WLightControlStatus(null);
        preStatus.setBrightness(status.getBrightness());
    }

    private void setStatusColor(int red, int green, int blue, int colorful, int yw, int bright) {
        // Only brightness is tracked in the cached status, and it is skipped while no status has
        // arrived.
        if (status != null) {
            status.setBrightness(bright);
        }
    }

    /**
     * Clamps bright to 0-100 and scales it onto WLightControlStatus.whitefixfull with rounding, so
     * bright 50 gives round(whitefixfull * 0.5). The result is then limited to 0..whitefixfull and
     * written to data[4]; the other four bytes stay zero.
     */
    private byte[] calcData(int red, int green, int blue, int colorful, int yw, int bright) {

        int t8 = 0;
        byte[] data = new byte[5];
        int max = 100;
        if (bright <= 0) {
            bright = 0;
        } else if (bright >= max) {
            bright = max;
        }
        float bf = (float) bright / (float) max;
        t8 = Math.round(WLightControlStatus.whitefixfull * bf);
        if (t8 < 0) {
            t8 = 0;
        }
        if (t8 > WLightControlStatus.whitefixfull) {
            t8 = WLightControlStatus.whitefixfull;
        }
        GLog.d("xgw", ",whitenum:" + t8);
        data[4] = (byte) t8;
        return data;
    }
}
