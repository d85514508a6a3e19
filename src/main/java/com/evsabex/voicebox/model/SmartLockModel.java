/*
 * Row of the smart lock table linking a lock's device id and a user id to a stored password and a
 * last-time value.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * SmartLock table row (a smart lock's user and stored password); field names are the column names.
 */
public class SmartLockModel extends BaseModel {
    private int id;
    private int deviceId;
    private int userId;
    /**
     * pwd is stored exactly as set; no hashing or check happens in this class.
     */
    private String pwd;
    /**
     * lastTime is a long, unlike the String times of the history rows.
     */
    private long lastTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
