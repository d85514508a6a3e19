package com.ixnezo.wukit.support_devs.rfslf;

import com.ixnezo.wukit.clibinterface.ClibRfSlaveSlf;

/**
 * What the kit offers for this device family, by device id.
 */
public interface KitRfSlfApi {
    ClibRfSlaveSlf rfslfGetInfo(int devId);
    int rfslfSetPower(int devId, int power, boolean add);
    int rfslfSetAll(int devId, boolean onOff);
}
