package com.ixnezo.clib;

/**
 * The RF part of a slave: the data of its own kind (e.g. ZhMotorInfo for a curtain motor).
 */
public class RfDev {
    public Object dev_priv_data;
}
