/*
 * Holds one house-list room as five strings: its id, the house it belongs to, its defined name,
 * its position and an image URL. Each is reached only through its getter and setter pair, with no
 * default or check, so an unset value stays null.
 */
package com.sylanor.serialportapi.http.bean;

/**
 * One room of the LM cloud's house list.
 */
public class LMhouseinfo {
    private String id;
    private String pm_house_id;
    private String define_name;
    private String position;
    /**
     * The URL is stored as given, and nothing in this class loads or checks it.
     */
    private String house_image_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPm_house_id() {
        return pm_house_id;
    }

    public void setPm_house_id(String pm_house_id) {
        this.pm_house_id = pm_house_id;
    }

    public String getDefine_name() {
        return define_name;
    }

    public void setDefine_name(String define_name) {
        this.define_name = define_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHouse_image_url() {
        return house_image_url;
    }

    public void setHouse_image_url(String house_image_url) {
        this.house_image_url = house_image_url;
    }
}
