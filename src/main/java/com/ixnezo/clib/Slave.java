package com.ixnezo.clib;

/**
 * A slave device (RF sub-device, camera, plug) behind a gateway.
 */
public class Slave extends Obj {
    public int dev_type;
    public int ext_type;
    public int bind_error;
    public boolean conn_internet;
    public boolean is_support_la;
    public boolean online;
    public int uptime;
    public String upgrade_version;
    public String soft_version;
    public long other_master_sn;
    public CommTimerInfo comm_timer;
    public RfDev rfdev;
}
