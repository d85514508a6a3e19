/*
 * Creates RF smart-switch devices; lacking its own getRfSlaveInfo, generateRfSlave wraps whatever
 * info the inherited one returns in an RfSlfDev, with no cast.
 */
package com.ixnezo.wukit.support_devs.rfslf;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;

/**
 * Device type of the RF smart switches.
 */
public class KitSlfDevType extends KitBaseRfDevType {
    public KitSlfDevType(int[] st, int[][] ext) {
        super(st, ext);
    }

    @Override
    public BaseRfDev generateRfSlave(int userId, int handle) {
        return new RfSlfDev(getRfSlaveInfo(userId, handle));
    }
}
