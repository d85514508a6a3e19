/*
 * Listener that receives a playback status code together with a duration value.
 */
package com.evsabex.voicebox.music.listener;

public interface PlayListener {
    void playStatus(int status, int duration);
}
