/*
 * Turns FileWriter upload results into calls on the owning request's success and error listeners.
 * Result code 1 parses the response text as JSON and hands it to the success listener. Code 2
 * becomes a VolleyError, code 4 a TimeoutError, and every other code a NoConnectionError, each
 * sent to the error listener. Start and progress events are ignored. When the needed listener is
 * null, the result is dropped.
 */
package com.bradavan.dtcloud.net.login;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.util.FileWriter;

import org.json.JSONException;
import org.json.JSONObject;

class UploadListener implements FileWriter.UploadCallback {

    /**
     * Listeners are read from the owner at callback time, so listeners set after execute but
     * before the result arrives are still used.
     */
    final UploadUserInfoRequest owner;

    UploadListener(UploadUserInfoRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(long fileLength) {
    }

    @Override
    public void onProgress(long byteCurrent) {
    }

    @Override
    public void onResult(int errcode, String result) {
        // 1 成功
        // 2 文件未找到
        // 4 连接超时
        // 其他 连接失败
        VolleyError error;
        switch (errcode) {
            case 1:
                try {
                    // If the result text is not a valid JSON object, the JSONException is wrapped
                    // in a VolleyError and reported as an error, even though the upload reported
                    // success.
                    JSONObject object = new JSONObject(result);
                    if (owner.successListener != null) {
                        owner.successListener.onResponse(object);
                    }
                } catch (JSONException e) {
                    if (owner.errorListener != null) {
                        error = new VolleyError(e);
                        owner.errorListener.onErrorResponse(error);
                    }
                }
                break;
            case 2:
                error = new VolleyError("File Not Found");
                if (owner.errorListener != null) {
                    owner.errorListener.onErrorResponse(error);
                }
                break;
            case 4:
                error = new TimeoutError();
                if (owner.errorListener != null) {
                    owner.errorListener.onErrorResponse(error);
                }
                break;
            // Every code other than 1, 2 and 4, including 0, 3 and negative values, is reported as
            // a NoConnectionError.
            default:
                error = new NoConnectionError();
                if (owner.errorListener != null) {
                    owner.errorListener.onErrorResponse(error);
                }
                break;
        }
    }

}
