/*
 * Links one device to a reminder: reminderId holds a Reminder's long id, while deviceId stays an
 * int, and the accessors only store and return these values.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A device a reminder acts on.
 */
public class ReminderItem extends BaseModel {
    private long id;
    private long reminderId;
    private int deviceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getReminderId() {
        return reminderId;
    }

    public void setReminderId(long reminderId) {
        this.reminderId = reminderId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
