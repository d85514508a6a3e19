package com.ixnezo.wukit.dev;

import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

/**
 * A Wi-Fi device that the native library drives over UDP.
 */
public class BaseUdpDev extends BaseWifiDev {
    public BaseUdpDev(BaseWifiDevInfo info) {
        super(info);
    }
}
