/*
 * A singleton that sends one framed command at a time to a device at a given IP over a new TCP
 * connection on port 6004, reads a single length-prefixed reply, and reports progress to a
 * SyncResultListener. send lets a command through only while syncStatus is SYNC; it then marks the
 * status busy and queues a Sender on a single-thread executor. Sender connects, queues a Reciever
 * on a second executor, and writes the frame. Reciever reads until the announced length is
 * reached, reports success or failure, closes the shared socket, and sets the status back to SYNC
 * so the next command is accepted.
 */
package com.ixdelor.ismartandroid2.remoteControlService.gateway;

import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpClientManager {

	private static final String TAG = "TcpClientManager";
	private static volatile TcpClientManager mInstance;
	private Socket mSocket;
	private ExecutorService mSendService;
	private ExecutorService mRecieveService;
	/**
	 * Busy gate shared across threads. The Reciever's finally block resets it to SYNC, and so does
	 * the Sender when connecting or writing fails.
	 */
	private volatile int syncStatus = SYNC;
	private SyncResultListener listener;

	public static final int TCP_PORT = 6004;

	/**
	 * Command codes placed in byte 5 of the outgoing frame and echoed back to the listener as
	 * syncCmd.
	 */
	public static final int SYNC_DATA = 3;
	public static final int QUERY_ROUTER_TIME = 6;
	public static final int SET_ROUTER_TIME = 7;

	/**
	 * Status codes passed to the listener as its first argument.
	 */
	public static final int SYNC = 2000;
	public static final int SYNC_ING = 2001;
	public static final int SYNC_SUCCESS = 2002;
	public static final int SYNC_FAIL = 2003;

	/**
	 * Two separate single-thread executors let the reply be read while the frame is still being
	 * written, with each executor running one task at a time.
	 */
	private TcpClientManager() {
		mSendService = Executors.newSingleThreadExecutor();
		mRecieveService = Executors.newSingleThreadExecutor();
	}

	/**
	 * The listener may stay null; every callback checks for it first.
	 */
	public void setSyncListener(SyncResultListener l) {
		listener = l;
	}

	public static TcpClientManager getInstance() {
		if (mInstance == null) {
			synchronized (TcpClientManager.class) {
				if (mInstance == null) {
					mInstance = new TcpClientManager();
				}
			}
		}
		return mInstance;
	}

	public void syncData(String data, String ip) {
		send(SYNC_DATA, data, ip);
	}

	/** Sends one command unless another is still in progress, which the listener is told. */
	private synchronized void send(int cmd, String data, String ip) {
		// The method is synchronized, so two callers cannot both see SYNC and start overlapping
		// connections. A caller who arrives while busy only gets a SYNC_ING callback, and its
		// command is dropped.
		if(syncStatus == SYNC){
			syncStatus = SYNC_ING;
			mSendService.execute(new Sender(cmd, data, ip));
		}else{
			if(listener != null)
				listener.syncResult(SYNC_ING, cmd, null);
		}
	}

	private class Reciever implements Runnable {

		private int sendCmd;

		public Reciever(int sendCmd) {
			this.sendCmd = sendCmd;
		}
		@Override
		public void run() {
			InputStream in = null;
			try {
				// headLen holds bytes already read when fewer than five had arrived. The next read
				// appends after them, and readLen is then made the total count in the buffer.
				byte[] preSave = new byte[1024];
				ByteArrayOutputStream received = null;
				byte[] finalData = null;
				int bufferLen = 0;
				int readLen;
				int len = 0;
				int headLen = 0;
				in = mSocket.getInputStream();
				while ((readLen = in.read(preSave, headLen, preSave.length - headLen)) != -1) {
					readLen += headLen;
					headLen = 0;
					GLog.i(TAG, "receive data:"+readLen);
					// the first 4 bytes of the reply carry the total length
					if(readLen > 4 && received == null){
						// The length is taken from the first four bytes and caps how many bytes
						// are kept. A negative value ends the read as SYNC_FAIL.
						len = ConvertUtils.byteToInt(preSave);
						if (len < 0) {
							throw new IOException("invalid length:" + len);
						}
						received = new ByteArrayOutputStream();
					} else if (received == null) {
						headLen = readLen;
						continue;
					}
					GLog.i(TAG, "len:"+len);
					if(received!=null){
						// Bytes beyond the announced length are dropped. For example, with len 20,
						// bufferLen 16 and readLen 10, copyLen is 4, bufferLen reaches 20, and the
						// loop stops.
						int copyLen = Math.min(readLen, len - bufferLen);
						received.write(preSave, 0, copyLen);
						bufferLen += copyLen;
					}
					GLog.i(TAG, "filled:"+bufferLen);
					if (bufferLen >= len) {
						break;
					}
				}
				// If the stream ends before more than four bytes arrive, finalData stays null and
				// the listener still gets SYNC_SUCCESS, with null data.
				if (received != null) {
					finalData = received.toByteArray();
				}
				GLog.i(TAG, "receive data:"+ConvertUtils.boxAddrByteArrayToString(finalData));
				if(listener != null)
					listener.syncResult(SYNC_SUCCESS, sendCmd, finalData);
			}catch (IOException e) {
				e.printStackTrace();
				if(listener != null)
					listener.syncResult(SYNC_FAIL, sendCmd, null);
			} finally {
				GLog.i(TAG, "isFinish:");
				try {
					if (in != null)
						in.close();
					mSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Resetting here, whatever the outcome, is what lets the next send go through.
				syncStatus = SYNC;
			}

		}

	}

	private class Sender implements Runnable {

		private String ip;

		private byte[] data;

		private int sendCmd;

		public Sender(int cmd, String packet,String rip) {
			ip = rip;
			sendCmd = cmd;
			buildData(packet);
		}

		private void buildData(String packet) {
			byte[] realData = null;
			// The frame is a 4-byte total length, four fixed bytes with the command at index 5, a
			// 4-byte payload length, then the payload. A 5-byte packet gives a 17-byte frame; with
			// a null packet, bytes 8 to 11 stay zero and the frame is 12 bytes.
			int totalLength = 12;
			byte command = (byte) sendCmd;
			if (packet != null) {
				realData = packet.getBytes();
				totalLength += realData.length;
			}
			byte[] len = ConvertUtils.intToBytes2(totalLength);
			data = new byte[totalLength];
			System.arraycopy(len, 0, data, 0, 4);
			data[4] = 1;
			data[5] = command;
			data[6] = 0;
			data[7] = (byte) 12;
			if (realData != null) {
				byte[] realDataLength = ConvertUtils.intToBytes2(realData.length);
				System.arraycopy(realDataLength, 0, data, 8, 4);
				System.arraycopy(realData, 0, data, 12, realData.length);
			}
		}

		@Override
		public void run() {
			try {
				// send already set the busy status; this step tells the listener the command has
				// started.
				syncStatus = SYNC_ING;
				if(listener != null)
					listener.syncResult(SYNC_ING, sendCmd, null);
				GLog.i(TAG, "send data:"+ConvertUtils.boxAddrByteArrayToString(data));
				mSocket = new Socket();
				mSocket.connect(new InetSocketAddress(ip, TCP_PORT), 5000);
				// Both connecting and each read time out after 5000 ms. A read timeout is an
				// IOException, so the Reciever reports SYNC_FAIL.
				mSocket.setSoTimeout(5000);
				// The Reciever is queued only after connect has succeeded, so it reads from the
				// socket just assigned to mSocket.
				mRecieveService.execute(new Reciever(sendCmd));
				OutputStream out = mSocket.getOutputStream();
				mSocket.setSendBufferSize(data.length);
				out.write(data);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				// If connect fails, no Reciever was queued, so the status has to be reset here or
				// later sends would stay blocked.
				syncStatus = SYNC;
				if(listener != null)
					listener.syncResult(SYNC_FAIL, sendCmd, null);
			}
		}

	}

	/**
	 * Receives status, the command code and the reply bytes; data is null for the SYNC_ING and
	 * SYNC_FAIL callbacks.
	 */
	public interface SyncResultListener {

		public void syncResult(int status, int syncCmd, byte[] data);
	}

	public void queryRouterGatewayTime(String ip) {
		send(QUERY_ROUTER_TIME, null, ip);
	}

	public void syncRouterGatewayTime(String packet, String ip) {
		send(SET_ROUTER_TIME, packet, ip);
	}

}
