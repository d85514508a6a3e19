/*
 * Receives SmartLinkManipulator events and updates SmartLinkManager's fields directly. A module
 * timeout stops the manager first and then reports onTimeout. Each onConnect restarts the 45 s
 * ConnectTimeoutWatcher. It creates a DeviceConnect only when none exists, so repeated onConnect
 * calls reset the timer but reuse one connection.
 */
package com.bradavan.dtcloud.smartlink;

import android.util.Log;

import com.bradavan.dtcloud.connect.DeviceConnect;
import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;

class SmartLinkCallback implements SmartLinkManipulator.ConnectCallBack {

    final SmartLinkManager manager;

    SmartLinkCallback(SmartLinkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectTimeOut() {
        this.manager.stop();
        if (this.manager.callback != null) {
            this.manager.callback.onTimeout();
        }
    }

    @Override
    public void onConnect(ModuleInfo info) {
        Log.d(this.manager.TAG, "onConnect");

        // 超时检测
        if (this.manager.watcher != null) {
            // The old watcher is flagged rather than interrupted, and it exits after at most one 3
            // s sleep.
            this.manager.watcher.cancelled = true;
        }
        this.manager.watcher = this.manager.new ConnectTimeoutWatcher();
        this.manager.watcher.start();

        // 连接云端
        if (this.manager.connection == null) {
            this.manager.connection = new DeviceConnect(this.manager.token);
            this.manager.connection.setListener(this.manager);
            this.manager.connection.start();
        }
    }

    @Override
    public void onConnectOk() {
    }
}
