package com.ixnezo.standin;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Stand-in for a LAN gateway of the com.ixnezo device kit (a device that can't be had): on
 * 127.0.0.1 it answers each scan probe {"cmd":"scan"} with {"sn":..,"name":..}.
 */
public class LanGateway implements Closeable {
    private final DatagramSocket socket;

    public LanGateway(final long sn, final String name) throws SocketException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[512];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket probe = new DatagramPacket(buf, buf.length);
                        socket.receive(probe);
                        if (!new String(buf, 0, probe.getLength(), "UTF-8").contains("\"scan\"")) {
                            continue;
                        }
                        byte[] reply = ("{\"sn\":" + sn + ",\"name\":\"" + name + "\"}").getBytes("UTF-8");
                        socket.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    @Override
    public void close() {
        socket.close();
    }
}
