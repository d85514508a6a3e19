/*
 * Runs a TCP server on port 3333 that answers length-prefixed frames. A background thread accepts
 * connections and hands each socket to a DataHanlder on a cached pool. The handler cuts frames out
 * of the byte stream, turns each into a TCPProtocol, lets TCPSyncHandler build the reply and
 * queues it through send(). Replies from every connection go out on one single-thread executor, so
 * they are written in the order they were queued.
 */
package com.evsabex.voicebox.network;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.voicebox.protocol.TCPProtocol;
import com.evsabex.voicebox.protocol.TCPSyncHandler;
import com.evsabex.voicebox.util.ConvertUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RobotTCPManager {
    protected static final String TAG = RobotTCPManager.class.getSimpleName();
    private volatile static RobotTCPManager instance;
    /**
     * This is 1 MiB. Each connection allocates two buffers of this size, and a frame may be at
     * most this long.
     */
    private static final int BUFF_SIZE = 1024 * 1024;

    public volatile boolean isSynchronizing ;

    private ExecutorService mSendService;

    private ExecutorService mRecvhandlerService;

    private ServerSocket mSocket;

    private boolean running = false;

    /**
     * Builds a new manager when none exists or when the last one failed to bind its port (mSocket
     * null). A manager that bound successfully is kept.
     */
    public static RobotTCPManager getInstance() {
        if (instance == null || instance.mSocket == null) {
            synchronized (RobotTCPManager.class) {
                if (instance == null || instance.mSocket == null) {
                    instance = new RobotTCPManager();
                }
            }
        }
        return instance;
    }

    private RobotTCPManager() {
        GLog.i(TAG, "create RobotTCPManager");
        mSendService = Executors.newSingleThreadExecutor();
        mRecvhandlerService = Executors.newCachedThreadPool();
        try {
            // If binding fails, running stays false and no accept thread starts; getInstance
            // tries again.
            mSocket = new ServerSocket(3333);
            running = true;
            new Thread(receive).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once. The write happens later on mSendService, and write errors are only logged.
     */
    public void send(byte[] data, Socket target) {
        mSendService.execute(new Sender(data,target));
    }

    class Sender implements Runnable {
        byte[] mData;
        Socket mSocket;

        public Sender(byte[] data, Socket s) {
            mData = data;
            mSocket = s;
        }

        @Override
        public void run() {
            OutputStream out;
            try {
                out = mSocket.getOutputStream();
                mSocket.setReceiveBufferSize(mData.length);
                mSocket.setSendBufferSize(mData.length);
                out.write(mData);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    Thread receive = new Thread(){
        @Override
        public void run() {
            GLog.i(TAG, "TCP socket starting up...");
            while (running) {
                try {
                    if (mSocket != null) {
                        // Blocks until a client connects. An IOException, for example after
                        // finalize closes the server socket, is logged and the loop checks running
                        // again.
                        Socket socket = mSocket.accept();
                        GLog.i(TAG,"accept connection from:"+socket.getInetAddress().getHostAddress());
                        mRecvhandlerService.execute(new DataHanlder(socket));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Receive data processing and tasks
     *
     */
    class DataHanlder implements Runnable {
        byte[] mData;
        Socket mSocket;

        public DataHanlder(Socket socket) {
            mSocket = socket;
        }

        @Override
        public void run() {
            InputStream in = null;
            try {
                in = mSocket.getInputStream();
                // frame collects unparsed bytes across reads, and pos counts how many of them are
                // valid. buf holds only the latest read.
                byte[] frame = new byte[BUFF_SIZE];
                byte[] buf = new byte[BUFF_SIZE];
                int pos = 0;
                int len = 0;
                read:
                while((len = in.read(buf)) != -1){
                    try{
                        GLog.i(TAG,"receive data:"+len);
                        if (len > frame.length - pos) {
                            GLog.i(TAG,"frame exceeds buffer, pos:"+pos+" receive:"+len);
                            // Leaving the loop ends the connection, because the finally block
                            // closes the stream and socket.
                            break;
                        }
                        System.arraycopy(buf,0,frame,pos,len);
                        pos = pos + len;
                        int frameLen = 0;
                        // The length is read only once more than 4 bytes are buffered, and it
                        // counts the whole frame, since exactly frameLen bytes from offset 0 are
                        // taken. Example: with pos 10 and frameLen 6, bytes 0–5 form one frame and
                        // bytes 6–9 move to the front. That leaves pos at 4, so the loop waits for
                        // the next read.
                        while(pos > 4){
                            frameLen = ConvertUtil.byteToInt2(frame);
                            GLog.i(TAG,"pack len:"+frameLen+" receive:"+pos);
                            if (frameLen <= 0 || frameLen > frame.length) {
                                GLog.i(TAG,"invalid pack len:"+frameLen);
                                // A length outside 1..BUFF_SIZE gives no frame boundary to
                                // continue from, so the connection is dropped.
                                break read;
                            }
                            // Every complete frame in the buffer is extracted. Leftover bytes stay at
                            // the front of frame for the next pass.
                            if (pos < frameLen) break;
                            if(pos >= frameLen){
                                byte[] mData = new byte[frameLen];
                                System.arraycopy(frame,0,mData,0,frameLen);

                                // move the remaining bytes to the front of the buffer
                                for (int i = 0;i<pos - frameLen;i++){
                                    frame[i] = frame[i+frameLen];
                                }
                                pos = pos - frameLen;
                                TCPProtocol protocol = new TCPProtocol(mData);
                                byte[] response = new TCPSyncHandler(protocol).process();
                                GLog.i(TAG,"response :" + ConvertUtil.bytesToHexString(response));
                                send(response,mSocket);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Runs on end of stream, overflow, invalid length or a read failure, so each
                // accepted socket is closed.
                try {
                    if (in != null)
                        in.close();
                    mSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears running so the accept loop stops, and closes the server socket, which also unblocks a
     * pending accept.
     */
    @Override
    protected void finalize() throws Throwable {
        running = false;
        if(mSocket != null){
            mSocket.close();
        }
        super.finalize();
    }
}
