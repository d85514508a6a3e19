/*
 * Creates the objects for RF gas-detector slaves: getRfSlaveInfo fills a new RfGasInfo through the
 * inherited fillCommonInfo, and generateRfSlave casts that result to RfGasInfo and wraps it in an
 * RfGasDev.
 */
package com.ixnezo.wukit.support_devs.rfgas;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;

/**
 * Device type of the RF gas detectors.
 */
public class KitRfGasDevType extends KitBaseRfDevType {
    public KitRfGasDevType(int[] st, int[][] ext) {
        super(st, ext);
    }

    @Override
    public BaseRfDevinfo getRfSlaveInfo(int username, int handler) {
        return fillCommonInfo(new RfGasInfo(), username, handler);
    }

    @Override
    public BaseRfDev generateRfSlave(int userId, int handle) {
        return new RfGasDev((RfGasInfo) getRfSlaveInfo(userId, handle));
    }
}
