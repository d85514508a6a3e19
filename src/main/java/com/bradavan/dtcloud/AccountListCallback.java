/*
 * Adapts an account-list reply the same way. Success parses the result's string form through
 * DTAccountListResult.instance and forwards it with code 0. Failure keeps the code but swaps in a
 * fixed message and null detail.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTAccountListResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class AccountListCallback implements DTIOperateCallback {

    final DTIOperateCallback callback;

    AccountListCallback(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result, int code) {
        DTAccountListResult listResult = DTAccountListResult.instance(result.toString());
        callback.onSuccess(listResult, 0);
    }

    @Override
    public void onFail(Object result, int code, String msg) {
        callback.onFail("执行错误", code, null);
    }
}
