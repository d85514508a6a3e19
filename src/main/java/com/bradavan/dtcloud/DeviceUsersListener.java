/*
 * Behaves exactly like DeviceUsersCallbackListener: the JSONObject reply goes to
 * DeviceManager.handleBaseResult, to be parsed as a DeviceUsersResult for the caller's callback.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.DeviceUsersResult;

import org.json.JSONObject;

final class DeviceUsersListener implements Response.Listener {

    final DTIOperateCallback callback;

    DeviceUsersListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.handleDeviceUsers((JSONObject) response);
    }

    public void handleDeviceUsers(JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, DeviceUsersResult.class);
    }
}
