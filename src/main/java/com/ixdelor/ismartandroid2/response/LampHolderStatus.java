/*
 * Decodes a lamp holder reply into an on flag, open and close flags, and scheduled start and end
 * times. A failure reply sets status 0. A successful reply calls setOn, which sets status 1 or 2,
 * and then reads the fixed-offset fields. Errors are caught and logged.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class LampHolderStatus extends Status {
    private boolean on;
    private byte openstate;
    private byte closestate;
    /**
     * Both times stay -1 for a failure reply, empty data, or a payload too short to reach the time
     * conversion.
     */
    private int startTime = -1;
    private int endTime = -1;


    public LampHolderStatus(Packet packet) {
        super(packet);
        try {
            if (packet.getFunc() == (byte) 0x00) {
                GLog.d("CallbackManager", "lampHolderCallBack回调失败函数 seq:" + seq);
                status = 0;
            } else {
                GLog.d("CallbackManager", "lampHolderCallBack回调成功函数 seq:" + seq);
                byte[] arr = packet.getData();
                // Only empty data is guarded. Offsets 5 and 10 need 11 bytes, so a shorter payload
                // throws into the catch after setOn has already set on and status.
                if (arr == null || arr.length < 1)
                    return;
                setOn(arr[0] == 1);
                openstate = arr[5];
                closestate = arr[10];


                // Layout: byte 0 is on/off, bytes 1-4 are the start time, byte 5 is the open flag,
                // bytes 6-9 are the end time, and byte 10 is the close flag.
                byte[] startTimeByte = new byte[4];
                System.arraycopy(arr, 1, startTimeByte, 0, 4);


                byte[] endTimeByte = new byte[4];
                System.arraycopy(arr, 6, endTimeByte, 0, 4);
                startTime = ConvertUtils.byteToInt2(startTimeByte);
                endTime = ConvertUtils.byteToInt2(endTimeByte);
                GLog.d("CallbackManager", "lampHolderCallBack startTime========" + startTime + "   endTime =========== " + endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "lampHolderCallBack解析数据错误...回调失败函数 seq:" + seq);
        }
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Changing on also rewrites status: 1 for on and 2 for off.
     */
    public void setOn(boolean on) {
        this.on = on;
        if (on)
            this.status = 1;
        else
            status = 2;
    }

    /**
     * The open flag counts as set only for 0x01, while the close flag below counts only for 0x02.
     */
    public boolean getOpenstate() {
        return openstate == (byte) 0x01 ? true : false;
    }

    public boolean getClosestate() {
        return closestate == (byte) 0x02 ? true : false;
    }

    public int getOpenTime() {
        return startTime;
    }

    public int getCloseTime() {
        return endTime;
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }
}
