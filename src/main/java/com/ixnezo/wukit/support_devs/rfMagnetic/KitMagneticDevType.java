/*
 * Creates the objects for RF door-magnet slaves: getRfSlaveInfo fills a new RfMagenticInfo through
 * the inherited fillCommonInfo, and generateRfSlave casts that result and wraps it in an
 * RfMagneticDev, so the cast fails if the two methods stop agreeing on the info class.
 */
package com.ixnezo.wukit.support_devs.rfMagnetic;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;

/**
 * Device type of the RF door magnets.
 */
public class KitMagneticDevType extends KitBaseRfDevType {
    public KitMagneticDevType(int[] st, int[][] ext) {
        super(st, ext);
    }

    @Override
    public BaseRfDevinfo getRfSlaveInfo(int username, int handler) {
        return fillCommonInfo(new RfMagenticInfo(), username, handler);
    }

    @Override
    public BaseRfDev generateRfSlave(int userId, int handle) {
        return new RfMagneticDev((RfMagenticInfo) getRfSlaveInfo(userId, handle));
    }
}
