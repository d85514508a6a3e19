/*
 * Decodes a door-opener reply. Func 0x00 sets status 0. Otherwise the payload is stored,
 * explainData fills the door angle or the door status depending on the func code, and status
 * becomes 3. isOn reports the door as open whenever the angle is positive.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class OpenDoorMachineStatus extends Status {
    private static final String TAG = "OpenDoorMachineStatus";
    private static final long serialVersionUID = 1L;
    /**
     * Both fields stay 0 unless a matching func code supplies them.
     */
    private int doorStatus = 0;
    private int doorAngle = 0;


    public OpenDoorMachineStatus(Packet packet) {
        super(packet);
        try {
            if (packet.getFunc() == (byte) 0x00) {
                GLog.d("CallbackManager", "OpenDoorMachineStatus 回调失败函数 seq:" + seq);
                status = 0;
            } else {
                GLog.d("CallbackManager", "OpenDoorMachineStatus 回调成功函数 seq:" + seq);
                data = packet.getData();
                explainData(packet);
                // Status 3 is set only after explainData returns, so a decoding exception skips
                // this assignment.
                status = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "OpenDoorMachineStatus 解析数据出错 seq:" + seq);
        }

    }

    public int getDoorStatus() {
        return doorStatus;
    }


    public int getDoorAngle() {
        return doorAngle;
    }


    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    @Override
    public boolean isOn(int viewId) {
        // viewId is ignored; the door counts as on when the angle is between 1 and 255.
        return doorAngle > 0;
    }

    private void explainData(Packet packet) {
        byte[] arr = packet.getData();
        // arr[0] is read before the switch, so null or empty data throws into the constructor's
        // catch.
        GLog.i(TAG, "func:" + packet.getFunc() + "------arr[0]:" + arr[0]);
        switch (packet.getFunc()) {
            case (byte) 0xFE:
                // Func 0xFE gives the angle and func 0x05 gives the door status, both as unsigned
                // bytes. Other codes change neither field.
                doorAngle = arr[0] & 0xFF;
                break;
            case (byte) 0x05:
                doorStatus = arr[0] & 0xFF;
                break;
        }
    }
}
