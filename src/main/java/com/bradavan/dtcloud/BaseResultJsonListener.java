/*
 * Handles a Volley JSON reply by parsing it with Gson into a BaseResult and routing it to the
 * caller's callback according to its errcode.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.google.gson.Gson;

import org.json.JSONObject;

final class BaseResultJsonListener implements Response.Listener {

    final DTIOperateCallback callback;

    BaseResultJsonListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.handleBaseResult((JSONObject) response);
    }

    public void handleBaseResult(JSONObject response) {
        // A null reply is reported as a failure with code 0 and is never parsed.
        if (null == response) {
            callback.onFail("网络错误", 0, "response is null");
            return;
        }
        try {
            Gson gson = new Gson();
            BaseResult result = gson.fromJson(response.toString(), BaseResult.class);
            // Errcode 0 means success. Any other errcode fails with the server's errmsg and the
            // raw JSON as detail; every failure path here passes code 0.
            if (0 == result.getErrcode()) {
                callback.onSuccess(result, 0);
            } else {
                callback.onFail(result.getErrmsg(), 0, response.toString());
            }
        } catch (Throwable throwable) {
            // A Gson parse error or any other throwable is reported as a failure, with the raw
            // JSON and the throwable's text joined into the detail.
            throwable.printStackTrace();
            callback.onFail("网络错误", 0, response.toString() + ", " + " Throwable : " + throwable.toString());
        }

    }
}
