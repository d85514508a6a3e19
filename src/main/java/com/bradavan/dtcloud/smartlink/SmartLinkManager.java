/*
 * Runs a smart-link session that hands a network ssid and password to a device module and waits
 * for the device's response. configure must store the context, ssid, password and token before
 * start. start passes the settings to SmartLinkManipulator together with SmartLinkCallback, which
 * starts a ConnectTimeoutWatcher and a DeviceConnect when the module connects. Responses reach
 * onResponse, which forwards them to the inherited callback. The connecting flag gates both
 * responses and timeout reports, and stop(), synchronized on this object, shuts down the
 * manipulator, the connection and the watcher.
 */
package com.bradavan.dtcloud.smartlink;

import android.content.Context;
import android.util.Log;

import com.bradavan.dtcloud.connect.DeviceConnect;
import com.bradavan.dtcloud.connect.LinkManipulator;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.example.smartlinklib.SmartLinkManipulator;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Singleton for one smart-link session. start hands the stored ssid and password to
 * SmartLinkManipulator. The device result comes back through a DeviceConnect that has this object
 * as its listener.
 */
public class SmartLinkManager extends LinkManipulator {
    final String TAG = SmartLinkManager.class.getSimpleName();
    private static volatile SmartLinkManager instance;

    private SmartLinkManipulator manipulator;

    private Context context;
    private String ssid;
    private String password;
    /**
     * Passed to each new DeviceConnect that SmartLinkCallback creates.
     */
    String token;

    /**
     * Created on the first module onConnect and cleared by stop(), so one session has at most one
     * connection.
     */
    DeviceConnect connection = null;

    /**
     * This counts from the module's onConnect, not from start. The watcher checks it in 3 s
     * steps, so it fires at the first step past 45 s.
     */
    private final long connectTimeoutMillis = 45000L;

    private SmartLinkManager() {
    }

    public static SmartLinkManager getInstance() {
        if (instance == null) {
            synchronized (SmartLinkManager.class) {
                if (instance == null) {
                    instance = new SmartLinkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void configure(Context context, String ssid, String password, String token) {
        this.context = context;
        this.ssid = ssid;
        this.password = password;
        this.token = token;
    }

    /**
     * Set by start and cleared by stop(); onResponse and the watcher act only while it is true.
     */
    private volatile boolean connecting = false;
    /**
     * Replaced on each module onConnect and cleared by stop().
     */
    ConnectTimeoutWatcher watcher = null;

    // Stops the link when no result arrives within connectTimeoutMillis after the module connected
    class ConnectTimeoutWatcher extends Thread {

        public volatile boolean cancelled = false;

        public void run() {
            long startTime = System.currentTimeMillis();
            long pastTime = 0;

            while (pastTime < connectTimeoutMillis) {
                try {
                    if (cancelled) {
                        return;
                    }

                    Thread.sleep(3000);
                    pastTime = System.currentTimeMillis() - startTime;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the wait early and falls through to the timeout report
                    // unless the watcher was cancelled.
                    break;
                }
            }

            if (cancelled) {
                return;
            }

            Log.d(TAG, "connect time out");
            // Rechecks under the manager's lock, the same lock stop() holds, so a stop() that ran
            // in between suppresses the report. The callback is told before stop() runs.
            synchronized (SmartLinkManager.this) {
                if (!cancelled && connecting) {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                    stop();
                }
            }
        }
    }

    @Override
    public void start() {
        super.start();
        connecting = true;

        manipulator = SmartLinkManipulator.getInstence();
        // Socket and host errors from setConnection are only printed, and Startconnection is still
        // called.
        try {
            manipulator.setConnection(ssid, password, context);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        manipulator.Startconnection(connectCallback);
    }

    /**
     * A field initializer, so the callback exists before start can run.
     */
    SmartLinkManipulator.ConnectCallBack connectCallback = new SmartLinkCallback(this);

    @Override
    public synchronized void stop() {
        super.stop();
        // manipulator is null until start has run once.
        if (manipulator != null) {
            manipulator.StopConnection();
        }
        connecting = false;

        if (connection != null) {
            connection.stop();
            connection = null;
        }

        if (watcher != null) {
            watcher.cancelled = true;
            watcher = null;
        }
    }

    @Override
    public void onResponse(DeviceInfo info) {
        // Drops results that arrive before start or after stop().
        if (!connecting) {
            return;
        }

        boolean stop = false;
        if (callback != null) {
            Log.d(TAG, "connect success");
            // A true return ends the session; false keeps it open so further responses are
            // delivered.
            stop = callback.onDeviceFound(info);
        }
        if (stop) {
            stop();
        }
    }
}
