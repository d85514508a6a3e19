package com.ixnezo.wukit.clibinterface;

/**
 * What every device of the kit has: its handle and its kind (sub type, ext type).
 */
public class ClibCommonDevInfo {
    public int handle;
    public byte sub_type;
    public byte ext_type;
}
