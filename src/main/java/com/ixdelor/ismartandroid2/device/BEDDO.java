package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.BedDoStatus;

/**
 * Smart bed (device type 0x49). Its functions (BedDoCMD) are sent as command codes.
 */
public class BEDDO extends CommandCodeDevice<BedDoStatus> {

    public BEDDO(String mac, String gw) {
        super(0x49, 0x0, mac, gw);
    }
}
