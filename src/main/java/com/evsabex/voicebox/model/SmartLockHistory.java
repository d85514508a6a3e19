/*
 * Row of the smart lock history table for one opening or alarm, holding an id, a user name, the
 * lock's mac, name and room, the time, an int type, an int opening method and an int read mark.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * SmartLockAlarmHistory table row (one opening or alarm of a smart lock); field names are the column names.
 */
public class SmartLockHistory extends BaseModel {
    private int id;
    private String userName;
    private String devMac;
    /**
     * The time is a String, not a parsed date.
     */
    private String time;
    private String devName;
    private String room;
    /**
     * type, openMethod and read are plain ints stored as given; no value is checked in this class.
     */
    private int type;
    private int openMethod;
    /**
     * read is an int here, while the security alarm history row keeps read as a String.
     */
    private int read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOpenMethod() {
        return openMethod;
    }

    public void setOpenMethod(int openMethod) {
        this.openMethod = openMethod;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
