/*
 * Drives an RGB light by sending numbered commands through sendCMD: on, off and toggle, free mode,
 * explicit or preset colors, relative brightness steps, blinking and an alarm payload. Each
 * operation family lazily takes its own sequence high value from netService, and setCMD compares
 * bits 8-15 of a Status seq with those values to tag it with a function code. Synchronous variants
 * register a latch, send, wait, then return the JSON that callbackSuccess or callbackFail stored
 * with addResponse. Brightness steps and blink are two-phase: a status query goes out first, and
 * callbackSuccess recognises its seq and runs the second phase with the fresh status.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.RgbLightStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

public class RGBLight extends SmartDevice<RgbLightStatus> {

    public RGBLight(String subnetId, String deviceId) {
        super(0x10, 0, subnetId, deviceId);
    }

    /**
     * Full-scale value of each 16-bit channel in the payload; calcData scales and clamps to these,
     * and randomColor uses them as the bound of its random draws.
     */
    public static int bluefixfull = 0x0200;
    public static int greenfixfull = 0x0200;
    public static int redfixfull = 0x0200;
    public static int whitefixfull = 0x0200;
    private static final String TAG = "RGBLight";

    /**
     * Sequence high values, one per operation family, assigned on first use; 0 means not yet
     * assigned. setCMD matches a Status seq against them in declaration order.
     */
    private int freeSeqH;
    private int colorSeqH;
    private int darkerSeqH;
    private int brighterSeqH;
    private int brightestSeqH;
    private int darkestSeqH;
    /**
     * Seq of the pending first-phase query of each brightness step; callbackSuccess compares a
     * reply's seq with these to start the second phase.
     */
    private int darkerSeqTemp;
    private int brighterSeqTemp;
    private int brightestSeqTemp;
    private int darkestSeqTemp;
    /**
     * Remaining blink count and sleep in milliseconds; volatile because the blink thread reads
     * them while a later blink call may rewrite them.
     */
    private volatile int blinkTimes;
    private volatile int blinkInterval;
    /**
     * Seq of the status query blink sends when no status is cached yet.
     */
    private int blinkSeqTemp;
    private Thread blinkThread;
    /**
     * Color snapshot taken when a blink thread starts and restored after its last blink.
     */
    private RgbLightStatus preStatus;

    /**
     * Blocks until the reply for this seq arrives, then returns the stored JSON; if no latch can
     * be registered for the seq, nothing is sent and {"result":false} is returned.
     */
    public String turnOnSyn() {
        int seq = netService.getSeq(seqH);
        LatchSeqUion useq = addLatchSeqUion(seq);
        if (useq != null) {
            sendCmd(seq, (byte) 0x01, null);
            requireWait(useq);
            JSONObject json = getResponse(seq);
            deleteLatchSeqUion(useq);
            return json.toString();
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

    /**
     * Same flow as turnOnSyn, but the seq comes from offSeqH and the command is 0x02.
     */
    public String turnOffSyn() {
        int seq = netService.getSeq(offSeqH);
        LatchSeqUion useq = addLatchSeqUion(seq);
        if (useq != null) {
            sendCmd(seq, (byte) 0x02, null);
            requireWait(useq);
            JSONObject json = getResponse(seq);
            deleteLatchSeqUion(useq);
            return json.toString();
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

    /**
     * Fire-and-forget: the seq is not returned, so the reply cannot be matched by the caller.
     */
    public void toggle() {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, (byte) 0x10, null);
    }

    /**
     * Payload byte 0x01 enables free mode and 0x02 disables it; the returned seq lets the caller
     * match the reply.
     */
    public int setFreeMode(boolean isFreeMode) {
        if (freeSeqH == 0) {
            freeSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(freeSeqH);
        byte[] data = new byte[1];
        if (isFreeMode)
            data[0] = 0x01;
        else
            data[0] = 0x02;
        sendCmd(seq, (byte) 0x04, data);
        return seq;
    }

    /**
     * Takes 0-255 channels and a brightness percentage, caches them in status, sends command 0x03
     * and returns the seq.
     */
    public int setColor(int r, int g, int b, int brightness) {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        GLog.i(TAG, "set color,red:" + r + " green:" + g + " blue:" + b + " bright:" + brightness + " seq:" + seq);
        setColor(seq, r, g, b, brightness);
        return seq;
    }


    /**
     * Synchronous variant of setColor sharing colorSeqH; returns {"result":false} unsent when no
     * latch is available.
     */
    public String setColorSyn(int r, int g, int b, int brightness) {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        LatchSeqUion useq = addLatchSeqUion(seq);
        if (useq != null) {
            setColor(seq, r, g, b, brightness);
            requireWait(useq);
            JSONObject json = getResponse(seq);
            deleteLatchSeqUion(useq);
            return json.toString();
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

    }

    /**
     * One random channel is forced to full scale and the others are drawn below it, with
     * brightness 15-100, so the largest channel is full scale and calcData keeps full color
     * saturation.
     */
    public int randomColor() {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        int[] colorKey = new int[]{0, 0, 0};
        Random random = new Random();
        int colorIdx = random.nextInt(3);
        int bright = random.nextInt(86) + 15;
        colorKey[0] = random.nextInt(redfixfull);
        colorKey[1] = random.nextInt(greenfixfull);
        colorKey[2] = random.nextInt(bluefixfull);
        colorKey[colorIdx] = redfixfull;
        setColor(seq, colorKey[0], colorKey[1], colorKey[2], bright);
        return seq;
    }

    /**
     * The cached status is updated before sending, so status reflects the requested color even
     * before a reply arrives.
     */
    private void setColor(int seq, int r, int g, int b, int brightness) {
        setStatusColor(r, g, b, brightness);
        sendCmd(seq, (byte) 0x03, calcData(r, g, b, brightness));
    }

    // Builds the 8-byte payload: RGB channels in bytes 0-5, white channel in bytes 6-7 (all big-endian)
    public static byte[] calcData(int r, int g, int b, int brightness) {
        int maxKey = 0;
        float brightPercent = (float) brightness / 100;
        // Black or pure white input drives only the white channel: the brightness share of
        // whitefixfull clamped to 1..whitefixfull, e.g. brightness 80 gives round(0.8*512)=410,
        // bytes 0x01, 0x9A.
        if ((r == 0 && g == 0 && b == 0) || (r == 255 && g == 255 && b == 255)) {
            int value = Math.round(brightPercent * whitefixfull);
            if (value > whitefixfull) value = whitefixfull;
            if (value <= 0) value = 1;

            byte valueHigh = (byte) (value >> 8);
            byte valueLow = (byte) value;
            return new byte[]{0, 0, 0, 0, 0, 0, valueHigh, valueLow};
        } else {
            // Otherwise each channel is its share of the largest channel times the
            // brightness-scaled full value; e.g. (255,128,0) at 50 gives rSum 256, red 256, green
            // round(256*128/255)=129, blue 0.
            maxKey = r;
            if (g > maxKey) maxKey = g;
            if (b > maxKey) maxKey = b;
            float rPercent = (float) r / maxKey;
            float gPercent = (float) g / maxKey;
            float bPercent = (float) b / maxKey;
            float rSum = Math.round(redfixfull * brightPercent);
            float gSum = Math.round(greenfixfull * brightPercent);
            float bSum = Math.round(bluefixfull * brightPercent);
            int rValue = Math.round(rSum * rPercent);
            if (rValue < 0) rValue = 0;
            if (rValue > redfixfull) rValue = redfixfull;
            int gValue = Math.round(gSum * gPercent);
            if (gValue < 0) gValue = 0;
            if (gValue > greenfixfull) gValue = greenfixfull;
            int bValue = Math.round(bSum * bPercent);
            if (bValue < 0) bValue = 0;
            if (bValue > bluefixfull) bValue = bluefixfull;

            byte rHigh = (byte) (rValue >> 8);
            byte rLow = (byte) (rValue);
            byte gHigh = (byte) (gValue >> 8);
            byte gLow = (byte) (gValue);
            byte bHigh = (byte) (bValue >> 8);
            byte bLow = (byte) (bValue);
            return new byte[]{rHigh, rLow, gHigh, gLow, bHigh, bLow, 0, 0};
        }
    }

    /**
     * No-op while no status is cached.
     */
    private void setStatusColor(int r, int g, int b, int brightness) {
        if (status != null) {
            status.setRed(r);
            status.setGreen(g);
            status.setBlue(b);
            status.setBrightness(brightness);
        }
    }

    /**
     * Single path for every command this class sends; the other sendCMD arguments are fixed to
     * false and null.
     */
    private void sendCmd(int seq, byte cmd, byte[] data) {
        sendCMD(false, cmd, seq, data, null);
    }

    @Override
    public void callbackSuccess(RgbLightStatus status) {
        this.status = status;
        GLog.v("LZP", "callbackSuccess");

        if (status.getSeq() == darkerSeqTemp) {
            darker(2);
            return;
        }

        if (status.getSeq() == brighterSeqTemp) {
            brighter(2);
            return;
        }

        if (status.getSeq() == brightestSeqTemp) {
            brightest(2);
            return;
        }

        if (status.getSeq() == darkestSeqTemp) {
            darkest(2);
            return;
        }

        if (status.getSeq() == blinkSeqTemp) {
            blink(blinkTimes, blinkInterval);
            return;
        }

        // Stored as a success under its seq so getResponse in a synchronous call can return it.
        if (status != null)
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
    }

    @Override
    public void callbackFail(RgbLightStatus status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null)
            addResponse(status.getSeq(), status.getModelJSONObj(), false);

    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
        int tmpSeqH = ((status.getSeq()) >> 8) & 0xFF;
        if (tmpSeqH == freeSeqH) {
            status.setFunc(0x04);
        } else if (tmpSeqH == colorSeqH) {
            status.setFunc(0x03);
        } else if (tmpSeqH == darkerSeqH) {
            status.setFunc(0xfc03);
            status.setSeq(darkerSeqTemp);
        } else if (tmpSeqH == brighterSeqH) {
            status.setFunc(0xfd03);
            status.setSeq(brighterSeqTemp);
        } else if (tmpSeqH == brightestSeqH) {
            status.setFunc(0xff03);
            status.setSeq(brightestSeqTemp);
        } else if (tmpSeqH == darkestSeqH) {
            status.setFunc(0xFE03);
            status.setSeq(darkestSeqTemp);
        }
    }

    @Override
    public int executeCMD(int cmd, String attachData) {
        int seq;
        if (cmd == 0xFA03) {
            seq = pink();
        } else if (cmd == 0xF003) {
            seq = purple();
        } else if (cmd == 0xC003) {
            seq = yellow();
        } else if (cmd == 0xC103) {
            seq = white();
        } else if (cmd == 0xC203) {
            seq = blue();
        } else if (cmd == 0xC303) {
            seq = green();
        } else if (cmd == 0xC403) {
            seq = red();
        } else if (cmd == 0xfc03) {
            seq = darker(1);
        } else if (cmd == 0xfd03) {
            seq = brighter(1);
        } else if (cmd == 0xFE03) {
            seq = darkest(1);
        } else if (cmd == 0xff03) {
            seq = brightest(1);
        } else if (cmd == 0x04) {
            seq = setFreeMode(true);
        } else if (cmd == 0xFB03) {
            seq = randomColor();
        } else if (cmd == 0x03) {
            if (colorSeqH == 0) {
                colorSeqH = netService.getSeqH();
            }
            seq = netService.getSeq(colorSeqH);
            sendCmd(seq, (byte) cmd, ConvertUtils.boxAddrStringToByteArray(attachData));
        } else {
            seq = super.executeCMD(cmd, attachData);
        }
        return seq;
    }

    // mode 1 queries the current state first; the reply triggers mode 2, which sends the new color
    public int darker(int mode) {
        if (darkerSeqH == 0) {
            darkerSeqH = netService.getSeqH();
        }
        if (mode == 1) {
            int seq = netService.getSeq(darkerSeqH);
            darkerSeqTemp = seq;
            sendCmd(seq, (byte) -1, null);
            return seq;
        } else {
            int seq = netService.getSeq(darkerSeqH);
            // Subtracts 10, then caps at 50 or 15: e.g. 80 becomes 70 then 50, 50 becomes 40 then
            // 15, 20 becomes 10 and stays.
            int brightnessNew = status.getBrightness();
            brightnessNew = brightnessNew - 10;
            if (brightnessNew > 50) {
                brightnessNew = 50;
            } else if (brightnessNew > 15) {
                brightnessNew = 15;
            }
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), brightnessNew);
            // Returns the first-phase seq, not the seq of the color command just sent.
            return darkerSeqTemp;
        }
    }

    /**
     * Two-phase like darker; phase 2 adds 10, then 40 or more becomes 100, 2-39 becomes 50, and 1
     * or less becomes brightness plus 10 (1 gives 11).
     */
    public int brighter(int mode) {
        if (brighterSeqH == 0) {
            brighterSeqH = netService.getSeqH();
        }
        if (mode == 1) {
            int seq = netService.getSeq(brighterSeqH);
            brighterSeqTemp = seq;
            sendCmd(seq, (byte) -1, null);
            return seq;
        } else {
            int seq = netService.getSeq(brighterSeqH);
            int brightnessNew = status.getBrightness();
            brightnessNew = brightnessNew + 10;
            if (brightnessNew >= 50) {
                brightnessNew = 100;
            } else if (brightnessNew > 11) {
                brightnessNew = 50;
            }
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), brightnessNew);
            return brighterSeqTemp;
        }
    }

    /**
     * Two-phase like darker; phase 2 resends the cached color at brightness 100.
     */
    public int brightest(int mode) {
        if (brightestSeqH == 0) {
            brightestSeqH = netService.getSeqH();
        }
        if (mode == 1) {
            int seq = netService.getSeq(brightestSeqH);
            brightestSeqTemp = seq;
            sendCmd(seq, (byte) -1, null);
            return seq;
        } else {
            int seq = netService.getSeq(brightestSeqH);
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), 100);
            return brightestSeqTemp;
        }
    }

    /**
     * Two-phase like darker; phase 2 resends the cached color at brightness 11.
     */
    public int darkest(int mode) {
        if (darkestSeqH == 0) {
            darkestSeqH = netService.getSeqH();
        }
        if (mode == 1) {
            int seq = netService.getSeq(darkestSeqH);
            darkestSeqTemp = seq;
            sendCmd(seq, (byte) -1, null);
            return seq;
        } else {
            int seq = netService.getSeq(darkestSeqH);
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), 11);
            return darkestSeqTemp;
        }
    }

    /**
     * Presets all use brightness 80 and return the seq of the color command.
     */
    public int pink() {
        return setColor(255, 72, 253, 80);
    }

    public int purple() {
        return setColor(139, 0, 255, 80);
    }

    public int yellow() {
        return setColor(255, 216, 0, 80);
    }

    /**
     * Black input makes calcData drive only the white channel.
     */
    public int white() {
        return setColor(0, 0, 0, 80);
    }

    public int blue() {
        return setColor(0, 1, 255, 80);
    }

    public int green() {
        return setColor(0, 255, 0, 80);
    }

    public int red() {
        return setColor(255, 0, 0, 80);
    }

    /**
     * Reverses calcData: a nonzero white channel yields (255,255,255); otherwise each 16-bit
     * channel is divided by the largest and scaled to 0-255 with truncation, e.g. 256, 129, 0
     * gives 255, 128, 0. Brightness is not recovered, and data needs at least 8 bytes.
     */
    public static int[] calcColor(byte[] data) {
        int red = 0, green = 0, blue = 0;
        float maxKey = 0f, redKey = 0f, greenKey = 0f, blueKey = 0f;

        byte cwH = data[6];
        byte cwL = data[7];
        if ((cwH | cwL) != 0) {
            red = 255;
            green = 255;
            blue = 255;
        } else {
            red = (data[0] & 0xFF) * 256 + (data[1] & 0xFF);
            green = (data[2] & 0xFF) * 256 + (data[3] & 0xFF);
            blue = (data[4] & 0xFF) * 256 + (data[5] & 0xFF);
            redKey = red;
            greenKey = green;
            blueKey = blue;

            if (redKey > maxKey)
                maxKey = redKey;
            if (greenKey > maxKey)
                maxKey = greenKey;
            if (blueKey > maxKey)
                maxKey = blueKey;

            redKey = redKey / maxKey;
            greenKey = greenKey / maxKey;
            blueKey = blueKey / maxKey;

            red = (int) (redKey * 255);
            green = (int) (greenKey * 255);
            blue = (int) (blueKey * 255);
        }
        return new int[]{red, green, blue};
    }

    /**
     * False until a status has been cached.
     */
    public boolean isOn() {
        if (status == null) {
            return false;
        } else {
            return status.isOn();
        }
    }

    /**
     * With no cached status this only sends a query and records its seq, so callbackSuccess calls
     * blink again with the stored times and interval; with the light on it starts a thread unless
     * one is alive, and when off it does nothing. A call while a thread runs only resets the
     * shared count and interval it reads. Returns 0 in every case.
     */
    public int blink(int times, int interval) {
        // Shares the object lock with takeBlink so the reset cannot interleave with a decrement.
        synchronized (this) {
            blinkTimes = times;
            blinkInterval = interval;
        }

        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else if (status.isOn()) {
            if (blinkThread == null || !blinkThread.isAlive()) {
                blinkThread = new Thread() {
                    @Override
                    public void run() {
                        // Snapshot is taken before the first random color replaces the cached
                        // values.
                        saveStatus();
                        while (takeBlink()) {
                            randomColor();
                            try {
                                Thread.sleep(blinkInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        setColor(preStatus.getRed(), preStatus.getGreen(), preStatus.getBlue(), preStatus.getBrightness());
                    }
                };
                blinkThread.start();
            }
        }
        return 0;
    }

    /**
     * Sends command 64 with a 34-byte payload whose fixed bytes sit at indices 8, 17, 24, 27 and
     * 29; time goes big-endian into bytes 30-31 and hour/40 into bytes 32-33, e.g. hour 1200 gives
     * 30.
     */
    public int alarm(int time, int hour) {
        byte[] data = new byte[34];
        int seq = netService.getSeq(seqH);
        data[8] = 2;
        data[17] = 5;
        data[24] = 2;
        data[27] = 2;
        data[29] = 0x10;
        data[30] = (byte) (time >> 8);
        data[31] = (byte) time;
        int temp = hour / 40;
        data[32] = (byte) (temp >> 8);
        data[33] = (byte) temp;
        sendCmd(seq, (byte) 64, data);
        return seq;
    }

    /**
     * Consumes one blink while any remain; returns false once the count is 0 or negative, which
     * ends the thread loop.
     */
    private synchronized boolean takeBlink() {
        if (blinkTimes > 0) {
            blinkTimes--;
            return true;
        }
        return false;
    }


    /**
     * Copies fields into a new object because setStatusColor mutates status in place during
     * blinking, which would otherwise overwrite the snapshot.
     */
    private void saveStatus() {
        preStatus = new RgbLightStatus(null);
        preStatus.setRed(status.getRed());
        preStatus.setGreen(status.getGreen());
        preStatus.setBlue(status.getBlue());
        preStatus.setBrightness(status.getBrightness());
    }

}
