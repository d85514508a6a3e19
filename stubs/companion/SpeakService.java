package companion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.erazhilian.provider.EraZLSpeakCallback;
import com.erazhilian.provider.EraZLSpeakService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the speak service (action com.erazhilian.action.EraZLSpeakService) of the tablet and
 * speaker apps. It has no voice: it keeps what it was asked to say in {@link #spoken} and reports
 * each request to the callbacks as {"data": {"code", "msg"}}, code 0 when there was text to say.
 */
public class SpeakService extends Service {
    public final List<String> spoken = new ArrayList<>();
    private final RemoteCallbackList<EraZLSpeakCallback> callbacks = new RemoteCallbackList<>();

    private final EraZLSpeakService.Stub binder = new EraZLSpeakService.Stub() {
        @Override
        public void registerCallback(EraZLSpeakCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void speak(String text) {
            boolean empty = text == null || text.trim().isEmpty();
            if (!empty) {
                synchronized (spoken) {
                    spoken.add(text);
                }
            }
            report(empty ? 1 : 0, empty ? "empty text" : text);
        }
    };

    private synchronized void report(int code, String msg) {
        String json;
        try {
            json = new JSONObject().put("data", new JSONObject().put("code", code).put("msg", msg)).toString();
        } catch (JSONException e) {
            return;
        }
        // the callbacks are called after the broadcast is closed: one may ask to speak again
        List<EraZLSpeakCallback> targets = new ArrayList<>();
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            targets.add(callbacks.getBroadcastItem(i));
        }
        callbacks.finishBroadcast();
        for (EraZLSpeakCallback c : targets) {
            try {
                c.speakCallback(json);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
