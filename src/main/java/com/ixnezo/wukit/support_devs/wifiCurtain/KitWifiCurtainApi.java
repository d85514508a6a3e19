/*
 * Declares, by device id, the Wi-Fi curtain operations of the kit, each matching a WifiCurtainDev
 * method with the id added; all but the info and bindables lookups return an int result code.
 */
package com.ixnezo.wukit.support_devs.wifiCurtain;

import com.ixnezo.clib.CommTimer;
import com.ixnezo.wukit.dev.BaseWifiDev;
import java.util.ArrayList;

/**
 * What the kit offers for this device family, by device id.
 */
public interface KitWifiCurtainApi {
    WifiCurtainInfo curtainGetInfo(int devId);
    int curstainSetStatus(int devId, byte onoff);
    int curtainSetLocation(int devid, byte location);
    int curtainBind(int devid, int dstid, byte dstep, byte mode);
    int curtainTypeSet(int devId, byte endpoint, byte curtainType);
    int curtainSetDir(int devId, byte direction);
    int curtainTimerSet(int devId, CommTimer timer);
    int curtainTimerRefresh(int devId);
    int curtainTimerDel(int devId, byte timer_id);
    /**
     * sub_type is matched against the low byte of each device's sub_type.
     */
    ArrayList<BaseWifiDev> curtainBindables(int devId, int sub_type);
}
