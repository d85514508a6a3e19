package com.ixdelor.ismartandroid2.model;

/**
 * A switch whose channels drive a group of devices.
 */
public class DeviceGroup extends BaseModel {
    private int id;
    private String name;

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
}
