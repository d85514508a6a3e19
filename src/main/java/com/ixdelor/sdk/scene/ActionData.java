/*
 * Holds one scene action as a mutable bean. The constructor fills in the scene, action, device and
 * command fields. The routing fields (gateway, IR box and key, lock password and user) and
 * sendState are left at null or 0 and are filled in later through setters.
 */
package com.ixdelor.sdk.scene;

import com.ixdelor.ismartandroid2.model.IRKey;

/**
 * One action of a scene as SceneRunner runs it: the device, its function and data, what is needed
 * to reach it (gateway, IR box and key, lock password and user) and its send state: 1 sending,
 * 2 done, 3 failed, 4 no IR key, 5 no IR box.
 */
public class ActionData implements Cloneable {
    private int sceneId;
    private int actionId;
    private int deviceType;
    private int deviceVer;
    private String deviceMac;
    private int func;
    private String data;
    private boolean executed;
    private String gatewayMac;
    /**
     * A reference to a shared object: clone copies only the reference, so both copies see any
     * change made to this key.
     */
    private IRKey irKey;
    private String irboxMac;
    private String pwd;
    private int userId;
    /**
     * Starts at 0, which is none of the 1–5 send-state codes, until setSendState is first called.
     */
    private int sendState;

    public ActionData() {
    }

    /** deviceAddr, when given, is the device's current address and replaces deviceMac. */
    public ActionData(int sceneId, int actionId, int deviceType, int deviceVer, String deviceMac, int func, String data,
                      boolean executed, String deviceAddr) {
        this.sceneId = sceneId;
        this.actionId = actionId;
        this.deviceType = deviceType;
        this.deviceVer = deviceVer;
        // Only null is tested, so any non-null deviceAddr wins, even an empty one. For example,
        // deviceMac "B" with deviceAddr "A" stores "A", and getDeviceMac can no longer return "B".
        this.deviceMac = deviceAddr != null ? deviceAddr : deviceMac;
        this.func = func;
        this.data = data;
        this.executed = executed;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: primitive fields are duplicated, while the Strings
        // and irKey are shared with the source. Because the class implements Cloneable, the
        // declared CloneNotSupportedException is not thrown here.
        return super.clone();
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceVer() {
        return deviceVer;
    }

    public void setDeviceVer(int deviceVer) {
        this.deviceVer = deviceVer;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getFunc() {
        return func;
    }

    public void setFunc(int func) {
        this.func = func;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public IRKey getIrKey() {
        return irKey;
    }

    public void setIrKey(IRKey irKey) {
        this.irKey = irKey;
    }

    public String getIrboxMac() {
        return irboxMac;
    }

    public void setIrboxMac(String irboxMac) {
        this.irboxMac = irboxMac;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSendState() {
        return sendState;
    }

    /**
     * Only stores the code; this class does not notify an ActionListener itself.
     */
    public void setSendState(int sendState) {
        this.sendState = sendState;
    }
}
