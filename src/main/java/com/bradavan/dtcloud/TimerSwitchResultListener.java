/*
 * Volley success listener that passes each JSON reply, the stored callback and BaseResult.class to
 * DeviceManager.handleBaseResult. It is typed to JSONObject, so no cast is needed on the reply.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

final class TimerSwitchResultListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    TimerSwitchResultListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject jsonObject) {
        DeviceManager.handleBaseResult(callback, jsonObject, BaseResult.class);
    }
}
