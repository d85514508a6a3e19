/*
 * Reports either the connected device or a failure code and message.
 */
package com.bradavan.dtcloud.push;

/**
 * 设备配网 / 搜索 / 绑定回调
 */
public interface DTIDeviceConnectCallback {

    void onSuccess(DTConnectedDevice device);

    void onFail(int code, String msg);
}
