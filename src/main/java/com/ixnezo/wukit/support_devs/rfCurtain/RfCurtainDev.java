/*
 * RF curtain motor control: each command goes to the native library with this slave's handle, and
 * int results pass through KitRs.clibRsMap, non-negative native results becoming 0 and negative
 * codes returned unchanged. Beside the base class's info it keeps a typed RfCurtainInfo reference,
 * kept in step by the setRfDevInfo override. rfcurtainBindables works from the slave digests that
 * every gateway of every user holds, not from the native library.
 */
package com.ixnezo.wukit.support_devs.rfCurtain;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.CommTimer;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.support_devs.RfSlaveDigest;
import com.ixnezo.wukit.support_devs.rfgw.RfgwDev;
import com.ixnezo.wukit.user.KitUser;
import com.ixnezo.wukit.utils.KitShareData;

import java.util.ArrayList;

/**
 * An RF curtain motor of a gateway; commands go to it through the native library.
 */
public class RfCurtainDev extends BaseRfDev {
    /**
     * Same object as the base class's info whenever that info is an RfCurtainInfo, otherwise null.
     */
    public RfCurtainInfo RfCurtainInfo;

    public RfCurtainDev(RfCurtainInfo info) {
        super(info);
        RfCurtainInfo = info;
    }

    @Override
    public void setRfDevInfo(BaseRfDevinfo info) {
        super.setRfDevInfo(info);
        // BaseRfDev.updateData passes whatever its RF type builds; a plain KitBaseRfDevType builds
        // a bare BaseRfDevinfo, and then this field and rfcurtainGetInfo become null.
        RfCurtainInfo = info instanceof RfCurtainInfo ? (RfCurtainInfo) info : null;
    }

    public RfCurtainInfo rfcurtainGetInfo() {
        return RfCurtainInfo;
    }

    public int rfcurtainSetStatus(byte onoff) {
        return KitRs.clibRsMap(CLib.ClRfCurtainCtrl(getHandle(), onoff));
    }

    public int rfcurtainSetLocation(byte location) {
        return KitRs.clibRsMap(CLib.ClRfCurtainSetLocation(getHandle(), location));
    }

    public int rfcurtainQueryLocation() {
        return KitRs.clibRsMap(CLib.ClRfCurtainQueryLocation(getHandle()));
    }

    public int rfcurtainBind(int dstid, byte dstep, byte mode) {
        return KitRs.clibRsMap(CLib.ClRfCurtainBind(getHandle(), dstid, dstep, mode));
    }

    public int rfcurtainTypeSet(byte endpoint, byte curtainType) {
        return KitRs.clibRsMap(CLib.ClRfCurtainTypeSet(getHandle(), endpoint, curtainType));
    }

    public int rfcurtainDirSet(byte direction) {
        return KitRs.clibRsMap(CLib.ClRfCurtainDirSet(getHandle(), direction));
    }

    public int rfcurtainLimitSet(byte up, byte down) {
        return KitRs.clibRsMap(CLib.ClRfCurtainLimitSet(getHandle(), up, down));
    }

    public int rfcurtainTimerSet(CommTimer timer) {
        return KitRs.clibRsMap(CLib.ClCommTimerSet(getHandle(), timer));
    }

    public int rfcurtainTimerRefresh() {
        return KitRs.clibRsMap(CLib.ClCommTimerRefresh(getHandle()));
    }

    public int rfcurtainTimerDel(byte timer_id) {
        return KitRs.clibRsMap(CLib.ClCommTimerDel(getHandle(), timer_id));
    }

    // the other curtains of this kind (sub type given) on all gateways, that this one can be paired with
    public ArrayList<RfSlaveDigest> rfcurtainBindables(int sub_type) {
        ArrayList<RfSlaveDigest> bindables = new ArrayList<RfSlaveDigest>();
        // The byte is masked to 0..255 to compare with the digest's int ext type, so a stored byte
        // of -2 matches a digest ext type of 254.
        int ext_type = getRfCommInfo().ext_type & 0xff;
        for (KitUser usr : KitShareData.userManager.getAllDev()) {
            for (BaseWifiDev dev : usr.devs) {
                if (!(dev instanceof RfgwDev) || ((RfgwDev) dev).getDevInfo().slaveDigests == null)
                    continue;
                for (RfSlaveDigest digest : ((RfgwDev) dev).getDevInfo().slaveDigests) {
                    // Null digests are skipped, and the handle test drops this curtain itself;
                    // with no match the list comes back empty.
                    if (digest != null && digest.dev_type == sub_type && digest.ext_type == ext_type
                            && digest.handle != getHandle())
                        bindables.add(digest);
                }
            }
        }
        return bindables;
    }
}
