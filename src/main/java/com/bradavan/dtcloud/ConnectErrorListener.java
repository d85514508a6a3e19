package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;

/**
 * Reports a Volley error to a device-connect callback as failure code 30101, with the error's text
 * as the message.
 */
final class ConnectErrorListener implements Response.ErrorListener {
    final DTIDeviceConnectCallback callback;

    ConnectErrorListener(DTIDeviceConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null callback is allowed here, in which case the error is dropped without any report.
        if (callback != null) {
            callback.onFail(30101, error.toString());
        }
    }
}
