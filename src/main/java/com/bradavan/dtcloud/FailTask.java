/*
 * Runnable that reports a TCP failure code to the adapter's callback, with a fixed message and
 * null detail.
 */
package com.bradavan.dtcloud;

class FailTask implements Runnable {

    final DeviceDataCallbackAdapter owner;
    final int code;

    FailTask(DeviceDataCallbackAdapter owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        owner.callback.onFail("执行错误", code, null);
    }
}
