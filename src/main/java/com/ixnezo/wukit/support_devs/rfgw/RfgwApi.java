package com.ixnezo.wukit.support_devs.rfgw;

import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.clibinterface.ClibRfGwInfo;

/**
 * What an RF gateway offers: its data, binding and unbinding its slaves, querying them.
 */
public interface RfgwApi {
    ClibRfGwInfo rfgwGetInfo();
    int rfgwQueryUpgrade();
    int rfgwChangeSlaveName(int handle, String name);
    int rfgwBindSlave(long timeout);
    int rfgwUnbindSlave(int[] handles);
    int rfgwUnbindSlaveAll();
    int rfgwQuerySlaveList();
    int rfgwQuerySlaveStat(int[] handles);
    ClibRfDevCommInfo rfgwGetSlaveCommInfo(int slave_handle);
}
