/*
 * Represents a device that is found by periodically sending a find-device request built from its
 * type, version and MAC, and it stores an IP address for callers. Replies and failures replace the
 * stored status and are forwarded to callbackInterface, with nothing recorded for synchronous
 * waits.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.RobotStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.TimerTask;

public class Robot extends AbstarctDevice<RobotStatus> {
    public String getIp() {
        return ip;
    }

    public void setIp(String mIp) {
        ip = mIp;
    }

    private String ip = null;

    public Robot(String deviceMac, String deviceKey) {
        super(80, 0, deviceMac, deviceKey);
    }

    public void sentAckToBox(int seqH) {
        // The seq comes from whichever high byte the caller passes; the request carries 0xff and
        // the MAC converted by ConvertUtils.boxAddrStringToByteArray.
        int seq = netService.getSeq(seqH);
        GLog.d("LZP", "发送查找语音盒子请求,seq:" + seq);
        sendFindDeviceCMD((byte) deviceType, (byte) ver, (byte) 0xff, seq, ConvertUtils.boxAddrStringToByteArray(this.deviceMac), null);

    }

    @Override
    protected TimerTask createTimeTask() {
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                // Skipped while no MAC is set; otherwise each run uses this device's own seqH.
                if (getDeviceMac() == null)
                    return;
                GLog.v("LZP", "RobotDevice createTimeTask");
                sentAckToBox(seqH);
            }

        };

        return tt;
    }

    @Override
    public void callbackSuccess(RobotStatus obj) {
        status = obj;
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
    }

    @Override
    public void callbackFail(RobotStatus obj) {
        status = obj;
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
    }

}
