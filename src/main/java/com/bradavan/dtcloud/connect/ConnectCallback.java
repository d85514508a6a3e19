package com.bradavan.dtcloud.connect;

import com.bradavan.dtcloud.message.DeviceInfo;

/**
 * 配网 / 搜索过程的回调
 */
public interface ConnectCallback {

    void onTimeout();

    /**
     * @return true 结束搜索
     */
    boolean onDeviceFound(DeviceInfo device);
}
