/*
 * Error listener for user requests that forwards every VolleyError and the stored callback to
 * UserManager.handleError.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class UserErrorListener implements Response.ErrorListener {
    final DTIOperateCallback operateCallback;
    UserErrorListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        UserManager.handleError(operateCallback, volleyError);
    }
}
