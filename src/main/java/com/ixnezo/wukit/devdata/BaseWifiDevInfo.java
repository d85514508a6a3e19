package com.ixnezo.wukit.devdata;

import com.ixnezo.wukit.clibinterface.ClibCommonDevInfo;

/**
 * Data of a Wi-Fi device.
 */
public class BaseWifiDevInfo {
    public ClibCommonDevInfo commonInfo = new ClibCommonDevInfo();
}
