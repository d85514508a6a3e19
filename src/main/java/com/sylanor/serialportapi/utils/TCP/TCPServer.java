/*
 * Runs a TCP server that accepts any number of clients, passes the bytes each client sends to one
 * listener, and pushes outgoing messages to all clients or only to those from a given IP address.
 * Constructing a TCPServer starts a MultiCservice thread. That thread opens a ServerSocket on the
 * port from Preferences, adds each accepted Socket to the shared list mList and runs a
 * ServiceRunnable for it on Application.poolExecutorcach. Send tasks loop over the same list on
 * pool threads, while readers and failed writes remove sockets from it. release closes every
 * client and the server socket and stops the accept loop.
 */
package com.sylanor.serialportapi.utils.TCP;

import android.util.Log;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.OnDataReceiverListener;
import com.sylanor.serialportapi.utils.Preferences;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TCPServer {
    /**
     * Created and started once in the constructor; sendMessage and release act only through it,
     * each guarding against null.
     */
    private MultiCservice comBridge = null;
    public static TCPServer tcpServer;

    /**
     * The accept thread starts at once, so the port is bound as soon as an instance exists; if
     * binding fails, the exception is caught and printed inside the thread and the thread ends.
     */
    public TCPServer() {
        comBridge = new MultiCservice();
        comBridge.start();
    }

    /**
     * The thread is never restarted, so an instance cannot serve again after this call.
     */
    public void release() {
        if (comBridge != null) {
            comBridge.release();
        }
    }

    /**
     * Called on a reader pool thread with each chunk read from any client and its length; while it
     * is null, incoming bytes are still read but dropped.
     */
    public OnDataReceiverListener dataReceiverListener_485_YJY;


    /**
     * 发送数据
     *
     * @param msgstring
     */
    public void sendMessage(String msgstring, String ipaddress, String type) {
        Log.i("controlldeviceutil", "msgstring:" + msgstring + "  ipaddress:" + ipaddress + "  type:" + type);
        if (comBridge != null) {
            byte[] mbyte = null;
            // Type "1" sends the text's bytes in the platform default charset; any other type
            // treats the text as hex, so "01 A0" becomes "01A0" before Constant.hexStringToBytes
            // converts it.
            if ("1".equals(type)) {
                mbyte = msgstring.getBytes();
            } else {
                String hexstring = msgstring.replace(" ", "");
                mbyte = Constant.hexStringToBytes(hexstring);
            }
            // The write happens later on a pool thread, so this returns before delivery and write
            // failures never reach the caller.
            comBridge.sendMSGtoclient(mbyte, ipaddress);
        } else {
            Log.i("controlldeviceutil", "comBridge is null");
        }
    }

    /**
     * 发送数据
     *
     * @param msgstring
     */
    public void sendMessage(String msgstring, String type) {
        // Same conversion as the addressed overload, but the bytes go to every connected client.
        if (comBridge != null) {
            byte[] mbyte = null;
            if ("1".equals(type)) {
                mbyte = msgstring.getBytes();
            } else {
                String hexstring = msgstring.replace(" ", "");
                mbyte = Constant.hexStringToBytes(hexstring);
            }

            comBridge.sendMSGtoclient(mbyte);
        }
    }

    private class MultiCservice extends Thread {
        /**
         * Shared by the accept thread, every reader and every send task; copy-on-write iterators
         * walk a snapshot, so removing a socket during a loop is allowed and the socket is still
         * visited in that pass.
         */
        private List<Socket> mList = new CopyOnWriteArrayList<>();
        private ServerSocket server = null;
        private boolean isstopservice = false;

        public MultiCservice() {
        }

        /**
         * Closing the clients first makes their readers hit SocketException and exit; closing the
         * server makes a blocked accept throw, and interrupt then ends the accept loop.
         */
        private void release() {
            for (Socket socket : mList) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mList.clear();
            try {
                if (server != null) {
                    server.close();
                }
                isstopservice = true;
                interrupt();
                server = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * 发送byte数据
         *
         * @param sendMsg
         * @param ipaddress
         */
        public void sendMSGtoclient(final byte[] sendMsg, final String ipaddress) {
            Application.poolExecutorcach.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (Socket socket : mList) {
                            try {
                                Log.i("controlldeviceutil", "getHostAddress():" + socket.getInetAddress().getHostAddress() + "  ipaddress:" + ipaddress);
                                if (socket.getInetAddress().getHostAddress().equals(ipaddress)) {
                                    Log.i("controlldeviceutil", "发送");
                                    socket.getOutputStream().write(sendMsg);
                                    socket.getOutputStream().flush();
                                } else {
                                    Log.i("controlldeviceutil", "ip不匹配，不是给这个ip发送消息");
                                }
                            } catch (SocketException ex) {
                                // A SocketException marks the client as dead, so it is closed and
                                // dropped from mList; other exceptions are only printed and the
                                // client stays listed.
                                socket.close();
                                mList.remove(socket);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 发送byte数据
         *
         * @param sendMsg
         */
        public void sendMSGtoclient(final byte[] sendMsg) {
            Application.poolExecutorcach.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (Socket socket : mList) {
                            try {
                                // Broadcast: the same bytes are written and flushed on each socket
                                // in the snapshot.
                                socket.getOutputStream().write(sendMsg);
                                socket.getOutputStream().flush();
                            } catch (SocketException ex) {
                                socket.close();
                                mList.remove(socket);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 发送String数据
         *
         * @param sendMsg
         */
        public void sendMSGtoclient(final String sendMsg) {
            Application.poolExecutorcach.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (Socket socket : mList) {
                            try {
                                // A fresh auto-flushing UTF-8 writer is made for each socket;
                                // println appends the line separator, so clients receive the text
                                // as one line.
                                PrintWriter out = new PrintWriter(new BufferedWriter(
                                        new OutputStreamWriter(socket.getOutputStream(), "UTF-8")), true);
                                out.println(sendMsg);
                            } catch (SocketException ex) {
                                socket.close();
                                mList.remove(socket);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        @Override
        public void run() {
            // The thread was built without a Runnable, so super.run() does nothing.
            super.run();
            try {
                server = new ServerSocket(Preferences.getTCPPORT());
                Log.i("服务端", "服务器已启动...");
                // accept blocks until a client connects; after release closes the server it
                // throws, and the loop ends only once interrupt has set the flag.
                while (!isInterrupted()) {
                    try {
                        Socket socket = server.accept();
                        // The socket is listed before its reader starts, so sends can reach it
                        // immediately.
                        mList.add(socket);
                        Application.poolExecutorcach.execute(new ServiceRunnable(socket));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * One per client, run on the pool; it owns the client's socket and removes it from mList
         * when it stops.
         */
        class ServiceRunnable implements Runnable {
            private Socket socket;
            private PrintWriter printWriter = null;
            private boolean isrun = true;

            public ServiceRunnable(Socket socket) {
                this.socket = socket;
                try {
                    // The writer is kept only so that it can be closed together with the socket.
                    printWriter = new PrintWriter(new BufferedWriter(
                            new OutputStreamWriter(socket.getOutputStream(), "UTF-8")), true);
                    System.out.println("成功连接服务器");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void run() {
                int num = 0;
                try {
                    PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
                    // 空闲时每次最多等待100毫秒，同时检测对端是否已关闭连接
                    socket.setSoTimeout(100);
                    while (isrun && !socket.isClosed()) {
                        try {
                            int mread;
                            // available() counts bytes already buffered, so reading exactly that
                            // many does not block; chunk boundaries follow what has arrived, not
                            // message boundaries.
                            mread = in.available();
                            if (mread > 0) {
                                num = 0;
                                byte[] rlen = new byte[mread];
                                in.read(rlen);
                                if (dataReceiverListener_485_YJY != null && mread > 0) {
                                    dataReceiverListener_485_YJY.onDataReceiver(rlen, mread);
                                }
                                rlen = null;
                            } else {
                                //限定时间长度,人为手动取消
                                num++;
                                // Each idle pass usually waits up to 100 ms in the probe read, so
                                // 72000 passes is roughly 7200 s, about 2 hours; the idle client
                                // is dropped only when more than 500 clients are listed, for
                                // example 501.
                                if (num > 72000 && mList.size() > 500) {
                                    isrun = false;
                                } else {
                                    try {
                                        // Blocking one-byte probe: -1 means the peer closed its
                                        // side and ends the loop; a real byte is pushed back, so
                                        // the next available() counts it and it is delivered with
                                        // the rest.
                                        int first = in.read();
                                        if (first < 0) {
                                            isrun = false;
                                        } else {
                                            in.unread(first);
                                        }
                                    } catch (SocketTimeoutException e) {
                                        // 暂无数据
                                    }
                                }
                            }
                        } catch (SocketTimeoutException e) {
                            // Reached only by a timeout outside the probe read, which ends this
                            // client's loop.
                            num = 0;
                            isrun = false;
                            Log.e("TCPServer", "读取超时:10秒 ");
                        } catch (SocketException ex) {
                            // A socket error ends this client at once: it leaves mList and both
                            // the writer and the socket are closed.
                            num = 0;
                            try {
                                mList.remove(socket);
                                isrun = false;
                                printWriter.close();
                                socket.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            num = 0;
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit, so a finished reader always removes its socket from
                    // mList and closes it, even if this was already done above.
                    Log.e("TCPServer", "释放资源");
                    try {
                        mList.remove(socket);
                        isrun = false;
                        printWriter.close();
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
