/*
 * connect starts a daemon thread that opens the socket, reports onConnected, and then blocks in
 * read until the stream fails, ending with onConnectionClose. Sends go through one single-thread
 * executor, so frames leave in the order sendPackage was called. mSocket and mOut are shared
 * between the reader thread, the sender thread and callers, which is why they are volatile.
 * Handler callbacks run on the reader or sender thread, and setDataHandler must be called before
 * connect for the first events to be heard.
 */
package com.ixdelor.pushclient.network;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The TCP connection to the push server. A frame is a four-byte length (of what follows), the
 * version byte, the command byte and the UTF-8 data. The server is named by the system properties
 * ixdelor.push.host and ixdelor.push.port, else it is the control server host on PUSH_PORT; the
 * tree does not carry the push server's address, so the port is this project's choice.
 */
public class TCPManager {
    private static final String TAG = "TCPManager";
    public static final int PUSH_PORT = 4005;
    private static volatile TCPManager mInstance;

    /**
     * A single thread, so queued packages are written one at a time in submission order.
     */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();
    private volatile Socket mSocket;
    private volatile DataOutputStream mOut;
    /**
     * Set while a connect attempt is running so that a second connect call returns without opening
     * another socket.
     */
    private volatile boolean mConnecting;
    private NetworkDataHandler mHandler;

    private TCPManager() {
    }

    public static TCPManager getInstance() {
        if (mInstance == null) {
            synchronized (TCPManager.class) {
                if (mInstance == null) {
                    mInstance = new TCPManager();
                }
            }
        }
        return mInstance;
    }

    public void setDataHandler(NetworkDataHandler handler) {
        mHandler = handler;
    }

    public boolean isConnected() {
        Socket s = mSocket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Connects in the background; the handler hears onConnected or onConnectionClose. */
    public synchronized void connect() {
        // Returns silently, without any callback, when a connection is already open or still being
        // opened.
        if (isConnected() || mConnecting) {
            return;
        }
        mConnecting = true;
        final String host = System.getProperty("ixdelor.push.host", PublishHelper.getControlServerIP());
        // Integer.getInteger falls back to PUSH_PORT when the property is missing or not a number.
        final int port = Integer.getInteger("ixdelor.push.port", PUSH_PORT);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    // Waits at most 10000 ms for the TCP handshake; a timeout arrives as an
                    // IOException and takes the failure path.
                    socket.connect(new InetSocketAddress(host, port), 10000);
                    // mOut is stored before mSocket, so isConnected only turns true once a stream
                    // is ready. sendPackage still checks out for null, because closeSocket can
                    // clear it.
                    mOut = new DataOutputStream(socket.getOutputStream());
                    mSocket = socket;
                } catch (IOException e) {
                    mConnecting = false;
                    GLog.e(TAG, "connect " + host + ":" + port + " failed: " + e);
                    if (mHandler != null) {
                        mHandler.onConnectionClose(String.valueOf(e.getMessage()));
                    }
                    return;
                }
                // Cleared before onConnected, so a connect call made from inside the handler
                // returns early because isConnected is now true.
                mConnecting = false;
                if (mHandler != null) {
                    mHandler.onConnected();
                }
                // Runs on this same thread and blocks here for the life of the connection.
                read(socket);
            }
        }, "push-tcp");
        t.setDaemon(true);
        t.start();
    }

    private void read(Socket socket) {
        String reason = "closed";
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                // A big-endian length that counts the version byte, the command byte and the data.
                // For example, len 7 means ver, cmd and then 5 bytes of UTF-8 text.
                int len = in.readInt();
                // Any length below 2 cannot hold the version and command bytes, so the frame is
                // treated as a broken stream.
                if (len < 2) {
                    throw new IOException("bad frame length " + len);
                }
                int ver = in.readUnsignedByte();
                int cmd = in.readUnsignedByte();
                byte[] data = new byte[len - 2];
                in.readFully(data);
                Package pack = new Package();
                pack.setVer(ver);
                pack.setCmd(cmd);
                pack.setData(new String(data, StandardCharsets.UTF_8));
                if (mHandler != null) {
                    mHandler.handleData(pack);
                }
            }
        } catch (IOException e) {
            // A clean close by the server raises EOFException from readInt, whose message is null,
            // so the reason becomes the text "null".
            reason = String.valueOf(e.getMessage());
        }
        // The socket is closed before the handler is told, so isConnected is already false inside
        // onConnectionClose; reconnecting is left to the handler.
        closeSocket(socket);
        if (mHandler != null) {
            mHandler.onConnectionClose(reason);
        }
    }

    public void sendPackage(final Package pack) {
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                // Takes a snapshot of the stream, because closeSocket may set mOut to null while
                // this task runs.
                DataOutputStream out = mOut;
                if (!isConnected() || out == null) {
                    if (mHandler != null) {
                        mHandler.onSendFail(pack);
                    }
                    return;
                }
                try {
                    // A null body is sent as zero bytes. For example, data "{}" is 2 bytes, giving
                    // a length field of 4.
                    byte[] data = pack.getData() == null ? new byte[0] : pack.getData().getBytes(StandardCharsets.UTF_8);
                    // Locks on the stream so that the five writes and the flush of one frame stay
                    // together.
                    synchronized (out) {
                        out.writeInt(data.length + 2);
                        // writeByte keeps only the low 8 bits, so a version or command above 255
                        // is cut to its low byte.
                        out.writeByte(pack.getVer());
                        out.writeByte(pack.getCmd());
                        out.write(data);
                        out.flush();
                    }
                } catch (IOException e) {
                    GLog.e(TAG, "send failed: " + e);
                    if (mHandler != null) {
                        mHandler.onSendFail(pack);
                    }
                }
            }
        });
    }

    /**
     * Only closes the socket. The reader thread then fails in readInt and reports
     * onConnectionClose.
     */
    public void close() {
        Socket s = mSocket;
        if (s != null) {
            closeSocket(s);
        }
    }

    private void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        // The fields are cleared only if this socket is still the current one, so a stale reader
        // closing its old socket cannot wipe out a newer connection.
        if (mSocket == socket) {
            mSocket = null;
            mOut = null;
        }
    }
}
