/*
 * Tracks the play queue. musicListOriginal keeps the songs in the order given, musicListOp holds
 * the play order (shuffled in mode 2), and curMusicPosition indexes musicListOp. Moving back or
 * forward wraps around musicListOp, then getPosition finds the song with the same songMid in
 * musicListOriginal and returns that object. All callers share the lists and the position through
 * the singleton, with no locking.
 */
package com.evsabex.voicebox.music;

import com.evsabex.voicebox.model.Music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayModeManager {

    public static final int PLAY_MODEL_ORDER = 0;
    public static final int PLAY_MODEL_SINGER = 1;
    public static final int PLAY_MODEL_RANDOM = 2;

    private static volatile PlayModeManager instance;
    private int curModel = PLAY_MODEL_ORDER;

    // 当前歌曲的位置
    private int curMusicPosition = 0;

    private List<Music> musicListOriginal = new ArrayList<Music>();
    private List<Music> musicListOp = new ArrayList<Music>();

    private PlayModeManager() {

    }

    public static PlayModeManager getInstance() {
        if (instance==null) {
            synchronized (PlayModeManager.class) {
                if (instance==null) {
                    instance = new PlayModeManager();
                }
            }
        }
        return instance;
    }

    public int getCurModel() {
        return curModel;
    }

    /**
     * Only records the mode; the lists keep their order until setMusicDataModel is called with a
     * mode.
     */
    public void setCurModel(int curModel) {
        this.curModel = curModel;
    }

    /**
     * Only mode 2 shuffles and resets the position to 0; other modes keep the old position, and
     * getPosition returns null if that position is past the new list's end.
     */
    public void setMusicDataModel(int model, List<Music> muiscList){
        if (muiscList==null) {
            return;
        }
        musicListOriginal.clear();
        musicListOriginal.addAll(muiscList);
        switch (model) {
            case 2:
                musicListOp.clear();
                musicListOp.addAll(muiscList);
                Collections.shuffle(musicListOp);
                curMusicPosition = 0;
                break;
            default:
                musicListOp.clear();
                musicListOp.addAll(muiscList);
                break;

        }
    }

    /**
     * Replaces only the original list, so later lookups return songs from the new list that match
     * by songMid, or null for songs it lacks.
     */
    public void updateMusic(List<Music> musicList) {
        musicListOriginal.clear();
        musicListOriginal.addAll(musicList);
    }

    public void setCurMusicPosition(String currentMusicID) {
        for (int i = 0; i < musicListOp.size(); i ++) {
            // Every song needs a non-null songMid here; the last match wins, and no match leaves
            // the position as it was.
            if (musicListOp.get(i).getSongMid().equalsIgnoreCase(currentMusicID)) {
                curMusicPosition = i;
            }
        }
    }

    public Music getCurMusic() {
        return getPosition(curMusicPosition);
    }

    /**
     * Wraps using the size of the play-order list. With 3 songs at position 0, the position becomes
     * 2.
     */
    public Music getLastMusic(){
        if (musicListOp.size()==0) {
            return null;
        }
        curMusicPosition--;
        if (curMusicPosition<0){
            curMusicPosition = musicListOp.size()-1;
        }
        return getPosition(curMusicPosition);
    }

    public Music getNextMusic(){
        if (musicListOp.size()==0) {
            return null;
        }
        // With 3 songs at position 2, the position wraps to 0.
        curMusicPosition++;
        if (curMusicPosition >= musicListOp.size()) {
            curMusicPosition = 0;
        }
        return getPosition(curMusicPosition);
    }

    private Music getPosition(int position) {
        if (position >= musicListOp.size()) {
            return null;
        }

        Music curMusic = musicListOp.get(position);
        for (int i = 0; i < musicListOriginal.size(); i ++) {
            Music music = musicListOriginal.get(i);
            if (music.getSongMid().equalsIgnoreCase(curMusic.getSongMid())) {
                return music;
            }
        }
        return null;
    }
}
