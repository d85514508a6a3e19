package com.sylanor.serialportapi.http.bean;

/**
 * One device (or gateway) of the LM cloud's device lists.
 */
public class LMdevice_data {
    private String id;
    private String mac;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
