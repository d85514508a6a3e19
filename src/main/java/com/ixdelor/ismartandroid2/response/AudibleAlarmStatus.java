/*
 * Decodes an audible alarm's reply packet into an on/off state and a minute count. The constructor
 * sets status 0 when func is 0. Otherwise it records the signal and sets status 3, then lets
 * explainData overwrite that with 1 when the first data byte is 1, or 2 for any other value.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 声光报警器
 */
public class AudibleAlarmStatus extends Status {
    private int minute=0;

    public AudibleAlarmStatus(Packet packet) {
        super(packet);
        try {
            // Keeps only the low 8 bits of the deviceType set by the superclass.
            deviceType &= 0xff;
            if(packet.getFunc() == 0){
                GLog.d("AudibleAlarmStatus回调失败函数 seq:" + seq);
                status = 0;
            }else{
                GLog.d("AudibleAlarmStatus回调成功函数 seq:" + seq);
                setSignal(packet.getSignal());
                status = 3;
                boolean sucess = explainData(packet.getData());
                if(!sucess){
                    GLog.d("AudibleAlarmStatus解析数据出错 seq:" + seq);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("wallSwtchCallBack解析数据出错 seq:" + seq);
        }
    }

    private boolean explainData(byte[] data){
        // Null or empty data leaves status at 3 and minute at 0. A one-byte array sets status,
        // then data[1] throws into the constructor's catch, leaving minute at 0.
        if(data == null ||  data.length == 0) return false;
        status = (data[0] == 1) ? 1 : 2;
        // Masked so the byte reads as unsigned, 0 to 255 minutes.
        minute = data[1] & 0xff;
        return true;
    }
    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    /**
     * True only after explainData saw a first byte of exactly 1.
     */
    public boolean isOn(){
        return status == 1;
    }

    public int getMinute() {
        return minute;
    }
}
