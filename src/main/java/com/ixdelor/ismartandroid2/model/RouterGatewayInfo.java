/*
 * Holds one router gateway's mac, three IP strings, Wi-Fi name and two int flags as plain fields;
 * every getter returns the stored value and every setter overwrites it, with no checks or parsing.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Addresses of a router gateway: LAN, WAN and local IP and its Wi-Fi name.
 */
public class RouterGatewayInfo extends BaseModel {
    private int id;
    /**
     * Stored exactly as given; no case or separator rule is applied.
     */
    private String mac;
    /**
     * The three addresses are kept as separate strings, so each one can be null on its own until
     * its setter runs.
     */
    private String lanIP;
    private String wanIP;
    private String localIP;
    private String wifiName;
    /**
     * Both flags are ints that start at 0, not booleans.
     */
    private int iftttEnable;
    private int isConfig;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLanIP() {
        return lanIP;
    }

    public void setLanIP(String lanIP) {
        this.lanIP = lanIP;
    }

    public String getWanIP() {
        return wanIP;
    }

    public void setWanIP(String wanIP) {
        this.wanIP = wanIP;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getIftttEnable() {
        return iftttEnable;
    }

    public void setIftttEnable(int iftttEnable) {
        this.iftttEnable = iftttEnable;
    }

    public int getIsConfig() {
        return isConfig;
    }

    public void setIsConfig(int isConfig) {
        this.isConfig = isConfig;
    }
}
