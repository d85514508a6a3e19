/*
 * Plain holder of a night helper's id, name and enable value; its lights are kept as
 * NightHelperItem rows that point back at this long id.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Night light automation.
 */
public class NightHelper extends BaseModel {
    private long id;
    private String name;
    private int enable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
