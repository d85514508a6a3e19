package com.ixnezo.clib;

/**
 * A timer of a device: start at hour:minute, run for duration minutes (0xFFFF: a single action)
 * and switch on or off. del/modify send it to the device through the native library.
 */
public class PeriodTimer {
    public int id;
    public int hour;
    public int minute;
    public int duration;
    public boolean onoff;
    public int ext_data_type;

    public void copyData(PeriodTimer timer) {
        id = timer.id;
        hour = timer.hour;
        minute = timer.minute;
        duration = timer.duration;
        onoff = timer.onoff;
        ext_data_type = timer.ext_data_type;
    }

    public int del(int dev_handle) {
        return CLib.ClCommUdpPeriodTimerDel(dev_handle, id);
    }

    public int modify(int dev_handle) {
        return CLib.ClCommUdpExtPeriodTimerSet(dev_handle, this, null);
    }
}
