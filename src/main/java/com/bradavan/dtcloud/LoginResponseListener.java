/*
 * Processes the login reply: it is parsed with Gson into LoginResult, and a zero errcode stores
 * uid and token in UserManager, marks isLogin true, persists both through PreferenceUtils and then
 * calls onSuccess. A nonzero errcode is passed to onFail along with the server message and raw
 * reply.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.util.PreferenceUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

final class LoginResponseListener implements Response.Listener {
    final DTIOperateCallback operateCallback;
    LoginResponseListener(final DTIOperateCallback operateCallback) {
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
            // Any nonzero code, e.g. 2, leaves the session fields as they were.
            if (loginResult.getErrcode()==0) {
                UserManager.mUid = loginResult.getData().getUid();
                UserManager.mToken = loginResult.getData().getToken();
                UserManager.isLogin = true;
                // The values are persisted only after the in-memory fields are set, so both hold
                // the same uid and token.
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
