package companion;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.sylanor.tv.launcher.audioSourceApi;
import com.sylanor.tv.launcher.audioSourceCallback;

/**
 * Stand-in for the launcher app com.sylanor.tv.launcher (action com.sylanor.tv.launcher.ACTION.audiosource):
 * keeps the audio source of zone 1 and zone 2 and whether zone 2 is open. Zone 2 is opened and closed
 * by the broadcasts com.sylanor.openzone2 / com.sylanor.closezone2; every change is reported to the
 * registered callbacks.
 */
public class LauncherAudioSourceService extends Service {
    private final RemoteCallbackList<audioSourceCallback> callbacks = new RemoteCallbackList<>();
    private int source = 0;
    private int source2 = 0;
    private boolean zone2Open = false;

    private final audioSourceApi.Stub binder = new audioSourceApi.Stub() {
        @Override
        public void registerCallback(audioSourceCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void setAudioSource(int sourceid) {
            source = sourceid;
            report(0, sourceid);
        }

        @Override
        public void setAudioSource2(int sourceid) {
            source2 = sourceid;
            report(2, sourceid);
        }

        @Override
        public boolean isDoubleZoneOpen() {
            return zone2Open;
        }
    };

    private final BroadcastReceiver zone2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            zone2Open = "com.sylanor.openzone2".equals(intent.getAction());
            report(1, zone2Open ? 1 : 0);
        }
    };

    /** what: 0 source of zone 1, 1 zone 2 open (value 1) or closed, 2 source of zone 2. */
    private synchronized void report(int what, int value) {
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                audioSourceCallback c = callbacks.getBroadcastItem(i);
                if (what == 0) {
                    c.audioSourceChange(value);
                } else if (what == 1) {
                    c.doublezonecallback(value == 1);
                } else {
                    c.audioSource2Change(value);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("com.sylanor.openzone2");
        filter.addAction("com.sylanor.closezone2");
        registerReceiver(zone2, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(zone2);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
