/*
 * Holds one SCENE_INFO row as a greenDAO entity, which SceneInfoDao reads and writes through these
 * getters and setters, one column per field. The id stays null until the row is inserted, and then
 * the DAO sets it to the new row id.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SceneInfo {
    /**
     * Autoincrement key: a null id on insert lets SQLite pick the next row id, which the DAO then
     * writes back here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String sceneid;
    private String scenename;
    /**
     * Starts as the empty string, and the DAO also reads a NULL column back as the empty string,
     * so a loaded entity never holds null here. Set to null, it is still stored as NULL.
     */
    private String sceneico = "";
    private String subtitle;
    private String subtitle1;
    private String subtitle2;
    private String subtitle3;
    private String vendor;
    /**
     * Primitive, so it is 0 until set and is always written, matching the NOT NULL SORT column.
     */
    private int sort;
    private String remark;

    public SceneInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSceneid() {
        return this.sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public String getScenename() {
        return this.scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public String getSceneico() {
        return this.sceneico;
    }

    public void setSceneico(String sceneico) {
        this.sceneico = sceneico;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle1() {
        return this.subtitle1;
    }

    public void setSubtitle1(String subtitle1) {
        this.subtitle1 = subtitle1;
    }

    public String getSubtitle2() {
        return this.subtitle2;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public String getSubtitle3() {
        return this.subtitle3;
    }

    public void setSubtitle3(String subtitle3) {
        this.subtitle3 = subtitle3;
    }

    public String getVendor() {
        return this.vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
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
