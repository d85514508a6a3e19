/*
 * Decodes an outlet reply using the same byte layout as the lamp holder. Byte 0 is on/off, bytes
 * 1-4 are the start time, byte 5 is the open flag, bytes 6-9 are the end time, and byte 10 is the
 * close flag. Func 0x00 sets status 0. Otherwise setOn sets status 1 or 2, and the times are
 * stored through their setters. Exceptions are logged in the catch.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class OutletStatus extends Status {
    private boolean on;
    private byte openstate;
    private byte closestate;
    /**
     * Unlike the lamp holder, both times default to 0, so 0 also appears when no time was decoded.
     */
    private int startTime;// 定时开启时间
    private int endTime;// 定时关闭时间

    public OutletStatus(Packet packet) {
        super(packet);
        try {
            if (packet.getFunc() == (byte) 0x00) {
                GLog.d("CallbackManager", "ontletCallBack回调失败函数 seq:" + seq + " mac:" + mac);
                status = 0;
            } else {
                GLog.d("CallbackManager", "ontletCallBack回调成功函数 seq:" + seq + " mac:" + mac);
                byte[] arr = packet.getData();
                // Empty data returns early. Data shorter than 11 bytes throws after setOn has run,
                // which leaves on and status set but the times at 0.
                if (arr == null || arr.length < 1) return;
                setOn(arr[0] == 1);
                openstate = arr[5];
                closestate = arr[10];

                byte[] startTimeByte = new byte[4];
                System.arraycopy(arr, 1, startTimeByte, 0, 4);

                byte[] endTimeByte = new byte[4];
                System.arraycopy(arr, 6, endTimeByte, 0, 4);
                // Each 4-byte slice is converted with ConvertUtils.byteToInt2.
                setOpenTime(ConvertUtils.byteToInt2(startTimeByte));
                setCloseTime(ConvertUtils.byteToInt2(endTimeByte));
                GLog.d("CallbackManager", "ontletCallBack startTime========" + getOpenTime() + "   endTime =========== " +
                        getCloseTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "ontletCallBack 数据解析错误....回调失败函数 seq:" + seq);
        }
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Setting on also sets status: 1 when on, 2 when off.
     */
    public void setOn(boolean on) {
        this.on = on;
        if (on)
            this.status = 1;
        else
            status = 2;
    }

    /**
     * The open flag is true only for 0x01, and the close flag only for 0x02.
     */
    public boolean getOpenstate() {
        return openstate == (byte) 0x01;
    }

    public boolean getClosestate() {
        return closestate == (byte) 0x02;
    }

    public int getOpenTime() {
        return startTime;
    }

    public void setOpenTime(int val) {
        startTime = val;
    }

    public int getCloseTime() {
        return endTime;
    }

    public void setCloseTime(int val) {
        endTime = val;
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

}
