package com.ixnezo.wukit.support_devs.wifiCurtain;

import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

/**
 * Data of a Wi-Fi curtain motor.
 */
public class WifiCurtainInfo extends BaseWifiDevInfo {
}
