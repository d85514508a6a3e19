/*
 * Holds one USER_COMMAND_ID row as a greenDAO entity, read and written by UserCommandIdDao; id is
 * null until the insert fills it.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserCommandId {
    @Id(autoincrement = true)
    private Long id;
    /**
     * The two ints are always stored (NOT NULL columns) and are 0 until set, while cmdid, a Long,
     * may stay null.
     */
    private int usercmdid;
    private int type;
    private Long cmdid;

    public UserCommandId() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUsercmdid() {
        return this.usercmdid;
    }

    public void setUsercmdid(int usercmdid) {
        this.usercmdid = usercmdid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getCmdid() {
        return this.cmdid;
    }

    public void setCmdid(Long cmdid) {
        this.cmdid = cmdid;
    }

}
