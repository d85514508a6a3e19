package com.sylanor.tv.launcher;

import com.sylanor.tv.launcher.audioSourceCallback;

// The launcher com.sylanor.tv.launcher (action com.sylanor.tv.launcher.ACTION.audiosource):
// audio source of zone 1 and zone 2, and whether zone 2 is open.
interface audioSourceApi {
    void registerCallback(audioSourceCallback callback);
    void setAudioSource(int sourceid);
    void setAudioSource2(int sourceid);
    boolean isDoubleZoneOpen();
}
