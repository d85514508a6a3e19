/*
 * Mutable, Serializable bean (through BaseModel) describing one search hit. Every field stays null
 * or 0 until its setter is called.
 */
package com.ixdelor.server.music.model;

/**
 * A song found on a music platform: names, the platform's song ids and the platform number.
 */
public class Music extends BaseModel {
    private String songName;
    private String singerName;
    private String albumName;
    /**
     * BaiduUrl.getSongUrlOld takes a songId, while the QQUrl song, vkey and lyric builders take a
     * songMid. This class keeps both fields and requires neither.
     */
    private String songId;
    private String songMid;
    /**
     * A bare int: no platform values are defined here, so an unset record reports 0.
     */
    private int platform;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongMid() {
        return songMid;
    }

    public void setSongMid(String songMid) {
        this.songMid = songMid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
