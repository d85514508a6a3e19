/*
 * Records whether a music command reply succeeded. Func 0x00 sets status 0 and the source MAC in
 * upper case; any other func copies the signal and sets status 3. Parsing never sets pushSuccess;
 * only its setter does.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Locale;

public class MusicResponse extends Status {

    private boolean pushSuccess;

    public MusicResponse(Packet packet) {
        super(packet);
        // A null packet leaves every field at its default.
        if (packet == null) {
            return;
        }
        try {
            if (packet.getFunc() == (byte) 0x00) {
                GLog.d("CallbackManager", "safetyCallback回调失败函数 seq:" + seq);
                // The upper-casing uses a fixed locale, so the MAC text does not depend on the
                // device's default locale.
                mac = ConvertUtils.boxAddrByteArrayToString(packet.getSrcMac()).toUpperCase(Locale.CHINA);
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

    public boolean isPushSuccess() {
        return pushSuccess;
    }

    public void setPushSuccess(boolean pushSuccess) {
        this.pushSuccess = pushSuccess;
    }


    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }
}
