package com.ixnezo.clib;

/**
 * A slave device (RF sub-device, camera, plug) behind a gateway.
 */
public class Slave extends Obj {
    public int dev_type;
}
