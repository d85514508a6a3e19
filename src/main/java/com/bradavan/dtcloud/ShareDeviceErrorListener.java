/*
 * Sends every Volley error, along with the caller's callback, to DeviceManager.handleErrorBase,
 * which does the reporting; nothing else happens here.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class ShareDeviceErrorListener implements Response.ErrorListener {

    final DTIOperateCallback callback;

    ShareDeviceErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
