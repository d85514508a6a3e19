/*
 * Listener with one method, invoked to report the result of a pause.
 */
package com.evsabex.voicebox.music.listener;

public interface PauseResultListener {
    void pauseResult();
}
