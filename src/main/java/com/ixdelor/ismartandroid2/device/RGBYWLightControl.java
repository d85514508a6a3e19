/*
 * Drives a light with red, green, blue, white and yellow channels by sending numbered commands
 * through the inherited sendCMD, and keeps the last reported state in status. Color requests pass
 * through calcData, which turns RGB plus a 0–100 brightness and a yellow/white ratio into a
 * five-byte payload; calcColor maps such bytes back. The relative brightness commands and natural
 * run in two phases. With mode 1 they send a query under their own sequence high byte and remember
 * its seq. callbackSuccess recognises that seq and reruns the method with mode 2, which computes
 * new levels from the fresh status and sends them. Blinking runs on a background thread that saves
 * the status, shows random colors and then restores it.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.RGBYWLightControlStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

public class RGBYWLightControl extends SmartDevice<RGBYWLightControlStatus> {
    /**
     * Top of the 0–100 scale used for both RGB and white/yellow brightness; calcData clamps
     * brightness and ratio to it.
     */
    private static final int MAX = 100;
    /**
     * Lowest nonzero brightness: the public setColor turns any brightness below it into 0 (4
     * becomes off, 5 stays 5), and darkerCalc and darkest drop lit groups to it.
     */
    private static final int MIN = 5;
    /**
     * Ratio and brightness used by natural(), giving an even yellow/white split at half
     * brightness.
     */
    private static final int NATURAL = 50;
    private static final String TAG = "RGBYWLight";
    //闪烁次数
    private volatile int blinkTimes;
    //闪烁间隔时间
    private volatile int blinkInterval;
    /**
     * Seq of the status query that blink sends when no status is known; callbackSuccess compares
     * against it to call blink again.
     */
    private int blinkSeqTemp;
    /**
     * Each *SeqH is a sequence high byte allocated lazily from netService on first use, with 0
     * meaning not yet allocated. Each *SeqTemp holds the seq of that action's latest mode-1 query,
     * so callbackSuccess and setCMD can recognise it.
     */
    private int darkerSeqTemp;
    private int darkerSeqH;
    private int darkestSeqH;
    private int darkestSeqTemp;
    private int brighterSeqH;
    private int brighterSeqTemp;
    private int brightestSeqH;
    private int brightestSeqTemp;
    //自然光模式
    private int naturalSeqH;
    private int naturalSeqTemp;
    private int freeSeqH;
    /**
     * Snapshot taken by the blink thread before it changes colors, used to restore the light when
     * the loop ends.
     */
    private RGBYWLightControlStatus preStatus;
    /**
     * Only one blink thread runs at a time; blink starts a new one only when this is null or has
     * finished.
     */
    private Thread blinkThread;

    public RGBYWLightControl(String deviceMac, String deviceKey) {
        super(16, 133, deviceMac, deviceKey);
    }

    @Override
    public RGBYWLightControlStatus getStatus() {
        return status;
    }

    //开灯
    public String turnOnSyn() {
        // Blocks the calling thread: registers a latch for this seq, sends command 1 and waits
        // until addResponse records a reply from callbackSuccess or callbackFail. It then removes
        // the latch and returns that reply as JSON text.
        int seq = netService.getSeq(seqH);
        LatchSeqUion waitobj = addLatchSeqUion(seq);
        if (waitobj != null) {

            sendCmd(seq, (byte) 1, null);
            requireWait(waitobj);
            JSONObject ret = getResponse(seq);
            deleteLatchSeqUion(waitobj);
            return ret.toString();
        } else {
            // No latch could be registered, so nothing is sent and a result of false is returned
            // instead.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    //关灯
    public String turnOffSyn() {
        // Same blocking pattern as turnOnSyn, but draws its seq from offSeqH and sends command 2.
        int seq = netService.getSeq(offSeqH);
        LatchSeqUion waitobj = addLatchSeqUion(seq);
        if (waitobj != null) {
            sendCmd(seq, (byte) 2, null);
            requireWait(waitobj);
            JSONObject ret = getResponse(seq);
            deleteLatchSeqUion(waitobj);
            return ret.toString();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    //反转开关
    public void toggle() {
        // Fire-and-forget: no latch is registered, so the result only reaches callbackInterface.
        sendCmd(netService.getSeq(seqH), (byte) 16, null);
    }

    //睡觉灯
    public void nightLight() {
        sendCmd(netService.getSeq(seqH), (byte) 5, null);
    }

    //是否是自由模式
    public int setFreeMode(boolean isFree) {
        // Allocated once, so every free-mode command carries the same high byte, which setCMD maps
        // back to function 4.
        if (freeSeqH == 0) {
            freeSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(freeSeqH);
        byte[] data = new byte[1];
        if (isFree) {
            data[0] = 0x01;

        } else {
            data[0] = 0x00;
        }
        // The payload is a single byte, 1 for free mode and 0 otherwise; the seq is returned so
        // callers can match the reply.
        sendCmd(seq, (byte) 4, data);
        return seq;
    }

    //设置定时
    public void setTimer(int time) {
        // time is cast to one byte, so only its low 8 bits are sent (300 arrives as 44).
        sendCmd(netService.getSeq(seqH), (byte) 7, new byte[]{(byte) time});
    }

    /**
     * 设定颜色
     *
     * @param red     ;
     * @param green   ;
     * @param blue    ;
     * @param rvalue  rgb颜色的亮度；
     * @param ywratio y代表黄光的数字值,w代表白光的数字值; 这里提供了比例参数，方便使用,0-100;
     * @param yvalue  表示y加w的亮度值,0-100;
     * @return ;
     */
    public int setColor(int red, int green, int blue, int rvalue, int ywratio, int yvalue) {
        // Shares colorSeqH with randomColor and executeCMD code 3, so setCMD tags all their
        // replies with function 3.
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        // Brightness below MIN switches that group off: rvalue 4 becomes 0, while 5 is sent as 5.
        rvalue = rvalue < MIN ? 0 : rvalue;
        yvalue = yvalue < MIN ? 0 : yvalue;
        setColor(seq, red, green, blue, rvalue, ywratio, yvalue);
        return seq;
    }

    /**
     * 设定值是随机的
     *
     * @return ;
     */
    public int randomColor() {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        int[] color = new int[3];
        Random rd = new Random();
        // One channel, chosen at random, is set to redfixfull after all three get random values
        // below their full scale. RGB brightness is drawn from 5 to 99, and white and yellow are
        // sent as 0.
        int i = rd.nextInt(3);
        int rvalue = rd.nextInt(MAX - MIN) + MIN;
        color[0] = rd.nextInt(RGBYWLightControlStatus.redfixfull);
        color[1] = rd.nextInt(RGBYWLightControlStatus.greenfixfull);
        color[2] = rd.nextInt(RGBYWLightControlStatus.bluefixfull);
        color[i] = RGBYWLightControlStatus.redfixfull;
        setColor(seq, color[0], color[1], color[2], rvalue, 0, 0);
        return seq;
    }

    public int darker(int mode) {
        if (darkerSeqH == 0) {
            darkerSeqH = netService.getSeqH();
        }
        // Mode 1 only queries: command byte -1 is sent with the seq kept in darkerSeqTemp, and
        // callbackSuccess calls darker(2) when that seq's status arrives.
        if (mode == 1) {
            darkerSeqTemp = netService.getSeq(darkerSeqH);
            sendCmd(darkerSeqTemp, (byte) -1, null);
        } else {

            // Mode 2 steps both brightness groups down with darkerCalc (80 becomes 50, 50 becomes
            // MIN) and resends the current color.
            int r = status.getRGBBrightness();
            int yw = status.getYWBrightness();
            int rvalue = darkerCalc(r, MIN);
            int yvalue = darkerCalc(yw, MIN);
            setColor(netService.getSeq(darkerSeqH), status.getRed(), status.getGreen(), status.getBlue(), rvalue, status.getYWRatio(), yvalue);
        }
        // Returns the seq of the last mode-1 query, not the seq of the color command sent in mode
        // 2.
        return darkerSeqTemp;
    }

    public int brighter(int mode) {
        if (brighterSeqH == 0) {
            brighterSeqH = netService.getSeqH();
        }
        if (mode == 1) {
            brighterSeqTemp = netService.getSeq(brighterSeqH);
            sendCmd(brighterSeqTemp, (byte) -1, null);
        } else {

            int r = status.getRGBBrightness();
            int yw = status.getYWBrightness();
            // When both groups are off, the light comes up at MIN with an even yellow/white split.
            // The status ratio is set first because the setColor call below reads getYWRatio.
            if (r == 0 && yw == 0) {
                r = MIN;
                yw = MIN;
                status.setYWRatio(50);
                status.setYWBrightness(yw);
            } else {
                // brighterCalc leaves 0 unchanged, so a group that is off stays off; 5 becomes 50
                // and 50 becomes 100.
                r = brighterCalc(r, MAX);
                yw = brighterCalc(yw, MAX);
            }
            setColor(netService.getSeq(brighterSeqH), status.getRed(), status.getGreen(), status.getBlue(), r, status.getYWRatio(), yw);
        }
        return brighterSeqTemp;
    }

    public int brightest(int mode) {
        if (brightestSeqH == 0) {
            brightestSeqH = netService.getSeqH();
        }
        if (mode == 1) {
            brightestSeqTemp = netService.getSeq(brightestSeqH);
            sendCmd(brightestSeqTemp, (byte) -1, null);
        } else {
            int seq = netService.getSeq(brightestSeqH);
            int r = status.getRGBBrightness();
            int yw = status.getYWBrightness();
            // From fully off, only white/yellow is raised to MAX with a 50 ratio. Otherwise each
            // lit group jumps to MAX and an unlit one stays 0.
            if (r == 0 && yw == 0) {
                yw = MAX;
                status.setYWRatio(50);
                status.setYWBrightness(yw);
            } else {
                if (r > 0) {
                    r = MAX;
                }

                if (yw > 0) {
                    yw = MAX;
                }
            }
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), r, status.getYWRatio(), yw);
        }
        return brightestSeqTemp;
    }

    public int darkest(int mode) {
        if (darkestSeqH == 0) {
            darkestSeqH = netService.getSeqH();
        }
        if (mode == 1) {
            darkestSeqTemp = netService.getSeq(darkestSeqH);
            sendCmd(darkestSeqTemp, (byte) -1, null);
        } else {
            int seq = netService.getSeq(darkestSeqH);
            int r = status.getRGBBrightness();
            int yw = status.getYWBrightness();
            // From fully off, white/yellow comes on at MIN with a 50 ratio; otherwise each lit
            // group drops to MIN. The NATURAL brightness written here is replaced by yw when
            // setColor updates status.
            if (r == 0 && yw == 0) {
                yw = MIN;
                status.setYWRatio(50);
                status.setYWBrightness(NATURAL);
            } else {

                if (r > 0) {
                    r = MIN;
                }

                if (yw > 0) {
                    yw = MIN;
                }
            }
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), r, status.getYWRatio(), yw);
        }
        return darkestSeqTemp;
    }

    /**
     * 自然光，黄色跟白色都是亮度一半
     *
     * @param mode ;
     * @return ;
     */
    public int natural(int mode) {
        if (naturalSeqH == 0) {
            naturalSeqH = netService.getSeqH();
        }

        if (mode == 1) {
            naturalSeqTemp = netService.getSeq(naturalSeqH);
            sendCmd(naturalSeqTemp, (byte) -1, null);
        } else {
            // Mode 2 turns RGB off and sets white/yellow to an even split at half brightness.
            setColor(netService.getSeq(naturalSeqH), 0, 0, 0, 0, NATURAL, NATURAL);
        }
        return naturalSeqTemp;
    }

    /**
     * Updates the local status before sending, so later relative steps and blink snapshots see the
     * new values before the device replies. Unlike the public overload, this does not zero
     * brightness below MIN.
     */
    private void setColor(int seq, int red, int green, int blue, int rvalue, int ywratio, int yvalue) {
        setStatusColor(red, green, blue, rvalue, ywratio, yvalue);
        sendCmd(seq, (byte) 3, calcData(red, green, blue, rvalue, ywratio, yvalue));
    }


    @Override
    public void callbackSuccess(RGBYWLightControlStatus obj) {
        // The reported status replaces the local copy before any second phase runs, so the mode-2
        // calculations use these values.
        this.status = obj;
        GLog.v("LZP", "callbackSuccess   obj.getSeq():" + obj.getSeq());
        // A reply to one of the stored query seqs continues that action and is neither recorded as
        // a response nor passed to callbackInterface.
        if (obj.getSeq() == darkerSeqTemp) {
            darker(2);
        } else if (obj.getSeq() == brighterSeqTemp) {
            brighter(2);
        } else if (obj.getSeq() == brightestSeqTemp) {
            brightest(2);
        } else if (obj.getSeq() == darkestSeqTemp) {
            darkest(2);
        } else if (obj.getSeq() == blinkSeqTemp) {
            blink(blinkTimes, blinkInterval);
        } else if (obj.getSeq() == naturalSeqTemp) {
            natural(2);
        } else {
            // Recorded responses are what getResponse returns to a blocked turnOnSyn or
            // turnOffSyn.
            if (obj != null) {
                addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
            }
            super.callbackSuccess(obj);
            if (callbackInterface != null) {
                callbackInterface.onSuccess(obj);
            }
        }
    }

    @Override
    public void callbackFail(RGBYWLightControlStatus obj) {
        super.callbackFail(obj);
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
        // Failures are recorded as well, so a synchronous call can read the failed status by its
        // seq.
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
        }
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
        // The high byte of the seq identifies which lazily allocated SeqH issued it; seq 0x0A07
        // gives tag 10. The function codes set below match executeCMD's codes. For the brightness
        // and natural families, the seq is also rewritten to that action's stored query seq.
        int tag = (status.getSeq() >> 8) & 0x00ff;
        GLog.v("LZP", "setCMD ---tag:" + tag);
        if (tag == freeSeqH) {
            status.setFunc(4);
        } else if (tag == colorSeqH) {
            status.setFunc(3);
        } else if (tag == darkerSeqH) {
            status.setFunc(64515);
            status.setSeq(darkerSeqTemp);
        } else if (tag == brighterSeqH) {
            status.setFunc(64771);
            status.setSeq(brighterSeqTemp);
        } else if (tag == brightestSeqH) {
            status.setFunc(65283);
            status.setSeq(brightestSeqTemp);
        } else if (tag == darkestSeqH) {
            status.setFunc(65027);
            status.setSeq(darkestSeqTemp);
        } else if (tag == naturalSeqH) {
            status.setFunc(50435);
            status.setSeq(naturalSeqTemp);
        }
    }

    @Override
    public int executeCMD(int cmd, String data) {
        // Maps numeric command codes to actions. The brightness and natural codes start the
        // two-phase flow with mode 1 and return the query seq, and unknown codes go to the
        // superclass.
        if (cmd == 64003) {
            return pink();
        } else if (cmd == 61443) {
            return purple();
        } else if (cmd == 49155) {
            return yellow();
        } else if (cmd == 49411) {
            return white();
        } else if (cmd == 49667) {
            return blue();
        } else if (cmd == 49923) {
            return green();
        } else if (cmd == 50179) {
            return red();
        } else if (cmd == 64515) {
            return darker(1);
        } else if (cmd == 64771) {
            return brighter(1);
        } else if (cmd == 65027) {
            return darkest(1);
        } else if (cmd == 65283) {
            return brightest(1);
        } else if (cmd == 4) {
            return setFreeMode(true);
        } else if (cmd == 64259) {
            return randomColor();
        } else if (cmd == 50435) {
            return natural(1);
        } else if (cmd == 3) {
            // Code 3 sends a raw color payload, parsed from data by
            // ConvertUtils.boxAddrStringToByteArray, under colorSeqH like setColor.
            if (colorSeqH == 0) {
                colorSeqH = netService.getSeqH();
            }
            int seq = netService.getSeq(colorSeqH);
            sendCmd(seq, (byte) cmd, ConvertUtils.boxAddrStringToByteArray(data));
            return seq;
        } else return super.executeCMD(cmd, data);
    }

    private void sendCmd(int seq, byte cmd, byte[] data) {
        // Each command sent by this class goes through sendCMD with false and a null final
        // argument.
        sendCMD(false, cmd, seq, data, null);
    }

    /**
     * 灯闪烁
     */
    public int blink(int times, int interval) {
        // times and interval are set under the same lock takeBlink uses and are volatile, so a
        // running blink thread picks up new values. Calling blink while it runs resets the
        // remaining count.
        synchronized (this) {
            this.blinkTimes = times;
            this.blinkInterval = interval;
        }
        // Without a status, blink only queries; callbackSuccess sees blinkSeqTemp and calls blink
        // again with the stored times and interval. A light that is off does not blink.
        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else if (status.isOn()) {
            if (blinkThread == null || !blinkThread.isAlive()) {
                blinkThread = new Thread() {
                    @Override
                    public void run() {
                        saveStatus();
                        // Each pass uses up one count, shows a random color through randomColor
                        // and sleeps blinkInterval milliseconds; an interrupt only ends that sleep
                        // early.
                        while (takeBlink()) {
                            //随机
                            randomColor();
                            try {
                                Thread.sleep(blinkInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Restores the saved colors through the public setColor, so a saved
                        // brightness below MIN is sent as 0.
                        setColor(preStatus.getRed(), preStatus.getGreen(), preStatus.getBlue(), preStatus.getRGBBrightness(), preStatus.getYWRatio(), preStatus.getYWBrightness());
                    }
                };
                blinkThread.start();
            }
        }
        // Always returns 0, unlike the other commands here, which return a seq.
        return 0;
    }

    //报警
    public int alarm(int color, int onTime) {
        // The 34-byte payload is zero except for fixed bytes. color goes big-endian into bytes
        // 30–31 and onTime/40 into bytes 32–33; onTime 4000 gives 100, sent as 0x00 0x64.
        byte[] data = new byte[34];
        int seq = netService.getSeq(seqH);
        data[8] = 0x02;
        data[17] = 0x05;
        data[24] = 0x02;
        data[27] = 0x02;
        data[29] = 0x10;//16
        data[30] = (byte) (color >> 8);
        data[31] = (byte) color;
        onTime = onTime / 40;
        data[32] = (byte) (onTime >> 8);
        data[33] = (byte) onTime;
        sendCmd(seq, (byte) 64, data);
        return seq;
    }

    /**
     * The RGB presets use brightness 80 with white/yellow off; the yellow and white presets use
     * ywratio 100 or 0 at white/yellow brightness 80.
     */
    private int pink() {
        return setColor(255, 72, 253, 80, 0, 0);
    }

    private int purple() {
        return setColor(139, 0, 255, 80, 0, 0);
    }

    private int yellow() {
        return setColor(0, 0, 0, 0, 100, 80);
    }

    private int white() {
        return setColor(0, 0, 0, 0, 0, 80);
    }

    private int blue() {
        return setColor(0, 1, 255, 80, 0, 0);
    }

    private int green() {
        return setColor(0, 255, 0, 80, 0, 0);
    }

    private int red() {
        return setColor(255, 0, 0, 80, 0, 0);
    }

    private synchronized boolean takeBlink() {
        // Checks and decrements the count under the lock, returning true once per remaining blink;
        // a count of 0 or less ends the loop.
        if (blinkTimes > 0) {
            blinkTimes--;
            return true;
        }
        return false;
    }

    private void saveStatus() {
        // Copies field values rather than keeping a reference, because setStatusColor changes
        // status in place while blinking.
        preStatus = new RGBYWLightControlStatus(null);
        preStatus.setRed(status.getRed());
        preStatus.setGreen(status.getGreen());
        preStatus.setBlue(status.getBlue());
        preStatus.setRGBBrightness(status.getRGBBrightness());
        preStatus.setWhite(status.getWhite());
        preStatus.setYellow(status.getYellow());
        preStatus.setYWRatio(status.getYWRatio());
        preStatus.setYWBrightness(status.getYWBrightness());
    }

    private void setStatusColor(int red, int green, int blue, int rvalue, int ywratio, int yvalue) {

        // Does nothing until a first status exists. ywratio is stored unclamped, and white and
        // yellow hold the full-scale shares given by the ratio, not scaled by yvalue.
        if (status != null) {
            status.setRed(red);
            status.setGreen(green);
            status.setBlue(blue);
            status.setRGBBrightness(rvalue);
            int yratio = ywratio;
            int wratio = (100 - yratio) * RGBYWLightControlStatus.whitefixfull / 100;
            int y = RGBYWLightControlStatus.whitefixfull - wratio;
            status.setWhite(wratio);
            status.setYellow(y);
            status.setYWRatio(ywratio);
            status.setYWBrightness(yvalue);
        }
    }

    /**
     * 通过颜色，亮度和比例计算data数据
     *
     * @param red     ;
     * @param green   ;
     * @param blue    ;
     * @param rvalue  rgb颜色的亮度；
     * @param ywratio W代表白光的数字值；Y代表黄光的数字值，this is very IMPORTANT; 这里提供了比例参数，方便使用,0-100;
     * @param yvalue  表示y加w的亮度值,0-100;
     * @return
     */
    public static byte[] calcData(int red, int green, int blue, int rvalue, int ywratio, int yvalue) {
        // 算r,g,b
        rvalue = rvalue <= 0 ? 0 : (rvalue >= MAX ? MAX : rvalue);
        int value = 0;
        // The largest of red, green and blue sets the scale. Each channel's share of it is applied
        // to its full-scale value times rvalue/100. For example, red 255, green 128, blue 0 at
        // rvalue 50 gives red round(0.5*redfixfull) and green about half of the green equivalent.
        float bl = rvalue / 100.0f;
        int r = red>green?red:green;
        int max = r > blue ? r : blue;
        // If red, green and blue are all 0, max is 0, the ratios are NaN and Math.round yields 0,
        // so all three bytes are 0.
        float rrb = red/(float)max;
        float grb = green/(float)max;
        float brb = blue/(float)max;
        value = Math.round(bl * RGBYWLightControlStatus.redfixfull);
        int redNum = Math.round(value * rrb);
        redNum = redNum < 0 ? 0 : redNum;
        redNum = redNum > RGBYWLightControlStatus.redfixfull ? RGBYWLightControlStatus.redfixfull : redNum;

        value = Math.round(bl * RGBYWLightControlStatus.greenfixfull);
        int greenNum = Math.round(value * grb);
        greenNum = greenNum < 0 ? 0 : greenNum;
        greenNum = greenNum > RGBYWLightControlStatus.greenfixfull ? RGBYWLightControlStatus.greenfixfull : greenNum;

        value = Math.round(bl * RGBYWLightControlStatus.bluefixfull);
        int blueNum = Math.round(value * brb);
        blueNum = blueNum < 0 ? 0 : blueNum;
        blueNum = blueNum > RGBYWLightControlStatus.bluefixfull ? RGBYWLightControlStatus.bluefixfull : blueNum;
        // 算w,y
        int yratio = ywratio;
        yratio = yratio <= 0 ? 0 : (yratio >= MAX ? MAX : yratio);
        // ywratio sets the yellow share of whitefixfull, with integer division truncating the
        // white part, and yvalue/100 scales both. Ratio 0 puts everything in white; ratio 100 puts
        // it all in yellow, capped at yellowfixfull.
        int wratio = (100 - yratio) * RGBYWLightControlStatus.whitefixfull / 100;
        int whiteNum = 0;
        int yellowNum = 0;
        int yfullValue = RGBYWLightControlStatus.whitefixfull - wratio;
        yvalue = yvalue <= 0 ? 0 : (yvalue >= MAX ? MAX : yvalue);
        float bl1 = yvalue / 100.0f;
        whiteNum = Math.round(wratio * bl1);
        whiteNum = whiteNum < 0 ? 0 : whiteNum;
        whiteNum = whiteNum > RGBYWLightControlStatus.whitefixfull ? RGBYWLightControlStatus.whitefixfull : whiteNum;

        yellowNum = Math.round(yfullValue * bl1);
        yellowNum = yellowNum < 0 ? 0 : yellowNum;
        yellowNum = yellowNum > RGBYWLightControlStatus.yellowfixfull ? RGBYWLightControlStatus.yellowfixfull : yellowNum;

        GLog.i("xgw", "rednum:" + redNum + ",greennum:" + greenNum + ",bluenum:" + blueNum + ",whitenum:" + whiteNum
                + ",yellownum:" + yellowNum);

        // Byte order is red, green, blue, white, yellow; values above 127 become negative Java
        // bytes but keep their low 8 bits.
        byte[] data = new byte[]{(byte) redNum, (byte) greenNum, (byte) blueNum,
                (byte) whiteNum, (byte) yellowNum};
        return data;
    }

    public static int[] calcColor(byte[] data) {
        int[] color = new int[5];
        // Any array other than exactly five bytes yields all zeros.
        if (data == null || data.length != 5)
            return color;

        int redRaw = data[0] & 0xff;
        int greenRaw = data[1] & 0xff;
        int blueRaw = data[2] & 0xff;
        int max = redRaw > greenRaw ? redRaw : greenRaw;
        max = max > blueRaw ? max : blueRaw;
        int red = 0;
        int green = 0;
        int blue = 0;
        // Colors are rescaled so the strongest channel reads 255: raw 100, 50, 0 becomes 255, 127,
        // 0, and all-zero input stays 0.
        if (max > 0) {
            red = (int) (redRaw * 255.0 / max);
            green = (int) (greenRaw * 255.0 / max);
            blue = (int) (blueRaw * 255.0 / max);
        }

        red = red > 255 ? 255 : red;
        green = green > 255 ? 255 : green;
        blue = blue > 255 ? 255 : blue;
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        GLog.d("xgw", "data---------red:" + red + ",green:" + green + ",blue:" + blue);

        int whiteRaw = data[3] & 0xff;
        int yellowRaw = data[4] & 0xff;
        // bv is white plus yellow as a fraction of 255. When that rounds to a nonzero percentage,
        // white is whiteRaw's share of the sum scaled to 255 (60 and 60 give white 127, yellow
        // 128); otherwise the result is white 255, yellow 0.
        float bv = (whiteRaw + yellowRaw) / 255.0f;
        int bl = Math.round(bv * 100);
        bl = bl < 0 ? 0 : bl;
        bl = bl > 100 ? 100 : bl;
        int white = 255;
        int yellow = 0;
        if (bl > 0) {
            white = (int) (whiteRaw / bv);
            white = white > 255 ? 255 : white;
            yellow = 255 - white;
        }
        // The output puts yellow at index 3 and white at 4, the reverse of the byte order calcData
        // produces.
        color[3] = yellow;
        color[4] = white;

        GLog.d("xgw", "data----------white:" + white + ",yellow:" + yellow);

        return color;
    }

    /**
     * 调亮：加10后不足50则取50，否则取max；为0时不变
     *
     * @param value
     * @return
     */
    public static int brighterCalc(int value, int max) {
        // Zero stays 0, so an unlit group is not switched on. Other values go to 50 if value+10 is
        // under 50 and to max otherwise: 5→50, 39→50, 40→max.
        if (value > 0) {
            value += 10;
            value = value >= 50 ? max : 50;
        }
        return value;
    }

    /**
     * 调暗：不小于min时减10，大于50则取50，否则取min
     *
     * @param value
     * @return
     */
    public static int darkerCalc(int value, int min) {
        // Values below min are returned unchanged. Otherwise, value−10 above 50 becomes 50 and
        // anything else becomes min: 80→50, 60→min, 5→min.
        if (value >= min) {
            value -= 10;
            value = value > 50 ? 50 : min;
        }
        return value;
    }


}
