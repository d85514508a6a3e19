/*
 * Holds one device-type function offered in scenes, stored through BaseModel.getDBMap.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A function a device type offers in scenes.
 */
public class Action extends BaseModel {
    /**
     * While it is 0, getDBMap leaves it out so the table numbers the row.
     */
    private int id;
    private String name;
    private int deviceType;
    private int func;
    /**
     * Starts at -1 and, not being the id, is stored as -1 when never set; a null name is left out
     * of the stored map.
     */
    private int orders = -1;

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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getFunc() {
        return func;
    }

    public void setFunc(int func) {
        this.func = func;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
