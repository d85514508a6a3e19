/*
 * Receives a DTDeviceState snapshot each time a device goes online or offline.
 */
package com.bradavan.dtcloud.push;

/**
 * 设备上下线通知
 */
public interface DTIDeviceStateCallback {

    void onDeviceOnlineNotice(DTDeviceState state);

    void onDeviceOfflineNotice(DTDeviceState state);
}
