/*
 * Ties a scene, by its int id, to a time string and an enable value under the timer's own long id;
 * the accessors are plain reads and writes.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A timer that runs a scene.
 */
public class SceneTimer extends BaseModel {
    private long id;
    private int sceneId;
    /**
     * Kept as an unparsed string; no format is checked here.
     */
    private String time;
    private int enable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
