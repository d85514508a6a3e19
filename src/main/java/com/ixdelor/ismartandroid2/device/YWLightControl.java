/*
 * Controls a light with separate white and yellow channels. Each colour action takes a ratio (0 is
 * all white, 100 is all yellow) and a brightness percent, records them in the local status, packs
 * them into a two-byte payload and sends it as command 3 under a sequence number. The relative
 * adjustments run in two steps: mode 1 sends command -1 and remembers its sequence, and when
 * callbackSuccess sees a reply with that sequence it calls the same method in mode 2, which
 * computes the new colour from the status just stored. setCMD tags replies by the high byte of
 * their sequence, and blink runs a background thread that sends random colours and then restores
 * the colour saved before it started.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.YWLightControlStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

public class YWLightControl extends SmartDevice<YWLightControlStatus> {

    private static final String TAG = YWLightControl.class.getSimpleName();

    /**
     * High part of the sequence numbers used for colour commands, taken from netService on first
     * use; 0 means not yet allocated, and setCMD compares a reply's high byte against it.
     */
    private int colorSeqH;

    /**
     * Each *SeqH is the sequence group of one adjustment, allocated lazily; the matching *SeqTemp
     * holds the sequence of that adjustment's pending mode-1 command, which callbackSuccess
     * matches to start the second step.
     */
    private int darkerSeqH;
    private int brighterSeqH;
    private int brightestSeqH;
    private int darkestSeqH;
    private int darkerSeqTemp;
    private int brighterSeqTemp;
    private int brightestSeqTemp;
    private int darkestSeqTemp;
    private int naturalSeqH, naturalSeqTemp;

    /**
     * Sequence of the status query blink sends when no status is known yet; its reply re-enters
     * blink with the stored count and interval.
     */
    private int blinkSeqTemp;
    /**
     * Volatile because the blink thread reads these while blink may overwrite them from the
     * caller's thread.
     */
    private volatile int blinkTimes;
    private volatile int blinkInterval;
    private Thread blinkThread;

    /**
     * Snapshot of white, yellow, ratio and brightness taken at the start of a blink run, used to
     * restore the colour afterwards.
     */
    private YWLightControlStatus preStatus;
    /**
     * NATURAL is both the ratio and the brightness natural() sends; MIN is the lowest brightness
     * kept on and MAX the highest.
     */
    private final static int NATURAL = 50;
    private final static int MAX = 100;
    private final static int MIN = 5;

    public YWLightControl(String MAC_ADDR, String name) {
        super(0x10, 0x82, MAC_ADDR, name);
    }

    @Override
    public YWLightControlStatus getStatus() {
        return status;
    }

    /**
     * Registers a latch for a fresh sequence, sends command 1, waits on that latch, then returns
     * the response stored under the sequence as JSON text; if no latch can be registered it sends
     * nothing and returns {"result":false}.
     */
    public String turnOnSyn() {
        int tempSeq = netService.getSeq(seqH);
        LatchSeqUion latchSeqUion = addLatchSeqUion(tempSeq);
        if (latchSeqUion != null) {
            sendCmd(tempSeq, (byte) 1, null);
            requireWait(latchSeqUion);
            JSONObject result = getResponse(tempSeq);
            deleteLatchSeqUion(latchSeqUion);
            return result.toString();
        } else {
            JSONObject result = new JSONObject();
            try {
                result.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result.toString();
        }

    }

    /**
     * Same flow as turnOnSyn with command 2 and a sequence taken from offSeqH.
     */
    public String turnOffSyn() {
        int tempSeq = netService.getSeq(offSeqH);
        LatchSeqUion latchSeqUion = addLatchSeqUion(tempSeq);
        if (latchSeqUion != null) {
            sendCmd(tempSeq, (byte) 2, null);
            requireWait(latchSeqUion);
            JSONObject result = getResponse(tempSeq);
            deleteLatchSeqUion(latchSeqUion);
            return result.toString();
        } else {
            JSONObject result = new JSONObject();
            try {
                result.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result.toString();
        }

    }

    public void toggle() {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, (byte) 16, null);
    }

    /**
     * The minutes go out as a single byte, so only the low 8 bits survive; 300 minutes is sent as
     * 44.
     */
    public void setTimer(int minutes) {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, (byte) 7, new byte[]{(byte) minutes});
    }

    public void nightLight() {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, (byte) 5, null);
    }

    /**
     * Brightness below MIN is sent as 0, so a request of 3 switches the light dark rather than to
     * the dimmest level.
     */
    public int setColor(int ratio, int brightness) {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        GLog.i(TAG, "set color,ywRatio:" + ratio + " ywBrightness:" + brightness + " seq:" + seq);
        setColor(seq, 0, 0, 0, 0, ratio, brightness < MIN ? 0 : brightness);
        return seq;
    }

    /**
     * Allocates its own colour sequence and forwards to the sending overload; the blink thread
     * uses it to restore the saved colour.
     */
    private int setColor(int whiteratio, int yellowratio, int ywratio, int ywbrightness, int ratio, int brightness) {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        setColor(seq, whiteratio, yellowratio, ywratio, ywbrightness, ratio, brightness);
        return seq;
    }

    /**
     * Brightness is uniform in 15..100 because nextInt(86) yields 0..85; the ratio is a step below
     * whitefixfull scaled to a percent, so it stays under 100.
     */
    public int randomColor() {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        Random random = new Random();
        int brightness = 0;
        int ratio = 0;
        brightness = random.nextInt(86) + 15;
        ratio = random.nextInt(YWLightControlStatus.whitefixfull);
        setColor(seq, 0, 0, 0, 0, ratio * 100 / YWLightControlStatus.whitefixfull, brightness);
        return seq;
    }

    /**
     * Full yellow (ratio 100) at 80 percent brightness.
     */
    public int yellow() {
        return setColor(100, 80);
    }

    /**
     * Full white (ratio 0) at 80 percent brightness.
     */
    public int white() {
        return setColor(0, 80);
    }

    /**
     * In mode 1 sends command -1 under a new darker sequence and records it; its reply brings the
     * call back in mode 2, which lowers the brightness just reported via
     * RGBYWLightControl.darkerCalc with floor MIN and keeps the reported ratio. Both modes return
     * the recorded mode-1 sequence.
     */
    public int darker(int nat) {

        int brightness = 0;
        if (darkerSeqH == 0) {
            darkerSeqH = netService.getSeqH();
        }
        if (nat == 1) {
            darkerSeqTemp = netService.getSeq(darkerSeqH);
            sendCmd(darkerSeqTemp, (byte) -1, null);
        } else {
            brightness = RGBYWLightControl.darkerCalc(status.getYWBrightness(), MIN);
            setColor(netService.getSeq(darkerSeqH), 0, 0, 0, 0, status.getYWRatio(), brightness);
        }
        return darkerSeqTemp;
    }

    /**
     * Two-step like darker, raising brightness via brighterCalc with ceiling MAX in the second
     * step.
     */
    public int brighter(int nat) {

        int brightness = 0;
        if (brighterSeqH == 0) {
            brighterSeqH = netService.getSeqH();
        }
        if (nat == 1) {
            brighterSeqTemp = netService.getSeq(brighterSeqH);
            sendCmd(brighterSeqTemp, (byte) -1, null);
        } else {
            // A light reporting brightness 0 restarts at MIN and the NATURAL ratio instead of
            // scaling up from zero; the status is updated first so the ratio read on the send line
            // is NATURAL.
            if (status.getYWBrightness() == 0) {
                status.setYWRatio(NATURAL);
                brightness = MIN;
                status.setYWBrightness(MIN);
            } else {
                brightness = RGBYWLightControl.brighterCalc(status.getYWBrightness(), MAX);
            }
            setColor(netService.getSeq(brighterSeqH), 0, 0, 0, 0, status.getYWRatio(), brightness);
        }
        return brighterSeqTemp;
    }

    /**
     * Two-step like darker; the second step sends MAX brightness at the current ratio.
     */
    public int brightest(int nat) {
        if (brightestSeqH == 0) {
            brightestSeqH = netService.getSeqH();
        }
        if (nat == 1) {
            brightestSeqTemp = netService.getSeq(brightestSeqH);
            sendCmd(brightestSeqTemp, (byte) -1, null);
        } else {

            setColor(netService.getSeq(brightestSeqH), 0, 0, 0, 0,
                    status.getYWRatio(),
                    MAX);
        }
        return brightestSeqTemp;
    }

    /**
     * Two-step like darker; the second step sends MIN brightness at the current ratio.
     */
    public int darkest(int nat) {
        if (darkestSeqH == 0) {
            darkestSeqH = netService.getSeqH();
        }
        if (nat == 1) {
            darkestSeqTemp = netService.getSeq(darkestSeqH);
            sendCmd(darkestSeqTemp, (byte) -1, null);
        } else {
            setColor(netService.getSeq(darkestSeqH), 0, 0, 0, 0,
                    status.getYWRatio(),
                    MIN);
        }
        return darkestSeqTemp;
    }

    /**
     * Two-step like darker; the second step sends NATURAL for both ratio and brightness.
     */
    public int natural(int mode) {
        if (naturalSeqH == 0) {
            naturalSeqH = netService.getSeqH();
        }
        if (mode == 1) {
            naturalSeqTemp = netService.getSeq(naturalSeqH);
            sendCmd(naturalSeqTemp, (byte) -1, null);
        } else {
            setColor(netService.getSeq(naturalSeqH), 0, 0, 0, 0, NATURAL, NATURAL);
        }
        return naturalSeqTemp;

    }

    /**
     * Updates the local status before sending, so a following adjustment computes from the
     * requested colour even before any reply arrives.
     */
    private void setColor(int seq, int whiteratio, int yellowratio, int ywratio, int ywbrightness, int ratio, int brightness) {
        setStatusColor(whiteratio, yellowratio, ywratio, ywbrightness, ratio, brightness);
        sendCmd(seq, (byte) 3, calcData(whiteratio, yellowratio, ywratio, ywbrightness, ratio, brightness));
    }

    @Override
    public void callbackSuccess(YWLightControlStatus data) {
        // Stored first because the second steps below read brightness and ratio from it. A reply
        // matched to a pending step runs that step and is neither added to the responses nor
        // passed to callbackInterface.
        this.status = data;
        // responses to a pending adjustment trigger the second step of that adjustment
        if (status.getSeq() == darkerSeqTemp) {
            darker(2);
        } else if (status.getSeq() == brighterSeqTemp) {
            brighter(2);
        } else if (status.getSeq() == brightestSeqTemp) {
            brightest(2);
        } else if (status.getSeq() == darkestSeqTemp) {
            darkest(2);
        } else if (status.getSeq() == blinkSeqTemp) {
            blink(blinkTimes, blinkInterval);
        } else if (status.getSeq() == naturalSeqTemp) {
            natural(2);
        } else {
            if (data != null) {
                addResponse(status.getSeq(), status.getModelJSONObj(), true);
            }

            super.callbackSuccess(data);
            if (callbackInterface != null) {
                callbackInterface.onSuccess(status);
            }
        }
    }

    @Override
    public void callbackFail(YWLightControlStatus data) {
        // Failures are reported to the listener first, then stored under their sequence with a
        // false flag for synchronous callers.
        super.callbackFail(data);
        if (callbackInterface != null) {
            callbackInterface.onFail(data);
        }
        if (data != null) {
            addResponse(data.getSeq(), data.getModelJSONObj(), false);
        }
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
        // The high byte of the sequence picks the action, e.g. sequence 0x1234 gives group 0x12.
        // Adjustment replies get the same function code executeCMD accepts for that action and
        // have their sequence replaced by the pending mode-1 sequence.
        int seqh = (status.getSeq() >> 8) & 0x00ff;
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
        } else if (seqh == naturalSeqH) {
            status.setFunc(50435);
            status.setSeq(naturalSeqTemp);
        }

    }

    /**
     * Maps function codes to actions and returns the sequence sent. Code 3 sends the input string,
     * converted by ConvertUtils.boxAddrStringToByteArray, as the raw payload; unknown codes go to
     * the superclass.
     */
    @Override
    public int executeCMD(int func, String inputValue) {

        int tempSeq = 0;
        if (func == 49155) {
            tempSeq = yellow();
        } else if (func == 49411) {
            tempSeq = white();
        } else if (func == 64515) {
            tempSeq = darker(1);
        } else if (func == 64771) {
            tempSeq = brighter(1);
        } else if (func == 65027) {
            tempSeq = darkest(1);
        } else if (func == 65283) {
            tempSeq = brightest(1);
        } else if (func == 50435) {
            tempSeq = natural(1);
        } else if (func == 3) {
            if (colorSeqH == 0) {
                colorSeqH = netService.getSeqH();
            }
            tempSeq = netService.getSeq(colorSeqH);
            sendCmd(tempSeq, (byte) func, ConvertUtils.boxAddrStringToByteArray(inputValue));
        } else {
            tempSeq = super.executeCMD(func, inputValue);
        }
        return tempSeq;
    }

    /**
     * Every command from this class goes through sendCMD with false as the first argument and null
     * as the last.
     */
    private void sendCmd(int seq, byte cmd, byte[] data) {
        sendCMD(false, cmd, seq, data, null);
    }

    /**
     * Synchronized with blink so a restart that resets the count cannot interleave with the
     * thread's decrement; returns false once the count is 0 or below.
     */
    private synchronized boolean takeBlink() {
        if (blinkTimes <= 0) {
            return false;
        }
        --blinkTimes;
        return true;
    }

    /**
     * Without a known status it only queries and records the query sequence, and the reply
     * restarts blink. With the light on it starts a thread unless one is alive; a call during a
     * run just resets the count and interval, which the running thread picks up. A light that is
     * off gets nothing. Returns 0 in every case.
     */
    public synchronized int blink(final int times, final int interval) {
        blinkTimes = times;
        blinkInterval = interval;
        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else if (status.isOn()) {
            if (blinkThread == null || !blinkThread.isAlive()) {
                blinkThread = new Thread() {

                    @Override
                    public void run() {
                        // Taken before the first random colour so the restore after the loop sees
                        // the pre-blink colour.
                        saveStatus();
                        while (takeBlink()) {
                            randomColor();
                            try {
                                Thread.sleep(blinkInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        setColor(0, 0, 0, 0, preStatus.getYWRatio(), preStatus.getYWBrightness());

                    }
                };
                blinkThread.start();
            }
        }
        return 0;
    }

    /**
     * Builds a 34-byte payload with t big-endian in bytes 30-31. Minutes are cut to whole
     * 40-minute units, e.g. 100 gives (100 - 20) / 40 = 2, stored big-endian in bytes 32-33.
     */
    public int alarm(int t, int minutes) {
        byte[] data = new byte[34];
        int seq = netService.getSeq(seqH);
        data[8] = 0x02; //rsvd[8]; data
        data[17] = 0x05;
        data[24] = 0x02;//length
        data[27] = 0x02;//function
        data[29] = 0x10;//event
        data[30] = (byte) (t >> 8);
        data[31] = (byte) t;

        t = (minutes - minutes % 40) / 40;
        data[32] = (byte) (t >> 8);
        data[33] = (byte) t;

        sendCmd(seq, (byte) 64, data);
        return seq;
    }

    /**
     * Copies only white, yellow, ratio and brightness into a fresh status object.
     */
    private void saveStatus() {
        preStatus = new YWLightControlStatus(null);
        preStatus.setWhite(status.getWhite());
        preStatus.setYellow(status.getYellow());
        preStatus.setYWRatio(status.getYWRatio());
        preStatus.setYWBrightness(status.getYWBrightness());
    }

    /**
     * Only ratio and brightness are used: white gets whitefixfull * (100 - ratio) / 100 and yellow
     * the remainder, so the two always sum to whitefixfull. Skipped while no status has been
     * received.
     */
    private void setStatusColor(int whiteratio, int yellowratio, int ywratio, int ywbrightness, int ratio, int brightness) {
        if (status != null) {
            int white = 0;
            int yellow = 0;
            white = (YWLightControlStatus.whitefixfull * (100 - ratio)) / 100;
            yellow = YWLightControlStatus.whitefixfull - white;
            status.setWhite(white);
            status.setYellow(yellow);
            status.setYWRatio(ratio);
            status.setYWBrightness(brightness);
        }
    }



    /**
     * Clamps ratio and brightness to 0..100, splits whitefixfull between the channels by ratio and
     * scales each share by brightness with rounding. If whitefixfull is 200, ratio 30 and
     * brightness 50 give shares 140 and 60, sent as 70 and 30.
     */
    private byte[] calcData(int whiteratio, int yellowratio, int ywratio, int ywbrightness, int ratio, int brightness) {
        ratio = (ratio <= 0) ? 0 : ((ratio >= 100) ? 100 : ratio);
        int whitefixTemp = (YWLightControlStatus.whitefixfull * (100 - ratio)) / 100;
        int yellowfixTemp = YWLightControlStatus.whitefixfull - whitefixTemp;
        brightness = (brightness <= 0) ? 0 : ((brightness >= 100) ? 100 : brightness);

        int brightnesswhite, brightnessyellow;
        brightnesswhite = Math.round(whitefixTemp * ((float) brightness / 100));
        if (brightnesswhite < 0) {
            brightnesswhite = 0;
        } else if (brightnesswhite > YWLightControlStatus.whitefixfull) {
            brightnesswhite = YWLightControlStatus.whitefixfull;
        }
        brightnessyellow = Math.round(yellowfixTemp * ((float) brightness / 100));
        if (brightnessyellow < 0) {
            brightnessyellow = 0;
        } else if (brightnessyellow > YWLightControlStatus.yellowfixfull) {
            brightnessyellow = YWLightControlStatus.yellowfixfull;
        }
        GLog.d("xgw", ",whitenum:" + brightnesswhite + ",yellownum:" + brightnessyellow);
        byte[] data = new byte[5];
        // Only bytes 3 and 4 carry data and the rest stay 0; values above 127 turn negative as
        // Java bytes but keep their low 8 bits.
        data[3] = (byte) brightnesswhite;
        data[4] = (byte) brightnessyellow;
        return data;
    }

}
