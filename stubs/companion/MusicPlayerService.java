package companion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylanor.musicplayer.IMusicplayerInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the music player app com.sylanor.musicplayer (action
 * com.sylanor.musicplayer.ACTION.musicplayerAidl). It plays no sound: it keeps the song lists (JSON
 * songs by list type 1 local, 2 TF, 3 USB, 4 online; the online list is what addMusicList gives) and,
 * for each of its two players (main and zone 2, the "new" calls), the playing song, state (1 playing,
 * 2 paused, 0 stopped), play mode and list type, and sends the player's broadcasts
 * com.sylanor.musicplayer.start/pause/stop/change/Modechanged/musiclistchanged (+"new" for zone 2).
 */
public class MusicPlayerService extends Service {
    private final Map<Integer, List<JSONObject>> lists = new HashMap<>();
    private final Player main = new Player("");
    private final Player zone2 = new Player("new");

    private List<JSONObject> list(int type) {
        // 11/21/31/41 name the same lists as 1/2/3/4
        int key = type > 10 ? type / 10 : type;
        List<JSONObject> l = lists.get(key);
        if (l == null) {
            l = new ArrayList<>();
            lists.put(key, l);
        }
        return l;
    }

    private static List<JSONObject> parse(String json) {
        List<JSONObject> songs = new ArrayList<>();
        try {
            Object v = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json);
            if (v instanceof JSONObject) {
                songs.add((JSONObject) v);
            } else {
                for (int i = 0; i < ((JSONArray) v).length(); i++) songs.add(((JSONArray) v).getJSONObject(i));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return songs;
    }

    private class Player {
        final String suffix;
        int state = 0;
        int mode = 0;
        int listtype = 1;
        int index = -1;
        JSONObject song;

        Player(String suffix) {
            this.suffix = suffix;
        }

        void send(String what) {
            Intent intent = new Intent("com.sylanor.musicplayer." + what + suffix);
            if (what.equals("change")) {
                intent.putExtra("playingposion", index);
                intent.putExtra("playingname", song.optString("title"));
            }
            sendBroadcast(intent);
        }

        void playAt(int i) {
            List<JSONObject> l = list(listtype);
            if (i >= 0 && i < l.size()) {
                index = i;
                song = l.get(i);
                state = 1;
                send("change");
                send("start");
            }
        }

        void play() {
            if (song == null) {
                playAt(0);
            } else if (state != 1) {
                state = 1;
                send("start");
            }
        }

        void pause() {
            if (state == 1) {
                state = 2;
                send("pause");
            }
        }

        void stop() {
            if (state != 0) {
                state = 0;
                send("stop");
            }
        }

        void step(int d) {
            int n = list(listtype).size();
            if (n > 0) {
                playAt(((index + d) % n + n) % n);
            }
        }

        void playthis(String music) {
            List<JSONObject> songs = parse(music);
            if (songs.isEmpty()) {
                return;
            }
            JSONObject s = songs.get(0);
            List<JSONObject> l = list(listtype);
            for (int i = 0; i < l.size(); i++) {
                if (l.get(i).optString("title").equals(s.optString("title"))) {
                    playAt(i);
                    return;
                }
            }
            index = -1;
            song = s;
            state = 1;
            send("change");
            send("start");
        }

        void setMode(int m) {
            mode = m;
            send("Modechanged");
        }

        void setListtype(int t) {
            listtype = t;
            index = -1;
            send("musiclistchanged");
        }

        String playing() {
            return song == null ? null : song.toString();
        }
    }

    private final IMusicplayerInterface.Stub binder = new IMusicplayerInterface.Stub() {
        @Override public void play() { synchronized (MusicPlayerService.this) { main.play(); } }
        @Override public void pause() { synchronized (MusicPlayerService.this) { main.pause(); } }
        @Override public void stop() { synchronized (MusicPlayerService.this) { main.stop(); } }
        @Override public void next() { synchronized (MusicPlayerService.this) { main.step(1); } }
        @Override public void previous() { synchronized (MusicPlayerService.this) { main.step(-1); } }
        @Override public void playthis(String music) { synchronized (MusicPlayerService.this) { main.playthis(music); } }
        @Override public int getCurrentSate() { return main.state; }
        @Override public int getplayMode() { return main.mode; }
        @Override public void setplayMode(int mode) { synchronized (MusicPlayerService.this) { main.setMode(mode); } }
        @Override public int getplaylisttype() { return main.listtype; }
        @Override public void setplaylisttype(int type) { synchronized (MusicPlayerService.this) { main.setListtype(type); } }
        @Override public String getPlayingMusic() { synchronized (MusicPlayerService.this) { return main.playing(); } }

        // a songlist (gedan) can't be fetched here: it plays the online list
        @Override
        public void playGedanMusic(String gedanid) {
            synchronized (MusicPlayerService.this) {
                main.setListtype(4);
                main.playAt(0);
            }
        }

        @Override
        public int getDuration() {
            synchronized (MusicPlayerService.this) {
                return main.song == null ? 0 : (int) main.song.optLong("duration");
            }
        }

        @Override
        public String getCurrentMusiListJson(int type) {
            synchronized (MusicPlayerService.this) {
                return new JSONArray(list(type)).toString();
            }
        }

        @Override
        public List<String> getCurrentMusiList(int type) {
            synchronized (MusicPlayerService.this) {
                List<String> titles = new ArrayList<>();
                for (JSONObject s : list(type)) titles.add(s.optString("title"));
                return titles;
            }
        }

        @Override
        public String getCurrentMusiListByPage(int type, int page, int pageSize) {
            synchronized (MusicPlayerService.this) {
                List<JSONObject> l = list(type);
                int from = Math.max(0, (page - 1) * pageSize);
                int to = Math.min(l.size(), from + Math.max(0, pageSize));
                return new JSONArray(from < to ? l.subList(from, to) : new ArrayList<JSONObject>()).toString();
            }
        }

        @Override
        public void addMusicList(String musiclist) {
            synchronized (MusicPlayerService.this) {
                list(4).addAll(parse(musiclist));
                main.send("musiclistchanged");
            }
        }

        @Override
        public void clearOnlinemusic() {
            synchronized (MusicPlayerService.this) {
                list(4).clear();
                main.send("musiclistchanged");
            }
        }

        // the other online players (kuwo, migu) are never the ones playing here
        @Override public boolean iskwplaying() { return false; }
        @Override public boolean ismgplaying() { return false; }

        @Override public void playnew() { synchronized (MusicPlayerService.this) { zone2.play(); } }
        @Override public void pausenew() { synchronized (MusicPlayerService.this) { zone2.pause(); } }
        @Override public void stopnew() { synchronized (MusicPlayerService.this) { zone2.stop(); } }
        @Override public void nextnew() { synchronized (MusicPlayerService.this) { zone2.step(1); } }
        @Override public void previousnew() { synchronized (MusicPlayerService.this) { zone2.step(-1); } }
        @Override public void playthisnew(String music) { synchronized (MusicPlayerService.this) { zone2.playthis(music); } }
        @Override public int getCurrentSatenew() { return zone2.state; }
        @Override public int getplayModenew() { return zone2.mode; }
        @Override public void setplayModenew(int mode) { synchronized (MusicPlayerService.this) { zone2.setMode(mode); } }
        @Override public int getplaylisttypenew() { return zone2.listtype; }
        @Override public void setplaylisttypenew(int type) { synchronized (MusicPlayerService.this) { zone2.setListtype(type); } }
        @Override public String getPlayingMusicnew() { synchronized (MusicPlayerService.this) { return zone2.playing(); } }

        @Override
        public void playGedanMusicnew(String gedanid) {
            synchronized (MusicPlayerService.this) {
                zone2.setListtype(4);
                zone2.playAt(0);
            }
        }

        @Override
        public String getCurrentMusiListJsonnew(int type) {
            return getCurrentMusiListJson(type);
        }

        @Override
        public List<String> getCurrentMusiListnew(int type) {
            return getCurrentMusiList(type);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
