/*
 * Adds layout fields to DeviceInfo. getDBMap lists DeviceInfo's fields first and these after,
 * since dbFields puts superclass fields ahead.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A stored device: its info plus display order, system id and visibility.
 */
public class Device extends DeviceInfo {
    /**
     * The defaults of -1 here and 1 for visible are stored for a new row unless changed.
     */
    private int orders = -1;
    private int systemid;
    private int visible = 1;

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public int getSystemid() {
        return systemid;
    }

    public void setSystemid(int systemid) {
        this.systemid = systemid;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
