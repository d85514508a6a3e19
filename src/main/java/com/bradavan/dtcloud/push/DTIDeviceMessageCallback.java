/*
 * Receives each device message as a mac, a message type and raw bytes.
 */
package com.bradavan.dtcloud.push;

/**
 * 设备消息回调
 */
public interface DTIDeviceMessageCallback {

    void onMessageReceive(String mac, String msgType, byte[] data);
}
