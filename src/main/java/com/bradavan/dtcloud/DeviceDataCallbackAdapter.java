/*
 * Bridges TCP request results to a DTIOperateCallback, filtering successes by the request type
 * given at construction.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.firmware.TcpRequestManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.util.MainThreadPoster;

final class DeviceDataCallbackAdapter implements TcpRequestManager.ResponseCallback {

    final int type;
    final DTIOperateCallback callback;

    DeviceDataCallbackAdapter(int type, DTIOperateCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String name, String content) {
        // only these request types pass their reply on
        if (type == 6 ||
                type == 7 ||
                type == 11 ||
                type == 13) {
            // Success is delivered directly on the calling thread with code 0, unlike failures,
            // which are posted to the main thread.
            callback.onSuccess(content, 0);
        }
    }

    @Override
    public void onFail(int appCode) {
        // The app code is carried into FailTask unchanged.
        MainThreadPoster.post(new FailTask(this, appCode));
    }
}
