/*
 * Wraps a socket Client and turns what it reports into app-local broadcasts that
 * TcpReceiveBroadCast subclasses pick up. Each received string goes out with TCP_RECEIVER_ACTION,
 * carried in TCP_PACKAGE. A disconnect sends the same action with an empty payload plus the
 * TCP_DISCONTENT state. connect resolves the server name on a background thread and opens the
 * first address found, falling back to DpUrls.ip. send, reconnect and disconnect forward to the
 * same Client.
 */
package com.selrelio.open;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.boyaa.push.lib.service.Client;
import com.boyaa.push.lib.service.ISocketResponse;
import com.boyaa.push.lib.service.Packet;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TcpClient {
    Client mClient;

    public static TcpClient mTcpClient;
    Context mContext;
    /**
     * Creates the shared instance on the first call with that call's context; later calls return
     * it and ignore their context argument.
     */
    public static TcpClient getInstance(Context context) {
        if (mTcpClient==null) {
            mTcpClient=new TcpClient(context);
        }
        return mTcpClient;
    }
    public TcpClient(Context context) {
        mContext=context;
        mClient = new Client(mContext, new ISocketResponse() {
            @Override
            public void onSocketResponse(String value) {
                Intent intent=new Intent(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(mContext.getPackageName());
                intent.putExtra(TcpReceiveBroadCast.TCP_PACKAGE, value);
                mContext.sendBroadcast(intent);
            }
            
            @Override
            public void onDisconect() {
                Intent intent=new Intent(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
                intent.setPackage(mContext.getPackageName());
                // The empty payload keeps TCP_PACKAGE present; the TCP_STATE extra is what marks
                // this broadcast as a disconnect.
                intent.putExtra(TcpReceiveBroadCast.TCP_PACKAGE, "");
                intent.putExtra(TcpReceiveBroadCast.TCP_STATE, TcpReceiveBroadCast.TCP_DISCONTENT);
                mContext.sendBroadcast(intent);
            }
        });
    }
    

    public void connect() {
        // Starts as DpUrls.ip, but the thread replaces the whole row with the lookup result, so
        // only the first resolved address is opened.
        final String [][] host = {new String[] {
            DpUrls.ip
        } };
        // The DNS lookup and socket open block, so they run off the calling thread; on Android's
        // main thread, network calls throw.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                host[0] = parseHostGetIPAddress(System.getProperty("selrelio.domain", "app.vendor.example"));
                mClient.open(host[0][0], DpUrls.port);
            }
        });
        thread.start();

    }

    /**
     * Returns every address the name resolves to, as text, or a one-element array holding
     * DpUrls.ip when the lookup throws UnknownHostException or yields nothing.
     */
    public String [] parseHostGetIPAddress(String host) {
        try {
            // 获取主机所有的IP地址
            InetAddress[] inetAddresses = InetAddress.getAllByName(host);

            if (inetAddresses != null && inetAddresses.length > 0) {
                String[] ipString = new String[inetAddresses.length];
                for (int i = 0; i < inetAddresses.length; i++) {
                    String hostIp = inetAddresses[i].getHostAddress();
                    ipString[i] = hostIp;
                }
                return ipString;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new String[]{ DpUrls.ip };
        }
        return new String[]{ DpUrls.ip };
    }

    public void reconnect() {
        mClient.reconn();
    }

    public void disconnect() {
        mClient.close();
    }

    public boolean isNeedConnected() {
        return mClient.isNeedConn();
    }

    public boolean send(String data) {
        // Null or empty data returns false before any packet is built.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        Packet mPacket = new Packet();
        mPacket.pack(data);
        // Reports success only when the client's send returns a positive count.
        return mClient.send(mPacket) > 0;
    }
}
