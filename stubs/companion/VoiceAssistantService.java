package companion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.sylanor.voiceassistant.audiocallback;
import com.sylanor.voiceassistant.voiceassistantAidl;

/**
 * Stand-in for the voice assistant app com.sylanor.voiceassistant (action
 * com.sylanor.voiceassistant.ACTION.voiceassistantAidl). It has no microphone or recogniser: text
 * given to UnderstandText becomes the latest recognition result, handed to the registered
 * callbacks (getRecognizeResult) and returned once by getRecognizeResult(); stopwakeup ends the
 * wake state.
 */
public class VoiceAssistantService extends Service {
    private final RemoteCallbackList<audiocallback> callbacks = new RemoteCallbackList<>();
    private String recognized = "";
    public boolean awake = true;

    private final voiceassistantAidl.Stub binder = new voiceassistantAidl.Stub() {
        @Override
        public void registerCallback(audiocallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void unregisterCallback(audiocallback callback) {
            callbacks.unregister(callback);
        }

        @Override
        public void UnderstandText(String text) {
            synchronized (VoiceAssistantService.this) {
                recognized = text == null ? "" : text;
                int n = callbacks.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        callbacks.getBroadcastItem(i).getRecognizeResult(recognized);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                callbacks.finishBroadcast();
            }
        }

        @Override
        public String getRecognizeResult() {
            synchronized (VoiceAssistantService.this) {
                String text = recognized;
                recognized = "";
                return text;
            }
        }

        @Override
        public void stopwakeup() {
            awake = false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
