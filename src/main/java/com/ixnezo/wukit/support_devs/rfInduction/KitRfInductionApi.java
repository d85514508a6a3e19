package com.ixnezo.wukit.support_devs.rfInduction;

/**
 * What the kit offers for this device family, by device id.
 */
public interface KitRfInductionApi {
    RfInducationInfo rfInductionGetInfo(int devId);
    int armInduction(int devId, boolean arm);
    int rfinducationHistory(int devId, int priv);
    int rfInductionWarmTime(int devId, int time);
    int rfInductionNewHistory(int devId, int priv);
}
