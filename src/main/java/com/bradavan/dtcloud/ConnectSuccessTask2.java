package com.bradavan.dtcloud;

import com.bradavan.dtcloud.message.DeviceInfo2;

/**
 * Main-thread task passing the accepted device's token to the caller's success callback.
 */
class ConnectSuccessTask2 implements Runnable {

    final DeviceConnectionCallback owner;
    final DeviceInfo2 connection;

    ConnectSuccessTask2(DeviceConnectionCallback owner, DeviceInfo2 connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(connection.getToken());
    }
}
