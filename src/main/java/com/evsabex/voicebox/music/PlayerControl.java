/*
 * Turns voice command text into music playback: playMusic(String) reduces the text to a control
 * keyword, then acts on its type by changing tracks, pausing, changing the play mode or volume, or
 * searching. Searches, random picks and the liked list all go through PlayManager callbacks, which
 * fill the shared musics list, hand it to PlayModeManager and play its current song. A song with
 * no usable URL is resolved first by getPlayUri. The Player's status events and the audio focus
 * events from BroadcastAudioManager feed back in, to skip failed songs, move on when a song
 * finishes, and pause or resume around other audio.
 */
package com.evsabex.voicebox.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.music.MusicFilterSetting;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.voicebox.model.Music;
import com.evsabex.voicebox.music.listener.IPlayCallBack;
import com.evsabex.voicebox.music.listener.MusicListener;
import com.evsabex.voicebox.music.listener.PauseResultListener;
import com.evsabex.voicebox.music.listener.PlayListener;
import com.evsabex.voicebox.music.listener.SpeechTextListener;
import com.evsabex.voicebox.util.CommonUtil;
import com.evsabex.voicebox.util.Handler_UiThread;

import java.util.ArrayList;
import java.util.List;

public class PlayerControl implements PlayListener, BroadcastAudioManager.BroadcastAudioListener {

    private Player player;
    private BroadcastAudioManager broadcastAudioManager;

    private static volatile PlayerControl instance;
    private Context context;
    /**
     * Live result list shared by search, random and liked-list results; random and getLove replace
     * the reference, while searchMusics refills the same list in place.
     */
    private List<Music> musics;
    /**
     * Saved playback position. pause() stores it, case 17 restarts from it, and playMusic(Music)
     * resets it to 0 for a fresh song.
     */
    private int curPlayPosition = 0;
    private int localaction = 1;
    /**
     * Type codes passed to MusicListener: search marks list results, playurl marks URL resolution
     * results.
     */
    public static final int search = 0;
    public static final int playurl = 1;

    // 播放模式  0 顺序播放  1 单曲循环  2 随机播放
    private static final int PLAY_MODEL_ORDER = 0;
    private static final int PLAY_MODEL_SINGER = 1;
    private static final int PLAY_MODEL_RANDOM = 2;
    /**
     * Count of consecutive error statuses from the Player; status 1 or 2 clears it, and more than
     * 5 triggers a platform switch.
     */
    private int errorCount = 0;
    private List<PauseResultListener> listenerList;
    private SpeechTextListener speechTextListener;
    /**
     * Last search text, kept so a platform switch can repeat the same search.
     */
    private String playText = "";
    private MusicListener musicListener = null;

    /**
     * Registers itself with both the Player and BroadcastAudioManager, so it receives play status
     * and audio focus events from the moment it is built.
     */
    private PlayerControl(Context mContext) {
        context = mContext.getApplicationContext();
        player = new Player(mContext.getApplicationContext());
        player.registerListener(this);
        broadcastAudioManager = BroadcastAudioManager.getInstance(mContext);
        broadcastAudioManager.registerListener(this);
        musics = new ArrayList<>();
        listenerList = new ArrayList<>();
    }

