/*
 * Success listener for a user-info request: the reply is cast to a JSONObject and passed to
 * UserManager.handleBaseResult with UserInfoResult.class instead of BaseResult.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.UserInfoResult;

import org.json.JSONObject;

final class UserInfoResponseListener implements Response.Listener {
    final DTIOperateCallback operateCallback;
    UserInfoResponseListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject)o);
    }
    public void handleResponse(final JSONObject response) {
        // Passing UserInfoResult.class is the only difference from the generic result listeners
        // that share this pattern.
        UserManager.handleBaseResult(operateCallback, response, UserInfoResult.class);
    }
}
