/*
 * Runnable posted on connection timeout; it reports failure code 30100 with a fixed message to the
 * owner's callback.
 */
package com.bradavan.dtcloud;

class DeviceConnectionTimeoutTask implements Runnable {

    final DeviceConnectionCallback owner;

    DeviceConnectionTimeoutTask(DeviceConnectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onFail(30100, "连接超时");
    }
}
