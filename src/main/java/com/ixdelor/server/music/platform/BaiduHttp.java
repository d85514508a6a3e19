/*
 * Searches one music platform and resolves play links, turning JSON replies fetched through
 * HttpClient into Music and PlayUrl objects. Search and getUrl both write results to the
 * IDBMusicUrl store when one is present, and getUrl reads that store first, so a saved link skips
 * the network. getMusicType reuses search with the type name as the key. A failed request gives an
 * empty list from search or null from getUrl.
 */
package com.ixdelor.server.music.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.server.music.http.BaiduUrl;
import com.ixdelor.server.music.http.HttpClient;
import com.ixdelor.server.music.model.Music;
import com.ixdelor.server.music.model.MusicType;
import com.ixdelor.server.music.model.PlayUrl;
import com.ixdelor.server.music.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BaiduHttp extends platformHttp {

    /**
     * Runs one getUrl with no store, so the lookup always goes to the network.
     */
    public static void main(String[] args) {
        new BaiduHttp(HttpFactory.PLATFORM_QQ, null).getUrl("540130926");
    }

    public BaiduHttp(int platform, IDBMusicUrl iDBMusicUrl) {
        super(platform, iDBMusicUrl);
    }

    private static volatile BaiduHttp instance = null;

    /**
     * Builds one Music per song_list entry, keeps song_id as the mid and sets the song id to an
     * empty string.
     */
    @Override
    public List<Music> search(String key) {
        long time = System.currentTimeMillis();
        List<Music> musics = new ArrayList<Music>();
        String resp = HttpClient.get(BaiduUrl.getSearchUrl(key, 30), null);
        if (resp != null) {
            // Removes the literal text 'jsonName:' before parsing; a reply without it is parsed
            // unchanged.
            String jsonName = resp.replace("jsonName:", "");
            Log.i(" jsonName:" + jsonName);
            JSONObject jsonObject = JSONObject.parseObject(jsonName);
            if (jsonObject != null) {
                if (jsonObject.containsKey("song_list")) {
                    String name = jsonObject.getString("query");
                    JSONArray songlist = jsonObject.getJSONArray("song_list");
                    if (songlist != null && songlist.size() > 0) {
                        for (int i = 0; i < songlist.size(); i++) {
                            JSONObject data = songlist.getJSONObject(i);
                            // Strips highlight tags, so '<em>Hello</em> World' becomes 'Hello
                            // World'. A missing field makes getString return null, and replace
                            // then throws NullPointerException out of search.
                            String albumName = data.getString("album_title").replace("<em>", "").replace("</em>", "");
                            String singerName = data.getString("author").replace("<em>", "").replace("</em>", "");
                            String songName = data.getString("title").replace("<em>", "").replace("</em>", "");
                            String songMid = data.getString("song_id");
                            Music music = new Music();
                            music.setPlatform(platform);
                            music.setAlbumName(albumName);
                            music.setSingerName(singerName);
                            music.setSongName(songName);
                            music.setSongMid(songMid);
                            music.setSongId("");
                            musics.add(music);
                            if (iMusicUrl != null)
                                iMusicUrl.addMusic(music);
                        }
                    }
                }
            }
        }
        Log.i(" search time:" + (System.currentTimeMillis() - time));
        return musics;
    }

    /**
     * Returns the saved link when the store has one for this platform and id; otherwise it
     * fetches, builds a PlayUrl with playStatus 1, saves it and returns it.
     */
    @Override
    public PlayUrl getUrl(String songId) {
        long time = System.currentTimeMillis();
        if (iMusicUrl != null) {
            PlayUrl play = iMusicUrl.getPlayUrl(platform, songId);
            if (play != null) {
                Log.p(" getUrl db time:" + (System.currentTimeMillis() - time));
                return play;
            }
        }
        String resp = HttpClient.get(BaiduUrl.getSongUrlOld(songId), null);
        PlayUrl playUrl;
        Log.i(" jsonName:" + resp);
        if (resp == null)
            return null;
        // strip the JSONP callback wrapper
        String jsonName = resp.replace("ixdelor(", "").replace(")", "");

        Log.i(" jsonName:" + jsonName);
        JSONObject jsonObject = JSONObject.parseObject(jsonName);
        // Without data or data.songList this returns null. Only the first entry is used.
        JSONObject data = jsonObject != null ? jsonObject.getJSONObject("data") : null;
        JSONArray bitrateList = data != null ? data.getJSONArray("songList") : null;
        if (bitrateList != null && bitrateList.size() > 0) {
            JSONObject bitrate = bitrateList.getJSONObject(0);
            String bitUrl = bitrate.getString("songLink");
            String picurl = bitrate.getString("songPicRadio");
            Log.i(" url:" + bitUrl + "   pictureUrl:" + picurl);
            if (bitUrl != null && !bitUrl.isEmpty()) {
                playUrl = new PlayUrl();
                playUrl.setPlatform(platform);
                playUrl.setSongMid(songId);
                playUrl.setPlayStatus(1);
                bitUrl = "http://" + bitUrl.replace("http://", "").replace("//", "/");
                Log.p(" baidu music url:" + bitUrl);
                playUrl.setPlayUrl(bitUrl);
                playUrl.setSongPicture(picurl);
                if (iMusicUrl != null)
                    iMusicUrl.addPlayUrl(playUrl);
                return playUrl;
            }
        }
        Log.e(" error get baidu music url  songmid:" + songId);
        return null;
    }

    @Override
    public List<Music> getMusicType(MusicType musicType) {
        // Returns exactly what search returns for the type's name, including its store writes.
        return search(musicType.getTypeName());
    }

}
