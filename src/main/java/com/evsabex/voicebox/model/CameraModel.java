/*
 * Row of the camera table holding a camera's id, login name, password and a reserve text.
 */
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

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only the camera id can be read back; id, login name, password and reserve have setters only.
     */
    public String getCameraID() {
        return cameraId;
    }

    public void setCameraID(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
