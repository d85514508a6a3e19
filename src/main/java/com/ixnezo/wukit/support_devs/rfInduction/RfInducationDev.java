/*
 * Holds one RF motion-sensor slave; each command method sends getHandle() and its argument to a
 * single CLib call and returns that call's code as mapped by KitRs.clibRsMap, while
 * rfInductionGetInfo casts the held info back to RfInducationInfo.
 */
package com.ixnezo.wukit.support_devs.rfInduction;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.kits.KitRs;

/**
 * An RF motion (induction) sensor of a gateway; commands go to it through the native library.
 */
public class RfInducationDev extends BaseRfDev {
    public RfInducationDev(RfInducationInfo info) {
        super(info);
    }

    public RfInducationInfo rfInductionGetInfo() {
        return (RfInducationInfo) getRfDevInfo();
    }

    public int armInduction(boolean arm) {
        return KitRs.clibRsMap(CLib.ClRfInductionArm(getHandle(), arm));
    }

    /**
     * Same history query the magnet and gas devices send; only the handle picks the slave.
     */
    public int rfinducationHistory(int priv) {
        return KitRs.clibRsMap(CLib.ClRfDevHistoryQuery(getHandle(), priv));
    }

    public int rfInductionWarmTime(int time) {
        return KitRs.clibRsMap(CLib.ClRfInductionSetWarmTime(getHandle(), time));
    }

    public int rfInductionNewHistory(int priv) {
        return KitRs.clibRsMap(CLib.ClRfDevNewHistoryQuery(getHandle(), priv));
    }
}
