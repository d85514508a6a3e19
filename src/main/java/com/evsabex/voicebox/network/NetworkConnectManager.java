/*
 * Keeps the UDP and TCP managers on port 3333 alive across connectivity changes. The first
 * getInstance call builds the singleton, registers a receiver for connectivity broadcasts and
 * starts both managers. Each broadcast that reports a connected network asks both managers for
 * their instance again, which rebuilds any manager whose port could not be bound.
 */
package com.evsabex.voicebox.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.pushclient.SDKUtils;

public class NetworkConnectManager {
    private static final String TAG = NetworkConnectManager.class.getSimpleName();
    private Context context;

    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only connectivity changes are handled, since the filter registers no other action.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                GLog.i(TAG,"connect:" + SDKUtils.isNetworkConnected(context));
                // getInstance() creates each manager again only while its port could not be
                // bound, so repeated connect broadcasts do not open more sockets.
                if (SDKUtils.isNetworkConnected(context)) {
                    GLog.i(TAG,"连上网络");
                    RobotUDPManager.getInstance();//create UDP thread
                    RobotTCPManager.getInstance();
                } else {
                    GLog.i(TAG,"断开网络");

                }
            }
        }
    };

    private NetworkConnectManager(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(myNetReceiver, filter);
        RobotUDPManager.getInstance();
        RobotTCPManager.getInstance();
    }

    private static volatile NetworkConnectManager instance;

    public final static NetworkConnectManager getInstance(Context context) {
        if (instance==null){
            synchronized (NetworkConnectManager.class){
                if (instance==null){
                    // The application context is stored rather than the caller's, so the singleton
                    // does not hold an Activity. The context passed on any later call is ignored.
                    instance = new NetworkConnectManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
