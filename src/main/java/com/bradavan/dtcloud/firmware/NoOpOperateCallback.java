/*
 * Operate callback whose success and failure handlers do nothing; TcpFirmwareUpgrade uses it for
 * the start packet's TCP send, so that send's result is dropped.
 */
package com.bradavan.dtcloud.firmware;

import com.bradavan.dtcloud.push.DTIOperateCallback;

class NoOpOperateCallback implements DTIOperateCallback {
    final TcpFirmwareUpgrade owner;

    NoOpOperateCallback(TcpFirmwareUpgrade upgrade) {
        this.owner = upgrade;
    }

    @Override
    public void onFail(Object result, int code, String msg) {
    }

    @Override
    public void onSuccess(Object result, int code) {
    }
}
