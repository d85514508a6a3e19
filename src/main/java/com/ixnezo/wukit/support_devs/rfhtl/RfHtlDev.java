/*
 * Holds one RF door-lock slave and turns each request into one CLib call keyed by getHandle(),
 * returning the call's code as mapped by KitRs.clibRsMap. User naming, pictures, binding, notices,
 * history, sampling, reminders and PIN each have their own native entry point; no method keeps
 * state or checks its arguments, so values go to the native side as given.
 */
package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.clibinterface.ClibHtlNoticeParam;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManageBindParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManagePicParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserMangeNameParam;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.kits.KitRs;

/**
 * An RF door lock of a gateway; commands go to it through the native library.
 */
public class RfHtlDev extends BaseRfDev {
    public RfHtlDev(RfHtlInfo info) {
        super(info);
    }

    public RfHtlInfo rfhtlGetInfo() {
        return (RfHtlInfo) getRfDevInfo();
    }

    /**
     * The password string is handed over as given, with no trimming or null check.
     */
    public int rshtlEnterAdminPsd(String psd) {
        return KitRs.clibRsMap(CLib.ClRfHtlEnterAdminPsd(getHandle(), psd));
    }

    public int rshtlSetName(ClibHtlUserMangeNameParam param) {
        return KitRs.clibRsMap(CLib.ClRfHtlUserSetName(getHandle(), param));
    }

    public int rshtlSetPic(ClibHtlUserManagePicParam param) {
        return KitRs.clibRsMap(CLib.ClRfHtlUserSetPic(getHandle(), param));
    }

    public int rshtlSetBind(ClibHtlUserManageBindParam param) {
        // Bind and unbind take the same parameter type; only the native call chosen differs.
        return KitRs.clibRsMap(CLib.ClRfHtlUserBind(getHandle(), param));
    }

    public int rshtlSetUnbind(ClibHtlUserManageBindParam param) {
        return KitRs.clibRsMap(CLib.ClRfHtlUserUnbind(getHandle(), param));
    }

    public int rshtlNoticeSet(ClibHtlNoticeParam param) {
        return KitRs.clibRsMap(CLib.ClRfHtlNoticeSet(getHandle(), param));
    }

    /**
     * Unlike the other RF slave types, lock history goes through ClRfHtlHistoryQuery with a record
     * id rather than ClRfDevHistoryQuery.
     */
    public int rshtlHistoryReq(int recId) {
        return KitRs.clibRsMap(CLib.ClRfHtlHistoryQuery(getHandle(), recId));
    }

    public int rshtlSampleCtrl(byte cmd, int arg) {
        return KitRs.clibRsMap(CLib.ClRfHtlSampleCtrl(getHandle(), cmd, arg));
    }

    public int rshtlSetRemind(boolean on, short time) {
        return KitRs.clibRsMap(CLib.ClRfHtlSetRemind(getHandle(), on, time));
    }

    public int rshtlSetPin(ClibHtlSetPinParam param) {
        return KitRs.clibRsMap(CLib.ClRfHtlSetPin(getHandle(), param));
    }

    public int rshtlQueryPin() {
        return KitRs.clibRsMap(CLib.ClRfHtlQueryPin(getHandle()));
    }
}
