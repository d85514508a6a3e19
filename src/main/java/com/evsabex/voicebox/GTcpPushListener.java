package com.evsabex.voicebox;

/**
 * Single-method callback that receives each pushed message as a string.
 */
public interface GTcpPushListener {


    /**
     *
     * @param content 内容
     */
    void pushResult(String content);
}
