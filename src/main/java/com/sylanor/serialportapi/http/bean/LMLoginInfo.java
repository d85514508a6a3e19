/*
 * Holds the user id, token, full name and the house, house type and community ids of an LM login
 * or account reply as plain strings. Each field is read and written only through its own getter
 * and setter pair, with no default, check or conversion, so a value left unset stays null.
 */
package com.sylanor.serialportapi.http.bean;

/**
 * The "data" object of the LM cloud's login and account replies.
 */
public class LMLoginInfo {
    private String uid;
    private String token;
    private String full_name;
    private String pm_house_id;
    private String house_type_id;
    /**
     * Declared last, and like the other five fields it is null until its setter is called.
     */
    private String community_id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getPm_house_id() {
        return pm_house_id;
    }

    public void setPm_house_id(String pm_house_id) {
        this.pm_house_id = pm_house_id;
    }

    public String getHouse_type_id() {
        return house_type_id;
    }

    public void setHouse_type_id(String house_type_id) {
        this.house_type_id = house_type_id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }
}
