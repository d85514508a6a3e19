package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a voice box (device type 80) to the find request: status 3 and the box's address, or
 * status 0 when it did not answer.
 */
public class RobotStatus extends Status {
    private String ip;
    private int port;

    public RobotStatus(Packet packet) {
        super(packet);
        if (packet.getFunc() == 0) {
            GLog.d("CallbackManager", "robotCallBack回调失败函数 seq:" + seq);
            status = 0;
        } else {
            status = 3;
            ip = packet.getDestIp();
            port = packet.getSport();
        }
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }
}
