/*
 * greenDAO entity for one AUTO_SCENE_EXCUTE row, holding mainid, an int type, device fields,
 * cmdorsenceid, cmdorsencename, excutename and remark.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AutoSceneExcute {
    /**
     * Null until inserted; the DAO then writes the assigned row id back.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive long stored NOT NULL, so an entity whose mainid was never set saves 0.
     */
    private long mainid;
    /**
     * Stored NOT NULL; saves 0 when never set.
     */
    private int type;
    /**
     * Boxed Long, so it may be null and is then stored as SQL NULL.
     */
    private Long deviceid;
    /**
     * Every String field may be null and round-trips through the DAO as NULL.
     */
    private String devicename;
    private String devicetype;
    /**
     * Nullable like deviceid; readEntity turns a NULL column back into null, not 0.
     */
    private Long cmdorsenceid;
    private String cmdorsencename;
    private String excutename;
    private String remark;

    public AutoSceneExcute() {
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

    public Long getCmdorsenceid() {
        return this.cmdorsenceid;
    }

    public void setCmdorsenceid(Long cmdorsenceid) {
        this.cmdorsenceid = cmdorsenceid;
    }

    public String getCmdorsencename() {
        return this.cmdorsencename;
    }

    public void setCmdorsencename(String cmdorsencename) {
        this.cmdorsencename = cmdorsencename;
    }

    public String getExcutename() {
        return this.excutename;
    }

    public void setExcutename(String excutename) {
        this.excutename = excutename;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
