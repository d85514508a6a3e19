/*
 * A mutable bean for one song with a no-argument constructor and a setter for every field, so a
 * JSON mapper or the caller can fill it one field at a time. Only title and duration have getters,
 * so those two are the only values other code can read back from an instance.
 */
package com.sylanor.serialportapi.utils;

/**
 * One song as the music player app passes it as JSON (lists, the playing song) and as the push
 * messages add it.
 */
public class MusicInfo {
    /**
     * ONLINE is the only constant, so any non-null type set on a song is ONLINE.
     */
    public enum Type {
        ONLINE
    }

    private String id;
    private Type type;
    private String title;
    private String artist;
    private String album;
    private long albumId;
    private long duration;
    private String url;
    private String fileName;
    private long fileSize;
    private String imgUrl;
    private String hdImgUrl;
    private String lyric;

    /**
     * Leaves every String and the type null and every long 0 until a setter runs.
     */
    public MusicInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setHdImgUrl(String hdImgUrl) {
        this.hdImgUrl = hdImgUrl;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }
}
