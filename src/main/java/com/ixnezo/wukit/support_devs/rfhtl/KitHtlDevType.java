/*
 * Creates the objects for RF door-lock slaves: getRfSlaveInfo fills a new RfHtlInfo through the
 * inherited fillCommonInfo, and generateRfSlave casts that result to RfHtlInfo and wraps it in an
 * RfHtlDev.
 */
package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;

/**
 * Device type of the RF door locks.
 */
public class KitHtlDevType extends KitBaseRfDevType {
    public KitHtlDevType(int[] st, int[][] ext) {
        super(st, ext);
    }

    @Override
    public BaseRfDevinfo getRfSlaveInfo(int username, int handler) {
        return fillCommonInfo(new RfHtlInfo(), username, handler);
    }

    @Override
    public BaseRfDev generateRfSlave(int userId, int handle) {
        return new RfHtlDev((RfHtlInfo) getRfSlaveInfo(userId, handle));
    }
}
