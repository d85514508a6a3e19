/*
 * Receives connect events and reports them to a DTConnectWithoutLoginCallback on the main thread
 * through MainThreadPoster. Only devices whose model matches the expected type are accepted.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.connect.ConnectCallback;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.push.DTConnectWithoutLoginCallback;
import com.bradavan.dtcloud.util.MainThreadPoster;
import com.bradavan.dtcloud.util.StringUtils;

final class DeviceConnectionCallback implements ConnectCallback {

    final int deviceType;
    final DTConnectWithoutLoginCallback callback;

    DeviceConnectionCallback(
            DTConnectWithoutLoginCallback callback,
            int deviceType) {
        this.callback = callback;
        this.deviceType = deviceType;
    }

    @Override
    public void onTimeout() {
        MainThreadPoster.post(new DeviceConnectionTimeoutTask(this));
    }

    @Override
    public boolean onDeviceFound(DeviceInfo connection) {
        String strType = connection.getModel();
        System.out.println(
                "onConnect " +
                        "type=" + strType +
                        ", mac=" + connection.getToken());
        // The int type is compared as a string, so type 5 matches only a model of exactly "5". An
        // empty or differing model returns false and nothing is reported.
        String type = "" + deviceType;
        if (StringUtils.isEmpty(strType) || !strType.equals(type)) {
            return false;
        }
        // Returning true accepts this device; its token reaches the caller when the posted task
        // runs.
        MainThreadPoster.post(new DeviceConnectionSuccessTask(this, connection));
        return true;
    }
}
