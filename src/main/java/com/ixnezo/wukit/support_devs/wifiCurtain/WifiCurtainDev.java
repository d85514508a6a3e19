/*
 * Holds one Wi-Fi curtain motor: control, location, binding, type, direction and timer requests
 * each become one CLib call keyed by getHandle(), whose code is returned through KitRs.clibRsMap,
 * while curtainBindables searches every user's devices in the shared KitShareData.userManager.
 */
package com.ixnezo.wukit.support_devs.wifiCurtain;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.CommTimer;
import com.ixnezo.wukit.dev.BaseUdpDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.user.KitUser;
import com.ixnezo.wukit.utils.KitShareData;

import java.util.ArrayList;

/**
 * A Wi-Fi curtain motor on the LAN; commands go to it through the native library.
 */
public class WifiCurtainDev extends BaseUdpDev {
    /**
     * Typed copy of the info, kept in step by the constructor and setDevInfo.
     */
    public WifiCurtainInfo mCurtainInfo;

    public WifiCurtainDev(WifiCurtainInfo info) {
        super(info);
        mCurtainInfo = info;
    }

    @Override
    public void setDevInfo(BaseWifiDevInfo info) {
        super.setDevInfo(info);
        // Set to null instead of cast when the new info isn't a WifiCurtainInfo, so readers of
        // mCurtainInfo must allow null.
        mCurtainInfo = info instanceof WifiCurtainInfo ? (WifiCurtainInfo) info : null;
    }

    public int curstainSetStatus(byte onoff) {
        return KitRs.clibRsMap(CLib.ClCurtainCtrl(getHandle(), onoff));
    }

    public int curtainSetLocation(byte location) {
        return KitRs.clibRsMap(CLib.ClCurtainSetLocation(getHandle(), location));
    }

    public int curtainBind(int dstid, byte dstep, byte mode) {
        return KitRs.clibRsMap(CLib.ClCurtainBind(getHandle(), dstid, dstep, mode));
    }

    public int curtainTypeSet(byte endpoint, byte curtainType) {
        return KitRs.clibRsMap(CLib.ClCurtainTypeSet(getHandle(), endpoint, curtainType));
    }

    public int curtainSetDir(byte direction) {
        return KitRs.clibRsMap(CLib.ClCurtainSetDir(getHandle(), direction));
    }

    /**
     * Timers use the shared ClCommTimer calls; set, refresh and delete are keyed only by the
     * handle and, for delete, timer_id.
     */
    public int curtainTimerSet(CommTimer timer) {
        return KitRs.clibRsMap(CLib.ClCommTimerSet(getHandle(), timer));
    }

    public int curtainTimerRefresh() {
        return KitRs.clibRsMap(CLib.ClCommTimerRefresh(getHandle()));
    }

    public int curtainTimerDel(byte timer_id) {
        return KitRs.clibRsMap(CLib.ClCommTimerDel(getHandle(), timer_id));
    }

    // the other Wi-Fi devices of the sub type given, of all users, that this curtain can be paired with
    public ArrayList<BaseWifiDev> curtainBindables(int sub_type) {
        ArrayList<BaseWifiDev> bindables = new ArrayList<BaseWifiDev>();
        for (KitUser usr : KitShareData.userManager.getAllDev()) {
            for (BaseWifiDev dev : usr.devs) {
                // dev != this compares identity; the stored sub_type is masked to 0..255, so a
                // byte holding 0xFF matches sub_type 255, and a negative or above-255 argument
                // never matches.
                if (dev != this && (dev.getDevInfo().commonInfo.sub_type & 0xff) == sub_type)
                    bindables.add(dev);
            }
        }
        return bindables;
    }
}
