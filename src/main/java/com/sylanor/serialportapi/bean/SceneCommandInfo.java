/*
 * Holds one row of SCENE_COMMAND_INFO, mapped by SceneCommandInfoDao, that ties a sceneid, a
 * deviceid and a commandid together with a sort value and a remark. id stays null until an insert
 * stores SQLite's new row id.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SceneCommandInfo {
    @Id(autoincrement = true)
    private Long id;
    /**
     * sceneid, deviceid and commandid are nullable Longs in nullable INTEGER columns, so a row can
     * be saved with any of them unset and read back as null.
     */
    private Long sceneid;
    private Long deviceid;
    private Long commandid;
    private int sort;
    private String remark;

    /**
     * SceneCommandInfoDao builds each loaded entity through this constructor before setting its
     * fields.
     */
    public SceneCommandInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSceneid() {
        return this.sceneid;
    }

    public void setSceneid(Long sceneid) {
        this.sceneid = sceneid;
    }

    public Long getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(Long deviceid) {
        this.deviceid = deviceid;
    }

    public Long getCommandid() {
        return this.commandid;
    }

    public void setCommandid(Long commandid) {
        this.commandid = commandid;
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
