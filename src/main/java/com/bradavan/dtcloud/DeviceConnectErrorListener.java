/*
 * Volley error listener for a device-connect request: it reports code 30101 with the error's text,
 * and skips the report when no callback was supplied.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;

final class DeviceConnectErrorListener implements Response.ErrorListener {
    final DTIDeviceConnectCallback callback;
    DeviceConnectErrorListener(final DTIDeviceConnectCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (null != callback) {
            callback.onFail(30101, volleyError.toString());
        }
    }
}
