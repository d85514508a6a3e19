/*
 * Searches one music platform and resolves play links, parsing JSON replies fetched through
 * HttpClient into Music and PlayUrl objects. getUrl first checks the IDBMusicUrl store, then makes
 * two requests. The first reply must contain a url key and supplies the album and alert data,
 * while the second gives the stream path and host that are joined into the link. Results from both
 * search and getUrl are saved to the store when one is present. getLyric returns the raw lyric
 * reply without parsing it.
 */
package com.ixdelor.server.music.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.server.music.http.HttpClient;
import com.ixdelor.server.music.http.QQUrl;
import com.ixdelor.server.music.model.Music;
import com.ixdelor.server.music.model.MusicType;
import com.ixdelor.server.music.model.PlayUrl;
import com.ixdelor.server.music.util.Log;

import java.util.ArrayList;
import java.util.List;

public class QQHttp extends platformHttp {

    public QQHttp(int platform, IDBMusicUrl iDBMusicUrl) {
        super(platform, iDBMusicUrl);
    }

    /**
     * Resolves one song mid with no store attached, so the lookup always goes to the network.
     */
    public static void main(String[] args) {
        new QQHttp(HttpFactory.PLATFORM_QQ, null).getUrl("002vIlHJ3h5i3A");
    }

    /**
     * Returns one Music per data.song.list entry; the list comes back empty when the request fails
     * or data, song or list is absent.
     */
    @Override
    public List<Music> search(String key) {
        long time = System.currentTimeMillis();
        List<Music> musics = new ArrayList<Music>();
        String resp = HttpClient.get(QQUrl.getSearchUrl(key, 30), null);

        if (resp != null) {
            // strip the JSONP callback wrapper
            String jsonName = resp.replace("ixdelor(", "");
            // Drops the last character, the wrapper's ")": 'ixdelor({"a":1})' becomes '{"a":1}'. A
            // response of length 0 makes substring throw.
            jsonName = jsonName.substring(0, jsonName.length() - 1);
            Log.i(" jsonName:" + jsonName);
            JSONObject jsonObject = JSONObject.parseObject(jsonName);
            if (jsonObject != null) {
                if (jsonObject.containsKey("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray qc = data.getJSONArray("qc");
                    if (qc != null) {
                        if (qc != null && qc.size() > 0) {
                            String txt = qc.getJSONObject(0).getString("text");
                        }
                    }

                    JSONObject zhida = data.getJSONObject("zhida");
                    if (zhida != null && zhida.containsKey("zhida_singer")) {
                        zhida.getJSONObject("zhida_singer").getString("singerName");
                    }
                    JSONObject song = data.getJSONObject("song");
                    if (song != null) {
                        if (song.containsKey("list")) {
                            JSONArray list = song.getJSONArray("list");
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    JSONObject data1 = list.getJSONObject(i);
                                    String albumName = data1.getString("albumname");
                                    String singerName = "";
                                    // Only the first listed singer is kept; with no singer array
                                    // the name stays an empty string.
                                    JSONArray singerarr = data1.getJSONArray("singer");
                                    if (singerarr != null && singerarr.size() > 0) {
                                        singerName = singerarr.getJSONObject(0).getString("name");
                                    }
                                    String songName = data1.getString("songname");
                                    // Both songmid and songid are kept, and getUrl takes the mid,
                                    // so a saved Music can be resolved later.
                                    String songMid = data1.getString("songmid");
                                    String songId = data1.getString("songid");
                                    Music music = new Music();
                                    music.setPlatform(platform);
                                    music.setAlbumName(albumName);
                                    music.setSingerName(singerName);
                                    music.setSongName(songName);
                                    music.setSongMid(songMid);
                                    music.setSongId(songId);
                                    musics.add(music);
                                    if (iMusicUrl != null)
                                        iMusicUrl.addMusic(music);
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.i(" search time:" + (System.currentTimeMillis() - time));
        return musics;
    }

    /**
     * Returns null when the first reply lacks a url key or no stream path was built; the first
     * reply's data feeds only playStatus and the picture.
     */
    @Override
    public PlayUrl getUrl(String songMid) {
        long time = System.currentTimeMillis();
        if (iMusicUrl != null) {
            PlayUrl play = iMusicUrl.getPlayUrl(platform, songMid);
            if (play != null) {
                Log.i(" getUrl db time:" + (System.currentTimeMillis() - time));
                System.out.println(" QQ music db url:" + play.getPlayUrl());
                return play;
            }
        }
        String resp = HttpClient.get(QQUrl.getSongUrl(songMid), null);
        PlayUrl playUrl;
        // A null resp from a failed request makes parseObject return null, which skips straight to
        // the error print.
        JSONObject jsonObject = JSONObject.parseObject(resp);
        String url = "";
        if (jsonObject != null && jsonObject.containsKey("url")) {
            resp = HttpClient.get(QQUrl.getNewSongUrl(songMid), null);
            Log.i(" jsonName1:" + resp);
            JSONObject purljson = JSONObject.parseObject(resp);
            if (purljson != null && purljson.containsKey("req_0")) {
                // Walks req_0.data.midurlinfo[0].purl with no null checks, so a req_0 missing any
                // of these levels throws out of getUrl.
                String surl = purljson.getJSONObject("req_0").getJSONObject("data").getJSONArray("midurlinfo").getJSONObject(0).getString("purl");
                JSONArray sipArr = purljson.getJSONObject("req_0").getJSONObject("data").getJSONArray("sip");
                String sip = "http://ws.stream.qqmusic.qq.com/";
                if (sipArr != null && sipArr.size() > 0) {
                    sip = sipArr.get(0).toString();
                }
                url = sip + surl;
            }
            // Stays 0 unless the first data entry has an action whose alert is above 0, so alert 2
            // gives 1 and a missing action gives 0.
            int playStatus = 0;
            String picurl = "";
            JSONArray data = jsonObject.getJSONArray("data");
            if (data != null && data.size() > 0) {
                JSONObject bitrate = data.getJSONObject(0);
                JSONObject action = bitrate.getJSONObject("action");
                if (action != null && action.getIntValue("alert") > 0)
                    playStatus = 1;
                Log.i(" playStatus:" + playStatus);
                // The album mid from the first data entry builds the picture URL. picurl stays
                // empty when data or its album is missing.
                JSONObject album = bitrate.getJSONObject("album");
                if (album != null)
                    picurl = QQUrl.getSongPictureUrl(album.getString("mid"));
            }
            // An empty url means the second reply was missing or lacked req_0, so no PlayUrl is
            // made or stored.
            if (!url.isEmpty()) {
                playUrl = new PlayUrl();
                playUrl.setPlatform(platform);
                playUrl.setSongMid(songMid);
                playUrl.setPlayStatus(playStatus);
                playUrl.setSongPicture(picurl);
                playUrl.setPlayUrl(url);
                if (iMusicUrl != null)
                    iMusicUrl.addPlayUrl(playUrl);
                Log.i(" getUrl time:" + (System.currentTimeMillis() - time));
                System.out.println(" QQ music url:" + playUrl.getPlayUrl());
                return playUrl;
            }
        }
        System.out.println(" error get QQ music url  songmid:" + songMid);
        return null;
    }

    /**
     * Returns the lyric reply body as fetched, or null when the request fails; the caller must
     * parse it.
     */
    public String getLyric(String songMid) {
        return HttpClient.get(QQUrl.getLyricUrl(songMid), null);
    }

    /**
     * Searches by the type's name and returns the same list search would, saving each song to the
     * store.
     */
    @Override
    public List<Music> getMusicType(MusicType musicType) {
        return search(musicType.getTypeName());
    }

}
