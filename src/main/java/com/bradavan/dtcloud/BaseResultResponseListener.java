/*
 * Volley success listener for a generic result: the reply is cast to a JSONObject and handed, with
 * the BaseResult class and the stored callback, to UserManager.handleBaseResult.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

final class BaseResultResponseListener implements Response.Listener {
    final DTIOperateCallback operateCallback;
    BaseResultResponseListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }

    @Override
    public void onResponse(Object o) {
        // The cast expects the request to deliver a JSONObject; a reply of any other type throws
        // ClassCastException here.
        handleResponse((JSONObject)o);
    }
    public void handleResponse(final JSONObject response) {
        UserManager.handleBaseResult(operateCallback, response, BaseResult.class);
    }
}
