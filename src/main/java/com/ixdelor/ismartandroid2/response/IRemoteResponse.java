/*
 * Decodes an infrared remote reply. Func 0x00 records status 0. Any other func sets status 3,
 * copies the signal, and for the control, learn and enter-learning codes stores the payload as a
 * string. The learning-mode flag is changed only through its setter.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class IRemoteResponse extends Status {

    private String irdata;
    private boolean isEnterLearningMode = false;

    public IRemoteResponse(Packet packet) {
        super(packet);
        try {
            if (packet.getFunc() == (byte) 0x00) {
                GLog.d("CallbackManager", "iremoteCallBack回调失败函数 seq:" + seq);
                status = 0;
            } else {
                GLog.d("CallbackManager", "iremoteCallBack回调成功函数 seq:" + seq);
                status = 3;
                signal = packet.getSignal();
                explain(packet);
            }
        } catch (Exception e) {
            // Exceptions are only printed, and status keeps whatever value had been set before the
            // failure.
            e.printStackTrace();
        }
    }

    public String getIrdata() {
        return irdata;
    }

    public void setIrdata(String irdata) {
        this.irdata = irdata;
    }

    public boolean isEnterLearningMode() {
        return isEnterLearningMode;
    }

    public void setEnterLearningMode(boolean enterLearningMode) {
        isEnterLearningMode = enterLearningMode;
    }

    /**
     * All three recognised codes store the payload the same way, through
     * ConvertUtils.boxAddrByteArrayToString. Null data, or any other func code, leaves irdata
     * null.
     */
    private void explain(Packet msg) {
        setSignal(msg.getSignal());
        if (func == (byte) 0x02) {//遥控器控制
            if (msg.getData() != null)
                setIrdata(ConvertUtils.boxAddrByteArrayToString(msg.getData()));
        } else if (func == (byte) 0x12) {//学习遥控器
            if (msg.getData() != null)
                setIrdata(ConvertUtils.boxAddrByteArrayToString(msg.getData()));
        } else if (func == (byte) 0x22) {//进入学习模式
            if (msg.getData() != null)
                setIrdata(ConvertUtils.boxAddrByteArrayToString(msg.getData()));
        }
    }

}
