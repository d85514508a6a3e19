/*
 * Performs one blocking request and reply on a new TCP socket, in two phases run by
 * TcpRequestManager's two threads. run() connects, writes the payload, reads one reply and closes
 * the socket, recording either the reply or an error code. notifyResult() then hands the reply to
 * MessageDispatcher and the callback, or reports the code. The failed, errorCode and response
 * fields carry the outcome between the phases, so notifyResult must run only after run returns.
 * LogBuffer gathers each step and is flushed at the end of notifyResult.
 */
package com.bradavan.dtcloud.firmware;

import com.bradavan.dtcloud.message.MessageDispatcher;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.LogBuffer;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class TcpRequest implements Runnable {
    private static final String TAG = "o";
    private Socket socket;
    private InetSocketAddress address;
    private InputStream input;
    private DataOutputStream output;
    public TcpRequestManager.ResponseCallback callback;
    private byte[] payload;
    private int port;
    private String deviceMac;
    private String host;
    private boolean failed = false;
    private int errorCode;
    private String errorMessage;
    private byte[] response = null;
    private LogBuffer logger = new LogBuffer(TAG);

    public TcpRequest(String deviceMac, String host, int port, byte[] payload, TcpRequestManager.ResponseCallback callback) {
        this.deviceMac = deviceMac;
        this.host = host;
        this.port = port;
        this.payload = payload;
        this.callback = callback;
        this.logger.append("" + hashCode());
    }

    public void run() {
        try {
            this.logger.append("run");
            this.address = new InetSocketAddress(this.host, this.port);
            this.socket = new Socket();
            // The connect and the later read each wait at most 6 s.
            this.socket.connect(this.address, 6000);
            this.socket.setSoTimeout(6000);
            this.input = this.socket.getInputStream();
            this.output = new DataOutputStream(this.socket.getOutputStream());
        } catch (Throwable e) {
            System.out.println("tcp_request1: " + e.toString());
            this.logger.append("Exception connect : " + e.toString());
            this.failed = true;
            this.errorMessage = e.toString();
            // Connect failures give code 258 when a ConnectException is thrown and 257 for
            // anything else, including an unresolvable host.
            this.errorCode = 257;
            if (e instanceof ConnectException) {
                this.errorCode = 258;
            }

            this.closeStreams();
            return;
        }

        try {
            this.output.write(this.payload);
            this.output.flush();
            // The payload is logged as text in the platform charset, so binary bytes may show
            // garbled.
            this.logger.append("Send Data : " + new String(this.payload, 0, this.payload.length));
            byte[] buffer = new byte[2048];
            // A single read of at most 2048 bytes is the whole reply. If the peer closes without
            // sending, read returns -1, copyOfRange throws, and the catch records code 257.
            int readCount = this.input.read(buffer, 0, 2048);
            this.response = Arrays.copyOfRange(buffer, 0, readCount);
            this.logger.append("Receive Data : " + ByteUtils.bytesToHex(this.response));
        } catch (Throwable e) {
            System.out.println("tcp_request2: " + e.toString());
            this.failed = true;
            this.errorMessage = e.toString();
            if (e instanceof SocketTimeoutException) {
                // 259 marks a read that passed the 6 s socket timeout with no data.
                this.errorCode = 259;
            } else {
                this.errorCode = 257;
            }

            this.logger.append("Exception receive : " + e.toString());
        }

        this.closeStreams();
    }

    /**
     * Fields are nulled after closing, so a second call does nothing; an exception from one close
     * skips the closes after it.
     */
    private void closeStreams() {
        try {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }

            if (this.input != null) {
                this.input.close();
                this.input = null;
            }

            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on TcpReceiveThread, so callbacks are not on the main thread.
     */
    public void notifyResult() {
        if (this.failed) {
            if (this.callback != null) {
                this.callback.onFail(this.errorCode);
            }
        } else {
            // The raw reply bytes go to MessageDispatcher before the callback gets them decoded as
            // platform-charset text.
            MessageDispatcher.getInstance().handleChannelFrame(this.response, this.logger);
            if (this.callback != null) {
                this.callback.onSuccess(this.deviceMac, new String(this.response));
            }
        }

        this.logger.append("handleResult");
        this.logger.flush();
    }
}
