/*
 * Routes every Volley error, with the caller's callback, to DeviceManager.handleErrorBase, so the
 * shared handler decides how the failure is reported.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class GenericErrorListener implements Response.ErrorListener {

    final DTIOperateCallback callback;

    GenericErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
