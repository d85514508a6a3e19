package com.ixnezo.wukit.support_devs.rfInduction;

import com.ixnezo.wukit.devdata.BaseRfDevinfo;

/**
 * Data of an RF motion sensor.
 */
public class RfInducationInfo extends BaseRfDevinfo {
}
