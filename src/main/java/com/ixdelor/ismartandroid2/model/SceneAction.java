/*
 * Holds one scene action as plain fields: the scene it belongs to, the device's id, mac, type and
 * version, a command number, a data string and an order. The accessors copy values in and out
 * unchanged.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * One action of a scene: the device, its function and data.
 */
public class SceneAction extends BaseModel {
    private int id;
    /**
     * The int id of the owning scene, matching SceneInfo's int id.
     */
    private int sceneId;
    private int devId;
    private int actionId;
    /**
     * The action carries the device's mac, type and version itself, rather than only the device
     * id.
     */
    private String devMac;
    private int devType;
    private int devVer;
    /**
     * An int, so the byte command constants of the DeviceCMD subclasses fit it without a cast.
     */
    private int cmd;
    private String data;
    /**
     * -1 until setOrders is called.
     */
    private int orders = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getDevVer() {
        return devVer;
    }

    public void setDevVer(int devVer) {
        this.devVer = devVer;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
