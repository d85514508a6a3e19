/*
 * Broadcasts a fixed discovery packet over UDP and turns the replies into DeviceInfo objects. The
 * constructor appends the user id to the payload and writes a 13-byte header plus the payload into
 * buffer once. It also opens one DatagramSocket that a send thread and a receive thread share.
 * start() launches both threads: the sender resends the same bytes to the broadcast address every
 * two seconds, while the receiver parses each reply with UdpPacketParser and passes non-null
 * devices to the listener. stop() flags both threads and closes the socket, which unblocks the
 * pending receive; after that the instance cannot be started again.
 */
package com.bradavan.dtcloud.connect;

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

public class DeviceConnect
{
    private final String TAG = DeviceConnect.class.getSimpleName();

    // targets
    private final String broadcastAddress = "255.255.255.255";
    /**
     * Destination port for every broadcast; replies come back to the socket's own port, which the
     * system picks because the socket is created without a bound port.
     */
    private final int port = 8090;
    /**
     * Pause between two broadcasts of the same packet in SendThread.
     */
    private final int timeoutMs = 2 * 1000;

    // header protocol
    private final int headerLength = 13;
    private short protocolVersion = 1; // short,2 bytes
    /**
     * Base payload text; the constructor appends the user id before the packet is built, so with
     * user id "42" the payload becomes "cmd$2&user$42", which is 13 UTF-8 bytes.
     */
    private String payload = "cmd$2&user$";
    private int command = 1; // byte,1 byte
    private int flags = 0; // int,4 bytes

    // make up packet
    private ByteArrayOutputStream buffer;
    /**
     * Writes into buffer; every write helper appends to this one stream, so the call order in
     * writeHeader is the byte order on the wire.
     */
    private DataOutputStream output;
    private InetAddress broadcastAddr;

    // send & receive
    private DatagramSocket socket;
    private ReceiveThread receiveThread;
    private SendThread sendThread;
    /**
     * Left null until setListener is called; ReceiveThread skips the callback while it is null.
     */
    private ResponseListener listener;

