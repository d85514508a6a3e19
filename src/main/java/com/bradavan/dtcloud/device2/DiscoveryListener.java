package com.bradavan.dtcloud.device2;

import com.bradavan.dtcloud.message.DeviceInfo2;

/**
 * DeviceSearcher 每解析出一台设备调用一次
 */
public interface DiscoveryListener {

    void onDeviceFound(DeviceInfo2 device);
}
