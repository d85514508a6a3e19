/*
 * Pairs a device id with a code table held as a string and with a group number, through plain
 * getters and setters that do no checks.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * An IR code table assigned to a device.
 */
public class IRLib extends BaseModel {
    private int id;
    private int deviceid;
    /**
     * Null until setData is called; this class neither parses nor checks its content.
     */
    private String data;
    private int codeGroup;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCodeGroup() {
        return codeGroup;
    }

    public void setCodeGroup(int codeGroup) {
        this.codeGroup = codeGroup;
    }
}
