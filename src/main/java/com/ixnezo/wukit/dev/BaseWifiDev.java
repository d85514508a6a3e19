package com.ixnezo.wukit.dev;

import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

/**
 * A Wi-Fi device of the kit, known by its handle.
 */
public class BaseWifiDev {
    private BaseWifiDevInfo devInfo;

    public BaseWifiDev(BaseWifiDevInfo info) {
        devInfo = info;
    }

    public BaseWifiDevInfo getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(BaseWifiDevInfo info) {
        devInfo = info;
    }

    public int getHandle() {
        return devInfo.commonInfo.handle;
    }
}
