/*
 * Callback that receives a device name and a status code from 0 to 3 from DeviceOpManager.
 */
package com.evsabex.voicebox;

public interface DeviceStatusListener {

    void deviceStatus(String deviceName, int status);
}
