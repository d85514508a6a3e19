/*
 * Plain holder of a reminder's id, name, time and enable value; its devices are kept as
 * ReminderItem rows that point back at the long id.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A reminder automation.
 */
public class Reminder extends BaseModel {
    private long id;
    private String name;
    /**
     * The time is stored as a string, neither parsed nor checked here.
     */
    private String time;
    private int enable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
