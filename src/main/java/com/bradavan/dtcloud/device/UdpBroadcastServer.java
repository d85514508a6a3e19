/*
 * Listens on UDP port 8091 on a dedicated receive thread and passes each received datagram to
 * MessageDispatcher as a gateway frame. DeviceNoticeManager creates, starts and stops it.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.message.MessageDispatcher;
import com.bradavan.dtcloud.util.DebugLog;
import com.bradavan.dtcloud.util.LogBuffer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class UdpBroadcastServer {

    private final String tag = UdpBroadcastServer.class.getSimpleName();
    private final int port = 8091;

    private DatagramSocket socket;
    private ReceiveThread receiver;

    public UdpBroadcastServer() {

        try {

            // The socket is created unbound so address reuse can be enabled before binding, which
            // lets the port be rebound while an earlier socket lingers. On failure receiver stays
            // null and start does nothing.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(port));
            receiver = new ReceiveThread();
            DebugLog.debug(tag, "Init Success, reuseaddr is : " + socket.getReuseAddress());
        } catch (Exception e) {
            DebugLog.debug(tag, "Init Error, " + e.toString());
        }
    }

    public void start() {
        if (receiver != null) {
            try {
                // A thread can start only once; a second start throws and is only logged.
                receiver.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        if (receiver != null) {
            receiver.requestStop();
        }

        // Closing the socket unblocks a pending receive with an exception. The loop catches it,
        // then sees stopped and exits.
        if (socket != null)
            socket.close();

        receiver = null;
        socket = null;
    }

    class ReceiveThread extends Thread {

        private volatile boolean stopped = false;

        public ReceiveThread() {
            setName(tag);
        }

        public void requestStop() {
            stopped = true;
        }

        @Override
        public void run() {

            while (!stopped) {
                try {

                    // Datagrams longer than 1024 bytes are truncated; the copy below keeps just
                    // the received length.
                    byte[] buffer = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    if (!stopped) {

                        LogBuffer log = new LogBuffer(tag);

                        // 把接收到的数据交给消息分发器处理
                        byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                        MessageDispatcher.getInstance().handleGatewayFrame(data, log);
                        log.flush();
                    }

                } catch (Throwable e) {
                    DebugLog.debug(tag, "Packet Reciver Error : " + e.toString());
                }
            }

        }
    }
}
