package com.ixnezo.clib;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Java facade of the device kit's native library (the library can't be had):
 * it talks to no device; it keeps the timers set on each device handle, so that setting,
 * modifying and deleting a timer work and report whether the timer was there.
 * Results: 0 done, -1 no such timer.
 */
public class CLib {
    private static final Map<Integer, Map<Integer, PeriodTimer>> timers = new HashMap<Integer, Map<Integer, PeriodTimer>>();

    private static synchronized Map<Integer, PeriodTimer> of(int dev_handle) {
        Map<Integer, PeriodTimer> m = timers.get(dev_handle);
        if (m == null) {
            m = new HashMap<Integer, PeriodTimer>();
            timers.put(dev_handle, m);
        }
        return m;
    }

    private static synchronized int put(int dev_handle, PeriodTimer timer) {
        PeriodTimer copy = new PeriodTimer();
        copy.copyData(timer);
        of(dev_handle).put(timer.id, copy);
        return 0;
    }

    private static synchronized int remove(int dev_handle, int id) {
        return of(dev_handle).remove(id) != null ? 0 : -1;
    }

    public static int ClCommUdpPeriodTimerDel(int dev_handle, int id) {
        return remove(dev_handle, id);
    }

    public static int ClSaAirDelPeriodTimer(int dev_handle, byte id) {
        return remove(dev_handle, id);
    }

    public static int ClCommUdpExtPeriodTimerSet(int dev_handle, PeriodTimer timer, Object ext) {
        return put(dev_handle, timer);
    }

    public static int ClSaAirModifyPeriodTimer(int dev_handle, AirplugPeriodTimer timer) {
        return put(dev_handle, timer);
    }
}
