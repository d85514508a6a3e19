package com.ixdelor.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the heartbeat alarm every two minutes: sends a heartbeat, or reconnects when the push
 * connection is down.
 */
public class GPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GPushManager.getInstance(context).heartbeat();
    }
}
