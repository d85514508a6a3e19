package com.ixnezo.wukit.support_devs.rfMagnetic;

import com.ixnezo.wukit.devdata.BaseRfDevinfo;

/**
 * Data of an RF door magnet.
 */
public class RfMagenticInfo extends BaseRfDevinfo {
}
