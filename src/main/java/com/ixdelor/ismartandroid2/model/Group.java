/*
 * Holds one row linking a main device to a member device, with the member's device type and a
 * position, through plain getters and setters that keep no logic of their own.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * One member device of a device group.
 */
public class Group extends BaseModel {
    private int id;
    private int mainDevId;
    private int memberDevId;
    private int deviceType;
    /**
     * Starts at -1 and stays so until setOrder is called; getOrders reads this same field.
     */
    private int orders = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMainDevId() {
        return mainDevId;
    }

    public void setMainDevId(int mainDevId) {
        this.mainDevId = mainDevId;
    }

    public int getMemberDevId() {
        return memberDevId;
    }

    public void setMemberDevId(int memberDevId) {
        this.memberDevId = memberDevId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrder(int orders) {
        this.orders = orders;
    }
}
