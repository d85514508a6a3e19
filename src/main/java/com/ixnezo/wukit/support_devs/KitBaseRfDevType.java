package com.ixnezo.wukit.support_devs;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.Slave;
import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;

import java.util.BitSet;

/**
 * An RF slave type: reads a slave's data from the native library and builds its device object.
 */
public class KitBaseRfDevType extends BaseTypeHelper.BaseDevType {

    // which parts of a slave's data the native library fills
    public enum RF_INFO_BIT {
        SLAVE_INFO_BIT_RF_COMM,
        SLAVE_INFO_BIT_RF_ALARM,
        SLAVE_INFO_BIT_RF_HISTORY,
    }

    public KitBaseRfDevType(int[] st, int[][] ext) {
        super(st, ext);
    }

    public BitSet getInfoFlag() {
        BitSet flag = new BitSet();
        flag.set(RF_INFO_BIT.SLAVE_INFO_BIT_RF_COMM.ordinal());
        return flag;
    }

    public String getSlaveInfoClassName() {
        return BaseRfDevinfo.class.getName().replace('.', '/');
    }

    public BaseRfDevinfo getRfSlaveInfo(int username, int handler) {
        return fillCommonInfo(new BaseRfDevinfo(), username, handler);
    }

    /**
     * Fills info's common part from the slave the native library knows by this handle; a
     * missing slave leaves it as it is.
     */
    protected <T extends BaseRfDevinfo> T fillCommonInfo(T info, int username, int handler) {
        Slave slave = CLib.ClGetSlaveInfo(handler);
        if (slave == null)
            return info;
        ClibRfDevCommInfo comm = new ClibRfDevCommInfo();
        comm.bind_error = slave.bind_error;
        comm.bindStat = slave.status;
        comm.master_handle = username;
        comm.handle = slave.handle;
        comm.conn_internet = slave.conn_internet;
        comm.is_support_la = slave.is_support_la;
        comm.online = slave.online;
        comm.name = slave.name;
        comm.sn = slave.sn;
        comm.sub_type = (byte) slave.dev_type;
        comm.ext_type = (byte) slave.ext_type;
        comm.uptime = slave.uptime;
        comm.upgrade_version = slave.upgrade_version;
        comm.soft_version = slave.soft_version;
        comm.other_master_sn = slave.other_master_sn;
        info.commonInfo = comm;
        return info;
    }

    public BaseRfDev generateRfSlave(int userId, int handle) {
        return new BaseRfDev(getRfSlaveInfo(userId, handle));
    }
}
