/*
 * Reports a typed result on success, or an error code and message.
 */
package com.evsabex.voicebox.music.listener;

public interface IPlayCallBack<T> {
    /**
     * success
     */
    void callbackSuccess(T t);

    /**
     * fail
     */
    void callbackFail(int errorCode, String errorMessage);
}
