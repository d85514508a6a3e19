package com.ixnezo.wukit.dev;

import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.BaseTypeHelper;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;
import com.ixnezo.wukit.utils.KitShareData;

/**
 * An RF slave of a gateway, known by its handle.
 */
public class BaseRfDev {
    private BaseRfDevinfo devInfo;

    public BaseRfDev(BaseRfDevinfo info) {
        devInfo = info;
    }

    public int getHandle() {
        return devInfo.commonInfo.handle;
    }

    public BaseRfDevinfo getRfDevInfo() {
        return devInfo;
    }

    public void setRfDevInfo(BaseRfDevinfo info) {
        devInfo = info;
    }

    public ClibRfDevCommInfo getRfCommInfo() {
        return devInfo.commonInfo;
    }

    /**
     * Reads the slave's data again from the native library through its device type: 0 done,
     * -5 when no RF type of the kit knows the slave.
     */
    public int updateData() {
        ClibRfDevCommInfo comm = devInfo.commonInfo;
        BaseTypeHelper.BaseDevType type = KitShareData.devTypeHelper == null ? null
                : KitShareData.devTypeHelper.findDevType(comm.sub_type & 0xff, comm.ext_type & 0xff);
        if (!(type instanceof KitBaseRfDevType))
            return -5;
        setRfDevInfo(((KitBaseRfDevType) type).getRfSlaveInfo(comm.master_handle, comm.handle));
        return 0;
    }
}
