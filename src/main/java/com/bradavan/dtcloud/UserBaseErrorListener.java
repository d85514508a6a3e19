/*
 * Volley error listener for user requests that passes every VolleyError and the stored callback to
 * UserManager.handleError, which does the reporting.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class UserBaseErrorListener implements Response.ErrorListener {
    final DTIOperateCallback operateCallback;
    UserBaseErrorListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        UserManager.handleError(operateCallback, volleyError);
    }
}
