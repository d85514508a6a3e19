/*
 * Adapts a generic period timer to an air-conditioning plug by keeping the schedule a second time,
 * as separate on and off hours and minutes, beside the inherited start hour, minute and duration.
 * For extended timers (ext_data_type 2), modify first runs resetTimeData to fill the on/off view
 * from the inherited fields, then trimTimeData to convert it back, and only then calls the native
 * library.
 */
package com.ixnezo.clib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AirplugPeriodTimer extends PeriodTimer{

    /**
     * Sentinels one past the largest valid hour and minute; a time with either part equal to them
     * counts as unset.
     */
    public static final int INVALID_HOUR = 24;
    public static final int INVALID_MINUTE = 60;
    public boolean onOff;           //on or off , but not cmd like PeriodTimer
    public byte mode;
    public byte temp;               //temperature: (16-30);
    public byte fan_speed;
    public byte fan_dir;
    public byte key_id;

    public int onHour = INVALID_HOUR;
    public int onMinutes = INVALID_MINUTE;
    public int offHour = INVALID_HOUR;
    public int offMinutes = INVALID_MINUTE;
    private boolean isTimerEffect = false;
    /**
     * Set by the first resetTimeData, so later modify calls keep edited on/off times instead of
     * rebuilding them from the inherited fields.
     */
    private boolean isReset = false;

    public AirplugPeriodTimer() {
    }

    public AirplugPeriodTimer(AirplugPeriodTimer timer){
        onOff = timer.onOff;
        mode = timer.mode;
        temp = timer.temp;
        fan_speed = timer.fan_speed;
        fan_dir = timer.fan_dir;
        key_id = timer.key_id;

        ext_data_type = timer.ext_data_type;

        this.copyData(timer);
    }

    /**
     * Room temperature 20 or below gives mode 4 at 22, above 26 gives mode 1 at 26, and anything
     * between keeps the plug's set temperature in mode 1.
     */
    public void setTimerValues(AirPlug plug) {
        if(plug.room_temp <= 20) {
            mode = 4;
            temp = 22;
        } else if(plug.room_temp > 26) {
            mode = 1;
            temp = 26;
        } else {
            mode = 1;
            temp = (byte)plug.temp;
        }
    }

    public void setSimpleTimerValues(){
        mode = -1;
        temp = -1;
    }
    public boolean isSimpleTimer(){
        // -1 in either field marks a timer set up by setSimpleTimerValues, which resetTimeData
        // exempts from the 16 to 30 clamp.
        return this.mode == -1 || this.temp == -1;
    }

    public String getOnTime(){
        return biuldTimeString(onHour, onMinutes);
    }

    public String getOffTime(){
        return biuldTimeString(offHour, offMinutes);
    }

    /**
     * Unset times render as "--:--"; otherwise today's Date gets the hour and minute replaced, so
     * 7 and 5 give "07:05".
     */
    private String biuldTimeString(int hour, int minutes){
        if(hour == INVALID_HOUR || minutes == INVALID_MINUTE) {
            return "--:--";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(minutes);
        return dateFormat.format(date);
    }

    public void resetTimeData(){ //resetTime
        //reset duration and on off
        isReset = true;
        if(!isSimpleTimer()) {
            if (temp < 16 || temp > 30) {
                temp = 16;
            }
        }
        // Duration 0xFFFF marks a one-sided timer: hour:minute becomes the on time when onoff is
        // set and the off time otherwise.
        if(duration == 0xFFFF){
            this.onHour = this.hour;
            this.onMinutes = this.minute;
            this.offHour = this.hour;
            this.offMinutes = this.minute;
            if(this.onoff){
                this.offHour = INVALID_HOUR;
            } else {
                this.onHour = INVALID_HOUR;
            }
            return;
        }
        this.onHour = this.hour;
        this.onMinutes = this.minute;
        // Off time wraps past midnight, e.g. 23:30 with duration 60 gives (23 + 90/60) % 24 = 0
        // and 90 % 60 = 30, so 00:30.
        this.offHour = (this.hour + (this.minute + this.duration) / 60) % 24;
        this.offMinutes = (this.minute + this.duration) % 60;
    }

    private void trimTimeData(){
        //trim duration and on off
        if(onHour == INVALID_HOUR || onMinutes == INVALID_MINUTE){
            //off
            this.duration = 0xFFFF;
            isTimerEffect = false;
            this.onoff = false;
        } else {
            //on
            this.duration = 0x0000;
            this.onoff = true;
            this.hour = onHour;
            this.minute = onMinutes;
            isTimerEffect = true;
        }
        // With both times valid, duration is the minutes between them, e.g. on 22:00 and off 06:00
        // gives 360 - 1320 = -960, plus 1440 = 480.
        if(offHour == INVALID_HOUR || offMinutes == INVALID_MINUTE){
            if(isTimerEffect) {
                this.duration = 0xFFFF;
            }
        } else {
            isTimerEffect = true;
            if(this.duration == 0xFFFF){
                this.hour = offHour;
                this.minute = offMinutes;
            } else {
                int startMin = onHour*60 + onMinutes;
                this.duration = offHour*60 + offMinutes - startMin;
                if(this.duration < 0){
                    this.duration += 60*24;
                }
            }
        }
        this.fan_speed = -1;
        this.fan_dir = -1;
        this.key_id = 0;
        // onOff ends as the opposite of the inherited onoff flag.
        this.onOff = !this.onoff;
    }

    @Override
    public int del(int dev_handle)
    {
        // The extended path passes the id unchanged; the other path narrows it to a byte.
        if(this.ext_data_type == 2){
            return CLib.ClCommUdpPeriodTimerDel(dev_handle, this.id);
        } else {
            return CLib.ClSaAirDelPeriodTimer(dev_handle,(byte)id);
        }
    }

    @Override
    public int modify(int dev_handle){
        if(this.ext_data_type == 2){
            if(!isReset) {
                this.resetTimeData();
            }
            this.trimTimeData();
            // Returns -5 without calling the library when neither time is set.
            return isTimerEffect ? CLib.ClCommUdpExtPeriodTimerSet(dev_handle, this, this) : -5;
        } else {
            return CLib.ClSaAirModifyPeriodTimer(dev_handle,this);
        }
    }
}
