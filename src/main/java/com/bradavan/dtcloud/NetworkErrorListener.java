/*
 * Maps a Volley error to a fixed failure message by its subclass. The failure is always reported
 * with code 404 and the error's text as detail.
 */
package com.bradavan.dtcloud;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class NetworkErrorListener implements Response.ErrorListener {

    final DTIOperateCallback callback;

    NetworkErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        String msg;
        // NoConnectionError and TimeoutError each get their own message; every other VolleyError
        // gets the general network message.
        if (volleyError instanceof NoConnectionError) {
            msg = "网络连接错误";
        } else if (volleyError instanceof TimeoutError) {
            msg = "网络超时";
        } else {
            msg = "网络错误";
        }
        callback.onFail(msg, 404, volleyError.toString());
    }
}
