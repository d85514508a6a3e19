/*
 * Controls a light with separate yellow and white channels, each set as 0 to 100 and scaled into
 * 16-bit levels by calcData. The relative actions darker, brighter, brightest, darkest and natural
 * each run in two phases. With type 1 an action sends function 0xff with no data under its own
 * handle and remembers that seq. When the matching reply reaches callbackSuccess, the action runs
 * again with type 2, computes new levels from the reply's yellow and white values, and sends them.
 * setCMD gives replies on each handle the action's func code and first-phase seq. blink alternates
 * yellow and white on a background thread, then restores the saved levels.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.YwLightStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 对灯的操作要跟光同步
 */
public class YWLight extends SmartDevice<YwLightStatus> {


    /**
     * The levels that 100 percent maps to in calcData. They are public static, so changing them
     * affects every YWLight.
     */
    public static int yellowfixfull = 512;
    public static int whitefixfull = 512;

    /**
     * The last status from a successful reply. Every type 2 phase and blink read their starting
     * levels from it.
     */
    private YwLightStatus status;

    /**
     * Each *SeqH is a handle reserved on first use. The matching *SeqTemp holds the seq of that
     * action's first-phase send; callbackSuccess uses it to start the second phase, and setCMD
     * writes it back into replies.
     */
    private int colorSeqH;
    private int darkerSeqTemp;
    private int darkerSeqH;
    private int brighterSeqTemp;
    private int brighterSeqH;
    private int brightestSeqTemp;
    private int brightestSeqH;
    private int darkestSeqTemp;
    private int darkestSeqH;
    private int naturalSeqTemp;
    private int naturalSeqH;

    /**
     * blinkTimes counts the remaining blink steps and is decremented under this object's lock in
     * takeBlink. blinkSeqTemp is the seq of the status query that blink issues when no status is
     * known yet.
     */
    private Thread blinkThread;
    private int blinkSeqTemp;
    private YwLightStatus preStatus;
    private volatile int blinkTimes;
    private volatile int blinkInterval;

    public YWLight(String name, String macAddress) {
        super(16, 16, name, macAddress);
    }

    public YwLightStatus getLightStatus() {
        return status;
    }

    /**
     * @param yellow 黄光亮度0-100
     * @param white  白光亮度0-100
     * @return 过程号
     */
    public int setBrightness(int yellow, int white) {
        // All colour sends share colorSeqH, so setCMD can tag their replies with func 3.
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        setBrightness(seq, yellow, white);
        return seq;
    }

    private void setBrightness(int seq, int yellow, int white) {
        byte[] control = calcData(yellow, white);
        sendCmd(seq, (byte) 3, control);
    }

    /**
     * Scales each percentage to a level and packs it as big-endian 16 bits: yellow in bytes 4-5,
     * white in bytes 6-7, with bytes 0-3 left at zero. With the default 512, yellow 50 gives
     * round(0.5 * 512) = 256, stored as 0x01 0x00, and 100 gives 512, stored as 0x02 0x00.
     */
    public static byte[] calcData(int yellow, int white) {
        int yellowValue = Math.round(yellow / 100f * yellowfixfull);
        int whiteValue = Math.round(white / 100f * whitefixfull);

        byte[] control = new byte[8];
        control[4] = (byte) (yellowValue >> 8);
        control[4 + 1] = (byte) (yellowValue);
        control[4 + 2] = (byte) (whiteValue >> 8);
        control[4 + 3] = (byte) (whiteValue);
        return control;
    }

    private void sendCmd(int seq, byte function, byte[] control) {
        sendCMD(false, function, seq, control, null);
    }

