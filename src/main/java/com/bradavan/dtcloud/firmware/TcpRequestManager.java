/*
 * Lazily created singleton that sends TCP requests one at a time. send wraps the data in a
 * TcpRequest and queues it. SendThread takes each request in turn, runs its blocking exchange and
 * moves it to the receive queue, and ReceiveThread then delivers the result by calling
 * notifyResult. Requests therefore run strictly in queue order, and a slow connect or read, up to
 * 6 s each, delays every later request. Both threads start in the constructor and loop for the
 * life of the process.
 */
package com.bradavan.dtcloud.firmware;

import com.bradavan.dtcloud.util.DebugLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TcpRequestManager {
    private static final String TAG = "l";
    /**
     * volatile so double-checked locking in getInstance never exposes a half-built instance.
     */
    private static volatile TcpRequestManager instance;
    private static ConcurrentMap<String, Object> cache;
    /**
     * Holds at most 30 waiting requests; add throws IllegalStateException when the queue is full.
     */
    private ArrayBlockingQueue<TcpRequest> sendQueue = new ArrayBlockingQueue<>(30);
    private ArrayBlockingQueue<TcpRequest> receiveQueue = new ArrayBlockingQueue<>(30);
    private TcpRequestManager.SendThread sendThread;
    private TcpRequestManager.ReceiveThread receiveThread;

    static {
        cache = new ConcurrentHashMap<>();
    }

    private TcpRequestManager() {
        this.sendThread = new TcpRequestManager.SendThread();
        this.sendThread.start();
        this.receiveThread = new TcpRequestManager.ReceiveThread();
        this.receiveThread.start();
    }

    public static TcpRequestManager getInstance() {
        if (instance == null) {
            synchronized (TcpRequestManager.class) {
                if (instance == null) {
                    instance = new TcpRequestManager();
                }
            }
        }

        return instance;
    }

    public void send(String mac, String host, byte[] data, TcpRequestManager.ResponseCallback callback) {
        try {
            // Port defaults to 8080. A full queue throws inside, which this catch prints, so the
            // request is dropped with no callback.
            this.send(mac, host, 8080, data, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void send(String mac, String host, int port, byte[] data, TcpRequestManager.ResponseCallback callback) {
        // Null data is skipped silently, and its callback is never called.
        if (data != null) {
            this.enqueueSend(new TcpRequest(mac, host, port, data, callback));
        }
    }

    private void enqueueSend(TcpRequest request) {
        synchronized (this.sendQueue) {
            this.sendQueue.add(request);
            DebugLog.debug(TAG, "addTcpSendRequest: " + request.hashCode() + ", remain: " + this.sendQueue.size());
        }

    }

    private void enqueueReceive(TcpRequest request) {
        synchronized (this.receiveQueue) {
            this.receiveQueue.add(request);
            DebugLog.debug(TAG, "addTcpReceiveRequest: " + request.hashCode() + ", remain: " + this.receiveQueue.size());
        }

    }

    /**
     * Both methods are called on TcpReceiveThread.
     */
    public interface ResponseCallback {
        void onSuccess(String mac, String response);

        void onFail(int errCode);
    }

    private class ReceiveThread extends Thread {
        public ReceiveThread() {
            this.setName("TcpReceiveThread");
        }

        public void run() {
            while (true) {
                try {
                    // take blocks until a request whose exchange has finished is queued.
                    TcpRequest request = TcpRequestManager.this.receiveQueue.take();
                    request.notifyResult();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class SendThread extends Thread {
        public SendThread() {
            this.setName("TcpSendThread");
        }

        public void run() {
            while (true) {
                try {
                    TcpRequest request = TcpRequestManager.this.sendQueue.take();
                    // run catches its own I/O errors, so every request reaches the receive queue
                    // with a recorded outcome. If that queue already holds 30, add throws, the
                    // catch prints it, and this request's result is never delivered.
                    request.run();
                    TcpRequestManager.this.enqueueReceive(request);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
