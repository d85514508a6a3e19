/*
 * Handles a login reply: Gson parses it into LoginResult, and on errcode 0 the uid and token are
 * written into UserManager's static fields, isLogin is set, both values are saved through
 * PreferenceUtils, and onSuccess is called. Other codes go to onFail with the server's message and
 * code.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.util.PreferenceUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

final class LoginCallbackListener implements Response.Listener {
    final DTIOperateCallback operateCallback;
    LoginCallbackListener(final DTIOperateCallback operateCallback) {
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
            LoginResult loginResult = new Gson().fromJson(response.toString(), LoginResult.class);
            // Only errcode 0 counts as success; errcode 1, for example, leaves the stored uid,
            // token and isLogin unchanged.
            if (loginResult.getErrcode()==0) {
                UserManager.mUid = loginResult.getData().getUid();
                UserManager.mToken = loginResult.getData().getToken();
                UserManager.isLogin = true;
                // Saving follows the static assignments, so the persisted uid and token match
                // those in memory.
                PreferenceUtils.saveUid(UserManager.mContext, UserManager.mUid);
                PreferenceUtils.saveToken(UserManager.mContext, UserManager.mToken);
                operateCallback.onSuccess(loginResult, 0);
            }else{
                operateCallback.onFail(loginResult.getErrmsg(), loginResult.getErrcode(), response.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            operateCallback.onFail("网络错误", 0, response.toString()+",  Throwable : "+throwable.toString());
        }
    }
}
