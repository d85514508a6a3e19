package com.erazhilian.provider;

import com.erazhilian.provider.EraZLSpeakCallback;

// The speak service (action com.erazhilian.action.EraZLSpeakService) of the tablet/speaker apps.
interface EraZLSpeakService {
    void registerCallback(EraZLSpeakCallback callback);
    void speak(String text);
}
