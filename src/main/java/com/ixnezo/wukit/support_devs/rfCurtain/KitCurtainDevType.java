/*
 * Describes the curtain-motor radio device: it reads the slave from the native user snapshot,
 * attaches its motor data, and looks for a bound partner curtain. generateRfSlave calls
 * getRfSlaveInfo, which fetches the user info and passes it to convertCurtain. convertCurtain
 * finds the object with the requested handle, copies its shared fields, and calls buildBindInfo.
 * buildBindInfo searches the slave digests of every gateway, through findAllRFCurtainDev, for
 * another curtain whose motor magic and type match.
 */
package com.ixnezo.wukit.support_devs.rfCurtain;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.Obj;
import com.ixnezo.clib.Slave;
import com.ixnezo.clib.UserInfo;
import com.ixnezo.clib.ZhMotorInfo;
import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;
import com.ixnezo.wukit.support_devs.RfSlaveDigest;
import com.ixnezo.wukit.support_devs.rfgw.RfgwDev;
import com.ixnezo.wukit.user.KitUser;
import com.ixnezo.wukit.utils.KitShareData;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class KitCurtainDevType  extends KitBaseRfDevType{


    public KitCurtainDevType(int[] st, int[][] ext) {
        super(st, ext);
    }

    /**
     * Starts from the base flags and also requests the alarm and history info bits for curtains.
     */
    @Override
    public BitSet getInfoFlag() {
        BitSet flag = super.getInfoFlag();
        flag.set(RF_INFO_BIT.SLAVE_INFO_BIT_RF_ALARM.ordinal());
        flag.set(RF_INFO_BIT.SLAVE_INFO_BIT_RF_HISTORY.ordinal());
        return flag;
    }

    @Override
    public String getSlaveInfoClassName() {
        Class c = RfCurtainInfo.class;
        // This yields the JVM internal class name, with slashes in place of dots, e.g.
        // com/ixnezo/.../RfCurtainInfo.
        return c.getName().replace('.', '/');
    }

    /**
     * The username argument also becomes master_handle in the result.
     */
    @Override
    public BaseRfDevinfo getRfSlaveInfo(int username, int handler) {

        UserInfo uInfo = CLib.ClUserGetInfo(username);
        return convertCurtain(uInfo,username,handler);

    }
    /**
     * Never returns null: with no device or objects it returns an empty RfCurtainInfo, and
     * generateRfSlave still wraps that.
     */
    public RfCurtainInfo convertCurtain(UserInfo uInfo, int username, int mCurHandle){
        RfCurtainInfo slaveInfo = new RfCurtainInfo();
        if(uInfo==null||uInfo.dev==null||uInfo.dev.length<=0||uInfo.dev[0].objs==null||uInfo.dev[0].objs.length<=0)
            return slaveInfo;
        // Starts as a plain Obj, so if no handle matches, the Slave check below fails and only the
        // empty info is returned.
        Obj obj = new Obj();
        // The loop does not stop at a match, so when several objects share the handle, the last
        // one wins.
        for(int i=0;i<uInfo.dev[0].objs.length;i++) {
            if(uInfo.dev[0].objs[i].handle == mCurHandle) {
                obj = uInfo.dev[0].objs[i];
            }
        }
        if(obj instanceof Slave)
        {
            Slave slave = (Slave) obj;
            // The private data is cast directly, so a slave whose rfdev carries another data type
            // would throw ClassCastException here.
            ZhMotorInfo curMotorInfo = slave.rfdev == null ? null : (ZhMotorInfo) slave.rfdev.dev_priv_data;
            slaveInfo.mCurInfo = curMotorInfo;
            // A partner is only searched for when this slave has motor data, since the match uses
            // its magic and type.
            Slave mBindSlave = curMotorInfo == null ? null : buildBindInfo(slave.handle,curMotorInfo.magic,curMotorInfo.type);
            if(mBindSlave!=null){
                ZhMotorInfo bindMotorInfo = getRFMotorInfo(mBindSlave);
                slaveInfo.mBindInfo = bindMotorInfo;
                slaveInfo.mBindHandle = mBindSlave.handle;
            }
            slaveInfo.mCurHandle = mCurHandle;
            if (slave.comm_timer != null) {
                slaveInfo.mTimers = slave.comm_timer;
            }
            slaveInfo.commonInfo = new ClibRfDevCommInfo();
            slaveInfo.commonInfo.bind_error = slave.bind_error;
            slaveInfo.commonInfo.bindStat = slave.status;
            slaveInfo.commonInfo.master_handle = username;
            slaveInfo.commonInfo.handle = slave.handle;
            slaveInfo.commonInfo.conn_internet = slave.conn_internet;
            slaveInfo.commonInfo.is_support_la = slave.is_support_la;
            slaveInfo.commonInfo.online = slave.online;
            slaveInfo.commonInfo.name = slave.name;
            slaveInfo.commonInfo.sn = slave.sn;
            // The casts keep only the low 8 bits, so 0x1e stays 30 while a value such as 200 would
            // become -56.
            slaveInfo.commonInfo.sub_type = ( byte) slave.dev_type;
            slaveInfo.commonInfo.ext_type = ( byte) slave.ext_type;
            slaveInfo.commonInfo.uptime = slave.uptime;
            slaveInfo.commonInfo.upgrade_version = slave.upgrade_version;
            slaveInfo.commonInfo.soft_version = slave.soft_version;
            slaveInfo.commonInfo.other_master_sn = slave.other_master_sn;
        }
        return slaveInfo;
    }

    /**
     * Returns the first other curtain whose motor magic and type both equal the given ones and
     * whose status is 2, or null if none qualifies. A negative magic means no search, but the
     * candidate list is still built first.
     */
    private Slave buildBindInfo(int handle,int magic,int type){
        List<RfSlaveDigest> curtains=findAllRFCurtainDev(handle);
        if(magic<0)
            return null;
        for(int i=0;i<curtains.size();i++)
        {
            // Each candidate is re-read from the native layer by handle, because the digest alone
            // carries no motor data.
            Slave slave=CLib.ClGetSlaveInfo(curtains.get(i).handle);
            if(slave!=null){
                ZhMotorInfo info=getRFMotorInfo(slave);
                if(info!=null&&info.magic==magic&&info.type==type){
                    if(slave.status== 2)
                    return slave;
                }
            }
        }
        return null;
    }
    /**
     * Accepts only dev_type 0x1e with ext_type 0x42, the same codes the type helper registers for
     * this class, and returns null otherwise.
     */
    private ZhMotorInfo getRFMotorInfo(Slave dev) {
        if(dev==null||dev.dev_type != 0x1e||dev.ext_type != 0x42 || dev.rfdev == null)
        {
            return null;
        }
        return (ZhMotorInfo) dev.rfdev.dev_priv_data;
    }
    /**
     * Walks every user's devices and collects digests from gateway devices only. It keeps digests
     * with ext type 0x42 and excludes the caller's own handle, so a curtain never matches itself.
     */
    private static List<RfSlaveDigest> findAllRFCurtainDev(int cur_handle )
    {
        List<RfSlaveDigest> curtains=new ArrayList<>();
        for (KitUser usr : KitShareData.userManager.getAllDev()) {
            for (BaseWifiDev dev : usr.devs) {
                if (dev instanceof RfgwDev) {
                    RfgwDev rfgwDev = (RfgwDev) dev;

                    if (null != rfgwDev.getDevInfo().slaveDigests) {
                        for (RfSlaveDigest digest : rfgwDev.getDevInfo().slaveDigests) {
                            if (digest != null) {
                                if(digest.ext_type== 0x42&& digest.handle != cur_handle){
                                    curtains.add(digest);
                                }
                            }
                        }

                    }
                }
            }

        }

        return curtains;
    }

    /**
     * Returns null unless getRfSlaveInfo yields an RfCurtainInfo.
     */
    @Override
    public BaseRfDev generateRfSlave(int userId, int handle) {
        BaseRfDev rfSlave = null;
        BaseRfDevinfo info = getRfSlaveInfo(userId, handle);
        if (null != info && info instanceof RfCurtainInfo) {
            rfSlave = new RfCurtainDev((RfCurtainInfo)info);
        }
        return rfSlave;
    }

}
