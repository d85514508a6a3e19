/*
 * Keeps one monitor per process that registers a broadcast receiver for Wi-Fi and connectivity
 * actions and passes each delivered context and intent on to a list of observers. getInstance
 * builds the monitor on first use, and building it registers the receiver, so calling getInstance
 * once is enough to start listening. Observers can be added or removed from any thread.
 * notifyObservers calls them in the order they were added.
 */
package com.bradavan.dtcloud.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStateMonitor {
    /**
     * Declared volatile so a thread that sees a non-null value in the unlocked check also sees a
     * fully constructed monitor.
     */
    private static volatile NetworkStateMonitor instance;
    private CopyOnWriteArrayList<NetworkStateObserver> observers = new CopyOnWriteArrayList<NetworkStateObserver>();

    /**
     * Only the context from the first call is used; later calls return the existing monitor and
     * ignore their argument.
     */
    public static NetworkStateMonitor getInstance(Context applicationContext) {
        if (instance == null) {
            synchronized (NetworkStateMonitor.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two monitors, which would register two receivers.
                if (null == instance) {
                    instance = new NetworkStateMonitor(applicationContext);
                }
            }
        }
        return instance;
    }

    private NetworkStateMonitor(Context applicationContext) {
        registerReceiver(applicationContext);
    }

    private void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        //wifi连接上与断开
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver field initializer runs before the constructor body, so receiver is already
        // non-null when the constructor calls this.
        context.registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver = new NetworkStateReceiver(this);

    public void addObserver(NetworkStateObserver observer) {
        // Duplicates are detected with equals, so adding the same observer twice leaves one entry
        // and one callback per broadcast.
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
    }

    public void removeObserver(NetworkStateObserver observer) {
        observers.remove(observer);
    }

    final void notifyObservers(Context context, Intent intent) {
        // Iteration runs over a snapshot of the copy-on-write list, so an observer that removes
        // itself inside its callback causes no ConcurrentModificationException.
        for (NetworkStateObserver observer : observers) {
            observer.onNetworkStateReceive(context, intent);
        }
    }
}
