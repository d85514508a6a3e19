package com.sylanor.serialportapi.bean;

/**
 * A scene with the number of times the automatic scene being edited runs it (automatic scene editing).
 */
public class SceneInfoWithdevicesize {
    private SceneInfo sceneInfo;
    private long devicesize;

    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(SceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public long getDevicesize() {
        return devicesize;
    }

    public void setDevicesize(long devicesize) {
        this.devicesize = devicesize;
    }
}
