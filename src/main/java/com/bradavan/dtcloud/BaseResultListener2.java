package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

final class BaseResultListener2 implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    BaseResultListener2(DTIOperateCallback callback) {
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
