package com.ixdelor.sdk.voicecontrol;

/**
 * Told when a command is about to be sent: the device mac, the channel (road) and the function.
 */
public interface VoiceStartCmdListener {
    void onStartCommand(String mac, int road, int func);
}
