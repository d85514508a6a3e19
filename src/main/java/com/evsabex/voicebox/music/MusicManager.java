/*
 * Gives the music features their server access, with each public operation behind an authority
 * check that passes only when ServiceAuthorityManger reports id 0. Song search and play-URL lookup
 * build a platform client from HttpFactory on each call and run synchronously on the caller's
 * thread. The love-list calls go through RemoteDeviceControlService and answer later through
 * IPlayCallBack. When the check fails, methods that return a value give null, and the callback
 * methods return without calling their callback. The IDBMusicUrl methods getPlayUrl, addMusic and
 * addPlayUrl do no work and give null or false.
 */
package com.evsabex.voicebox.music;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.server.music.model.PlayUrl;
import com.ixdelor.server.music.platform.HttpFactory;
import com.ixdelor.server.music.platform.IDBMusicUrl;
import com.ixdelor.server.music.platform.platformHttp;
import com.evsabex.voicebox.ServiceAuthorityManger;
import com.evsabex.voicebox.model.Music;
import com.evsabex.voicebox.music.listener.IPlayCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MusicManager implements IDBMusicUrl {
    private static volatile MusicManager instance;
    private MusicManager() {
    }
    public static MusicManager getInstance() {
        if (instance==null) {
            synchronized (MusicManager.class) {
                if (instance==null) {
                    instance = new MusicManager();
                }
            }
        }
        return instance;
    }
    /**
     * Logs the id before checking it; any value other than 0 fails the check.
     */
    private boolean authorityCheck() {
        int id = ServiceAuthorityManger.getInstance().getAuthorityID();
        GLog.i("olife", "---id:" + id);
        if (id==0){
            return true;
        }
        return false;
    }

    @Override
    public PlayUrl getPlayUrl(int platform, String songmid) {
        return null;
    }

    /**
     * Fire-and-forget: the status goes to the remote service with no handler passed, so no result
     * reaches the caller.
     */
    public void uploadMusicStatus(String userName, String playState) {
        if (!authorityCheck()) {
            return;
        }
        RemoteDeviceControlService.getinstance().uploadMusicStatus(userName, playState, null);
    }

    @Override
    public boolean addMusic(com.ixdelor.server.music.model.Music music) {
        return false;
    }

    @Override
    public boolean addPlayUrl(PlayUrl playUrl) {
        return false;
    }
    /**
     * Returns whatever the platform client returns, or null when the authority check fails, so
     * callers must handle null.
     */
    public List<com.ixdelor.server.music.model.Music> search(int platform, String songName) {
        if (!authorityCheck()) {
            return null;
        }
        GLog.i("olife: local  platform:" + platform + " text:" + songName);
        platformHttp InPl = HttpFactory.buildPlatformHttp(platform, this);
        String keyword = null;
        try {
             // UTF-8 is a charset every Java platform must support, so the catch is not expected
             // to run; if it did, keyword would stay null.
             keyword = URLEncoder.encode(songName,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // platform 2 is searched with the unencoded text
        if (2 == platform)
            return InPl.search(songName);
        else
            return InPl.search(keyword);
    }
    /**
     * Failures reach callBack with code 1001 and the server's error text; on success the callback
     * receives null as its result.
     */
    public void addLove(String userName, int platForm, String songMid, IPlayCallBack callBack) {
        if (!authorityCheck()) {
            return;
        }
        RemoteDeviceControlService.getinstance().addLove(platForm, userName, songMid, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int responseCode, String responseMsg) {
                if (callBack != null) {
                    callBack.callbackSuccess(null);
                }
            }
            @Override
            public void onFailure(Throwable arg0, String errorResponse) {
                if (callBack != null) {
                    callBack.callbackFail(1001, errorResponse);
                }
            }
        });
    }
    /**
     * On success the callback always gets a list, possibly empty; failures give code 1001, as in
     * addLove.
     */
    public void getLove(String userName, int platForm, IPlayCallBack callBack) {
        if (!authorityCheck()) {
            return;
        }
        RemoteDeviceControlService.getinstance().getLove(platForm, userName, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, String responseMsg) {
                JSONArray inArray;
                List<Music> musicList = new ArrayList<Music>();
                GLog.i("music time:" + JSONObject.parseObject(responseMsg).getString("time"));
                // A reply without a value array leaves musicList empty rather than failing.
                inArray = JSONObject.parseObject(responseMsg).getJSONArray("value");
                if (inArray != null && inArray.size() > 0) {
                    for (int i = 0; i < inArray.size(); i ++) {
                        JSONObject json = inArray.getJSONObject(i);
                        String songMid = json.getString("songMid");
                        GLog.i("olife", "---songMid:" + songMid);
                        // Entries whose songMid is null or empty are skipped, since songMid is
                        // what playback and the play-queue lookups match on.
                        if (songMid != null && !songMid.isEmpty()) {
                            Music music = new Music();
                            music.setAlbumName(json.getString("albumName"));
                            music.setSingerName(json.getString("singerName"));
                            music.setSongName(json.getString("songName"));
                            // fastjson's getIntValue yields 0 when the platform key is absent, so
                            // such songs are tagged platform 0.
                            music.setPlatForm(json.getIntValue("platform"));
                            music.setSongMid(songMid);
                            musicList.add(music);
                        }
                    }
                }
                if (callBack != null) {
                    callBack.callbackSuccess(musicList);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String errorResponse) {
                if (callBack != null) {
                    callBack.callbackFail(1001, errorResponse);
                }
            }
        });
    }
    /**
     * Runs on the calling thread and returns null when the check fails; PlayManager calls it from
     * its worker pool.
     */
    public PlayUrl getUrl(int platform, String songMid){
        if (!authorityCheck()) {
            return null;
        }
        platformHttp InPl = HttpFactory.buildPlatformHttp(platform, this);
        return InPl.getUrl(songMid);
    }

}
