/*
 * Volley error listener for device requests that passes each VolleyError and the stored callback
 * to DeviceManager.handleErrorBase, leaving reporting to that method.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class DeviceErrorListener implements Response.ErrorListener {
    final DTIOperateCallback operateCallback;
    DeviceErrorListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(operateCallback, volleyError);
    }
}
