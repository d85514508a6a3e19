/*
 * Holds one resolved play link for a song, which the platform clients fill in and pass to
 * IDBMusicUrl for saving; it has no logic beyond getters and setters.
 */
package com.ixdelor.server.music.model;

public class PlayUrl extends BaseModel {
    private String id;
    /**
     * One of the HttpFactory PLATFORM_ codes, set by the client that built the link.
     */
    private int platform;
    private String songMid;
    /**
     * Set to 1 by the Baidu client always, and by the QQ client only when action.alert exceeds 0;
     * otherwise 0.
     */
    private int playStatus;
    private String playUrl;
    private String playUrlLocal;
    private String songPicture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSongMid(String songId) {
        this.songMid = songId;
    }

    public String getSongMid() {
        return songMid;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrlLocal(String playUrl) {
        this.playUrlLocal = playUrl;
    }

    public String getPlayLocal() {
        return playUrlLocal;
    }

    public void setSongPicture(String picture) {
        this.songPicture = picture;
    }

    public String getSongPicture() {
        return songPicture;
    }
}
