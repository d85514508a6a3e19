package com.ixdelor.server.music.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request URLs of the QQ music platform client (QQHttp). The platform's real API address is not
 * in the tree: HOST is the system property ixdelor.qqmusic.url, a placeholder when not set.
 */
public class QQUrl {
    public static String HOST = System.getProperty("ixdelor.qqmusic.url", "http://qq-music.example/");

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String getSearchUrl(String key, int limit) {
        return HOST + "search?format=json&w=" + enc(key) + "&n=" + limit;
    }

    public static String getSongUrl(String songMid) {
        return HOST + "song/detail?format=json&songmid=" + enc(songMid);
    }

    public static String getNewSongUrl(String songMid) {
        return HOST + "song/vkey?format=json&songmid=" + enc(songMid);
    }

    public static String getLyricUrl(String songMid) {
        return HOST + "lyric?format=json&songmid=" + enc(songMid);
    }

    public static String getSongPictureUrl(String albumMid) {
        return HOST + "album/picture/" + enc(albumMid) + ".jpg";
    }
}
