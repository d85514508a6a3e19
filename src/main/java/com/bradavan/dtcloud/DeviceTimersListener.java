/*
 * Casts a Volley reply to JSONObject and passes it to DeviceManager.handleBaseResult with the
 * caller's callback, asking for the reply to be parsed as a DeviceTimersResult.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.DeviceTimersResult;

import org.json.JSONObject;

final class DeviceTimersListener implements Response.Listener {

    final DTIOperateCallback callback;

    DeviceTimersListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.handleDeviceTimers((JSONObject) response);
    }

    public void handleDeviceTimers(JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, DeviceTimersResult.class);
    }
}
