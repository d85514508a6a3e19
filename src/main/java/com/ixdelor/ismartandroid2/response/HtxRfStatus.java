/*
 * Decodes an HtxRf device reply. Func 0x00 means failure and records status 0. Any other func
 * stores the payload, sets status 3, and lets explainData overwrite the fields and, for some
 * codes, the status. An exception during decoding is logged, and whatever had been assigned before
 * it is kept.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class HtxRfStatus extends Status {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "HtxRfStatus";
    /**
     * True only when the sixth byte of a 0xFE reply equals 1.
     */
    private boolean LockStatus;//房卡激活（1是0否）
    private int Operation;
    private int RoomCardStatus;
    private int Minute;
    private int StartStatus;
    private int EndStatus;
    private int SetHtxRfResult;

    public boolean isLockStatus() {
        return LockStatus;
    }

    public void setLockStatus(boolean lockStatus) {
        LockStatus = lockStatus;
    }

    public int getOperation() {
        return Operation;
    }

    public void setOperation(int operation) {
        Operation = operation;
    }

    public int getRoomCardStatus() {
        return RoomCardStatus;
    }

    public void setRoomCardStatus(int roomCardStatus) {
        RoomCardStatus = roomCardStatus;
    }

    public int getMinute() {
        return Minute;
    }

    public void setMinute(int minute) {
        Minute = minute;
    }

    public int getStartStatus() {
        return StartStatus;
    }

    public void setStartStatus(int startStatus) {
        StartStatus = startStatus;
    }

    public int getEndStatus() {
        return EndStatus;
    }

    public void setEndStatus(int endStatus) {
        EndStatus = endStatus;
    }

    public int getSetHtxRfResult() {
        return SetHtxRfResult;
    }

    public void setSetHtxRfResult(int setHtxRfResult) {
        SetHtxRfResult = setHtxRfResult;
    }

    public HtxRfStatus(Packet packet) {
        super(packet);
        try {
            if (packet.getFunc() == (byte) 0x00) {
                GLog.d(TAG, "HtxRfStatus 回调失败函数 seq:" + seq);
                status = 0;
            } else {
                GLog.d(TAG, "HtxRfStatus 回调成功函数 seq:" + seq);
                data = packet.getData();
                // Status 3 is assigned before explainData, so func 4 and any code without a case
                // keep status 3.
                status = 3;
                explainData(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "OpenDoorMachineStatus 解析数据出错 seq:" + seq);
        }
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    private void explainData(Packet packet) {
        byte[] arr = packet.getData();
        // arr[0] is read before the switch, so null or empty data throws here and ends in the
        // constructor's catch for every func code.
        GLog.i(TAG, "func:" + packet.getFunc() + "------arr[0]:" + arr[0]);
        switch (packet.getFunc()) {
            // Func 0x11 stores the unsigned result byte and sets status 1.
            case 0x11://设置成功

                setSetHtxRfResult(arr[0] & 0xff);
                status = 1;
                break;
            case (byte) 0xFE:
                // A 0xFE reply needs at least six bytes. Status is 1 when the first byte is 1 and
                // 2 otherwise, and every field is read unsigned (0 to 255).
                status = arr[0] == 1 ? 1 : 2;
                setOperation(arr[0] & 0xff);
                setRoomCardStatus(arr[1] & 0xff);
                setMinute(arr[2] & 0xff);
                setStartStatus(arr[3] & 0xff);
                setEndStatus(arr[4] & 0xff);
                setLockStatus((arr[5] & 0xff) == 1);
                break;
            // Func 4 records only the result byte and leaves status at 3.
            case 4:
                setSetHtxRfResult(arr[0] & 0xff);
                break;
            // Func 18 (0x12) stores the result byte and sets status 2.
            case 18:

                setSetHtxRfResult(arr[0] & 0xff);
                status = 2;
                break;
        }
    }
}
