/*
 * Thermostat operations addressed by device id, mirroring KxmThermDev's methods with the id first;
 * forwarded int results follow KitRs, 0 for success or a negative native code.
 */
package com.ixnezo.wukit.support_devs.kxm;

import com.ixnezo.clib.AcTempCtrl;
import com.ixnezo.clib.AcTempCurve;
import com.ixnezo.clib.CommTimer;

/**
 * What the kit offers for this device family, by device id.
 */
public interface KitCenterThermApi {
    /**
     * KxmThermDev returns this data from its no-argument centerAcCtrl.
     */
    KxmThermInfo centerAcGetInfo(int devId);
    int centerAcCtrl(int devId, byte mode, byte temp);
    int centerAcTimerRefersh(int devId);
    int centerAcTimerDel(int devId, int timerid);
    int centerAcTimerSet(int devId, CommTimer timer);
    int centerAcSetChildLock(int devId, byte lock);
    int centerAcSetSmart(int devId, boolean smart);
    int centerAcSetTempCtrl(int devId, AcTempCtrl ctrl);
    int centerAcSetTempCurv(int devId, AcTempCurve curve);
}
