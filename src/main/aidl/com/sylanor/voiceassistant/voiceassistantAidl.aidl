package com.sylanor.voiceassistant;

import com.sylanor.voiceassistant.audiocallback;

// The companion voice assistant com.sylanor.voiceassistant (action com.sylanor.voiceassistant.ACTION.voiceassistantAidl).
// Its callback audiocallback is kept in Java (src/main/java/com/sylanor/voiceassistant), declared to aidl in
// src/main/aidl/declared.pre (aidl -p): a plain "interface audiocallback;" in an .aidl file is a syntax error for this aidl.
interface voiceassistantAidl {
    void registerCallback(audiocallback callback);
    void unregisterCallback(audiocallback callback);
    void UnderstandText(String text);
    String getRecognizeResult();
    void stopwakeup();
}
