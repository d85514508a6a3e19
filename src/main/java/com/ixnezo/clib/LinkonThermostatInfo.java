/*
 * Holds a thermostat's status and timers, together with the codes for its modes, fan speeds and
 * actions. Setpoints in stat are stored as ten times the displayed value. getDefaultData fills in
 * a preset state, and getFloatTemp and getIntTemp pick the active setpoint from work_mode. Every
 * method here except getDefaultData reads stat directly, so stat must be set before they are
 * called.
 */
package com.ixnezo.clib;

public class LinkonThermostatInfo {
    public static final int LINKON_THERMOST_TEMP_MIN = 5;
    public static final int LINKON_THERMOST_TEMP_MAX = 35;

    public static final int LINKON_POWER_HOT_TEMP = 16;
    public static final int LINKON_POWER_COLD_TEMP = 28;

    public static final byte LINKON_SM_CONSTANT_TEMP = 0;
    public static final byte LINKON_SM_LOW_CONSUMPTION = 1;
    public static final byte LINKON_SM_LEAVE_HOME = 2;

    public static final byte LINKON_WM_HOT = 0;
    public static final byte LINKON_WM_COLD = 1;
    public static final byte LINKON_WM_AERATION = 2;

    public static final byte LINKON_FS_LOW = 0;
    public static final byte LINKON_FS_MIDDLE = 1;
    public static final byte LINKON_FS_HIGH = 2;

    public static final byte ACT_LINKON_POWER = 0;
    public static final byte ACT_LINKON_LOCK = 1;
    public static final byte ACT_LINKON_WORK_MODE = 2;
    public static final byte ACT_LINKON_RUNNING_MODE = 3;
    public static final byte ACT_LINKON_WIND_SPEED = 4;
    public static final byte ACT_LINKON_TEMP = 5;

    public LinkonThermostatStat stat;
    public LkThermostatTimer[] linkonTimers;
    public boolean isPeriodTimer;//判断今天执行的是否是时间段的定时器

    /**
     * Builds a preset state: powered on and unlocked, with setpoints 250, 200 and 180 that display
     * as 25.0, 20.0 and 18.0. work_mode 0 makes const_temp the active one.
     */
    public static LinkonThermostatInfo getDefaultData(){
        LinkonThermostatInfo thermostInfo = new LinkonThermostatInfo();
        thermostInfo.stat = new LinkonThermostatStat();
        thermostInfo.stat.power = true;
        thermostInfo.stat.lock = false;
        thermostInfo.stat.house_temp = -100;
        thermostInfo.stat.const_temp = 250;
        thermostInfo.stat.go_out_temp = 200;
        thermostInfo.stat.save_temp = 180;
        thermostInfo.stat.humidity = 40;
        thermostInfo.stat.work_mode = 0;
        thermostInfo.stat.running_mode = 2;
        thermostInfo.stat.wind_speed = 0;
        return thermostInfo;
    }


    public float getFloatTemp(){
        short real_temp;
        real_temp = stat.const_temp;
        // work_mode is matched against the LINKON_SM_* values: 1 picks save_temp, 2 picks
        // go_out_temp, and anything else keeps const_temp.
        switch (stat.work_mode){
            case LinkonThermostatInfo.LINKON_SM_LOW_CONSUMPTION:
                real_temp = stat.save_temp;
                break;
            case  LinkonThermostatInfo.LINKON_SM_LEAVE_HOME:
                real_temp = stat.go_out_temp;
                break;
            default:
                break;
        }
        // Scales by ten, so a stored 255 becomes 25.5.
        return real_temp/10.0f;
    }
    /**
     * Makes the same choice as getFloatTemp but returns the stored value, e.g. 180 rather than
     * 18.0 in mode 1.
     */
    public int getIntTemp(){
        short real_temp;
        real_temp = stat.const_temp;
        switch (stat.work_mode){
            case LinkonThermostatInfo.LINKON_SM_LOW_CONSUMPTION: real_temp = stat.save_temp;
                break;
            case LinkonThermostatInfo.LINKON_SM_LEAVE_HOME: real_temp = stat.go_out_temp;
                break;
            default:
                break;
        }
        return real_temp;
    }

    @Override
    public String toString() {
        // Writes each stat field on its own line; timers and isPeriodTimer are left out.
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n################# thermostInfo #################");
        buffer.append("\nstat.power = " + stat.power);
        buffer.append("\nstat.lock = " + stat.lock);
        buffer.append("\nstat.house_temp = " + stat.house_temp);
        buffer.append("\nstat.const_temp = " + stat.const_temp);
        buffer.append("\nstat.go_out_temp = " + stat.go_out_temp);
        buffer.append("\nstat.save_temp = " + stat.save_temp);
        buffer.append("\nstat.humidity = " + stat.humidity);
        buffer.append("\nstat.work_mode = " + stat.work_mode);
        buffer.append("\nstat.running_mode = " + stat.running_mode);
        buffer.append("\nstat.wind_speed = " + stat.wind_speed);
        buffer.append("\n################################################");
        return buffer.toString();
    }
}
