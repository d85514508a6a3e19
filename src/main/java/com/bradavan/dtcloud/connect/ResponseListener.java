/*
 * Single-method callback that hands each answering device's DeviceInfo onward.
 */
package com.bradavan.dtcloud.connect;

import com.bradavan.dtcloud.message.DeviceInfo;

/**
 * DeviceConnect 收到设备应答时调用
 */
public interface ResponseListener {

    void onResponse(DeviceInfo device);
}
