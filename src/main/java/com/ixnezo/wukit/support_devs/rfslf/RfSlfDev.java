package com.ixnezo.wukit.support_devs.rfslf;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.Slave;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveSlf;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.kits.KitRs;

/**
 * An RF smart switch (single live wire) of a gateway; commands go to it through the native library.
 */
public class RfSlfDev extends BaseRfDev {
    public RfSlfDev(BaseRfDevinfo info) {
        super(info);
    }

    // the switch's state as the native library holds it, null when it has none
    public ClibRfSlaveSlf rfslfGetInfo() {
        Slave slave = CLib.ClGetSlaveInfo(getHandle());
        if (slave == null || slave.rfdev == null || !(slave.rfdev.dev_priv_data instanceof ClibRfSlaveSlf))
            return null;
        return (ClibRfSlaveSlf) slave.rfdev.dev_priv_data;
    }

    public int rfslfSetPower(int power, boolean add) {
        return KitRs.clibRsMap(CLib.ClRfSlfSetPower(getHandle(), power, add));
    }

    public int rfslfSetAll(boolean onOff) {
        return KitRs.clibRsMap(CLib.ClRfSlfSetAll(getHandle(), onOff));
    }
}
