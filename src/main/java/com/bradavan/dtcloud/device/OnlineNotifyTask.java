/*
 * Task posted by notifyOnline that tells each state callback registered at run time that the
 * device came online, passing each one a DTDeviceState built from it.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.util.DebugLog;

class OnlineNotifyTask implements Runnable {

    final DeviceStateManager manager;
    final DeviceState device;

    OnlineNotifyTask(DeviceStateManager manager, DeviceState device) {

        this.manager = manager;
        this.device = device;
    }

    @Override
    public void run() {

        for (DTIDeviceStateCallback cb : manager.callbacks) {

            DebugLog.debug("DeviceState", "down online:" + cb.getClass().getSimpleName());

            cb.onDeviceOnlineNotice(DTDeviceState.instance(device));
        }

    }
}
