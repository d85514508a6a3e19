package com.evsabex.voicebox.music.listener;

/**
 * Music callback
 */
public interface ICallback {
    /**
     * success
     */
    void callbackSuccess(String result);

    /**
     * fail
     */
    void callbackFail(int code, String msg);
}
