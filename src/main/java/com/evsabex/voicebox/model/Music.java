/*
 * Plain bean for one song, holding ids and display texts, a picture url, a play url, and ints for
 * the platform and the play status.
 */
package com.evsabex.voicebox.model;

/**
 * A song of the voice box's player.
 */
public class Music {
    /**
     * songMid identifies the song as a String; nothing in this class checks or builds it.
     */
    private String songMid;
    private String songName;
    private String singerName;
    private String albumName;
    private String pictureUrl;
    /**
     * platForm and playStatus are plain ints whose values this class does not interpret.
     */
    private int platForm;
    private int playStatus;
    /**
     * url is separate from pictureUrl, which holds the picture address.
     */
    private String url;

    public String getSongMid() {
        return songMid;
    }

    public void setSongMid(String songMid) {
        this.songMid = songMid;
    }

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

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
