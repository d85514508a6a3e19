/*
 * Task posted by notifyOffline that tells each state callback registered at run time that the
 * device went offline, passing each one a DTDeviceState built from it.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.util.DebugLog;

class OfflineNotifyTask implements Runnable {

    final DeviceStateManager manager;
    final DeviceState device;

    OfflineNotifyTask(DeviceStateManager manager, DeviceState device) {

        this.manager = manager;
        this.device = device;
    }

    @Override
    public void run() {

        for (DTIDeviceStateCallback cb : manager.callbacks) {

            DebugLog.debug("DeviceState", "down offline:" + cb.getClass().getSimpleName());

            cb.onDeviceOfflineNotice(DTDeviceState.instance(device));
        }
    }
}
