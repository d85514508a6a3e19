/*
 * Broadcast receiver that does no filtering of its own. Every intent it receives is handed
 * unchanged, with its context, to the monitor given at construction.
 */
package com.bradavan.dtcloud.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 把 Wi-Fi / 连接变化广播转给 NetworkStateMonitor 的观察者
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private final NetworkStateMonitor monitor;

    public NetworkStateReceiver(NetworkStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.notifyObservers(context, intent);
    }
}
