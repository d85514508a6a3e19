/*
 * Adapts connection events to a DTIDeviceConnectCallback. A timeout is reported at once, on the
 * calling thread, as failure code 30100. Each found device is handed to an ApConnectTask that is
 * posted to the main thread.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.connect.ConnectCallback;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.util.MainThreadPoster;

final class ApConnectListener implements ConnectCallback {
    final DTIDeviceConnectCallback callback;

    ApConnectListener(DTIDeviceConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        callback.onFail(30100, "连接超时");
    }

    @Override
    public boolean onDeviceFound(DeviceInfo info) {
        String type = info.getModel();
        System.out.println("apSearch type=" + type + ", mac=" + info.getToken());

        MainThreadPoster.post(new ApConnectTask(this, info));

        // Returning true accepts every device, because no model check is made on this path.
        return true;
    }
}
