/*
 * Holds one COMMAND_INFO row; CommandInfoDao reads and writes it only through these getters and
 * setters, in the column order of its Properties. The greenDAO @Entity and @Id annotations mark
 * the class and its key, and id stays null until CommandInfoDao stores the row id assigned on
 * insert.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CommandInfo {
    /**
     * Boxed Long, so null can mean "not inserted yet"; CommandInfoDao.hasKey tests exactly that.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A primitive long, so an unset value is 0, which matches the NOT NULL DEVICEID column.
     */
    private long deviceid;
    private String name;
    private String type;
    private String sendcommand;
    private String recevicommand;
    private String icon;
    /**
     * An unset sort is 0 and is written as such to the NOT NULL SORT column.
     */
    private int sort;
    private String remark;

    public CommandInfo() {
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendcommand() {
        return this.sendcommand;
    }

    public void setSendcommand(String sendcommand) {
        this.sendcommand = sendcommand;
    }

    public String getRecevicommand() {
        return this.recevicommand;
    }

    public void setRecevicommand(String recevicommand) {
        this.recevicommand = recevicommand;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
