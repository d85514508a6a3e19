/*
 * Holds one RF door-magnet slave; every command method passes getHandle() and its argument to one
 * CLib call and returns the code KitRs.clibRsMap makes of it, with rfmagneticGetInfo casting the
 * held info back to RfMagenticInfo.
 */
package com.ixnezo.wukit.support_devs.rfMagnetic;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.clibinterface.ClibRFAutoGuardInfo;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.kits.KitRs;

/**
 * An RF door magnet of a gateway; commands go to it through the native library.
 */
public class RfMagneticDev extends BaseRfDev {
    public RfMagneticDev(RfMagenticInfo info) {
        super(info);
    }

    public RfMagenticInfo rfmagneticGetInfo() {
        return (RfMagenticInfo) getRfDevInfo();
    }

    public int armMagnetic(boolean arm) {
        return KitRs.clibRsMap(CLib.ClRfDoorMagnetArm(getHandle(), arm));
    }

    /**
     * Auto-arm and auto-disarm take the same ClibRFAutoGuardInfo type; which one is meant follows
     * only from the method called.
     */
    public int autoArmMagetic(ClibRFAutoGuardInfo guardInfo) {
        return KitRs.clibRsMap(CLib.ClRfDoorMagnetAutoArm(getHandle(), guardInfo));
    }

    public int autoDisarmMagetic(ClibRFAutoGuardInfo guardInfo) {
        return KitRs.clibRsMap(CLib.ClRfDoorMagnetAutoDisarm(getHandle(), guardInfo));
    }

    public int rfMagneticHistory(int priv) {
        return KitRs.clibRsMap(CLib.ClRfDevHistoryQuery(getHandle(), priv));
    }

    public int rfMagneticNewHistory(int priv) {
        return KitRs.clibRsMap(CLib.ClRfDevNewHistoryQuery(getHandle(), priv));
    }
}
