/*
 * Holds one lock-user name row as four private fields, each read and written only through its own
 * getter and setter; nothing is checked, so any value, null names included, is stored as given.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * LockUserIdIdentify table row (the name of a lock user id); field names are the column names.
 */
public class SmartLockUserIdNameModel extends BaseModel {
    /**
     * Stays 0 until setId runs, as an unset int field does.
     */
    private int id;
    private String deviceAddr;
    private int lockUserId;
    private String userName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
