package com.ixnezo.wukit.support_devs.rfMagnetic;

import com.ixnezo.wukit.clibinterface.ClibRFAutoGuardInfo;

/**
 * What the kit offers for this device family, by device id.
 */
public interface KitRfMagneticApi {
    RfMagenticInfo rfmagneticGetInfo(int devId);
    int armMagnetic(int devId, boolean arm);
    int autoArmMagetic(int devId, ClibRFAutoGuardInfo guardInfo);
    int autoDisarmMagetic(int devId, ClibRFAutoGuardInfo guardInfo);
    int rfMagneticHistory(int devId, int priv);
    int rfMagneticNewHistory(int devId, int priv);
}
