/*
 * A stored device record that also carries runtime fields for voice commands. getDBMap stores the
 * protected fields and skips the transient ones.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A device as the voice control sees it. switchNum is the channel a command targets.
 */
public class DeviceInfo extends BaseModel {
    /**
     * 0 until the row is stored; getDBMap omits it while it is 0 or less.
     */
    protected int id;
    protected String name;
    protected String addr;
    protected int devicetype;
    protected int ver;
    protected String rctype;
    protected int roomId;
    /**
     * Starts as an empty string rather than null, so it is stored even when unset, while a null
     * name, addr or rctype is left out.
     */
    protected String devAlias = "";

    /**
     * Transient, so kept out of getDBMap and of Java serialization; a deserialized copy has 0,
     * false and 0 in these three fields.
     */
    public transient int switchNum;
    public transient boolean isOpen;
    public transient int deviceStatus;

    public DeviceInfo() {
    }

    /**
     * Leaves id at 0, so saving this object adds a new row; roomId stays 0 and rctype stays null.
     */
    public DeviceInfo(String name, int devicetype, int ver, String addr) {
        this.name = name;
        this.devicetype = devicetype;
        this.ver = ver;
        this.addr = addr;
    }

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

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getRctype() {
        return rctype;
    }

    public void setRctype(String rctype) {
        this.rctype = rctype;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getDevAlias() {
        return devAlias;
    }

    public void setDevAlias(String devAlias) {
        this.devAlias = devAlias;
    }
}
