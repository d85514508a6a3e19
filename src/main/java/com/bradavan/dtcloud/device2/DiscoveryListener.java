/*
 * Single-method callback that receives each device found during discovery.
 */
package com.bradavan.dtcloud.device2;

import com.bradavan.dtcloud.message.DeviceInfo;

/**
 * DeviceSearcher 每解析出一台设备调用一次
 */
public interface DiscoveryListener {

    void onDeviceFound(DeviceInfo device);
}
