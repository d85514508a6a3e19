// Stand-in for com.example.smartlinklib.SmartLinkManipulator of a Wi-Fi pairing library (not served on
// a registry). A plain stand-in: nothing is put on the air (only loopback networking here).
// Startconnection reports onConnect (the module took the credentials; the callers then look for it on
// the LAN) when setConnection gave an SSID, else onConnectTimeOut. StopConnection ends the session (a new
// setConnection is needed before the next one).
package com.example.smartlinklib;

import android.content.Context;

import java.net.SocketException;
import java.net.UnknownHostException;

public class SmartLinkManipulator {

    public interface ConnectCallBack {
        void onConnectTimeOut();

        void onConnect(ModuleInfo info);

        void onConnectOk();
    }

    private static SmartLinkManipulator instance;

    private String ssid;

    public static synchronized SmartLinkManipulator getInstence() {
        if (instance == null) {
            instance = new SmartLinkManipulator();
        }
        return instance;
    }

    public void setConnection(String ssid, String password, Context context)
            throws SocketException, UnknownHostException {
        this.ssid = ssid;
    }

    public void Startconnection(ConnectCallBack callback) {
        if (ssid == null || ssid.isEmpty()) {
            callback.onConnectTimeOut();
            return;
        }
        callback.onConnect(new ModuleInfo());
    }

    public void StopConnection() {
        ssid = null;
    }
}
