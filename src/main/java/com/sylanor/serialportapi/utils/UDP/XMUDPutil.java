/*
 * Wraps one UDP socket bound to a local port and shares it between two kinds of threads. A
 * long-lived receive thread passes each incoming datagram that does not come from the local IP to
 * up to two listeners. Each sendMSG call starts a short-lived thread that sends one datagram to
 * the address from Constant.getLocalBroadIp(). The newest instance is published in the static
 * xmudPutil field, and releaseUDPutil clears it, sets isstop and closes the socket. Because the
 * listener field is shared, each sendMSG call replaces the listener that later incoming packets
 * are reported to.
 */
package com.sylanor.serialportapi.utils.UDP;

import android.util.Log;

import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.OnDataReceiverListener;
import com.sylanor.serialportapi.utils.Preferences;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class XMUDPutil {
    /**
     * Each constructor overwrites this with the instance being built, even when binding the socket
     * fails; releaseUDPutil sets it back to null.
     */
    public static XMUDPutil xmudPutil;
    public UdpReceiveThread receiveThread;

    DatagramSocket socket;
    private OnDataReceiverListener onDataReceiverListener ;
    private OnDataReceiverListener onUDPListener ;

    public XMUDPutil() {
        try {
            xmudPutil = this;//赋值

            isstop=false;
            // Binds to the port from Preferences, which is also the default destination port of
            // UdpSendThread. If binding throws, the exception is only printed, socket stays null
            // and no receive thread is started.
            socket = new DatagramSocket(Preferences.getLocalPORT());
            // The thread is started only after socket is assigned, because its run loop reads
            // socket right away.
            receiveThread=new UdpReceiveThread();
            receiveThread.start();
        } catch (SocketException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public XMUDPutil(int port) {
        try {
            xmudPutil = this;//赋值

            isstop=false;
            socket = new DatagramSocket(port);
            receiveThread=new UdpReceiveThread();
            receiveThread.start();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public void setUDPListener(OnDataReceiverListener listener) {
        // The listener is stored only when the smart device type is exactly "UDP"; any other type
        // leaves onUDPListener unchanged without any signal to the caller.
        if (!Preferences.getSmartDeviceType().equals("UDP")) return;
        onUDPListener = listener;
    }

    /**
     * 设备释放UDP工具类
     */
    public void releaseUDPutil(){
        sendThread = null;
        this.onDataReceiverListener = null;
        onUDPListener = null;
        // Setting isstop lets the loop exit, and closing the socket makes a blocked receive throw,
        // which run catches and then returns.
        isstop=true;
        if(socket!=null && !socket.isClosed())socket.close();
        receiveThread = null;
        xmudPutil = null;//释放
    }

    public void sendMSG(String hexstring, int port, OnDataReceiverListener onDataReceiverListener){
        // Replaces the listener used for all later incoming packets, not only replies to this
        // send.
        this.onDataReceiverListener = onDataReceiverListener;
        // Spaces are removed so that input such as "01 02 0A" reaches hexStringToBytes as
        // "01020A".
        String hex = hexstring.replace(" ", "");
        sendThread = new UdpSendThread(Constant.hexStringToBytes(hex),port);
        sendThread.start();
    }

    public void sendMSG(byte[] hexbyte, int port, OnDataReceiverListener onDataReceiverListener){
        this.onDataReceiverListener = onDataReceiverListener;
        sendThread = new UdpSendThread(hexbyte,port);
        sendThread.start();
    }

    public void sendMSG(String hexstring, OnDataReceiverListener onDataReceiverListener){
        this.onDataReceiverListener = onDataReceiverListener;
        String hex = hexstring.replace(" ", "");
        sendThread = new UdpSendThread(Constant.hexStringToBytes(hex));
        sendThread.start();
    }

    public void sendMSG(byte[] hexbyte, OnDataReceiverListener onDataReceiverListener){
        this.onDataReceiverListener = onDataReceiverListener;
        sendThread = new UdpSendThread(hexbyte);
        sendThread.start();
    }

    UdpSendThread sendThread;

    private class UdpSendThread extends Thread {
        public static final String TAG = "UdpSendThread";

        byte[] SendData;
        /**
         * This initializer runs before the constructor body, so the two-argument constructor
         * overrides the default port.
         */
        int port=Preferences.getLocalPORT();

        public UdpSendThread(byte[] senddata) {
            this.SendData = senddata;
        }
        public UdpSendThread(byte[] senddata,int sendPort) {
            this.SendData = senddata;
            this.port=sendPort;
        }


        @Override
        public void run() {//广播发送数据
            try {
                String ip= Constant.getLocalBroadIp();
                Log.d(TAG, "*** run udp send ***");
                InetAddress address = InetAddress.getByName(ip);
                byte[] temp=new byte[21];
                // A null payload is replaced by 21 zero bytes, so a datagram is still sent.
                if(SendData==null) SendData=temp;
                DatagramPacket packet = new DatagramPacket(SendData, SendData.length, address, port);
                socket.send(packet);
                Log.i(TAG, "send done，端口：" + port +" data: "+ Constant.bytesToHex(SendData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    boolean isstop=false;

    private class UdpReceiveThread extends Thread {
        private final String TAG="UdpReceiveThread";

        @Override
        public void run() {//接收到的数据返回
            try {
                byte[] buffer;
                DatagramPacket packet;

                while (!isstop) {
                    // A new buffer for each packet keeps arrays already handed to listeners from
                    // being overwritten by the next receive. Datagrams longer than 1024 bytes are
                    // cut to that size.
                    buffer = new byte[1024];
                    packet = new DatagramPacket(buffer, buffer.length);
                    if(!socket.isClosed()){
                        socket.receive(packet);
                        Log.i(TAG, "UDP result: " + Constant.bytesToHex(packet.getData(), packet.getLength()));
                        // 忽略本机发出的数据包
                        if(packet.getAddress().getHostAddress().equals(Constant.localipAddress)) continue;
                        // Listeners get the whole backing array, and only the first getLength()
                        // bytes hold the datagram. Both listeners may receive the same packet, and
                        // they run on this receive thread.
                        if (onDataReceiverListener != null)
                            onDataReceiverListener.onDataReceiver(packet.getData(), packet.getLength());
                        if (onUDPListener != null) this.afterDataRece(onUDPListener, packet);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void afterDataRece(OnDataReceiverListener onUDPListener,DatagramPacket packet) {
            onUDPListener.onDataReceiver(packet.getData(), packet.getLength());
        }
    }
}
