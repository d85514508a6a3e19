package com.ixdelor.server.music.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request URLs of the Baidu music platform client (BaiduHttp); answers are JSONP wrapped in
 * "ixdelor(...)". The platform's real API address is not in the tree: HOST is the system property
 * ixdelor.baidumusic.url, a placeholder when not set.
 */
public class BaiduUrl {
    public static String HOST = System.getProperty("ixdelor.baidumusic.url", "http://baidu-music.example/");

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String getSearchUrl(String key, int limit) {
        return HOST + "search?format=json&callback=ixdelor&query=" + enc(key) + "&page_size=" + limit;
    }

    public static String getSongUrlOld(String songId) {
        return HOST + "song/play?format=json&callback=ixdelor&songid=" + enc(songId);
    }
}
