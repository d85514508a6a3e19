package com.yijiayin.yjy485service;

import com.yijiayin.yjy485service.datacallback;

// The RS485 service com.yijiayin.yjy485service/.MyService, used instead of the serial port when installed.
interface My485Interface {
    void registerCallback(datacallback callback);
    void unregisterCallback(datacallback callback);
    void sendData(in byte[] data);
}
