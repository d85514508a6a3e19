package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.wukit.devdata.BaseRfDevinfo;

/**
 * Data of an RF door lock.
 */
public class RfHtlInfo extends BaseRfDevinfo {
}
