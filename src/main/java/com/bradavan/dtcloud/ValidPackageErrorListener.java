/*
 * On a failed package-validation request, clears DtCloudManager.isValidPackage and reports the
 * error text to the callback with code 30000 and a null detail.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class ValidPackageErrorListener implements Response.ErrorListener {
    final DTIOperateCallback operateCallback;
    ValidPackageErrorListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        // The flag is cleared before onFail, so a callback reading it already sees the package as
        // invalid.
        DtCloudManager.isValidPackage = false;
        operateCallback.onFail(volleyError.toString(), 30000, null);
    }
}
