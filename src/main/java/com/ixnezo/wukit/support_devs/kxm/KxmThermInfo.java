package com.ixnezo.wukit.support_devs.kxm;

import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

/**
 * Data of a central air-conditioning thermostat.
 */
public class KxmThermInfo extends BaseWifiDevInfo {
}
