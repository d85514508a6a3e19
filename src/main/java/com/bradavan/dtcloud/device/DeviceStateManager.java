/*
 * Process-wide registry of DeviceState objects keyed by MAC, plus the path that reports their
 * online changes. Devices enter through local sightings (setDeviceNear), pushed state messages
 * (handleStateMessage) or the cloud device list loaded by RemoteStateFetcher. Each DeviceState
 * calls back into notifyOnline or notifyOffline, which post tasks that run the registered
 * DTIDeviceStateCallbacks through MainThreadPoster. A background thread, started with the
 * singleton, loops endlessly to keep DeviceNoticeManager's services up and to expire near states
 * older than 30 seconds. The map and callback list are concurrent collections, so these threads
 * share them without extra locking.
 */
package com.bradavan.dtcloud.device;

import android.text.TextUtils;

import com.android.volley.Response;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.message.ParamMap;
import com.bradavan.dtcloud.net.login.GetUserDeviceRequest;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.util.DebugLog;
import com.bradavan.dtcloud.util.LogBuffer;
import com.bradavan.dtcloud.util.MainThreadPoster;
import com.bradavan.dtcloud.util.StringUtils;

import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class DeviceStateManager {

    private static final String TAG = "f";

    /**
     * Package-visible so OnlineNotifyTask and OfflineNotifyTask can iterate it; the copy-on-write
     * list lets them iterate while callbacks are added or removed.
     */
    CopyOnWriteArrayList<DTIDeviceStateCallback> callbacks = null;
    private ConcurrentHashMap<String, DeviceState> devices = null;

    private static volatile DeviceStateManager instance;

    private StateCheckThread checkThread = null;

    private DeviceStateManager() {

        callbacks = new CopyOnWriteArrayList<DTIDeviceStateCallback>();
        devices = new ConcurrentHashMap<String, DeviceState>();

        // 启动一个设备状态监测线程
        checkThread = new StateCheckThread();
        checkThread.start();
    }

    public static DeviceStateManager getInstance() {

        // Double-checked locking on a volatile field: the first caller builds the instance, and so
        // starts the check thread, exactly once.
        if (instance == null) {
            synchronized (DeviceStateManager.class) {
                if (instance == null) {
                    instance = new DeviceStateManager();
                }
            }
        }

        return instance;
    }

    public void addCallback(DTIDeviceStateCallback callback) {

        if (callbacks.contains(callback)) {
            return;
        }

        callbacks.add(callback);
    }

    public void removeCallback(DTIDeviceStateCallback callback) {

        callbacks.remove(callback);
    }

    public void putDevice(String mac, DeviceState device) {
        devices.put(mac, device);
    }

    public DeviceState getDevice(String mac) {

        if (StringUtils.isEmpty(mac)) {
            return null;
        }

        try {
            return devices.get(mac);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }

    public void handleStateMessage(ParamMap msg) {

        // k1 carries the MAC and k5 the command. Only "1" and "0" change the remote state; other
        // values leave it untouched.
        String mac = msg.get("k1");
        String cmd = msg.get("k5");
        DeviceState device = devices.get(mac);
        boolean isExist = true;
        if (device == null) {
            device = new DeviceState();
            device.setMac(mac);
            isExist = false;
        }

        if (cmd.equals("1")) {
            device.setRemoteState(1);
        } else if (cmd.equals("0")) {
            device.setRemoteState(0);
        }

        // A new device is published with putIfAbsent. If another thread inserted the MAC first,
        // the message is replayed so it applies to the stored instance.
        if (!isExist && devices.putIfAbsent(mac, device) != null) {
            handleStateMessage(msg);
        }
    }

    public void setDeviceNear(String mac, String name) {

        if (StringUtils.isEmpty(mac)) {
            return;
        }

        DeviceState device = devices.get(mac);
        if (device == null) {
            device = new DeviceState();
            device.setMac(mac);
            // putIfAbsent keeps whichever instance won a concurrent insert, and the winner is the
            // one marked near.
            DeviceState prev = devices.putIfAbsent(mac, device);
            if (prev != null) {
                device = prev;
            }
        }

        if (!StringUtils.isEmpty(name)) {
            device.setName(name);
        }

        // Each sighting sets near to 1, which also refreshes the last-seen time used by the
        // timeout check.
        device.setNearState(1);
    }

    public void clearRemoteStates(String uid, boolean clearForced) {

        // Only a forced clear acts; with false nothing changes and uid is not read.
        if (clearForced) {
            DeviceStateManager.getInstance().setAllRemoteOffline();
        }
    }

    public void setAllNearOffline() {
        Enumeration<DeviceState> enuDevices = devices.elements();
        while (enuDevices.hasMoreElements()) {
            enuDevices.nextElement().setNearState(0);
        }

    }

    public void setAllRemoteOffline() {
        Enumeration<DeviceState> enuDevices = devices.elements();
        while (enuDevices.hasMoreElements()) {
            enuDevices.nextElement().setRemoteState(0);
        }
    }

    public boolean noneRemoteOnline() {
        Enumeration<DeviceState> enuDevices = devices.elements();
        // Starts true, so an empty registry also counts as none online.
        boolean noneOnline = true;
        while (enuDevices.hasMoreElements()) {
            if (enuDevices.nextElement().isRemoteOnline()) {
                noneOnline = false;
                break;
            }
        }

        return noneOnline;
    }

    public void setOfflineExcept(Map<String, Integer> onlineMacMap) {
        Enumeration<DeviceState> enuDevices = devices.elements();
        while (enuDevices.hasMoreElements()) {
            DeviceState d = enuDevices.nextElement();
            // Only key presence matters: a MAC found in the map is skipped whatever its value, and
            // every other device goes remote-offline.
            Integer is = onlineMacMap.get(d.getMac());
            if (is == null) {
                d.setRemoteState(0);
            }
        }
    }

    public void notifyOnline(final DeviceState device) {

        if (device == null) {
            return;
        }

        try {

            DebugLog.debug("DeviceState", "OnlineNotice mac=" + device.getMac() + ",size = " + callbacks.size());

            // The notice runs later through MainThreadPoster, outside the DeviceState lock that
            // the caller holds.
            MainThreadPoster.post(new OnlineNotifyTask(this, device));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        onDeviceStateChanged(device);
    }

    public void notifyOffline(final DeviceState device) {

        if (device == null) {
            return;
        }

        try {

            DebugLog.debug("DeviceState", "OfflineNotice mac=" + device.getMac() + ",size = " + callbacks.size());

            MainThreadPoster.post(new OfflineNotifyTask(this, device));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void fetchRemoteStates() {

        new RemoteStateFetcher(true).fetch();
    }

    public void onDeviceStateChanged(DeviceState device) {
    }

    /**
     * 心跳检查线程.
     */
    private class StateCheckThread extends Thread {

        long lastCheckTime;

        @Override
        public void run() {

            DebugLog.debug(TAG, "DeviceStateCheckThread start");

            lastCheckTime = System.currentTimeMillis();
            while (true) {
                try {
                    // Every five seconds the thread re-requests the heartbeat while notices are
                    // disabled, then the broadcast server. Both calls do nothing if the service is
                    // already running or Wi-Fi is off. It then expires stale near states.
                    Thread.sleep(5000);

                    if (!DeviceNoticeManager.isEnabled()) {
                        DeviceNoticeManager.startHeartbeat();
                    }

                    DeviceNoticeManager.startBroadcastServer();

                    checkTimeouts();
                } catch (InterruptedException e) {
                    // 被中断后继续检查
                }
            }

        }

        private void checkTimeouts() {

            DebugLog.debug(TAG, "checkDeviceState");

            Enumeration<DeviceState> enuDevices = devices.elements();
            long currentTime = System.currentTimeMillis();
            while (enuDevices.hasMoreElements()) {
                DeviceState device = enuDevices.nextElement();
                // A near device unseen for over 30000 ms drops to near 0. For example, last seen
                // at t=0 and checked at t=35000 gives 35000 > 30000, so it goes near-offline, yet
                // stays online if its remote state is 1.
                if (device.isNear() && currentTime - device.getLastSeenTime() > 30000) {
                    device.setNearState(0);
                }
            }
        }
    }

    class RemoteStateFetcher {

        private boolean forceRefresh = true;

        /**
         * Both listeners hold this fetcher, so they write to its logger and read the uid that
         * fetch sets.
         */
        private Response.Listener<JSONObject> successListener = new DeviceListResponseListener(this);
        private Response.ErrorListener errorListener = new ErrorResponseListener(this);

        String uid;

        public LogBuffer logger = new LogBuffer("GetDeviceStateFromRemote");

        public RemoteStateFetcher(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        public void fetch() {

            String uid = UserManager.getUid();
            String token = UserManager.getToken();
            // Without a logged-in uid and token no request is sent and no state changes.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {

                return;
            }

            // Stored before the request so the response listener can pass it to clearRemoteStates.
            this.uid = uid;

            GetUserDeviceRequest request = new GetUserDeviceRequest(uid, token, "0");
            request.setErrorListener(errorListener);
            request.setSuccessListener(successListener);
            request.execute();
        }
    }

}
