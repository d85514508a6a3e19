package com.ixnezo.clib;

/**
 * State of an RF curtain motor. Two motors with the same magic and type are a pair.
 */
public class ZhMotorInfo {
    public int magic;
    public int type;
    public boolean support_dir;
    public boolean support_trip_limit;

    public boolean isSupportDir() {
        return support_dir;
    }

    public boolean isSupportTripLimit() {
        return support_trip_limit;
    }
}
