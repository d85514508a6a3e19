package com.ixnezo.clib;

/**
 * State of a thermostat as the native device library reports it (temperatures in 0.1 degree).
 */
public class LinkonThermostatStat {
    public boolean power;
    public boolean lock;
    public short house_temp;
    public short const_temp;
    public short go_out_temp;
    public short save_temp;
    public int humidity;
    public int work_mode;
    public int running_mode;
    public int wind_speed;
}
