/*
 * Builds request URLs and search parameters for one music service's API by string concatenation
 * alone; nothing here sends a request. Ids are inserted without encoding, so getSongUrl('123')
 * yields Search_Music_URL plus 'id=123&ids=[123]'.
 */
package com.ixdelor.server.music.http;

import java.util.HashMap;
import java.util.Map;

public class WangYiYunUrl {


    public static final String Search_URL = "http://music.163.com/api/search/pc";
    public static final String Search_Music_URL = "http://music.163.com/api/song/detail/?";
    public static final String Music_TYPE_URL = "http://music.163.com/api/song/detail/?updateTime=-1";
    public static final String Music_LYRIC_URL = "http://music.163.com/api/song/lyric?os=pc&lv=-1&kv=-1&tv=-1";

    /**
     * Returns a new map on each call with limit as its decimal string; name stays raw so
     * HttpClient can URL-encode it.
     */
    public static Map<String, String> getSearchUrlParams(String name, int limit) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("s", name);
        params.put("offset", String.valueOf(1));
        params.put("limit", String.valueOf(limit));
        params.put("type", String.valueOf(1));

        return params;
    }

    public static String getSongUrl(String songId) {
        return Search_Music_URL + "id=" + songId + "&ids=[" + songId + "]";

    }

    public static String getMusicType(String songId) {
        return Search_Music_URL + "&id=" + songId;

    }

    public static String getLyric(String songId) {
        return Music_LYRIC_URL + "&id=" + songId;

    }

    public static String getSearchUrl() {
        return Search_URL;
    }
}
