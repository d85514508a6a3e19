/*
 * Lazily created singleton that runs one LAN probe at a time. start launches a DeviceConnect for
 * the configured user id and a watchdog thread. A run ends on the first of three events: the
 * caller's onDeviceFound returns true, the 45 s watchdog fires and reports onTimeout, or stop is
 * called from outside. The volatile connecting flag is shared by all these threads and gates every
 * path. configure must come before start, because it keeps only the user id and ignores ssid and
 * password.
 */
package com.bradavan.dtcloud.device.connect.mwr;

import android.content.Context;

import com.bradavan.dtcloud.connect.DeviceConnect;
import com.bradavan.dtcloud.connect.LinkManipulator;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.util.DebugLog;

/**
 * WIFI_MWR mode. The module takes the Wi-Fi settings by its own means (no pairing library), so
 * start() only runs the DeviceConnect probe until the module answers on the LAN, with a 45 s
 * timeout.
 */
public class MwrLinkManipulator extends LinkManipulator {

    private static final String TAG = "MwrLinkManipulator";

    /**
     * Single shared instance, created on the first getInstance call. The synchronized getter keeps
     * two threads from creating two instances.
     */
    private static MwrLinkManipulator instance;

    /**
     * 45 * 1000 ms = 45 s that the watchdog sleeps before it declares a timeout.
     */
    private final long timeoutMs = 45 * 1000;

    private String userId;
    /**
     * Volatile because the watchdog and the reply path read it while the caller's thread sets it.
     * It is true from start until stop.
     */
    private volatile boolean connecting = false;
    private DeviceConnect deviceConnect;
    private Thread timeoutThread;

    private MwrLinkManipulator() {
    }

    public static synchronized MwrLinkManipulator getInstance() {
        if (instance == null) {
            instance = new MwrLinkManipulator();
        }
        return instance;
    }

    @Override
    public void configure(Context context, String ssid, String password, String userId) {
        // Only the user id is kept; the DeviceConnect built in start uses it, so this must run
        // first.
        this.userId = userId;
    }

    @Override
    public void start() {
        super.start();
        // A second start during an active run returns here, so only one probe and one watchdog
        // exist at a time.
        if (connecting) {
            return;
        }
        connecting = true;

        // A fresh DeviceConnect is built for each run, and its replies come back through
        // onResponse on this object.
        deviceConnect = new DeviceConnect(userId);
        deviceConnect.setListener(this);
        deviceConnect.start();

        timeoutThread = new Thread("MwrTimeout") {
            @Override
            public void run() {
                try {
                    Thread.sleep(timeoutMs);
                } catch (InterruptedException e) {
                    // An interrupt means stop already ended the run, so the watchdog exits without
                    // reporting.
                    return;
                }
                DebugLog.debug(TAG, "connect time out");
                // Rechecked after the sleep, so if a device was accepted and stop ran in the
                // meantime, no timeout is reported.
                if (connecting) {
                    MwrLinkManipulator.this.stop();
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            }
        };
        timeoutThread.start();
    }

    @Override
    public void stop() {
        super.stop();
        connecting = false;
        DeviceConnect dc;
        // The reference is swapped out under the lock, so when the watchdog and the reply path
        // call stop concurrently, one DeviceConnect is stopped only once.
        synchronized (this) {
            dc = deviceConnect;
            deviceConnect = null;
        }
        if (dc != null) {
            dc.stop();
        }
        // On timeout the watchdog itself calls stop. In that case it is not interrupted and goes
        // on to report onTimeout.
        if (timeoutThread != null && timeoutThread != Thread.currentThread()) {
            timeoutThread.interrupt();
        }
        timeoutThread = null;
    }

    @Override
    public void onResponse(DeviceInfo device) {
        // Replies that arrive after stop are dropped. A found device ends the run only when the
        // callback returns true; otherwise probing continues.
        if (connecting && callback != null) {
            if (callback.onDeviceFound(device)) {
                stop();
            }
        }
    }
}
