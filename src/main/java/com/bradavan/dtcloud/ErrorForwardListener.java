/*
 * Forwards any Volley error unchanged, together with the caller's callback, to
 * DeviceManager.handleErrorBase, so error reporting follows that shared handler.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class ErrorForwardListener implements Response.ErrorListener {

    final DTIOperateCallback callback;

    ErrorForwardListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
