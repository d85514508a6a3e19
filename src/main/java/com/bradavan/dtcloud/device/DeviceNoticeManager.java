/*
 * Static hub for device traffic on the local network. init stores the context, creates the message
 * callback list, registers a network observer and starts the heartbeat scanner and UDP broadcast
 * server. Both services start only while Wi-Fi is connected, and the class lock plus the null
 * checks allow at most one of each. The stop methods clear the fields so a later start builds
 * fresh instances. dispatchMessage hands incoming device messages to MainThreadPoster for the
 * registered callbacks.
 */
package com.bradavan.dtcloud.device;

import android.content.Context;

import com.bradavan.dtcloud.device2.DeviceScanner;
import com.bradavan.dtcloud.net.NetworkStateMonitor;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.util.DebugLog;
import com.bradavan.dtcloud.util.MainThreadPoster;
import com.bradavan.dtcloud.util.NetworkUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceNoticeManager {

    static Context appContext;

    private static DeviceScanner sender;
    /**
     * UDP 广播服务器.
     */
    private static UdpBroadcastServer broadcastServer;

    static CopyOnWriteArrayList<DTIDeviceMessageCallback> messageCallbacks;


    private static boolean enabled;

    private static NetworkStateObserver networkObserver = new NetworkChangeReceiver();

    /**
     * Must run before the other members: messageCallbacks and appContext stay null until it does.
     */
    public static void init(Context context) {

        appContext = context;

        messageCallbacks = new CopyOnWriteArrayList<DTIDeviceMessageCallback>();

        NetworkStateMonitor.getInstance(context).addObserver(networkObserver);

        startHeartbeat();
        startBroadcastServer();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 为 true 时停止心跳, 为 false 时启动心跳.
     */
    public static void setEnabled(boolean b) {
        enabled = b;
        // While enabled is false, DeviceStateManager's check thread also calls startHeartbeat
        // every five seconds, so a scanner stopped by a Wi-Fi loss comes back.
        if (b) {
            stopHeartbeat();
        } else {
            startHeartbeat();
        }
    }

    public static synchronized void startBroadcastServer() {
        if (NetworkUtils.isWifiConnected(appContext)) {
            if (broadcastServer == null) {
                DebugLog.debug("DeviceNoticeBroadcastServer", "startBroadcastServer");
                broadcastServer = new UdpBroadcastServer();
                broadcastServer.start();
            }
        }
    }

    static synchronized void stopBroadcastServer() {
        if (broadcastServer != null) {
            broadcastServer.stop();
            DebugLog.debug("DeviceNoticeBroadcastServer", "stopBroadcastServer");
        }
        // The field is cleared even when it is already null, so the next startBroadcastServer
        // creates and binds a new server.
        broadcastServer = null;
    }

    public static synchronized void startHeartbeat() {
        if (NetworkUtils.isWifiConnected(appContext)) {
            if (sender == null) {
                sender = new DeviceScanner();
                sender.start();
            }
        }
    }

    public static synchronized void stopHeartbeat() {
        if (sender != null) {
            sender.stop();
        }
        sender = null;
    }

    public static void addMessageCallback(
            DTIDeviceMessageCallback messageCallback) {

        // Duplicate registrations are ignored, so each callback receives a message once.
        if (messageCallbacks.contains(messageCallback)) {
            return;
        }

        messageCallbacks.add(messageCallback);
    }

    public static void removeMessageCallback(
            DTIDeviceMessageCallback messageCallback) {

        if (messageCallback == null)
            return;

        messageCallbacks.remove(messageCallback);
    }

    /**
     * 分发设备消息给已注册的回调.
     */
    public static void dispatchMessage(String mac, String type, byte[] data,
                                       String ip) {

        try {
            // Delivery is handed to MainThreadPoster, and the ip argument reaches source-aware
            // callbacks as the message source.
            MainThreadPoster.post(new MessageDispatchTask(mac, type, data,
                    ip));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
