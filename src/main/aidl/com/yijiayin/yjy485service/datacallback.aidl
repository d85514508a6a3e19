package com.yijiayin.yjy485service;

// Served by the app to the RS485 service: bytes received from the bus.
interface datacallback {
    void MsgCallback(in byte[] buffer, int size);
}
