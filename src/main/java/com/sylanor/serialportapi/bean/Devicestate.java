/*
 * Holds one row of the DEVICESTATE table that DevicestateDao reads and writes, one field per
 * column. id stays null until an insert stores SQLite's new row id in it. deviceid, state and
 * state2 are primitives tied to NOT NULL columns, so they are 0 when never set.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Devicestate {
    @Id(autoincrement = true)
    private Long id;
    private long deviceid;
    private int state;
    private int state2;
    private String remark;

    /**
     * DevicestateDao builds each loaded entity through this constructor before filling its fields
     * from a cursor.
     */
    public Devicestate() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState2() {
        return this.state2;
    }

    public void setState2(int state2) {
        this.state2 = state2;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
