/*
 * Volley error listener that passes each failed request, with the caller's DTIOperateCallback, to
 * UserManager.handleError, so the reporting is left to that shared method.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class BaseResultErrorListener implements Response.ErrorListener {
    final DTIOperateCallback operateCallback;
    BaseResultErrorListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        UserManager.handleError(operateCallback, volleyError);
    }
}
