/*
 * Row of the alarm history table for a security device, holding its id, a user name, the device
 * mac, name, type and room, the alarm time, an int alarm type and a read mark.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * AlarmHistory table row (one alarm of a security device); field names are the column names.
 */
public class SafetyDeviceAlarmHistoryModel extends BaseModel {
    private int id;
    private String userName;
    private String devMac;
    /**
     * time is a String, so its format is whatever the writer stores.
     */
    private String time;
    /**
     * devType is a String here, while the alarm type below is an int.
     */
    private String devType;
    private String devName;
    private String room;
    private int type;
    /**
     * read is kept as a String in this row, unlike the int read of the smart lock history row.
     */
    private String read;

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

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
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

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }
}
