/*
 * Holds one row of the FLOOR_INFO table that FloorInfoDao reads and writes. id stays null until an
 * insert stores the new row id. floorid, name and remark may be null; floor is an int tied to a
 * NOT NULL column and is 0 unless set.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class FloorInfo {
    @Id(autoincrement = true)
    private Long id;
    private String floorid;
    private String name;
    private int floor;
    private String remark;

    /**
     * FloorInfoDao calls this constructor for each loaded row before setting fields from the
     * cursor.
     */
    public FloorInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFloorid() {
        return this.floorid;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFloor() {
        return this.floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
