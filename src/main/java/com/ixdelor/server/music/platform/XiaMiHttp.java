/*
 * Implements the platform interface for one more platform without making any network call. search
 * returns a new empty list after logging the time it took. getUrl and getMusicType both return
 * null, so callers get a null list and a null link from this class.
 */
package com.ixdelor.server.music.platform;

import com.ixdelor.server.music.model.Music;
import com.ixdelor.server.music.model.MusicType;
import com.ixdelor.server.music.model.PlayUrl;
import com.ixdelor.server.music.util.Log;

import java.util.ArrayList;
import java.util.List;

public class XiaMiHttp extends platformHttp {
    private static volatile XiaMiHttp instance=null;
    public XiaMiHttp(int platform, IDBMusicUrl db) {
        super(platform, db);
    }

    @Override
    public List<Music> search(String key) {
        long start = System.currentTimeMillis();

        List<Music> list = new ArrayList<>();

        Log.i(" search time:" + (System.currentTimeMillis() - start));
        return list;
    }

    @Override
    public PlayUrl getUrl(String songMid) {
        return null;
    }

    @Override
    public List<Music> getMusicType(MusicType musicType) {
        return null;
    }
}
