/*
 * Drives a curtain motor through the inherited sendCMD, so position moves, stop, grade and timer
 * programming each go out as a command tagged with a sequence number taken from netService. Each
 * *Syn variant registers a latch for its sequence, sends, blocks in requireWait, then reads the
 * stored response and releases the latch. It returns that JSON, or {"result":false} when no latch
 * could be registered. Replies arrive through callbackSuccess or callbackFail, which rewrite the
 * status with setCMD, notify callbackInterface and store the JSON with addResponse for waiting
 * callers. Public positions are inverted before sending, so the device receives 100 minus the
 * caller's percentage.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.WindowSlidingStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 智能窗帘
 */
public class WindowSliding extends SmartDevice<WindowSlidingStatus> {

    /**
     * Handle that stop() reserves on its first use. setCMD compares a reply's seq >> 8 against it
     * to mark that reply as a stop (func 3). Zero means it has not been reserved yet.
     */
    private int stopSeqH;

    public WindowSliding(int type, int subType, String name, String macAddress) {
        super(type, subType, name, macAddress);
    }

    /**
     * 设置窗帘对应的百分比位置(0关闭，100完全打开)
     *
     * @param location 窗帘的百分比0到100,同步方法
     */
    public String setLocationSyn(int location) {
        // The latch is registered before the command is sent. It is released only after
        // getResponse has read what the callbacks stored under this seq.
        int seqH = netService.getSeq(this.seqH);
        LatchSeqUion countSeq = addLatchSeqUion(seqH);
        // A null latch means no wait could be set up, so nothing is sent and the caller gets a
        // JSON object with result false.
        if (countSeq != null) {
            // Inverted before sending, so location 30 goes out as byte 70.
            sendCurtainElecCMD(seqH, true, (byte) 2, new byte[]{(byte) (100 - location)});
            requireWait(countSeq);
            JSONObject jsonObject = getResponse(seqH);
            deleteLatchSeqUion(countSeq);
            return jsonObject.toString();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 设置窗帘对应的百分比位置(0关闭，100完全打开),异步操作，通过回调返回操作结果
     * @param location 窗帘的百分比0到100
     */
    public void setLocation(int location) {
        // Uses the same inversion as setLocationSyn but does not wait; the outcome arrives only
        // through callbackSuccess or callbackFail.
        setLocation(netService.getSeq(seqH), (100 - location));
    }

    /**
     * 同步网关时间到电机芯片中
     *
     * @return 成功与否
     */
    public boolean synTime() {
        // Takes the current time in seconds since the epoch and converts it with ConvertUtils into
        // the byte form carried by command -5.
        byte[] data = ConvertUtils.UTCTimeToByteArr(System.currentTimeMillis() / 1000);

        // The result is always true, because sendCurtainElecCMD returns true whatever happens to
        // the send.
        return sendCurtainElecCMD(netService.getSeq(seqH), true,
                (byte) -5, data);
    }

    /**
     * 同步网关时间到电机芯片中
     *
     * @return 结果信息
     */
    public String sendCurtainTimeSynBySyn(byte[] data) {
        // Follows the same latch, send and wait pattern as setLocationSyn, with caller-supplied
        // time bytes under command -5.
        int seqH = netService.getSeq(this.seqH);
        LatchSeqUion countSeq = addLatchSeqUion(seqH);
        if (countSeq != null) {
            sendCurtainElecCMD(seqH, true, (byte) -5, data);
            requireWait(countSeq);
            JSONObject jsonObject = getResponse(seqH);
            deleteLatchSeqUion(countSeq);
            return jsonObject.toString();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * @param mark     定时器号 0x01  0x02   0x03  0x04 0x05
     * @param ifEnable 无数据: 0x00,关闭: 0x01,打开  0x02,关到 0x03,打开到
     * @param state    0:每天,7位星期,0表示每天,1~7表示周日~周六
     * @param time     UTC时间格式
     */
    public void setCurtainTimmer(byte mark, byte ifEnable, byte state, long time) {
        // Builds the 44-byte timer block for one slot and sends it as command 4 without waiting
        // for a reply.
        setCurtainAlertTimmingMethod(netService.getSeq(seqH), mark,
                ifEnable, state, time);
    }

    /**
     * Sends a caller-built timer block as command 4, unchanged.
     */
    public void setCurtainTimmer(byte[] data) {
        sendCurtainElecCMD(netService.getSeq(seqH), true,
                (byte) 4, data);
    }

    /**
     * Each of the five slots takes 8 bytes starting at 4 + 8 * (mark - 1): mark, ifEnable, a flag
     * byte, the weekday bits and 4 time bytes. Mark 3 fills bytes 20 to 27, and mark 5 ends at
     * byte 43, the last of the 44. Only the chosen slot is filled, while the first 4 bytes and the
     * other slots stay zero. A mark outside 1 to 5 indexes outside the array.
     */
    private void setCurtainAlertTimmingMethod(int seq, byte mark,
                                              byte ifEnable, byte state, long time) {
        byte[] control = new byte[44];

        //set control mark
        control[4 + 8 * (mark - 1)] = mark;

        // set ifEnable
        control[4 + 8 * (mark - 1) + 1] = ifEnable;

        // set timmer state
        byte temp = (byte) (state & 0x7f);
        // The flag byte is 0x01 when no weekday bits remain after masking and 0xff otherwise. For
        // example, state 0x85 keeps bits 0x05 and gets 0xff.
        if (temp == 0) {
            control[4 + 8 * (mark - 1) + 2] = 0x01;
        } else {
            control[4 + 8 * (mark - 1) + 2] = (byte) 0xff;
        }
        control[4 + 8 * (mark - 1) + 3] = temp;

        // set time UTCtime
        byte[] time1 = ConvertUtils.UTCTimeToByteArr(time);
        // Copies only the first 4 bytes of the converted time into the slot.
        System.arraycopy(time1, 0, control, 4 + 8 * (mark - 1) + 4, 4);

        sendCurtainElecCMD(seq, true, (byte) 4, control);
    }


    /**
     * Synchronous form of the five-argument setCurtainTimmer, using the same latch pattern as
     * setLocationSyn.
     */
    public String setCurtainAlertTimmingSyn(byte mark, byte enable, byte state, long time) {
        int seqH = netService.getSeq(this.seqH);
        LatchSeqUion countSeq = addLatchSeqUion(seqH);
        if (countSeq != null) {
            setCurtainAlertTimmingMethod(seqH, mark, enable, state, time);
            requireWait(countSeq);
            JSONObject jsonObject = getResponse(seqH);
            deleteLatchSeqUion(countSeq);
            return jsonObject.toString();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sends raw 0, the value setLocation(int) would send for public location 100. It returns the
     * seq so the caller can match the reply.
     */
    @Override
    public int turnOn(int param) {
        int seq = netService.getSeq(seqH);
        setLocation(seq,0);
        return seq;
    }

    /**
     * Takes its seq from offSeqH rather than seqH and sends raw 100, the value for public location
     * 0.
     */
    @Override
    public int turnOff(int param) {
        int seq = netService.getSeq(offSeqH);
        setLocation(seq,100);
        return seq;
    }

    public int stop(){
        if(stopSeqH==0){
            stopSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(stopSeqH);
        // Command 3 is sent with no data.
        sendCMD(false,(byte) 3,seq,null,null);
        return seq;
    }

    /**
     * The grade is cast to one byte, so 256 would be sent as 0. Like turnOff, it is tagged with
     * offSeqH.
     */
    public void setGrade(int grade){
        sendCMD(false,(byte) 7,netService.getSeq(offSeqH),null,new byte[]{(byte)grade});
    }

    @Override
    public void callbackSuccess(WindowSlidingStatus status) {
        // setCMD runs first, so stop replies already carry func 3 when callbackInterface sees
        // them.
        this.setCMD(status);

        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }

        JSONObject json = status.getModelJSONObj();

        // For timers 0 to 4, each key in the model JSON is replaced by a JSON array of that
        // timer's raw bytes. This happens before the JSON is stored for synchronous callers.
        try {
            json.remove("timerOne");
            json.put("timerOne", getTimerJSONArray(status.getTimer(0)));
            json.remove("timerTwo");
            json.put("timerTwo", getTimerJSONArray(status.getTimer(1)));
            json.remove("timerThree");
            json.put("timerThree", getTimerJSONArray(status.getTimer(2)));
            json.remove("timerFour");
            json.put("timerFour", getTimerJSONArray(status.getTimer(3)));
            json.remove("timerFive");
            json.put("timerFive", getTimerJSONArray(status.getTimer(4)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (status != null) {
            addResponse(status.getSeq(), json, true);
        }

    }

    @Override
    public void callbackFail(WindowSlidingStatus status) {
        this.setCMD(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }

    @Override
    public int executeCMD(int cmd, String macAddress) {
        // Command 3 is routed through stop() so that it is tagged with stopSeqH; every other
        // command takes the base handling.
        if(cmd==3){
            return stop();
        }
        return super.executeCMD(cmd, macAddress);
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
        // Treats the bits above the low 8 of a seq as the handle that was passed to getSeq.
        if(status.getSeq()>>8==stopSeqH){
            status.setFunc(3);
        }
    }

    /**
     * Boxes each byte into the array one at a time. Any exception, including one from a null
     * array, is logged and yields null, so that JSON key then holds null.
     */
    private JSONArray getTimerJSONArray(byte[] data) {
        try {
            JSONArray timerArray = new JSONArray();
            for (int i = 0; i < data.length; i++) {
                timerArray.add(Byte.valueOf(data[i]));
            }
            return timerArray;
        } catch (Exception e) {
            GLog.v("Curtain", e.toString());
        }
        return null;
    }

    /**
     * Sends the location byte exactly as given, with no inversion; callers that take a public
     * percentage invert it first.
     */
    protected void setLocation(int seq, int location) {
        sendCurtainElecCMD(seq, true, (byte) 2, new byte[]{(byte) location});
    }

    /**
     * ifSafe is not used, and the result is always true.
     */
    private boolean sendCurtainElecCMD(int seq, boolean ifSafe, byte command, byte[] data) {
        GLog.d("Curtain", "cmd " + command);
        sendCMD(false, command, seq, data, null);
        return true;
    }
}