    /**
     * Everything after the super call sits in one try, so a failure leaves the later fields null
     * (for example socket and both threads if the address lookup fails); start and stop check for
     * null and then skip those parts.
     */
    public DeviceConnect(String userId)
    {
        super();

        try
        {
            // Must come before buildPacket, because the length and checksum fields are computed
            // from the full payload.
            payload += userId;

            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);
            broadcastAddr = InetAddress.getByName(broadcastAddress);

            // The packet bytes are fixed from here on; SendThread copies them once with
            // toByteArray.
            buildPacket();

            socket = new DatagramSocket();

            receiveThread = new ReceiveThread();
            sendThread = new SendThread();
        }
        catch (Exception e)
        {
            DebugLog.debug(TAG, "Init Error");
        }
    }

    /**
     * Errors are only logged, which leaves whatever was written so far in buffer.
     */
    private void buildPacket()
    {
        try
        {
            writeHeader();
            writePayload();
        }
        catch (Exception e)
        {
            DebugLog.debug(TAG, "Init PacketData Error");
        }

    }

    /**
     * Field order is version, command, length, checksum, flags. With the 2-byte short and 4-byte
     * ints given in the field comments this is 2+1+4+2+4 = 13 bytes, matching headerLength.
     */
    private void writeHeader() throws IOException
    {
        writeVersion();
        writeCommand();
        writeLength();
        writeChecksum();
        writeFlags();
    }

    private void writePayload() throws IOException
    {
        // UTF-8 is also the charset used for the length and the checksum, so all three agree on
        // the byte count.
        byte[] payloadBytes = payload.getBytes("utf-8");
        output.write(payloadBytes);
    }

    private void writeVersion() throws IOException
    {
        byte[] buf = ByteUtils.shortToBytes(protocolVersion);
        output.write(buf);
    }

    private void writeLength() throws IOException
    {
        // Total packet length with the header included: a 13-byte payload gives 13 + 13 = 26.
        byte[] buf = ByteUtils.intToBytes(payload.getBytes("utf-8").length
                + headerLength);
        output.write(buf);
    }

    private void writeCommand() throws IOException
    {
        // writeByte keeps only the low 8 bits of command.
        output.writeByte(command);
    }

    private void writeFlags() throws IOException
    {
        byte[] buf = ByteUtils.intToBytes(flags);
        output.write(buf);
    }

    // 增加校验
    private void writeChecksum() throws IOException
    {
        // Only the first two bytes of the converted int are kept; the loop bound also copes with a
        // shorter array, leaving the remaining bytes zero.
        byte[] buf = ByteUtils.intToBytes(ByteUtils.crc16(payload, "utf-8"));
        byte[] buf2 = new byte[2];
        for (int i = 0; i < buf.length && i < 2; i++)
        {
            buf2[i] = buf[i];
        }
        output.write(buf2);
    }

    public void setListener(ResponseListener listener)
    {
        this.listener = listener;
    }

    /**
     * A Thread may be started only once, so a second call throws IllegalThreadStateException,
     * which is caught and printed; after stop the fields are null and the call does nothing.
     */
    public void start()
    {
        if (sendThread != null)
        {
            try
            {
                sendThread.start();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        if (receiveThread != null)
        {
            try
            {
                receiveThread.start();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flags are set before the socket is closed. The receive thread, woken by the exception
     * from the closed socket, then sees stopped and leaves its loop.
     */
    public void stop()
    {
        if (this.receiveThread != null)
        {
            this.receiveThread.requestStop();
        }

        if (this.sendThread != null)
        {
            this.sendThread.requestStop();
        }

        if (this.socket != null)
        {
            this.socket.close();
        }

        this.receiveThread = null;
        this.sendThread = null;
        this.socket = null;
    }

    class SendThread extends Thread
    {
        private volatile boolean stopped = false;

        public SendThread()
        {
            this.setName("DeviceConnect-SendThread");
        }

        public void requestStop()
        {
            this.stopped = true;
        }

        public void run()
        {
            DatagramPacket packet;
            // Snapshot taken once; the same bytes go out on every iteration.
            byte[] data = buffer.toByteArray();
            while (!stopped)
            {
                try
                {
                    packet = new DatagramPacket(data, data.length,
                            broadcastAddr, port);
                    socket.send(packet);
                    DebugLog.debug(TAG, "Send Packet OK, data length is "
                            + data.length);

                    // An interrupt during this sleep lands in the catch below and is logged, and
                    // the loop continues unless stopped is set.
                    sleep((long) timeoutMs);
                }
                catch (Exception e)
                {
                    DebugLog.debug(TAG, "Send Packet Error ");
                }
            }
        }
    }

    class ReceiveThread extends Thread
    {
        private volatile boolean stopped = false;

        public ReceiveThread()
        {
            this.setName("DeviceConnect-ReceiveThread");
        }

        public void requestStop()
        {
            this.stopped = true;
        }

        public void run()
        {
            DatagramPacket packet = null;

            while (!stopped)
            {
                try
                {
                    // A fresh 1024-byte buffer per datagram; the socket truncates longer datagrams
                    // to 1024 bytes.
                    packet = new DatagramPacket(new byte[1024], 1024);
                    // Blocks until a datagram arrives, or until stop() closes the socket, which
                    // throws and ends in the catch.
                    socket.receive(packet);

                    // A packet that arrives just as stop() runs is dropped here rather than
                    // delivered.
                    if (stopped)
                    {
                        break;
                    }

                    LogBuffer buffer = new LogBuffer(TAG);
                    // getData returns the whole 1024-byte array, so it is trimmed to the received
                    // length before parsing.
                    byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                    UdpPacketParser parser = new UdpPacketParser(data, buffer);
                    parser.parse();
                    DeviceInfo device = parser.parseDeviceInfo(parser.body);
                    if (device != null && listener != null)
                    {
                        listener.onResponse(device);
                    }
                    buffer.flush();

                    MessageDispatcher.getInstance().reportDevice(device);
                }
                catch (Throwable e)
                {
                    if (packet != null && packet.getData() != null)
                    {
                        // The hex dump covers the full 1024-byte array, not just the received
                        // length, because getData() is not trimmed here.
                        String dataStr = ByteUtils.bytesToHex(packet.getData());
                        DebugLog.debug(TAG, "DeviceConnect Packet Reciver data is "
                                + dataStr + ", Error : " + e.toString());
                    }
                    else
                    {
                        DebugLog.debug(
                                TAG,
                                "DeviceConnect Packet Reciver data is null, Error : "
                                        + e.toString());
                    }
                }
            }
        }
    }
}
