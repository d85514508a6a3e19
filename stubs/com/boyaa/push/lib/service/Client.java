// Stand-in for com.boyaa.push.lib.service.Client (socket client library, not served on a registry):
// a plain TCP client. open() connects on a background thread that then reads the socket and hands
// each received chunk to ISocketResponse.onSocketResponse; a lost or failed connection is reported
// through onDisconect. send() writes a Packet while connected.
package com.boyaa.push.lib.service;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Client {

    private static final String TAG = "Client";
    private static final int CONNECT_TIMEOUT = 10000;

    private final ISocketResponse response;
    private String host;
    private int port;
    private volatile Socket socket;
    private volatile OutputStream out;

    public Client(Context context, ISocketResponse response) {
        this.response = response;
    }

    /** connects to host:port in the background; does nothing while already connected or connecting */
    public synchronized void open(String host, int port) {
        this.host = host;
        this.port = port;
        if (socket != null) {
            return;
        }
        final Socket s = new Socket();
        final String toHost = host;
        final int toPort = port;
        socket = s;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndRead(s, toHost, toPort);
            }
        }, "Client-" + host + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    /** drops the current connection and connects again to the last address */
    public void reconn() {
        close();
        if (host != null) {
            open(host, port);
        }
    }

    public synchronized void close() {
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
        }
    }

    /** true while there is no live connection */
    public boolean isNeedConn() {
        return out == null;
    }

    /** writes the packet; returns the number of bytes sent, or -1 when not connected or the write fails */
    public int send(Packet packet) {
        OutputStream o = out;
        if (o == null || packet == null) {
            return -1;
        }
        byte[] data = packet.getPacket();
        try {
            synchronized (o) {
                o.write(data);
                o.flush();
            }
            return data.length;
        } catch (IOException e) {
            Log.w(TAG, "send", e);
            return -1;
        }
    }

    /** runs on the connection's thread; a connection that ends without close() is reported */
    private void connectAndRead(Socket s, String toHost, int toPort) {
        try {
            s.connect(new InetSocketAddress(toHost, toPort), CONNECT_TIMEOUT);
            InputStream in = s.getInputStream();
            synchronized (this) {
                if (socket != s) {
                    return;
                }
                out = s.getOutputStream();
            }
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                response.onSocketResponse(new String(buffer, 0, n, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Log.w(TAG, "connection to " + toHost + ":" + toPort + " ended: " + e);
        } finally {
            boolean lost;
            synchronized (this) {
                lost = socket == s;
                if (lost) {
                    socket = null;
                    out = null;
                }
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
            if (lost) {
                response.onDisconect();
            }
        }
    }
}
