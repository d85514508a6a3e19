package companion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yijiayin.yjy485service.My485Interface;
import com.yijiayin.yjy485service.datacallback;

/**
 * Stand-in for the RS485 service app com.yijiayin.yjy485service (component .MyService), which the app
 * uses instead of the serial port when it is installed. Plays the bus with one device on it: every
 * frame written is answered by the device with the same frame (its acknowledgement), delivered to
 * the registered callbacks.
 */
public class Rs485Service extends Service {
    private final RemoteCallbackList<datacallback> callbacks = new RemoteCallbackList<>();

    private final My485Interface.Stub binder = new My485Interface.Stub() {
        @Override
        public void registerCallback(datacallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void unregisterCallback(datacallback callback) {
            callbacks.unregister(callback);
        }

        @Override
        public void sendData(byte[] data) {
            if (data != null && data.length > 0) {
                answer(data.clone());
            }
        }
    };

    private synchronized void answer(byte[] frame) {
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                callbacks.getBroadcastItem(i).MsgCallback(frame, frame.length);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
