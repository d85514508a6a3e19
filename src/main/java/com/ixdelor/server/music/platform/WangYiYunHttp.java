/*
 * Fetches song search results and play links from one music platform's web API and turns its JSON,
 * parsed with fastjson, into Music and PlayUrl objects. search posts the query and maps each
 * returned song. getUrl first asks the optional store inherited from platformHttp and calls the
 * API only when the store has no match, then saves the link it builds. getMusicType reuses search
 * with the type's name. When the store is null, nothing is read from it or written to it.
 */
package com.ixdelor.server.music.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.server.music.http.HttpClient;
import com.ixdelor.server.music.http.WangYiYunUrl;
import com.ixdelor.server.music.model.Music;
import com.ixdelor.server.music.model.MusicType;
import com.ixdelor.server.music.model.PlayUrl;
import com.ixdelor.server.music.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WangYiYunHttp extends platformHttp {

    /**
     * platform is stamped on every Music and PlayUrl this object creates. db may be null, as main
     * passes it, and then all store lookups and writes are skipped.
     */
    public WangYiYunHttp(int platform, IDBMusicUrl db) {
        super(platform, db);
    }

    /**
     * Runs one live search as a manual check, with platform 0 and no store, so the results are
     * only logged.
     */
    public static void main(String[] args) {

        WangYiYunHttp api = new WangYiYunHttp(0, null);

        api.search("刘德华的歌");
    }

    @Override
    public List<Music> search(String query) {
        long start = System.currentTimeMillis();
        String url = WangYiYunUrl.getSearchUrl();
        List<Music> list = new ArrayList<>();

        // The POST parameters are built from the raw query and a fixed count of 30.
        Map<String, String> params = WangYiYunUrl.getSearchUrlParams(query, 30);
        String jsonName = HttpClient.post(url, params);
        Log.i(" jsonName:" + jsonName);
        // If parsing yields null, or the result or songs field is missing or empty, the method
        // returns an empty list instead of failing.
        JSONObject root = JSONObject.parseObject(jsonName);
        if (root != null) {
            JSONObject data = root.getJSONObject("result");
            JSONArray songlist = data != null ? data.getJSONArray("songs") : null;
            if (songlist != null && songlist.size() > 0) {
                for (int i = 0; i < songlist.size(); i++) {
                    JSONObject item = songlist.getJSONObject(i);

                    String songName = item.getString("name");
                    // The id is read as a string and stored as songMid, which getUrl later takes
                    // back to build its URLs. songId is left empty for this platform.
                    String songMid = item.getString("id");

                    JSONArray singers = item.getJSONArray("artists");
                    String singerName = "";
                    if (singers != null && singers.size() > 0) {
                        // Only the first listed artist is kept, so a song with several artists is
                        // named after the first one. An absent or empty artists array gives an
                        // empty name.
                        JSONObject singer = singers.getJSONObject(0);
                        singerName = singer.getString("name");
                    }

                    JSONObject album = item.getJSONObject("album");
                    String albumName = "";
                    if (album != null) {
                        albumName = album.getString("name");
                    }
                    Music music = new Music();
                    music.setPlatform(this.platform);
                    music.setAlbumName(albumName);
                    music.setSingerName(singerName);
                    music.setSongName(songName);
                    music.setSongMid(songMid);
                    music.setSongId("");

                    list.add(music);
                    // Each result is handed to the store, when one is set, one song at a time
                    // inside the loop.
                    if (iMusicUrl != null) {
                        iMusicUrl.addMusic(music);
                    }
                }
            }
        }

        Log.i(" search time:" + (System.currentTimeMillis() - start));
        return list;
    }

    @Override
    public PlayUrl getUrl(String songMid) {
        long start = System.currentTimeMillis();
        // The store is tried first. A stored PlayUrl for this platform and songMid is returned as
        // is, and no request is made.
        if (iMusicUrl != null) {
            PlayUrl play = this.iMusicUrl.getPlayUrl(this.platform, songMid);
            if (play != null) {
                Log.i(" getUrl db time:" + (System.currentTimeMillis() - start));
                System.out.println(" wangyi music db url:" + play.getPlayUrl());
                return play;
            }
        }
        String url = WangYiYunUrl.getSongUrl(songMid);

        String jsonName = HttpClient.get(url, null);
        JSONObject root = JSONObject.parseObject(jsonName);
        String picUrl = "";
        // The first song's album picUrl decides success. If the response, song list, album or
        // picUrl is missing or empty, the method returns null and stores nothing.
        if (root != null) {
            JSONArray data = root.getJSONArray("songs");

            if (data != null && data.size() > 0) {
                JSONObject song = data.getJSONObject(0);
                song.getString("mp3Url");
                JSONObject album = song.getJSONObject("album");
                picUrl = album != null ? album.getString("picUrl") : "";
            }
        }

        if (picUrl == null || picUrl.isEmpty()) {
            System.out.println(" error get wangyi music url  songmid:" + songMid);
            return null;
        }

        PlayUrl play = new PlayUrl();


        play.setPlatform(this.platform);
        play.setSongMid(songMid);
        // The play link is built from songMid with ".mp3" appended to the id instead of being read
        // from the response. Every link built here gets status 1.
        play.setPlayStatus(1);
        play.setPlayUrl("http://music.163.com/song/media/outer/url?id=" + songMid + ".mp3");
        play.setSongPicture(picUrl);
        // The link is saved to the same store that is queried at the top of this method.
        if (iMusicUrl != null) {
            iMusicUrl.addPlayUrl(play);
        }

        Log.i(" getUrl time:" + (System.currentTimeMillis() - start));
        System.out.println(" wangyi music url:" + play.getPlayUrl());
        return play;
    }

    @Override
    public List<Music> getMusicType(MusicType musicType) {
        // The type's name is used as a plain search query, so this returns the same list, and
        // makes the same store writes, as search would for that text.
        long start = System.currentTimeMillis();

        return search(musicType.getTypeName());
    }


}
