/*
 * Error listener that picks out a VolleyError whose message is exactly "File Not Found" and
 * reports it with code 0 and a fixed message; all other errors go to UserManager.handleError.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class FileNotFoundErrorListener implements Response.ErrorListener {
    final DTIOperateCallback operateCallback;
    FileNotFoundErrorListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Calling equals on the literal keeps a null message from throwing.
        if ("File Not Found".equals(volleyError.getMessage())) {
            operateCallback.onFail("文件不存在", 0, volleyError.toString());
        } else {
            UserManager.handleError(operateCallback, volleyError);
        }
    }
}
