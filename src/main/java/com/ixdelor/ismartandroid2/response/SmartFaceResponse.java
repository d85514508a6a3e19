/*
 * Wraps a face-recognition reply. A func of 0 records the uppercase source MAC and status 0.
 * Otherwise the signal is stored, explainData decodes the payload and status is set to 3.
 * explainData reassigns the inherited func from the payload, and which fields it fills depends on
 * that func.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Locale;

/**
 * 人脸识别回调
 */
public class SmartFaceResponse extends Status {
    private int result;
    private int pageIndex;
    private int pageTotal;
    private int userId;

    public SmartFaceResponse(Packet packet) {
        super(packet);
        if (packet == null)
            return;
        try {
            if (packet.getFunc() == 0) {
                GLog.d("SmartFaceResponse回调失败函数 seq:" + seq);
                mac = ConvertUtils.boxAddrByteArrayToString(packet.getSrcMac()).toUpperCase(Locale.CHINA);
                status = 0;
            } else {
                GLog.d("SmartFaceResponse回调成功函数 seq:" + seq);
                setSignal(packet.getSignal());
                explainData(packet.getData());
                // Status 3 is set even when the payload was null or empty, but not when
                // explainData throws.
                status = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void explainData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // This logs func before it is replaced from byte 2 on the next line.
        GLog.d("func:" + func + "  data:" + ConvertUtils.boxAddrByteArrayToString(data));
        func = data[2] & 0xFF;
        switch (func) {
            case 0x21://查询所有用户
                // result is byte 3 read signed, and pageIndex is byte 4 read unsigned.
                result = data[3];
                pageIndex = data[4] & 0xFF;
                break;
            case 0x23://用户认证回调
                result = data[3];
                break;
            case 0x0E://添加人脸
                // An add-face reply whose byte 3 is 0x01 is relabelled as func 0x21, without
                // setting result or pageIndex.
                if (data[3] == 0x01) {
                    func = 0x21;
                }
                break;
            default:
                break;
        }
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }
}
