/*
 * Broadcasts a discovery probe whose body is "cmd$3&user$" plus the given user name, and turns
 * each reply into a DeviceInfo. The constructor builds the probe into the shared buffer, so the
 * command is fixed from then on; the sender thread rebroadcasts that array until it is halted. The
 * receiver parses each datagram with UdpPacketParser, then passes the result to the current
 * listener, flushes that packet's log and reports the same object to MessageDispatcher. The start
 * and stop lifecycle is one-shot, with no synchronization.
 */
package com.bradavan.dtcloud.device2;

import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.message.MessageDispatcher;
import com.bradavan.dtcloud.protocol.packet.UdpPacketParser;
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

/**
 * Broadcasts a search probe carrying the user name every 2 s on port 8090. It parses each reply
 * into a DeviceInfo for the listener and MessageDispatcher.
 */
public class DeviceSearcher {

    private final String logTag = DeviceSearcher.class.getSimpleName();

    private final String broadcastHost = "255.255.255.255"; // 广播地址
    private final int port = 8090; // 端口

    private final int timeoutMs = 2000; // 搜索设备时发送报文的间隔时间
    private final int headerLength = 13; // 报文头部长度

    private short protocolType = 8; // 协议类型
    private String command = "cmd$3&user$"; // 发送内容
    private int version = 1; // 版本号
    private int extendValue = 0; // 额外信息

    private ByteArrayOutputStream buffer;
    private DataOutputStream out;

    private InetAddress broadcastAddress;
    private DatagramSocket socket;

    private ReceiveThread receiveThread;

    private SendThread sendThread;

    private DiscoveryListener listener;

    /**
     * userName must be appended before buildPacket runs, because the length and checksum fields
     * are computed from command. A null name appends the text "null".
     */
    public DeviceSearcher(String userName) {

        try {

            command += userName;

            buffer = new ByteArrayOutputStream();
            out = new DataOutputStream(buffer);

            broadcastAddress = InetAddress.getByName(broadcastHost);
            buildPacket();
            socket = new DatagramSocket();

            receiveThread = new ReceiveThread();
            sendThread = new SendThread();

        } catch (Exception e) {
            DebugLog.debug(logTag, "Init Error");
        }
    }

    private void buildPacket() {
        try {
            writeHeaders();
            writeCommand();
        } catch (Exception e) {
            DebugLog.debug(logTag, "Init PacketData Error");
        }
    }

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

    private void writeLength() throws IOException {
        // For the user name "abc", the command "cmd$3&user$abc" is 14 UTF-8 bytes, so the field is
        // 13 + 14 = 27.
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
     * Only the first two checksum bytes are sent; a shorter result is padded with zeros because rc
     * starts zeroed.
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
     * ReceiveThread reads this field once per packet, so a listener set after start() applies from
     * the next reply.
     */
    public void setListener(DiscoveryListener l) {
        listener = l;
    }

    /**
     * Calling this twice makes Thread.start throw IllegalThreadStateException, which is caught and
     * printed.
     */
    public void start() {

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

    /**
     * Halting before the close lets a blocked receive() fail, loop and exit on the flag. Because
     * the fields are then nulled, the instance cannot be restarted.
     */
    public void stop() {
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

    class SendThread extends Thread {

        private volatile boolean running = false;

        public SendThread() {
            this.setName("DeviceSearch-SendThread");
        }

        public void halt() {
            running = true;
        }

        @Override
        public void run() {
            byte[] data = buffer.toByteArray();

            while (!running) {

                try {

                    DatagramPacket packet = new DatagramPacket(data, data.length, broadcastAddress, port);
                    socket.send(packet);
                    DebugLog.debug(logTag, "Send Packet OK, body is " + command + ", data length is " + data.length);
                    Thread.sleep(timeoutMs);
                } catch (Exception e) {
                    DebugLog.debug(logTag, "Send Packet Error ");
                }
            }
        }
    }

    class ReceiveThread extends Thread {

        private volatile boolean running = false;

        public ReceiveThread() {
            this.setName("DeviceSearch-ReceiveThread");
        }

        public void halt() {
            running = true;
        }

        @Override
        public void run() {

            DatagramPacket packet = null;
            while (!running) {
                try {
                    packet = new DatagramPacket(new byte[1024], 1024);
                    socket.receive(packet);
                    // A datagram that arrives after halt() is discarded rather than parsed.
                    if (running) {
                        break;
                    }

                    LogBuffer logger = new LogBuffer(logTag);

                    // The data is trimmed to getLength() because getData() returns the whole
                    // 1024-byte buffer.
                    byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                    UdpPacketParser packetParser = new UdpPacketParser(data, logger);
                    // Throws IOException when the length field is below 13 or claims more body
                    // than arrived; that ends in the catch below, where the packet is only logged.
                    packetParser.parse();

                    // The body is read as a DeviceInfo whatever protocolType or format parse()
                    // found.
                    DeviceInfo deviceInfo2 = packetParser.parseDeviceInfo(packetParser.body);
                    // Read once into a local, so the null check and the call use the same listener
                    // even if setListener runs meanwhile.
                    DiscoveryListener l = listener;
                    if (deviceInfo2 != null && l != null) {
                        l.onDeviceFound(deviceInfo2);
                    }

                    logger.flush();

                    MessageDispatcher.getInstance().reportDeviceInfo(deviceInfo2);

                } catch (Throwable t) {

                    // getData() is the whole 1024-byte array, so this hex dump also includes bytes
                    // past the received length.
                    if (packet != null && packet.getData() != null) {
                        String source = ByteUtils.bytesToHex(packet.getData());
                        DebugLog.debug(logTag, "DeviceSearch Packet Reciver data is " + source + ", Error : " + t.toString());
                    } else {
                        DebugLog.debug(logTag, "DeviceSearch Packet Reciver data is null, Error : " + t.toString());
                    }
                }
            }
        }
    }
}
