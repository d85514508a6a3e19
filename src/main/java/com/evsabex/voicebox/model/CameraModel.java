package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * Camera table row (a camera's id and login); field names are the column names.
 */
public class CameraModel extends BaseModel {
    private int id;
    private String cameraId;
    private String loginName;
    private String loginPwd;
    private String reserve;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCameraID() {
        return cameraId;
    }

    public void setCameraID(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
