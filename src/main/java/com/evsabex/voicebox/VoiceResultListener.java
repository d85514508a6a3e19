package com.evsabex.voicebox;

/**
 * Passed to Voice through VoiceManager to receive the result strings for matching and for device
 * commands.
 */
public interface VoiceResultListener {
    /**
     * 匹配结果
     * @param result
     */
    public void matchResult(String result);

    /**
     * 执行设备命令结果
     * @param result
     */
    public void excuteDeviceResult(String result);
}
