package com.tijio.voicerobot;

// The voice robot com.cyj.voicerobot/.VoiceService: takes a spoken sentence and answers JSON
// {"result": "1" when it handled it, "text": what to say}.
interface IVoiceControlInterface {
    String voiceControl(String text);
}
