/*
 * Holds one row of the ROOM_INFO table, which RoomInfoDao maps field by field in declaration
 * order. id stays null until an insert, after which the DAO sets it to SQLite's new row id.
 * floorid is a nullable Long in an INTEGER column and every String field may be null; sort is an
 * int in a NOT NULL column, so a room never given a sort value is stored with 0.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class RoomInfo {
    @Id(autoincrement = true)
    private Long id;
    /**
     * A Long rather than a long, so a room can be saved without a floorid and read back as null
     * instead of 0.
     */
    private Long floorid;
    private String name;
    private String engName;
    private String position;
    private String icon;
    private String backgroundbg;
    private int sort;
    private String remark;

    /**
     * RoomInfoDao calls this constructor for each row it loads and then sets every field from the
     * cursor.
     */
    public RoomInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFloorid() {
        return this.floorid;
    }

    public void setFloorid(Long floorid) {
        this.floorid = floorid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEngName() {
        return this.engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackgroundbg() {
        return this.backgroundbg;
    }

    public void setBackgroundbg(String backgroundbg) {
        this.backgroundbg = backgroundbg;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
