/*
 * Repeatedly broadcasts a fixed UDP probe to port 8090 and passes every datagram received on the
 * same socket to MessageDispatcher.handleDeviceFrame. The constructor opens one broadcast-enabled
 * socket, which a sender thread and a receiver thread share. start() launches both threads; stop()
 * sets their flags, closes the socket and drops all three references. Replies are not parsed here:
 * each one is trimmed to its real length and handed on with its own LogBuffer.
 */
package com.bradavan.dtcloud.device2;

import com.bradavan.dtcloud.message.MessageDispatcher;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.DebugLog;
import com.bradavan.dtcloud.util.LogBuffer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class DeviceScanner {

    private final String logTag = DeviceScanner.class.getSimpleName();

    private final String broadcastHost = "255.255.255.255"; // 广播地址
    private final int port = 8090; // 端口

    /**
     * SendThread sleeps this long after every send attempt, whether it succeeded or failed, so a
     * failing socket is retried at most once per 5 s.
     */
    private final int timeoutMs = 5000; // 搜索设备时发送报文的间隔时间
    /**
     * Added to the command's byte length to form the length field; UdpPacketParser subtracts the
     * same 13 to find the body size.
     */
    private final int headerLength = 13; // 报文头部长度

    private short protocolType = 5; // 协议类型
    private String command = "cmd$1"; // 发送内容
    private int version = 1; // 版本号
    private int extendValue = 0; // 额外信息

    private ByteArrayOutputStream buffer;
    private DataOutputStream out;

    private InetAddress broadcastAddress;
    private DatagramSocket socket;

    private ReceiveThread receiveThread;

    private SendThread sendThread;

    /**
     * Fields are created in dependency order, and on an exception the rest stay null. Because the
     * threads are created last, any failure leaves them null, and start() then launches nothing.
     */
    public DeviceScanner() {

        try {
            buffer = new ByteArrayOutputStream();
            out = new DataOutputStream(buffer);

            broadcastAddress = InetAddress.getByName(broadcastHost);
            socket = new DatagramSocket();
            socket.setBroadcast(true);

            receiveThread = new ReceiveThread();
            sendThread = new SendThread();

        } catch (Exception e) {
            DebugLog.debug(logTag, "Init Error");
        }
    }

    /**
     * Appends to the shared buffer, so it must run once per instance; a second call would append
     * another copy, and the sender transmits the whole buffer.
     */
    private void buildPacket() {
        try {
            writeHeaders();
            writeCommand();
        } catch (Exception e) {
            DebugLog.debug(logTag, "Init PacketData Error");
        }
    }

    /**
     * UdpPacketParser reads these fields back in exactly this order, so reordering the calls
     * breaks parsing on the receiving side.
     */
    private void writeHeaders() throws IOException {
        writeProtocolType();
        writeVersion();
        writeLength();
        writeChecksum();
        writeExtend();
    }

    private void writeCommand() throws IOException {
        byte[] body = command.getBytes("utf-8");
        out.write(body);
    }

    private void writeProtocolType() throws IOException {
        out.write(ByteUtils.shortToBytes(protocolType));
    }

    /**
     * The value covers header plus body; for "cmd$1", which is 5 UTF-8 bytes, the field is 13 + 5
     * = 18.
     */
    private void writeLength() throws IOException {
        byte[] length = ByteUtils.intToBytes(headerLength + command.getBytes("utf-8").length);
        out.write(length);
    }

    private void writeVersion() throws IOException {
        out.writeByte(version);
    }

    /**
     * 额外信息
     */
    private void writeExtend() throws IOException {
        byte[] ext = ByteUtils.intToBytes(extendValue);
        out.write(ext);
    }

    /**
     * At most the first two checksum bytes are sent; if ByteUtils.checksum returns fewer, rc
     * starts zeroed, so the missing bytes go out as zero.
     */
    private void writeChecksum() throws IOException {
        byte[] crc = ByteUtils.checksum(ByteUtils.encode(command, "utf-8"));
        byte[] rc = new byte[2];
        for (int i = 0; i < crc.length; i++) {
            if (i >= 2) {
                break;
            }
            rc[i] = crc[i];
        }
        out.write(rc);
    }

    /**
     * Synchronized with stop(). A second call makes Thread.start throw
     * IllegalThreadStateException, which is caught and printed; after stop() the fields are null,
     * so nothing starts.
     */
    public void start() {
        synchronized (this) {
            if (sendThread != null) {
                try {
                    sendThread.start();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (receiveThread != null) {
                try {
                    receiveThread.start();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The flags are set before the socket is closed. A receiver blocked in receive() then fails,
     * loops, sees the flag and exits, and the sender exits when its current sleep ends. Nulling
     * the fields makes the instance single-use.
     */
    public void stop() {
        synchronized (this) {
            if (receiveThread != null) {
                receiveThread.halt();
            }
            if (sendThread != null) {
                sendThread.halt();
            }
            if (socket != null) {
                socket.close();
            }
            receiveThread = null;
            sendThread = null;
            socket = null;
        }
    }

    class SendThread extends Thread {

        private volatile boolean running = false;

        public SendThread() {
            this.setName("DeviceScan-SendThread");
        }

        public void halt() {
            running = true;
        }

        @Override
        public void run() {

            DebugLog.debug(logTag, hashCode() + " DeviceScan Send Start; "
                    + "broadAddress is " + (broadcastAddress == null ? "" : broadcastAddress.toString()));
            // The packet is built when this thread starts; from then on every broadcast resends
            // the same byte array.
            buildPacket();
            byte[] data = buffer.toByteArray();
            while (!running) {
                try {
                    DatagramPacket packet = new DatagramPacket(data, data.length, broadcastAddress, port);
                    socket.send(packet);
                    DebugLog.debug(logTag, hashCode() + " DeviceScan Send Packet OK, body is " + command + ", length is " + data.length);
                    Thread.sleep(timeoutMs);
                } catch (Throwable t) {
                    DebugLog.debug(logTag, hashCode() + " DeviceScan Send Packet Error: " + t.toString());
                    try {
                        Thread.sleep(timeoutMs);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            DebugLog.debug(logTag, hashCode() + " DeviceScan Send Stop");
        }
    }

    class ReceiveThread extends Thread {

        private volatile boolean running = false;

        public ReceiveThread() {
            this.setName("DeviceScan-ReceiveThread");
        }

        public void halt() {
            running = true;
        }

        @Override
        public void run() {

            DebugLog.debug(logTag, hashCode() + " DeviceScan Receive Start");

            DatagramPacket packet = null;
            while (!running) {
                try {
                    packet = new DatagramPacket(new byte[1024], 1024);
                    socket.receive(packet);
                    // Checked after the blocking receive, so a datagram that arrives after halt()
                    // is dropped instead of dispatched.
                    if (running) {
                        break;
                    }

                    LogBuffer logger = new LogBuffer(logTag);

                    // getData() returns the whole 1024-byte array, and a longer datagram is cut to
                    // that size, so the copy is trimmed to getLength().
                    byte[] body = Arrays.copyOf(packet.getData(), packet.getLength());
                    MessageDispatcher.getInstance().handleDeviceFrame(body, logger);
                    logger.flush();

                } catch (Throwable t) {

                    DebugLog.debug(logTag, hashCode() + " DeviceScan Receive Packet Error : " + t.toString());
                }
            }
            DebugLog.debug(logTag, hashCode() + " DeviceScan Receive Stop");
        }
    }

}
