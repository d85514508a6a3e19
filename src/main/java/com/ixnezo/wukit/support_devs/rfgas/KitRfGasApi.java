package com.ixnezo.wukit.support_devs.rfgas;

/**
 * What the kit offers for this device family, by device id.
 */
public interface KitRfGasApi {
    RfGasInfo rfGasGetInfo(int devId);
    int rfGasPauseAlarm(int devId, int time);
    int rfGasHistory(int devId, int priv);
    int rfGasNewHistory(int devId, int priv);
}
