package com.ixdelor.sdk.voicecontrol;

/**
 * Told the outcome of each device command or scene a spoken command ran.
 */
public interface VoiceControlListener {
    void onCommandFinish(VoiceControlResult result);
}