    /**
     * Double-checked lock on the volatile field, so concurrent first calls build one instance,
     * tied to the application context.
     */
    public static PlayerControl getInstance(Context mContext) {
        if (instance == null) {
            synchronized (PlayerControl.class) {
                if (instance == null) {
                    instance = new PlayerControl(mContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void iatSpeechTxt(String txt) {
        if (speechTextListener != null) speechTextListener.playTxt(txt);
    }

    public void registerListener(PlayListener listener) {
        player.registerListener(listener);
    }

    public void unregisterListener(PlayListener listener) {
        player.unregisterListener(listener);
    }

    public Player getPlayer() {
        return player;
    }

    public List<Music> getMusics() {
        return musics;
    }

    /**
     * Moves PlayModeManager to the song with this id, then plays it; returns false when no current
     * song can be found.
     */
    public boolean setCurMusic(String songMid) {
        PlayModeManager.getInstance().setCurMusicPosition(songMid);
        return playMusic(PlayModeManager.getInstance().getCurMusic());
    }

    public Music getCurMusic() {
        return PlayModeManager.getInstance().getCurMusic();
    }

    public void speak(String txt) {
        iatSpeechTxt(txt);
    }

    public void playSystemVoice(String uri) {
        broadcastAudioManager.playSystemVoice(uri);
    }

    public void setVolume(int volume) {
        VolumeControlManager.getInstance(context).setVolume(volume);
    }

    /**
     * Builds a JSON status of song name, singer, playing flag, play mode and volume, and uploads
     * it under the stored login name.
     */
    public void pushMusic() {
        String userName = getUserName(context);
        int shortVolume = VolumeControlManager.getInstance(context).getVolume();
        // This is the raw stream index from AudioManager, not the 0 to 100 percentage that
        // setVolume takes.
        int volume = VolumeControlManager.getInstance(context).getVolume();
        JSONObject jsonObj = new JSONObject();

        Music curMucic = PlayerControl.getInstance(context).getCurMusic();
        String sonName = "";
        String sinName = "";
        if (curMucic != null) {
            sonName = curMucic.getSongName();
            sinName = curMucic.getSingerName();
        }
        jsonObj.put("SongName", sonName);
        jsonObj.put("Singer", sinName);
        jsonObj.put("PlayState", PlayerControl.getInstance(context).getPlayer().isPlayer());
        jsonObj.put("mode", PlayModeManager.getInstance().getCurModel());
        jsonObj.put("volume", volume);
        GLog.i("olife", "pushMusic:" + jsonObj.toString());
        PlayManager.getInstance(context).uploadMusicStatus(userName, jsonObj.toString());
    }

    /**
     * Returns false for empty text or text with no recognised keyword action; otherwise it runs
     * the matched action and returns true, even when that action is asynchronous and later fails.
     */
    public boolean playMusic(String content) {
        if (content == null || content.isEmpty()) return false;
        // Strips everything except ASCII letters, digits, underscore and common CJK characters
        // before matching, so punctuation and spaces in recognised speech do not block a keyword.
        MusicFilterSetting.ControlKeyword controlKeyword = MusicFilterSetting.filterKeyword(content.replaceAll("[^a-zA-Z0-9_\u4E00-\u9FA5]", ""));
        GLog.i("  controlKeyword:" + controlKeyword);
        if (controlKeyword == null || controlKeyword.action == null || controlKeyword.action.isEmpty())
            return false;
        GLog.i("  controlKeyword.type:" + controlKeyword.type);
        switch (controlKeyword.type) {
            case 1:
                playLast();
                break;
            case 2:
                playNext();
                break;
            case 3:
                pause();
                break;
            case 4:
                resume();
                break;
            case 5:
                random();
                break;
            case 11:
                Music curMusic = PlayModeManager.getInstance().getCurMusic();
                if (curMusic == null) iatSpeechTxt("未找到数据");
                else
                    iatSpeechTxt("正在播放" + curMusic.getSingerName() + "的" + curMusic.getSongName());
                break;
            // Cases 12 to 14 set the mode and also rebuild PlayModeManager's order from the
            // current musics list, so the new mode applies to the songs already loaded.
            case 12:
                PlayModeManager.getInstance().setCurModel(PLAY_MODEL_SINGER);
                PlayModeManager.getInstance().setMusicDataModel(PLAY_MODEL_SINGER, musics);
                iatSpeechTxt("设置为单曲循环");
                break;
            case 13:

                PlayModeManager.getInstance().setCurModel(PLAY_MODEL_RANDOM);
                PlayModeManager.getInstance().setMusicDataModel(PLAY_MODEL_RANDOM, musics);
                iatSpeechTxt("设置为随机播放");
                break;
            case 14:
                PlayModeManager.getInstance().setCurModel(PLAY_MODEL_ORDER);
                PlayModeManager.getInstance().setMusicDataModel(PLAY_MODEL_ORDER, musics);
                iatSpeechTxt("设置为顺序播放");
                break;
            // Liking a song needs a stored login name and a current song; each missing piece is
            // reported by a toast instead of speech.
            case 15:
                String userName = getUserName(context);
                if (!userName.isEmpty()) {
                    Music music = PlayModeManager.getInstance().getCurMusic();
                    if (music == null)
                        Toast.makeText(context.getApplicationContext(), "没有获取到当前歌曲", Toast.LENGTH_SHORT).show();
                    else addLove(userName, music);
                } else
                    Toast.makeText(context.getApplicationContext(), "请先注册", Toast.LENGTH_SHORT).show();
                break;
            case 16:
                userName = getUserName(context);
                if (!userName.isEmpty()) getLove(userName);
                else
                    Toast.makeText(context.getApplicationContext(), "请先注册", Toast.LENGTH_SHORT).show();
                break;
            // When playing, this picks random songs. When stopped, it resumes the current song
            // from the saved position if it has a URL; otherwise it falls back to random.
            case 17:
                if (player.isPlayer()) {
                    random();
                    break;
                }
                Music curMusic2 = PlayModeManager.getInstance().getCurMusic();
                if (curMusic2 != null && curMusic2.getUrl() != null)
                    player.playUrl(curPlayPosition, curMusic2.getUrl());
                else random();
                break;
            case 6:
                VolumeControlManager.getInstance(context).addVolume();
                break;
            case 7:
                VolumeControlManager.getInstance(context).reduceVolume();
                break;
            case 8:
                VolumeControlManager.getInstance(context).maxVolume();
                break;
            case 9:
                VolumeControlManager.getInstance(context).minVolume();
                break;
            // Takes the digits or Chinese numerals from the action, converts them to an integer
            // string and applies them as a 0 to 100 percentage; text without a number is ignored.
            case 10:
                String number = CommonUtil.getNumbers(controlKeyword.action);
                if (number != null && CommonUtil.isDigit(number)) {
                    number = CommonUtil.chineseNumber2Int(number);
                    GLog.i("   content:" + Integer.valueOf(number));
                    VolumeControlManager.getInstance(context).setVolume(Integer.valueOf(number));
                }
                break;
            case 18:
                playHot();
                break;
            // Any other keyword type is treated as a search using the cleaned action text.
            default:
                searchMusics(controlKeyword.action);
                break;
        }
        return true;
    }

    public void playRealUrl(String url) {
        player.playRealUrl(0, url);
    }


    /**
     * Saves the position only if something was playing, but notifies the pause listeners in either
     * case.
     */
    public void pause() {
        if (player.isPlayer()) curPlayPosition = player.pause();
        callback();
    }

    /**
     * Calls player.start() rather than playUrl, so it continues the Player's current source and
     * does not use curPlayPosition.
     */
    public void resume() {
        Music curMusic = PlayModeManager.getInstance().getCurMusic();
        if (!player.isPlayer() && (curMusic != null && curMusic.getUrl() != null))
            player.start();
    }

    public void playLast() {
        playMusic(PlayModeManager.getInstance().getLastMusic());
    }

    public void playNext() {
        GLog.i("olife", "下一曲");
        playMusic(PlayModeManager.getInstance().getNextMusic());
    }

    public void playSinger() {
        playMusic(PlayModeManager.getInstance().getCurMusic());
    }

    /**
     * A cached URL is played only when it is non-empty and playStatus is 1. Any other song is
     * resolved through getPlayUri first, which plays it or skips it when resolution returns.
     */
    private boolean playMusic(Music music) {

        if (music == null) return false;
        GLog.i("   music.getUrl():" + music.getUrl());
        if (music.getUrl() == null || music.getUrl().isEmpty() || music.getPlayStatus() != 1) {
            getPlayUri(music);
        } else {
            curPlayPosition = 0;
            player.playUrl(curPlayPosition, music.getUrl());
        }
        return true;
    }

    private void addLove(String userName, Music music) {
        if (music == null) return;
        PlayManager.getInstance(context).addLove(userName, music, new IPlayCallBack() {
            @Override
            public void callbackSuccess(Object object) {
                GLog.i("olife", "成功添加到喜欢列表");
                iatSpeechTxt("成功添加到喜欢列表");
            }

            @Override
            public void callbackFail(int err, String msg) {
                iatSpeechTxt(msg);
            }
        });
    }

    /**
     * The liked list replaces musics and plays in random mode. The listener is told before the
     * empty check, so it also sees an empty result.
     */
    private void getLove(String userName) {
        PlayManager.getInstance(context).getLove(userName, new IPlayCallBack() {
            @Override
            public void callbackSuccess(Object object) {
                // Replaces the field's reference, so a list obtained earlier from getMusics no
                // longer reflects the current songs.
                musics = (List<Music>) object;
                musicCallbackSuccess(search, musics);
                if (musics.size() <= 0) return;
                PlayModeManager.getInstance().setMusicDataModel(PLAY_MODEL_RANDOM, musics);
                playMusic(PlayModeManager.getInstance().getCurMusic());
            }

            @Override
            public void callbackFail(int err, String msg) {
                musicCallbackFail(search, err, msg);
                GLog.i("olife", "err:" + msg);
                Handler_UiThread.runTask("ui", new Runnable() {
                    public void run() {
                        iatSpeechTxt("未找到数据");
                    }
                }, 0L);
            }
        });
    }

    /**
     * Fetches random songs and plays them the same way as the liked list: replace musics, notify,
     * and play the current song if the list is not empty.
     */
    private void random() {
        PlayManager.getInstance(context).random(new IPlayCallBack() {
            @Override
            public void callbackSuccess(Object object) {
                musics = (List<Music>) object;
                musicCallbackSuccess(search, musics);
                if (musics.size() <= 0) return;
                PlayModeManager.getInstance().setMusicDataModel(PLAY_MODEL_RANDOM, musics);
                playMusic(PlayModeManager.getInstance().getCurMusic());
            }

            @Override
            public void callbackFail(int err, String msg) {
                musicCallbackFail(search, err, msg);
                Handler_UiThread.runTask("ui", new Runnable() {
                    public void run() {
                        iatSpeechTxt("未找到数据");
                    }
                }, 0L);
            }
        });
    }

    private void playHot() {
        searchMusics("热门");
    }

    /**
     * Saves text in playText before the request, so a later platform switch in playStatus can
     * repeat this search.
     */
    public void searchMusics(final String text) {
        playText = text;
        PlayManager.getInstance(context).getMusicListByPt(text, new IPlayCallBack() {
            @Override
            public void callbackSuccess(Object object) {
                // Refills the existing list in place, unlike random and getLove.
                musics.clear();
                musics.addAll((List<Music>) object);
                GLog.i("olife", "setMusic钱:" + ((List<Music>) object).size() + "search: " + text);
                setMusic(text);
            }

            @Override
            public void callbackFail(int err, String msg) {
                GLog.i("olife", "searchMusics:" + msg);
                Handler_UiThread.runTask("ui", new Runnable() {
                    public void run() {
                        iatSpeechTxt("未找到数据");
                    }
                }, 0L);
            }
        });
    }

    /**
     * Chooses the play mode by how well the first result matches the query. For example, query
     * "play Song A" with first result "Song A" contains the song name, so the list plays in order
     * from that song. If neither name and the query contain each other, the list is shuffled.
     */
    private void setMusic(String text) {
        musicCallbackSuccess(search, musics);
        GLog.i("olife", "setMusic:" + musics.size() + "search: " + text);
        if (musics.size() > 0) {
            GLog.i("olife->sonName:" + musics.get(0).getSongName());
            if (!(text.contains(musics.get(0).getSongName()) || text.contains(musics.get(0).getSingerName()) || musics.get(0).getSongName().contains(text) || musics.get(0).getSingerName().contains(text)))
                PlayModeManager.getInstance().setMusicDataModel(PLAY_MODEL_RANDOM, musics);
            else {
                PlayModeManager.getInstance().setMusicDataModel(PLAY_MODEL_ORDER, musics);
                PlayModeManager.getInstance().setCurMusicPosition(musics.get(0).getSongMid());
            }
            playMusic(PlayModeManager.getInstance().getCurMusic());
        } else Handler_UiThread.runTask("ui", new Runnable() {
            public void run() {
                iatSpeechTxt("未找到数据");
            }
        }, 0L);

    }

    /**
     * A resolved song with a playStatus other than 1 or no URL is skipped with playNext. After either branch,
     * the mode manager's list is refreshed and the listener is told. A failure is only reported,
     * never retried.
     */
    private void getPlayUri(final Music music) {
        // playNext in the success branch goes back into playMusic, which may call getPlayUri
        // again. A run of unplayable songs therefore chains requests until one resolves or a
        // request fails.
        PlayManager.getInstance(context).getMusicUrl(music, new IPlayCallBack() {
            @Override
            public void callbackSuccess(Object object) {
                Music curMusic = (Music) object;
                if (curMusic.getPlayStatus() != 1 || curMusic.getUrl() == null || curMusic.getUrl().isEmpty()) {
                    playNext();
                } else playMusic(curMusic);
                PlayModeManager.getInstance().updateMusic(musics);
                musicCallbackSuccess(playurl, musics);
            }

            @Override
            public void callbackFail(int err, String msg) {
                musicCallbackFail(playurl, err, msg);
            }
        });
    }

    /**
     * Player callbacks may arrive off the UI thread, so all handling, including errorCount
     * updates, is posted to the UI thread with no delay.
     */
    @Override
    public void playStatus(final int status, final int position) {
        GLog.i("  status:" + status + "   position:" + position);
        Handler_UiThread.runTask("播报", new Runnable() {
            public void run() {
                switch (status) {
                    case -1:
                        ++errorCount;
                        // The sixth error without a status 1 or 2 in between switches the platform
                        // and repeats the last search. errorCount is not cleared here, so each
                        // later error switches again until a good status arrives.
                        if (errorCount > 5) {
                            PlayManager.getInstance(context).autoSwitchPlatform();
                            if (!playText.isEmpty()) searchMusics(playText);
                        } else playNext();
                        break;
                    case 0:
                        GLog.i(" 准备播放  ");
                        break;
                    case 1:
                        errorCount = 0;
                        break;
                    // Status 2, logged as play finish, replays the same song in single-loop mode
                    // and otherwise advances.
                    case 2:
                        errorCount = 0;
                        GLog.i("olife:PLAY_FINISH" + PlayModeManager.getInstance().getCurModel());
                        if (PlayModeManager.getInstance().getCurModel() == PLAY_MODEL_SINGER)
                            playSinger();
                        else playNext();
                        break;
                }
            }
        }, 0L);
    }

    /**
     * Statuses 0, 1 and 3 pause playback and notify pause listeners, but only if something was
     * playing. Statuses -1 and 2 resume, which does nothing when playing or when there is no
     * current URL.
     */
    @Override
    public void broadcastAudioResult(int status) {
        GLog.i(" status:" + status);
        switch (status) {
            case 0:
            case 1:
            case 3:
                if (player.isPlayer()) {
                    curPlayPosition = player.pause();
                    callback();
                }
                break;
            case -1:
                resume();
                break;
            case 2:
                resume();
                break;
        }
    }

    /**
     * Closes and drops the Player, clears listeners and resets the singleton, so the next
     * getInstance builds a new controller with a new Player.
     */
    public void destory() {
        if(null!=player){
            player.close();
            this.player = null;
        }
        if (null != listenerList) {
            listenerList.clear();
            listenerList = null;
        }
        unregisterSpeechTextListener();
        broadcastAudioManager.unregisterListener();
        instance = null;
    }

    /**
     * Reads "login_name" from the private "CONFIG" preferences; the empty default is what cases 15
     * and 16 treat as not registered.
     */
    private String getUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
        return sharedPreferences.getString("login_name", "");
    }

    public void setMusicListener(MusicListener musicListener) {
        this.musicListener = musicListener;
    }

    private void musicCallbackSuccess(int type, List<Music> musics) {
        if (musicListener != null) musicListener.musicResultSuccess(type, musics);
    }

    private void musicCallbackFail(int type, int err, String msg) {
        if (musicListener != null) musicListener.musicResultFail(type, err, msg);
    }

    /**
     * Called from pause() on each voice pause, and from focus events only when playback was
     * actually paused.
     */
    private void callback() {
        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.get(i).pauseResult();
        }
    }

    /**
     * Ignores a listener already in the list, so each one is notified once per pause.
     */
    public void registerPauseListener(PauseResultListener listener) {
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void unregisterPauseListener(PauseResultListener listener) {
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }

    public void registerSpeechTextListener(SpeechTextListener iatSpeechTexter) {
        this.speechTextListener = iatSpeechTexter;
    }

    public void unregisterSpeechTextListener() {
        this.speechTextListener = null;
    }
}
