/*
 * Plain bean for a doorbell push, holding the device mac and name, an image path, a time, face
 * data and a cnPush text, all kept as strings.
 */
package com.evsabex.voicebox.model;

/**
 * Doorbell push handed to the push listener as JSON.
 */
public class DoorbellPushModel {
    private String devMac;
    private String devName;
    private String imagePath;
    /**
     * The time stays a String, so no date parsing or format is applied here.
     */
    private String time;
    private String faceData;
    private String cnPush;

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFaceData() {
        return faceData;
    }

    public void setFaceData(String faceData) {
        this.faceData = faceData;
    }

    public String getCnPush() {
        return cnPush;
    }

    public void setCnPush(String cnPush) {
        this.cnPush = cnPush;
    }
}
