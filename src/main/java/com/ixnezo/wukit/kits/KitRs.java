package com.ixnezo.wukit.kits;

/**
 * Result codes of the kit: 0 done, negative an error. The native library's non-negative
 * results are success; its negative error codes are handed on as they are.
 */
public class KitRs {
    public static int clibRsMap(int rs) {
        return rs >= 0 ? 0 : rs;
    }
}
