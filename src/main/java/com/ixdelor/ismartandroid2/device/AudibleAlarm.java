/*
 * Passes the alarm's replies on: the inherited SmartDevice step marks each reply on or off by its
 * seq and keeps it as the current status, then the listener gets it and addResponse records it
 * with its seq and a success flag.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.AudibleAlarmStatus;

/**
 * Audible and visual alarm (device type 0x90): on sounds it, off silences it.
 */
public class AudibleAlarm extends SmartDevice<AudibleAlarmStatus> {

    public AudibleAlarm(int deviceType, int deviceVer, String mac, String gw) {
        super(deviceType, deviceVer, mac, gw);
    }

    @Override
    public void callbackSuccess(AudibleAlarmStatus status) {
        // Runs first so the listener gets a reply whose func already says 1 (on) or 2 (off).
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(AudibleAlarmStatus status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }
}
