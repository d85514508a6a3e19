/*
 * Decodes a smart breaker-module reply into a switch count and a bit mask of which circuits are
 * on. The constructor sets status 3 on success and then calls explainData. explainData parses the
 * payload only for func -2 or 0x24 and returns true for any other func. isOn and getStatus both
 * read the mask, so getStatus here returns the switch bits rather than the inherited status code.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 智能空开模块状态
 */
public class SmartAirSwitchStatus extends Status {

    private int switchTotal = 0;
    private int switchStatus = 0;

    public SmartAirSwitchStatus(Packet packet) {
        // On success status is first set to 3, then dropped back to 0 when explainData rejects
        // null or empty data or throws.
        super(packet);
        try {
            if (packet.getFunc() == 0) {
                GLog.d("CallbackManager", "SmartAirSwitchStatus回调失败函数 seq:" + seq);
                status = 0;
            } else {
                GLog.d("CallbackManager", "SmartAirSwitchStatus回调成功函数 seq:" + seq);
                setSignal(packet.getSignal());
                status = 3;
                if (!explainData(packet.getData())) {
                    GLog.d("CallbackManager", "SmartAirSwitchStatus解析数据出错 seq:" + seq);
                    status = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "SmartAirSwitchStatus解析数据出错 seq:" + seq);
            status = 0;
        }


    }

    /**
     * 解析数据
     */
    private boolean explainData(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }


        GLog.d("SmartAirSwitchStatus", "func:" + func);
        if (func == -2 || func == 0x24) {//查询控制
            // Byte 0 is the circuit count, read signed. Bytes 1-4 go to ConvertUtils.byteToInt
            // along with that count. A payload under 5 bytes makes arraycopy throw, which the
            // constructor turns into status 0.
            switchTotal = data[0];
            byte[] temp = new byte[4];
            System.arraycopy(data, 1, temp, 0, 4);
            switchStatus = ConvertUtils.byteToInt(temp, switchTotal);//开关状态

            GLog.d("SmartAirSwitchStatus", "  switchTotel:" + switchTotal + "  switchStatus:" + switchStatus);
        }

        return true;
    }


    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    @Override
    public boolean isOn(int index) {//每一路开关是否打开,根据开关状态(二进制)
        // Tests bit number index of the mask. With switchStatus 5 (binary 101), circuits 0 and 2
        // are on and circuit 1 is off.
        return (switchStatus & (int) Math.pow(2, index)) == (int) Math.pow(2, index);
    }


    @Override
    public int getStatus() {
        return switchStatus;
    }

    public int getSwitchTotal() {//开关总路数
        return switchTotal;
    }

}
