package companion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tijio.voicerobot.IVoiceControlInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the voice robot app com.cyj.voicerobot (component .VoiceService). The robot's own
 * language understanding is not rebuilt: it keeps each sentence in {@link #heard} and answers that it
 * did not handle it ({"result": "0", "text": ""}), so the app's own handling decides.
 */
public class VoiceRobotService extends Service {
    public final List<String> heard = new ArrayList<>();

    private final IVoiceControlInterface.Stub binder = new IVoiceControlInterface.Stub() {
        @Override
        public String voiceControl(String text) {
            synchronized (heard) {
                heard.add(text);
            }
            try {
                return new JSONObject().put("result", "0").put("text", "").toString();
            } catch (JSONException e) {
                return "{}";
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
