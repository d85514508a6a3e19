/*
 * Represents a radio gateway and keeps a list of slave device objects built from the slave digests
 * in its info. setDevInfo stores new gateway info and then rebuilds that list through
 * updateRfSlave. Lookups by handle search the list, and the rfgw operations forward to native
 * calls using the gateway's handle, mapping the native result through KitRs.clibRsMap.
 */
package com.ixnezo.wukit.support_devs.rfgw;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.clibinterface.ClibRfGwInfo;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseUdpDev;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.support_devs.RfSlaveDigest;
import com.ixnezo.wukit.support_devs.hi_sets.HiSetBaseTypeHelper;
import com.ixnezo.wukit.utils.KitShareData;

import java.util.ArrayList;

public class RfgwDev extends BaseUdpDev implements RfgwApi
{
	/**
	 * Rebuilt in full by updateRfSlave(); its order follows the digest order.
	 */
	private ArrayList<BaseRfDev> rfSlaves = new ArrayList<BaseRfDev>();
	protected RfgwInfo rfgwDevInfo;

	public RfgwDev(RfgwInfo info)
	{
		super(info);
		rfgwDevInfo = info;
	}

	/**
	 * Skips null entries, so the result can be shorter than the slave list.
	 */
	public ArrayList<Integer> getSlaveHandles()
	{
		ArrayList<Integer> handles = new ArrayList<Integer>();
		for (BaseRfDev dev : rfSlaves)
		{
			if (null != dev)
				handles.add(dev.getHandle());
		}
		return handles;
	}

	/**
	 * Returns the live internal list, not a copy, so changes by the caller show up here.
	 */
	public ArrayList<BaseRfDev> getAllSlaves()
	{
		return this.rfSlaves;
	}

    /**
     * Returns -5 when no slave has that handle; otherwise it returns whatever the slave's own
     * refresh returns.
     */
    public int updateRfSlave(int handle)
    {
        BaseRfDev dev = findSlave(handle);
        if (dev == null)
            return -5;
        return dev.updateData();
    }
	public RfgwDev updateRfSlave()
	{
		// Clearing first means a missing digest list or a helper of another kind leaves the
		// gateway with no slaves at all.
		rfSlaves.clear();
		if (null == rfgwDevInfo.slaveDigests)
			return this;
		if (!(KitShareData.devTypeHelper instanceof HiSetBaseTypeHelper))
			return this;
		HiSetBaseTypeHelper helper = (HiSetBaseTypeHelper)KitShareData.devTypeHelper;

		for (RfSlaveDigest digest : rfgwDevInfo.slaveDigests)
		{
			// Slaves are created for unknown type pairs as well as supported ones, and a null from
			// the helper is simply skipped.
			if (KitShareData.devTypeHelper.isUnkownType(digest.dev_type, digest.ext_type)
					|| KitShareData.devTypeHelper.isSupportType(digest.dev_type, digest.ext_type))
			{
				BaseRfDev dev = helper.generateRfDev(this.getHandle(), digest.handle, digest.dev_type, digest.ext_type);
				if (null != dev)
					rfSlaves.add(dev);
			}
		}
		return this;
	}

	// 按句柄查找slave，找不到返回null
	public BaseRfDev findSlave(int handle)
	{
		// Linear scan; the first slave with a matching handle is returned.
		for (BaseRfDev slave : rfSlaves)
		{
			if (slave.getHandle() == handle)
				return slave;
		}
		return null;
	}

	@Override
	public RfgwInfo getDevInfo()
	{
		return rfgwDevInfo;
	}

	/**
	 * Info of any other class is ignored. The field is set before updateRfSlave runs because the
	 * rebuild reads rfgwDevInfo.slaveDigests.
	 */
	@Override
	public void setDevInfo(BaseWifiDevInfo info)
	{
		if (info instanceof RfgwInfo)
		{
			super.setDevInfo(info);
			rfgwDevInfo = (RfgwInfo) info;
			updateRfSlave();
		}
	}

	@Override
	public ClibRfGwInfo rfgwGetInfo()
	{
		return rfgwDevInfo.rfgwInfo;
	}

	@Override
	public int rfgwQueryUpgrade()
	{
		return KitRs.clibRsMap(CLib.ClRFGWUpQuery(this.getHandle()));
	}

	/**
	 * Uses the slave's handle rather than the gateway's handle.
	 */
	@Override
	public int rfgwChangeSlaveName(int handle, String name)
	{
		return KitRs.clibRsMap(CLib.ClRFChangeSlaveName(handle, name));
	}

	@Override
	public int rfgwBindSlave(long timeout)
	{
		return KitRs.clibRsMap(CLib.ClRFGWJionAction(this.getHandle(), timeout));
	}

	@Override
	public int rfgwUnbindSlave(int[] handles)
	{
		return KitRs.clibRsMap(CLib.ClRFGWDevDel(this.getHandle(), handles));
	}

	@Override
	public int rfgwUnbindSlaveAll()
	{
		return KitRs.clibRsMap(CLib.ClRFGWDevDelAll(this.getHandle()));
	}

	@Override
	public int rfgwQuerySlaveList()
	{
		return KitRs.clibRsMap(CLib.ClRFGWQueryList(this.getHandle()));
	}

	@Override
	public int rfgwQuerySlaveStat(int[] handles)
	{
		return KitRs.clibRsMap(CLib.ClRFGWDevWorkQuery(this.getHandle(), handles));
	}

	/**
	 * Returns null when the handle is not among this gateway's current slaves.
	 */
	@Override
	public ClibRfDevCommInfo rfgwGetSlaveCommInfo(int slave_handle)
	{
		BaseRfDev dev = findSlave(slave_handle);
		if (dev == null)
			return null;
		return dev.getRfCommInfo();
	}
}
