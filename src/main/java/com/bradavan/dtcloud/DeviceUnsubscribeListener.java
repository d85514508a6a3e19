/*
 * Handles a device unsubscribe reply: Gson parses the JSON into BaseResult, and on errcode 0 or
 * 400011 the stored deviceId is dropped through DeviceManager.unsubscribeDevice before
 * onSuccess(result, 0); any other code goes to onFail with the server message, code and raw reply.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.google.gson.Gson;

import org.json.JSONObject;

final class DeviceUnsubscribeListener implements Response.Listener {
    final DTIOperateCallback operateCallback;
    final String deviceId;
    DeviceUnsubscribeListener(final DTIOperateCallback operateCallback, final String deviceId) {
        this.operateCallback = operateCallback;
        this.deviceId = deviceId;
    }
    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject)o);
    }

    public void handleResponse(final JSONObject response) {
        if (response == null) {
            operateCallback.onFail("网络错误", 404, "response is null");
            return;
        }
        try {
            BaseResult result = new Gson().fromJson(response.toString(), BaseResult.class);
            // 400011 is handled like 0, so a reply with errcode 400011 still unsubscribes locally
            // and reports success.
            if (result.getErrcode()==0|| result.getErrcode()==400011) {
                DeviceManager.unsubscribeDevice(deviceId);
                operateCallback.onSuccess(result, 0);
            }else{
                operateCallback.onFail(result.getErrmsg(), result.getErrcode(), response.toString());
            }
        } catch (Throwable throwable) {
            operateCallback.onFail("网络错误", 404, response.toString()+"; Throwable : "+throwable.toString());
        }
    }
}
