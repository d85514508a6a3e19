package com.ixnezo.wukit.support_devs;

/**
 * Short record of an RF slave as its gateway lists it.
 */
public class RfSlaveDigest {
    public int handle;
    public int dev_type;
    public int ext_type;
}
