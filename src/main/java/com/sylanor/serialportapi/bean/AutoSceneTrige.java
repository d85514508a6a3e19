/*
 * greenDAO entity for one AutoSceneTrige row: mainid, an int type, and nullable device, command
 * and trigename fields.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AutoSceneTrige {
    /**
     * Null until inserted; the DAO then writes the assigned row id back.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive long, so it is never null and is 0 until set.
     */
    private long mainid;
    /**
     * Primitive int, 0 until set.
     */
    private int type;
    /**
     * Boxed Long, so it may be null.
     */
    private Long deviceid;
    private String devicename;
    private String devicetype;
    /**
     * Boxed Long like deviceid, so it may also be null.
     */
    private Long commandid;
    /**
     * The String fields here may all be null.
     */
    private String commandname;
    private String trigename;

    public AutoSceneTrige() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMainid() {
        return this.mainid;
    }

    public void setMainid(long mainid) {
        this.mainid = mainid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(Long deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicename() {
        return this.devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicetype() {
        return this.devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public Long getCommandid() {
        return this.commandid;
    }

    public void setCommandid(Long commandid) {
        this.commandid = commandid;
    }

    public String getCommandname() {
        return this.commandname;
    }

    public void setCommandname(String commandname) {
        this.commandname = commandname;
    }

    public String getTrigename() {
        return this.trigename;
    }

    public void setTrigename(String trigename) {
        this.trigename = trigename;
    }

}