    @Override
    public void callbackSuccess(YwLightStatus status) {
        // Stored before the branch, so a second phase started here reads this reply's levels.
        this.status = status;
        GLog.v("YWLight", "callbackSuccess");

        // A reply whose seq equals a remembered first-phase seq starts that action's second phase
        // and is not reported. The second phase's own reply carries a fresh seq, so it reaches the
        // else branch and is reported.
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
    public void callbackFail(YwLightStatus status) {
        super.callbackFail(status);
        GLog.v("YWLight", "callbackFail");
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
        // Replies sent under an action's handle get that action's func code and its first-phase
        // seq. A caller holding the seq returned by the type 1 call can therefore match them.
        int temp = status.getSeq() >> 8;
        if (temp == colorSeqH) {
            status.setFunc(3);
        } else if (temp == darkerSeqH) {
            status.setFunc(64515);
            status.setSeq(darkerSeqTemp);
        } else if (temp == brighterSeqH) {
            status.setFunc(64771);
            status.setSeq(brighterSeqTemp);
        } else if (temp == brightestSeqH) {
            status.setFunc(65283);
            status.setSeq(brightestSeqTemp);
        } else if (temp == darkestSeqH) {
            status.setFunc(65027);
            status.setSeq(darkestSeqTemp);
        } else if (temp == naturalSeqH) {
            status.setFunc(50435);
            status.setSeq(naturalSeqTemp);
        }
    }

    @Override
    public int executeCMD(int cmd, String macAddress) {
        GLog.v("YWLight", "func=" + cmd);
        int seq;
        // Each listed func code is routed to its local action. Code 3 sends the MAC address bytes
        // as data under colorSeqH.
        if (cmd == 49155) {
            seq = yellow();
        } else if (cmd == 49411) {
            seq = white();
        } else if (cmd == 64515) {
            seq = darker(1);
        } else if (cmd == 64771) {
            seq = brighter(1);
        } else if (cmd == 65027) {
            seq = darkest(1);
        } else if (cmd == 65283) {
            seq = brightest(1);
        } else if (cmd == 50435) {
            seq = natural(1);
        } else if (cmd == 3) {
            if (colorSeqH == 0) {
                colorSeqH = netService.getSeqH();
            }
            seq = netService.getSeq(colorSeqH);
            sendCmd(seq, (byte) cmd, ConvertUtils.boxAddrStringToByteArray(macAddress));
        } else {
            seq = super.executeCMD(cmd, macAddress);
        }
        return seq;
    }

    /**
     * type 1 starts the action and returns its seq. Any other type is the second phase, which
     * needs status to have been set by a reply.
     */
    public int darker(int type) {
        int seq;
        if (type == 1) {
            if (darkerSeqH == 0) {
                darkerSeqH = netService.getSeqH();
            }
            darkerSeqTemp = seq = netService.getSeq(darkerSeqH);
            sendCmd(seq, (byte) 0xff, null);
        } else {
            // Splits the levels into each channel's ratio to the larger channel and an overall
            // level, then steps the overall level down. Yellow 80 and white 40 give ratios 1 and
            // 0.5 and an overall 80. Since 80 - 10 >= 50, it becomes 50, sending yellow 50 and
            // white 25. Any overall level above 0 but below 60 drops to 5.
            float y = status.getYellow() / 100f;
            float w = status.getWhite() / 100f;
            float max = y > w ? y : w;
            float all = max * 100;
            float out1 = y / max;
            float out2 = w / max;
            if (all > 0) {
                if (all - 10 >= 50) {
                    all = 50;
                } else {
                    all = 5;
                }
            }
            seq = netService.getSeq(darkerSeqH);
            setBrightness(seq, (int) (out1 * all), (int) (out2 * all));
            // Returns the first-phase seq, not the seq just sent.
            seq = darkerSeqTemp;
        }

        return seq;
    }

    public int brighter(int type) {
        int seq;
        if (type == 1) {
            if (brighterSeqH == 0) {
                brighterSeqH = netService.getSeqH();
            }
            brighterSeqTemp = seq = netService.getSeq(brighterSeqH);
            sendCmd(seq, (byte) 0xff, null);
        } else {
            float y = status.getYellow() / 100f;
            float w = status.getWhite() / 100f;
            float max = y > w ? y : w;
            float all = max * 100;
            float out1 = y / max;
            float out2 = w / max;
            if (all > 0) {
                // An overall level of 40 or more jumps to 100, and anything lower but above zero
                // goes to 50. Yellow 30 and white 15 give an overall 30, so 50 and 25 are sent.
                if (all + 10 >= 50) {
                    all = 100;
                } else {
                    all = 50;
                }
            }

            seq = netService.getSeq(brighterSeqH);
            setBrightness(seq, (int) (out1 * all), (int) (out2 * all));
            seq = brighterSeqTemp;
        }
        return seq;
    }

    public int brightest(int type) {
        int seq;
        if (type == 1) {
            if (brightestSeqH == 0) {
                brightestSeqH = netService.getSeqH();
            }
            brightestSeqTemp = seq = netService.getSeq(brightestSeqH);
            sendCmd(seq, (byte) 0xff, null);
        } else {
            float y = status.getYellow() / 100f;
            float w = status.getWhite() / 100f;
            float max = y > w ? y : w;
            // Keeps the channel ratio and puts the larger channel at 100, so yellow 20 and white
            // 10 become 100 and 50.
            float out1 = y / max;
            float out2 = w / max;
            seq = netService.getSeq(this.brightestSeqH);
            setBrightness(seq, (int) (100 * out1), (int) (100 * out2));
            seq = brightestSeqTemp;
        }
        return seq;
    }

    public int darkest(int type) {
        int seq;
        if (type == 1) {
            if (darkestSeqH == 0) {
                darkestSeqH = netService.getSeqH();
            }
            darkestSeqTemp = seq = netService.getSeq(darkestSeqH);
            sendCmd(seq, (byte) 0xff, null);
        } else {
            float y = status.getYellow() / 100f;
            float w = status.getWhite() / 100f;
            float max = y > w ? y : w;
            float out1 = y / max;
            float out2 = w / max;
            seq = netService.getSeq(darkestSeqH);
            // Keeps the ratio with the larger channel at 5. Yellow 20 and white 10 become 5 and 2,
            // since the cast truncates 2.5.
            setBrightness(seq, (int) (5 * out1), (int) (5 * out2));
            seq = darkestSeqTemp;
        }
        return seq;
    }

    public int natural(int type) {
        int seq;
        // Unlike the other actions, natural reserves its handle whichever type is given.
        if (naturalSeqH == 0) {
            naturalSeqH = netService.getSeqH();
        }
        if (type == 1) {
            naturalSeqTemp = seq = netService.getSeq(naturalSeqH);
            sendCmd(seq, (byte) 0xff, null);
        } else {
            seq = netService.getSeq(naturalSeqH);
            // 50 * 0.501 = 25.05, which truncates to 25, so both channels are set to 25 whatever
            // the current status is.
            int result = (int) ((50f * (50.1f / 100f)));
            setBrightness(seq, result, result);
            seq = naturalSeqTemp;
        }
        return seq;
    }

    public int yellow() {
        return setBrightness(100, 0);
    }

    public int white() {
        return setBrightness(0, 100);
    }

    /**
     * With no known status, blink only queries and remembers that seq; callbackSuccess then calls
     * blink again with the stored count and interval. If the light is on and no blink thread is
     * alive, a new thread saves the levels, steps until the count runs out and then restores them.
     * Otherwise only the counters change, which a running thread picks up. The result is always 0.
     */
    public int blink(int times, int interval) {
        synchronized (this) {
            blinkTimes = times;
            blinkInterval = interval;
        }

        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else {
            if (status.isOn()) {
                if (blinkThread == null || !blinkThread.isAlive()) {
                    blinkThread = new Thread() {

                        @Override
                        public void run() {
                            saveStatus();
                            while (takeBlink()) {
                                // The count is checked after takeBlink has decremented it, so
                                // times 4 gives white, yellow, white, yellow.
                                if (blinkTimes % 2 == 0) {
                                    yellow();
                                } else {
                                    white();
                                }
                                try {
                                    Thread.sleep(blinkInterval);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            setBrightness(preStatus.getYellow(), preStatus.getWhite());
                        }
                    };
                    blinkThread.start();
                }
            }
        }
        return 0;
    }

    /**
     * Builds a 34-byte block with fixed bytes and sends function 0x40 under seqH. frequency goes
     * big-endian into bytes 30-31. timeLength is divided by 40 first, so 2000 becomes 50 in bytes
     * 32-33.
     */
    public int alarm(int frequency, int timeLength) {
        byte[] control = new byte[34];
        int seq = netService.getSeq(seqH);
        control[8] = 0x02;
        control[17] = 0x05;
        control[24] = 0x02;
        control[27] = 0x02;
        control[29] = 0x10;
        control[30] = (byte) (frequency >> 8);
        control[31] = (byte) (frequency);
        timeLength = timeLength / 40;
        control[32] = (byte) (timeLength >> 8);
        control[33] = (byte) (timeLength);
        sendCmd(seq, (byte) 0x40, control);
        return seq;
    }

    /**
     * Synchronized on this, the same lock blink holds while setting the counters, so a reset and a
     * decrement never interleave.
     */
    private synchronized boolean takeBlink() {
        if (blinkTimes > 0) {
            blinkTimes--;
            return true;
        }
        return false;
    }

    /**
     * Copies only the two levels, which the blink thread restores after its loop.
     */
    private void saveStatus() {
        preStatus = new YwLightStatus(null);
        preStatus.setYellow(status.getYellow());
        preStatus.setWhite(status.getWhite());
    }

}
