/*
 * Declares, by device id, the door-lock operations offered by the kit; each method but
 * rfHtlGetInfo returns an int result code and takes the same parameters as the RfHtlDev method of
 * the same name, with devId added in front.
 */
package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.wukit.clibinterface.ClibHtlNoticeParam;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManageBindParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManagePicParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserMangeNameParam;

/**
 * What the kit offers for this device family, by device id.
 */
public interface KitRfHtlfApi {
    RfHtlInfo rfHtlGetInfo(int devId);
    int rshtlEnterAdminPsd(int devId, String psd);
    int rshtlSetName(int devId, ClibHtlUserMangeNameParam param);
    int rshtlSetPic(int devId, ClibHtlUserManagePicParam param);
    int rshtlSetBind(int devId, ClibHtlUserManageBindParam param);
    int rshtlSetUnbind(int devId, ClibHtlUserManageBindParam param);
    int rshtlNoticeSet(int devId, ClibHtlNoticeParam param);
    int rshtlHistoryReq(int devId, int recId);
    int rshtlSampleCtrl(int devId, byte cmd, int arg);
    /**
     * time is a short because RfHtlDev hands it as is to ClRfHtlSetRemind.
     */
    int rshtlSetRemind(int devId, boolean on, short time);
    int rshtlSetPin(int devId, ClibHtlSetPinParam param);
    int rshtlQueryPin(int devId);
}
