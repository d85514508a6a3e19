/*
 * Every start intent is queued to one worker thread, so commands run in arrival order and never
 * overlap with each other or with resubscribe. Each command first connects when the client is not
 * connected and then acts. The subscribed set records the wanted macs whether or not the broker is
 * reachable, and connectComplete replays them, so a subscribe requested while offline takes effect
 * on the next automatic connection. A publish while disconnected is not queued; it is logged and
 * dropped. START_STICKY lets the system restart the service with a null intent, which only
 * connects.
 */
package com.bradavan.dtcloud.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.message.MessageDispatcher;
import com.bradavan.dtcloud.util.DebugLog;
import com.bradavan.dtcloud.util.LogBuffer;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MQTT client of the device cloud. The broker is DtCloudManager.getServiceIp() ("host" for port
 * 1883, "host:port", or a full "tcp://host:port"). DeviceManager drives it with intents whose
 * extra_key_type is 101 subscribe / 102 unsubscribe extra_key_mac, 103 clear all, 104 publish
 * extra_key_publish_data to extra_key_mac; an intent without a type only connects. A device sends
 * on TOPIC_UP + mac and listens on TOPIC_DOWN + mac; every frame received goes to
 * MessageDispatcher.handleSimpleFrame.
 */
public class DTService extends Service {

    private static final String TAG = "DTService";

    public static final String TOPIC_UP = "dtcloud/dev2app/";
    public static final String TOPIC_DOWN = "dtcloud/app2dev/";

    /**
     * Macs the app wants to hear from. The set survives disconnects, and resubscribe replays it
     * after every connect.
     */
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    /**
     * Single thread: all intent commands and resubscribe run here one at a time.
     */
    private ExecutorService worker;
    /**
     * Created on the first connect and reused for every later connect; null until then.
     */
    private MqttClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        worker = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Intent cmd = intent;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                handle(cmd);
            }
        });
        // START_STICKY: if the process is killed, the system may recreate the service and call
        // this method with a null intent, which handle treats as connect-only.
        return START_STICKY;
    }

    private void handle(Intent intent) {
        try {
            try {
                // A failed connect is only logged. The command below still runs, and a subscribe
                // or unsubscribe then changes only the set.
                connectIfNeeded();
            } catch (Throwable e) {
                Log.w(TAG, "connect: " + e);
            }
            // A null intent, as after a sticky restart, stops here after the connect attempt.
            if (intent == null) {
                return;
            }
            // 0 when the extra is missing; that falls through to default and does nothing beyond
            // the connect above.
            int type = intent.getIntExtra("extra_key_type", 0);
            String mac = intent.getStringExtra("extra_key_mac");
            switch (type) {
                case 101:
                    if (mac != null) {
                        // Recorded even while offline, so the next connectComplete subscribes it.
                        subscribed.add(mac);
                        if (isConnected()) {
                            // QoS 1 (at least once) for device-to-app messages.
                            client.subscribe(TOPIC_UP + mac, 1);
                        }
                    }
                    break;
                case 102:
                    // The broker unsubscribe happens only if the mac was in the set; an unknown
                    // mac does nothing.
                    if (mac != null && subscribed.remove(mac) && isConnected()) {
                        client.unsubscribe(TOPIC_UP + mac);
                    }
                    break;
                case 103:
                    // While offline the broker calls are skipped, but the set is still cleared, so
                    // none of these macs is resubscribed later.
                    for (String m : subscribed) {
                        if (isConnected()) {
                            client.unsubscribe(TOPIC_UP + m);
                        }
                    }
                    subscribed.clear();
                    break;
                case 104:
                    byte[] data = intent.getByteArrayExtra("extra_key_publish_data");
                    // A publish without a mac or without data is dropped without any log.
                    if (mac == null || data == null) {
                        return;
                    }
                    if (isConnected()) {
                        // QoS 1, not retained.
                        client.publish(TOPIC_DOWN + mac, data, 1, false);
                    } else {
                        Log.w(TAG, "not connected, message to " + mac + " dropped");
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Log.w(TAG, "mqtt: " + e);
        }
    }

    private boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * Builds the client once, taking the broker URI from the service IP at that moment, and then
     * connects it. Later calls reuse the same client and URI.
     */
    private void connectIfNeeded() throws Exception {
        if (isConnected()) {
            return;
        }
        if (client == null) {
            // generateClientId makes the id unique per client, and the id carries a dtcloud-
            // prefix.
            client = new MqttClient(brokerUri(DtCloudManager.getServiceIp()),
                    "dtcloud-" + MqttClient.generateClientId(), new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    DebugLog.debug(TAG, "connected " + serverURI);
                    // Resubscribe is posted to the worker instead of running on the Paho callback
                    // thread, so it is ordered with the queued commands.
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            resubscribe();
                        }
                    });
                }

                @Override
                public void connectionLost(Throwable cause) {
                    // Only logged. Automatic reconnect brings the link back, and connectComplete
                    // then resubscribes.
                    DebugLog.debug(TAG, "connection lost: " + cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // Every message goes to the dispatcher with its topic and payload, whatever
                    // the topic. This runs on the Paho client's callback thread, not on the
                    // worker.
                    MessageDispatcher.getInstance().handleSimpleFrame(topic, message.getPayload(),
                            new LogBuffer(TAG));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // Automatic reconnect with a clean session: the broker forgets subscriptions on each
        // connect, which is why connectComplete replays the subscribed set.
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        // 10 s connect timeout and 60 s keep-alive. The blocking connect below can hold the worker
        // for up to the timeout.
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(60);
        // Synchronous connect that throws on failure; handle catches the exception and logs it.
        client.connect(options);
    }

    /**
     * Each mac is tried separately, so one failed subscribe does not skip the rest.
     */
    private void resubscribe() {
        for (String mac : subscribed) {
            try {
                client.subscribe(TOPIC_UP + mac, 1);
            } catch (Throwable e) {
                Log.w(TAG, "subscribe " + mac + ": " + e);
            }
        }
    }

    static String brokerUri(String serviceIp) {
        if (serviceIp.contains("://")) {
            return serviceIp;
        }
        if (serviceIp.contains(":")) {
            return "tcp://" + serviceIp;
        }
        return "tcp://" + serviceIp + ":1883";
    }

    @Override
    public void onDestroy() {
        // Drops queued commands and interrupts a running one before the client is disconnected and
        // closed.
        worker.shutdownNow();
        try {
            if (client != null) {
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            }
        } catch (Throwable e) {
            Log.w(TAG, "close: " + e);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so this returns null.
        return null;
    }
}
