package com.ixnezo.wukit.kits;

/**
 * Base of the kits: each tells the kind of a device by its id.
 */
public abstract class BaseKit {
    public enum DevType {
        DEV_UNKNOWN,
        DEV_RFGW,
        DEV_INDUCTION,
        DEV_GAS,
        DEV_RF_HTL,
        DEV_DOORMAGNET,
        DEV_RF_SLF,
        DEV_RF_CURTAIN,
        DEV_EHWK,
        DEV_WK,
        DEV_LED,
        DEV_KXM_WIRE_AC,
        DEV_VIDEOS,
        DEV_WIFI_CURTAIN,
    }

    public abstract DevType getDevType(int dev_id);
}
