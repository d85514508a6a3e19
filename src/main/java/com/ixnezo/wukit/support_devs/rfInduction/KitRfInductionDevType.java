/*
 * Creates the objects for RF motion-sensor slaves: getRfSlaveInfo passes a new RfInducationInfo
 * with the given username and handler to the inherited fillCommonInfo, and generateRfSlave casts
 * that result and wraps it in an RfInducationDev.
 */
package com.ixnezo.wukit.support_devs.rfInduction;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;

/**
 * Device type of the RF motion sensors.
 */
public class KitRfInductionDevType extends KitBaseRfDevType {
    public KitRfInductionDevType(int[] st, int[][] ext) {
        super(st, ext);
    }

    @Override
    public BaseRfDevinfo getRfSlaveInfo(int username, int handler) {
        return fillCommonInfo(new RfInducationInfo(), username, handler);
    }

    @Override
    public BaseRfDev generateRfSlave(int userId, int handle) {
        return new RfInducationDev((RfInducationInfo) getRfSlaveInfo(userId, handle));
    }
}
