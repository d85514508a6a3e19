package com.evsabex.voicebox.music.listener;

import com.evsabex.voicebox.model.Music;

import java.util.List;

public interface MusicListener {
    /**
     * Both success and failure report currentIndex along with the outcome.
     */
    void musicResultSuccess(int currentIndex, List<Music> musics);

    /**
     * @param errorCode error code
     * @param errorMsg  error msg
     */
    void musicResultFail(int currentIndex, int errorCode, String errorMsg);
}
