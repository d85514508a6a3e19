/*
 * Holds one switch-key row as five private fields, each behind its own getter and setter pair; no
 * value is checked or converted, so what a caller sets is what the row carries.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * SmartWallSwitchConfig table row (one key setting of a smart wall switch); field names are the column names.
 */
public class SmartWallSwitchConfigModel extends BaseModel {
    private int id;
    /**
     * An int id, unlike the string mac or address fields the lock and times rows use to name a
     * device.
     */
    private int deviceId;
    private int configMode;
    private int num;
    /**
     * Kept as plain text whatever configMode holds; nothing here parses or checks it.
     */
    private String value;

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

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
