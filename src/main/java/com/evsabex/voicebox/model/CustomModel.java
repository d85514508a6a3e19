/*
 * Row of the custom table for a custom button on a device panel, holding its name, the device it
 * belongs to, a tag, a type and its x and y position.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * Custom table row (a custom button placed on a device panel); field names are the column names.
 */
public class CustomModel extends BaseModel {
    private int id;
    private String name;
    /**
     * Id of the device whose panel holds the button.
     */
    private int deviceId;
    private int tag;
    /**
     * x and y are ints stored as given; their units and origin are not set in this class.
     */
    private int x;
    private int y;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
