/*
 * Wraps a detector-match reply packet in a Status. A func of 0 records the packet's source MAC as
 * an uppercase string and status 0; any other func records the signal and status 3.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Locale;

/**
 * 安防探测回调
 */
public class SafetyMatchResponse extends Status {
    /**
     * The constructor does not set this, so it stays false unless setMatchSuccess is called.
     */
    private boolean matchSuccess;

    public SafetyMatchResponse(Packet packet) {
        super(packet);
        if (packet == null)
            return;
        try {
            if (packet.getFunc() == 0) {
                GLog.d("CallbackManager", "safetyCallback回调失败函数 seq:" + seq);
                mac = ConvertUtils.boxAddrByteArrayToString(
                        packet.getSrcMac()).toUpperCase(Locale.CHINA);
                status = 0;
            } else {
                GLog.d("CallbackManager", "safetyCallback回调成功函数 seq:" + seq);
                setSignal(packet.getSignal());
                status = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "safetyCallback解析数据出错 seq:" + seq);
        }
    }

    public boolean isMatchSuccess() {
        return matchSuccess;
    }

    public void setMatchSuccess(boolean matchSuccess) {
        this.matchSuccess = matchSuccess;
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }
}
