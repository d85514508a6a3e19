/*
 * Handles events from a device connection search. A timeout is posted to the main thread as a
 * ConnectTimeoutTask. A found device whose model matches deviceType is bound through DeviceManager
 * with the stored network type and password. The caller's callback is either handed to that bind
 * call or notified right away by a success task posted to the main thread.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.connect.ConnectCallback;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.util.MainThreadPoster;
import com.bradavan.dtcloud.util.StringUtils;

final class MatchConnectListener implements ConnectCallback {
    final DTIDeviceConnectCallback callback;
    final int deviceType;
    final boolean bindWithCallback;
    final int networkType;
    final String password;

    MatchConnectListener(DTIDeviceConnectCallback callback, int deviceType, boolean bindWithCallback, int netType, String pswd) {
        this.callback = callback;
        this.deviceType = deviceType;
        this.bindWithCallback = bindWithCallback;
        this.networkType = netType;
        this.password = pswd;
    }

    @Override
    public void onTimeout() {
        MainThreadPoster.post(new ConnectTimeoutTask(this));
    }

    @Override
    public boolean onDeviceFound(DeviceInfo result) {
        String type = result.getModel();
        System.out.println("onConnect type=" + type + ", mac=" + result.getToken());
        // The model is compared as text, so deviceType 12 matches only the model "12". An empty
        // model also returns false.
        if (StringUtils.isEmpty(type) || !type.equals("" + deviceType)) {
            return false;
        }
        if (bindWithCallback) {
            DeviceManager.bindDeviceByMatchingNetwork(result, networkType, password, callback);
        } else {
            // Here success is posted before binding starts, and the bind call then receives null
            // instead of the callback.
            MainThreadPoster.post(new ConnectSuccessTask(this, result));
            DeviceManager.bindDeviceByMatchingNetwork(result, networkType, password, null);
        }
        return true;
    }
}
