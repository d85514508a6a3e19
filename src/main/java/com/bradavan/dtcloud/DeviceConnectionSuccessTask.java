/*
 * Runnable posted by DeviceConnectionCallback once a matching device is found. When run, it passes
 * that device's token to the owner's callback onSuccess.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.message.DeviceInfo;

class DeviceConnectionSuccessTask implements Runnable {

    final DeviceConnectionCallback owner;
    final DeviceInfo connection;

    DeviceConnectionSuccessTask(DeviceConnectionCallback owner, DeviceInfo connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(connection.getToken());
    }
}
