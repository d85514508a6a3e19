/*
 * RF curtain operations addressed by device id, mirroring RfCurtainDev's methods with the id
 * first; forwarded int results follow KitRs, 0 for success or a negative native code.
 */
package com.ixnezo.wukit.support_devs.rfCurtain;

import com.ixnezo.clib.CommTimer;
import com.ixnezo.wukit.support_devs.RfSlaveDigest;
import java.util.ArrayList;

/**
 * What the kit offers for this device family, by device id.
 */
public interface KitRfCurtainApi {
    RfCurtainInfo rfcurtainGetInfo(int devId);
    int rfcurtainSetStatus(int devid, byte onoff);
    int rfcurtainSetLocation(int devid, byte location);
    int rfcurtainQueryLocation(int devid);
    int rfcurtainBind(int devid, int dstid, byte dstep, byte mode);
    int rfcurtainTypeSet(int devId, byte endpoint, byte curtainType);
    int rfcurtainDirSet(int devId, byte direction);
    int rfcurtainLimitSet(int devId, byte up, byte down);
    boolean isSupportDir(int devId);
    boolean isSupportLimit(int devId);
    int rfcurtainTimerSet(int devId, CommTimer timer);
    int rfcurtainTimerRefresh(int devId);
    int rfcurtainTimerDel(int devId, byte timer_id);
    /**
     * Forwarded to RfCurtainDev.rfcurtainBindables, this lists curtains of the given sub type and
     * this curtain's ext type, excluding the curtain itself.
     */
    ArrayList<RfSlaveDigest> rfcurtainBindables(int devId, int sub_type);
}
