/*
 * Thermostat commands sent through the native library with this device's handle; each int result
 * passes through KitRs.clibRsMap, so any non-negative native result becomes 0 and a negative code
 * is returned unchanged. The no-argument centerAcCtrl returns the device's info, while the
 * two-argument overload sends mode and temperature.
 */
package com.ixnezo.wukit.support_devs.kxm;

import com.ixnezo.clib.AcTempCtrl;
import com.ixnezo.clib.AcTempCurve;
import com.ixnezo.clib.CLib;
import com.ixnezo.clib.CommTimer;
import com.ixnezo.wukit.dev.BaseUdpDev;
import com.ixnezo.wukit.kits.KitRs;

/**
 * A central air-conditioning thermostat on the LAN; commands go to it through the native library.
 */
public class KxmThermDev extends BaseUdpDev {
    public KxmThermDev(KxmThermInfo info) {
        super(info);
    }

    // its data
    public KxmThermInfo centerAcCtrl() {
        // The cast throws ClassCastException if setDevInfo has replaced the info with one that is
        // not a KxmThermInfo.
        return (KxmThermInfo) getDevInfo();
    }

    public int centerAcCtrl(byte mode, byte temp) {
        return KitRs.clibRsMap(CLib.ClKxmCtrl(getHandle(), mode, temp));
    }

    public int centerAcTimerRefersh() {
        return KitRs.clibRsMap(CLib.ClCommTimerRefresh(getHandle()));
    }

    public int centerAcTimerDel(int timerid) {
        // Timer calls use the common CLib timer functions, the same ones RfCurtainDev calls.
        return KitRs.clibRsMap(CLib.ClCommTimerDel(getHandle(), timerid));
    }

    public int centerAcTimerSet(CommTimer timer) {
        return KitRs.clibRsMap(CLib.ClCommTimerSet(getHandle(), timer));
    }

    public int centerAcSetChildLock(byte lock) {
        return KitRs.clibRsMap(CLib.ClKxmSetChildLock(getHandle(), lock));
    }

    public int centerAcSetSmart(boolean smart) {
        return KitRs.clibRsMap(CLib.ClKxmSetSmart(getHandle(), smart));
    }

    public int centerAcSetTempCtrl(AcTempCtrl ctrl) {
        return KitRs.clibRsMap(CLib.ClKxmSetTempCtrl(getHandle(), ctrl));
    }

    public int centerAcSetTempCurv(AcTempCurve curve) {
        return KitRs.clibRsMap(CLib.ClKxmSetTempCurve(getHandle(), curve));
    }
}
