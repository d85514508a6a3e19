package com.ixdelor.pushclient.network;

/**
 * Events of the push connection.
 */
public interface NetworkDataHandler {
    void handleData(Package pack);

    void onSendFail(Package pack);

    void onConnectionClose(String errmsg);

    void onConnected();
}
