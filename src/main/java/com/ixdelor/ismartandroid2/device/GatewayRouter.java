package com.ixdelor.ismartandroid2.device;

/**
 * Router gateway (device type 0, version 0x40 or 0x90). Its status reply (func 0xFE) carries the
 * LAN and WAN addresses and the Wi-Fi name.
 */
public class GatewayRouter extends Gateway {

    public GatewayRouter(int deviceType, int ver, String mac) {
        super(deviceType, ver, mac, mac);
    }

    /** Asks the router for its addresses; the reply reaches the listener. */
    public int queryGatewayInfo() {
        return queryStatus();
    }
}
