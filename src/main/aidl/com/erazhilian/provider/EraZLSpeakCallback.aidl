package com.erazhilian.provider;

// Served by the app to the speak service: {"data": {"code": 0 on success, "msg": ...}}.
interface EraZLSpeakCallback {
    void speakCallback(String jsonData);
}
