/*
 * Holds one USER_INFO row as a greenDAO entity, read and written by UserInfoDao. Every field but
 * id maps to a text column that may hold null, and id stays null until the row is inserted.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserInfo {
    /**
     * Autoincrement key, left null on a new object so SQLite assigns it on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Stored in the column USER_NAME, the only column here whose name adds an underscore to the
     * field name.
     */
    private String userName;
    private String password;
    private String wgpassword;
    private String vendor;
    private String remark;

    public UserInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWgpassword() {
        return this.wgpassword;
    }

    public void setWgpassword(String wgpassword) {
        this.wgpassword = wgpassword;
    }

    public String getVendor() {
        return this.vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
