package com.ixdelor.ismartandroid2.model;

/**
 * A room as the voice control sees it.
 */
public class RoomInfo extends BaseModel {
    protected int id;
    protected String name;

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
