/*
 * Handles a registration reply: Gson parses it into RegisterResult, and on errcode 0 the returned
 * uid and token become UserManager's session, isLogin is set and both are saved through
 * PreferenceUtils before onSuccess. Other codes go to onFail.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.RegisterResult;
import com.bradavan.dtcloud.util.PreferenceUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

final class RegisterResponseListener implements Response.Listener {
    final DTIOperateCallback operateCallback;
    RegisterResponseListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject)o);
    }
    public void handleResponse(final JSONObject response) {
        if (response == null) {
            operateCallback.onFail("网络错误", 0, "response is null");
            return;
        }
        try {
            RegisterResult result = new Gson().fromJson(response.toString(), RegisterResult.class);
            // Registering also logs the user in, since the same session fields that login sets are
            // filled here.
            if (result.getErrcode()==0) {
                UserManager.mUid = result.getData().getUid();
                UserManager.mToken = result.getData().getToken();
                UserManager.isLogin = true;
                PreferenceUtils.saveUid(UserManager.mContext, UserManager.mUid);
                PreferenceUtils.saveToken(UserManager.mContext, UserManager.mToken);
                operateCallback.onSuccess(result, 0);
            }else{
                // In this branch onFail always receives code 0, not the server's errcode; the
                // message and raw reply carry the detail.
                operateCallback.onFail(result.getErrmsg(), 0, response.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            operateCallback.onFail("网络错误", 0, response.toString()+",  Throwable : "+throwable.toString());
        }
    }
}
