package com.ixnezo.wukit.support_devs.rfgas;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.kits.KitRs;

/**
 * An RF gas detector of a gateway; commands go to it through the native library.
 */
public class RfGasDev extends BaseRfDev {
    public RfGasDev(RfGasInfo info) {
        super(info);
    }

    public RfGasInfo rfGasGetInfo() {
        return (RfGasInfo) getRfDevInfo();
    }

    public int rfGasPauseAlarm(int time) {
        return KitRs.clibRsMap(CLib.ClRfGasPauseAlarm(getHandle(), time));
    }

    public int rfGasHistory(int priv) {
        return KitRs.clibRsMap(CLib.ClRfDevHistoryQuery(getHandle(), priv));
    }

    public int rfGasNewHistory(int priv) {
        return KitRs.clibRsMap(CLib.ClRfDevNewHistoryQuery(getHandle(), priv));
    }
}
