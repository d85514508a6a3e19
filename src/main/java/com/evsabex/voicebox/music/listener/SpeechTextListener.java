/*
 * Listener that receives a text string to be played back.
 */
package com.evsabex.voicebox.music.listener;

public interface SpeechTextListener {
    /**
     * play txt
     */
    void playTxt(String text);
}
