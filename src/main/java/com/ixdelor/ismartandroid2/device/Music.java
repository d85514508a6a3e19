package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.MusicResponse;

/**
 * Background music player. Its functions (MusicCMD) are sent as command codes.
 */
public class Music extends CommandCodeDevice<MusicResponse> {

    public Music(int deviceType, int deviceVer, String mac, String gw) {
        super(deviceType, deviceVer, mac, gw);
    }
}
