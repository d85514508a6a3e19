/*
 * Adapts a delete reply for the caller. On success the result's string form is parsed by
 * DTAccountDeleteResult.instance and forwarded with code 0. On failure the code is kept, but a
 * fixed message and null detail replace the original message.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTAccountDeleteResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class AccountDeleteCallback implements DTIOperateCallback {

    final DTIOperateCallback callback;

    AccountDeleteCallback(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result, int code) {
        DTAccountDeleteResult deleteResult = DTAccountDeleteResult.instance(result.toString());
        callback.onSuccess(deleteResult, 0);
    }

    @Override
    public void onFail(Object result, int code, String msg) {
        callback.onFail("执行错误", code, null);
    }
}
