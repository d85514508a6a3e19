/*
 * Extends the message callback with an overload that also names the message's source.
 */
package com.bradavan.dtcloud.push;

/**
 * 设备消息回调，带消息来源（广播 / tcp / mqtt）
 */
public interface DTIDeviceMessageSourceCallback extends DTIDeviceMessageCallback {

    void onMessageReceive(String mac, String msgType, byte[] data, String source);
}
