package com.bradavan.dtcloud;

/**
 * Main-thread task reporting a connection timeout to the caller with code 30100.
 */
class ConnectTimeoutTask2 implements Runnable {

    final DeviceConnectionCallback owner;

    ConnectTimeoutTask2(DeviceConnectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onFail(30100, "连接超时");
    }
}
