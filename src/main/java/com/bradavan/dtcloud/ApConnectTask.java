/*
 * Main-thread task posted by ApConnectListener for a found device. It copies the token, serial and
 * model into a DTConnectedDevice with data id "0" and subscribes to the token through
 * DeviceManager. It then reports success to the listener's callback.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.push.DTConnectedDevice;

class ApConnectTask implements Runnable {
    final ApConnectListener outer;
    final DeviceInfo result;

    ApConnectTask(ApConnectListener outer, DeviceInfo result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run() {
        DTConnectedDevice device = new DTConnectedDevice();
        device.setMac(result.getToken());
        device.setDataId("0");
        device.setModuleIp(result.getSerial());
        device.setType(result.getModel());

        DeviceManager.subscribeDevice(result.getToken());
        outer.callback.onSuccess(device);
    }
}
