/*
 * Adapts TcpRequestManager's result callback to a DTIOperateCallback: a reply goes on as onSuccess
 * with code 0, and a failure passes a fixed error text, TcpRequest's code and null detail.
 */
package com.bradavan.dtcloud.firmware;

import com.bradavan.dtcloud.push.DTIOperateCallback;

class TcpResponseCallback implements TcpRequestManager.ResponseCallback {
    final TcpFirmwareUpgrade owner;
    final DTIOperateCallback callback;

    TcpResponseCallback(TcpFirmwareUpgrade upgrade, DTIOperateCallback cb) {
        this.owner = upgrade;
        this.callback = cb;
    }

    @Override
    public void onSuccess(String mac, String response) {
        this.callback.onSuccess(response, 0);
    }

    @Override
    public void onFail(int errCode) {
        this.callback.onFail("执行错误", errCode, null);
    }
}
