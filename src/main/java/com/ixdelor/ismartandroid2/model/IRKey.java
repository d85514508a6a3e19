/*
 * Carries one stored IR key as plain fields. The five-argument constructor fills every field
 * except id, which a caller sets afterwards, while the no-argument form leaves every field at its
 * default.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A learned IR key of a device: key name (number), code and code type.
 */
public class IRKey extends BaseModel {
    private int id;
    /**
     * The key name is kept as an int, not as text.
     */
    private int name;
    private int deviceid;
    /**
     * Stays null when the no-argument constructor is used and setCode is never called.
     */
    private String code;
    private int group;
    private int codeType;

    public IRKey() {
    }

    public IRKey(int name, int deviceid, String code, int group, int codeType) {
        this.name = name;
        this.deviceid = deviceid;
        this.code = code;
        this.group = group;
        this.codeType = codeType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }
}
