/*
 * Casts a Volley reply to JSONObject and hands it to DeviceManager.handleBaseResult, with the
 * caller's callback and BaseResult as the parse target.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

final class RenameDeviceResultListener implements Response.Listener {

    final DTIOperateCallback callback;

    RenameDeviceResultListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.handleBaseResult((JSONObject) response);
    }

    public void handleBaseResult(JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, BaseResult.class);
    }
}
