/*
 * Volley error listener that passes each failed request, together with the stored operation
 * callback, to DeviceManager.handleErrorBase.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class DeleteTimerErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    DeleteTimerErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DeviceManager.handleErrorBase(callback, error);
    }
}
