/*
 * Reacts to network broadcasts forwarded by NetworkStateMonitor, keeping the local services and
 * both halves of device state in line with connectivity. A Wi-Fi network-state change starts or
 * stops DeviceNoticeManager's scanner and UDP server and clears near states on loss. Each branch
 * then either refetches the cloud device list or marks every device remote-offline. The decisions
 * taken are gathered into one debug line.
 */
package com.bradavan.dtcloud.device;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;

import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.util.DebugLog;
import com.bradavan.dtcloud.util.NetworkUtils;

final class NetworkChangeReceiver implements NetworkStateObserver {
    @Override
    public void onNetworkStateReceive(Context context, Intent intent) {

        String action = intent.getAction();

        StringBuffer sb = new StringBuffer();
        sb.append("------action : " + action);
        if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {

            boolean connected =
                    intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(
                    WifiManager.EXTRA_NETWORK_INFO);


            // Only Wi-Fi info drives the local services; any detailed state other than CONNECTED,
            // including connecting, counts as a disconnect.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                if (info.getDetailedState() == DetailedState.CONNECTED) {
                    sb.append("------TYPE_WIFI Connected");
                    DeviceNoticeManager.startHeartbeat();
                    DeviceNoticeManager.startBroadcastServer();

                } else {
                    sb.append("------TYPE_WIFI Disconnected");
                    DeviceNoticeManager.stopHeartbeat();
                    DeviceNoticeManager.stopBroadcastServer();
                    // Without Wi-Fi no local sightings arrive, so near states are cleared at once
                    // instead of waiting for the 30-second timeout.
                    DeviceStateManager.getInstance().setAllNearOffline();
                }
            }

            if (true == NetworkUtils.isNetworkConnected(DeviceNoticeManager.appContext)) {
                sb.append("------Network Connected");

                // This branch refetches whenever a network is up, even if some devices are already
                // remote-online.
                DeviceStateManager.getInstance().fetchRemoteStates();
            } else {
                sb.append("------Network Disconnected");
                DeviceStateManager.getInstance().setAllRemoteOffline();
            }

        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            if (true == NetworkUtils.isNetworkConnected(DeviceNoticeManager.appContext)) {
                sb.append("------Network Connected");

                // The other broadcasts refetch only when no device is remote-online, so
                // connectivity events do not trigger a request while cloud state is already known.
                if (DeviceStateManager.getInstance().noneRemoteOnline()) {
                    DeviceStateManager.getInstance().fetchRemoteStates();
                }
            } else {
                sb.append("------Network Disconnected");
                DeviceStateManager.getInstance().setAllRemoteOffline();
            }
        } else {

            if (true == NetworkUtils.isNetworkConnected(DeviceNoticeManager.appContext)) {
                sb.append("------Network Connected");

                if (DeviceStateManager.getInstance().noneRemoteOnline()) {
                    DeviceStateManager.getInstance().fetchRemoteStates();
                }
            } else {
                sb.append("------Network Disconnected");
                DeviceStateManager.getInstance().setAllRemoteOffline();
            }
        }

        DebugLog.debug("onNetworkStateReceive", sb.toString());
    }
}
