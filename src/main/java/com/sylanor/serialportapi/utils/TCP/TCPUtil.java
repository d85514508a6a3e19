/*
 * Opens one TCP client connection per instance, sends a first command, logs every line the server
 * sends back and lets callers queue more lines to send. The constructor submits connectService to
 * the shared cached pool mExecutorService. That task connects, sets printWriter and in, releases
 * the connected latch and sends the command in upper case. It then stays in receiveMsg until the
 * stream ends, fails or stopconnecttoservice is called. Each send call is a separate pool task
 * that waits on the latch before writing, so messages sent right after construction wait for the
 * connection.
 */
package com.sylanor.serialportapi.utils.TCP;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TCPUtil {

    String TAG = "TCPUtil";

    /**
     * Static, so all instances share one pool; each instance occupies a pool thread for as long as
     * its connection lives.
     */
    public static ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Written by the caller's thread in disconnect and read by the receive loop on the pool
     * thread.
     */
    volatile boolean isstopconnect = false;
    /**
     * Count of 1, released either after setup succeeds or in the finally block, so waiting senders
     * are freed even when connecting fails.
     */
    private final CountDownLatch connected = new CountDownLatch(1);
    /**
     * Holds only the last line read.
     */
    private String receiveMsg;
    String ipaddress;
    int port;

    public TCPUtil(String ipaddress, int port, String Commandstring) {
        this.ipaddress = ipaddress;
        this.port = port;
        connect(Commandstring);
    }

    private volatile PrintWriter printWriter;
    private BufferedReader in;

    /**
     * 连接服务器
     */
    private void connect(String Commandstring) {
        Runnable r = new connectService(Commandstring);
        mExecutorService.execute(r);
    }

    private class connectService implements Runnable {

        private Socket socket;
        String sendmsg = "";

        connectService(String Commandstring) {
            sendmsg = Commandstring;
        }

        public void run() {
            try {
                socket = new Socket(ipaddress, port);
                // Reads block at most 120000 ms (2 × 60 × 1000); a timeout does not end
                // receiveMsg, it just starts another wait.
                socket.setSoTimeout(2 * 60 * 1000);
                // The writer and reader use the platform default charset, and the writer flushes
                // on each println.
                printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                connected.countDown();
                if (socket.isConnected()) {
                    // The first command is upper-cased before sending, so "status" goes out as
                    // "STATUS".
                    printWriter.println(sendmsg.toUpperCase());
                } else {
                    Log.e(TAG, "connectService:连接失败");
                }
                // Blocks this pool thread until the receive loop exits; the finally block then
                // closes everything.
                receiveMsg();
            } catch (Exception e) {
                if (e != null) {
                    Log.e(TAG, "connectService:" + e.getMessage());
                }
            } finally {
                // A second countDown does nothing once the count is 0; it matters when new Socket
                // or stream setup threw before the first one.
                connected.countDown();
                try {
                    Log.e(TAG, "断开连接：" + "ipaddress:" + ipaddress + "" +
                            "  port:" + port);
                    if (printWriter != null) {
                        printWriter.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (socket != null && !socket.isClosed()) {
                        socket.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 发送消息
     *
     * @param sendMsg 消息内容
     */
    public void send(String sendMsg) {
        Runnable r = new sendService(sendMsg);
        mExecutorService.execute(r);
    }

    /**
     * 字节byte转字符char
     */
    private char[] getChars(byte[] bytes) {
        Charset cs = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(bytes.length);
        bb.put(bytes);
        ((Buffer) bb).flip();
        CharBuffer cb = cs.decode(bb);
        return cb.array();
    }

    /**
     * 发送消息
     */
    private class sendService implements Runnable {

        private String msg;

        sendService(String text) {
            msg = text;
            System.out.print(text);
        }

        public void run() {
            try {
                // If the connection failed, printWriter stays null and the message is only logged
                // as an error.
                connected.await();
                if (printWriter != null) {
                    // PrintWriter does not throw IOException, so a write after disconnect or on a
                    // broken link fails without any exception.
                    printWriter.println(msg);
                } else {
                    Log.e(TAG, "发送消息出错");
                }
            } catch (Exception e) {
                Log.e(TAG, "发送消息出错");
            }
        }
    }


    /**
     * 断开服务器
     */
    public void stopconnecttoservice() {
        disconnect();
    }

    /**
     * 断开服务器
     */
    private void disconnect() {
        isstopconnect = true;
        // Reading the volatile field once makes the null check and close act on the same writer;
        // closing it closes the socket's output stream and with it the socket, so a blocked
        // readLine fails and the receive loop ends.
        PrintWriter pw = printWriter;
        if (pw != null) {
            pw.close();
        }
    }

    /**
     * 接收消息
     */
    private void receiveMsg() {
        while (!isstopconnect) {
            try {
                // null means the server closed the stream, which ends the loop.
                if ((receiveMsg = in.readLine()) != null) {
                    Log.d(TAG, "receiveMsg:" + receiveMsg);
                } else {
                    break;
                }
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "receiveMsg: ");
                e.printStackTrace();
                // A read timeout keeps the loop going; any other error, including the socket being
                // closed by disconnect, ends it.
                if (!(e instanceof SocketTimeoutException)) {
                    break;
                }
            }
        }
    }
}
