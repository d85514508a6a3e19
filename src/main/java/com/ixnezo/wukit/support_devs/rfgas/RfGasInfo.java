package com.ixnezo.wukit.support_devs.rfgas;

import com.ixnezo.wukit.devdata.BaseRfDevinfo;

/**
 * Data of an RF gas detector.
 */
public class RfGasInfo extends BaseRfDevinfo {
}
