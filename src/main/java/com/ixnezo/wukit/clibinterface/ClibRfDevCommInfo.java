package com.ixnezo.wukit.clibinterface;

/**
 * Common state of an RF slave, taken from the native library's Slave.
 */
public class ClibRfDevCommInfo extends ClibCommonDevInfo {
    public int bind_error;
    public int bindStat;
    public int master_handle;
    public boolean conn_internet;
    public boolean is_support_la;
    public boolean online;
    public String name;
    public long sn;
    public int uptime;
    public String upgrade_version;
    public String soft_version;
    public long other_master_sn;
}
