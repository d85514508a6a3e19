/*
 * Runs one TCP session with the gateway over 8-byte frames, used in the order connect,
 * startEngine, then login or asynSend, and finally release. A daemon thread reads frames into
 * onFrame, which answers the waiting login, completes the first equal pending command, or stores
 * scene and device reports in their buffers. Each pending callback is called once, by whichever of
 * echo, 3-second timeout or failed write removes it first.
 */
package com.midenix.core;

import com.midenix.command.Instruction;
import com.midenix.container.DeviceBuffer;
import com.midenix.exception.MidenixConnException;
import com.midenix.interfaces.ICRMInstructionCallBack;
import com.midenix.interfaces.IDeviceListner;
import com.midenix.interfaces.ILoger;
import com.midenix.utils.MyMD5;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 与网关的TCP通信会话, 双向收发8字节指令帧(D1..D7 + 校验和, 见 Instruction)。
 * <ul>
 * <li>登录: F3 A3 k1..k5, k 为网关密码MD5的前5个字节(无密码时为0); 网关回 F3 A3 r 0 0 0 0, r=1 通过</li>
 * <li>查询: F3 A6 FF 0 0 0 0, 网关逐帧上报全部设备(D1=F3)与情景(D1=ED)</li>
 * <li>控制: 其余指令; 网关原样回送该帧表示已执行, 随后上报设备的新状态</li>
 * </ul>
 * 设备与情景以 D1,D3,D4,D5 (字节0,2,3,4)为唯一值存入各自的缓存。
 */
public class KLWCommunicater {
	public static final int HEAD_DEVICE = 0xF3;
	public static final int HEAD_SCENE = 0xED;
	public static final int CMD_LOGIN = 0xA3;
	public static final int CMD_QUERY = 0xA6;
	/**
	 * Positions of the key bytes D1, D3, D4 and D5 passed to the buffers with each frame.
	 */
	private static final int[] INDEX = {0, 2, 3, 4};
	/**指令应答超时(毫秒)*/
	private static final long TIMEOUT = 3000;

	private final String ip;
	private final int port;
	private String gwkey;
	private Socket socket;
	private OutputStream out;
	private volatile boolean live = false;
	private Thread engine;
	private ILoger logger;
	private final DeviceBuffer deviceBuffer = new DeviceBuffer(DeviceBuffer.SYN_MODEL);
	private final DeviceBuffer scenebuffer = new DeviceBuffer(DeviceBuffer.SYN_MODEL);
	/**等待网关回送的指令*/
	private final List<Pending> pendings = new ArrayList<Pending>();
	/**
	 * Guarded by this; a new login replaces it, and the replaced callback then gets no result at
	 * all, since the older timeout's seq no longer matches.
	 */
	private ICRMInstructionCallBack loginCallBack;
	/**每次登录递增, 超时任务只收回本次登录的回调*/
	private int loginSeq;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "klw-timeout");
		t.setDaemon(true);
		return t;
	});
	/**回调在此线程依次执行, 回调等待时接收线程照常读帧*/
	private final ExecutorService callbacks = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "klw-callback");
		t.setDaemon(true);
		return t;
	});

	public KLWCommunicater(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public void setGwkey(String gwkey) {
		this.gwkey = gwkey;
	}

	public void setLogger(ILoger logger) {
		this.logger = logger;
		logger.setClass(this);
	}

	/**
	 * 建立TCP连接
	 */
	public boolean connect() throws MidenixConnException {
		if (ip == null) {
			throw new MidenixConnException("网关地址不可达");
		}
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(ip, port), 3000);
			out = socket.getOutputStream();
			live = true;
			debug("connected " + ip + ":" + port);
			return true;
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e1) {
				// 已关闭
			}
			throw new MidenixConnException("连接网关失败 " + ip + ":" + port, e);
		}
	}

	/**
	 * 启动接收线程
	 */
	public void startEngine() {
		engine = new Thread("klw-engine") {
			@Override
			public void run() {
				byte[] frame = new byte[8];
				try {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					while (live) {
						// Blocks until exactly 8 bytes arrive; end of stream throws and ends the
						// loop.
						in.readFully(frame);
						onFrame(frame.clone());
					}
				} catch (IOException e) {
					if (live) {
						error("connection lost", e);
					}
				}
				live = false;
			}
		};
		engine.setDaemon(true);
		engine.start();
	}

	/**
	 * 校验网关密码, 结果经回调返回
	 */
	public void login(final ICRMInstructionCallBack callBack) {
		byte[] k = new byte[5];
		if (gwkey != null) {
			String md5 = MyMD5.getInstance().encrypt(gwkey, 32);
			for (int i = 0; i < 5; i++) {
				// The encrypt result is read as hex pairs: a digest beginning "a1b2c3d4e5" gives k
				// = A1 B2 C3 D4 E5, "a1" parsing to 161 and casting to byte -95.
				k[i] = (byte) Integer.parseInt(md5.substring(i * 2, i * 2 + 2), 16);
			}
		}
		// Checked after the key is built; when not connected, onFail runs at once on the caller's
		// thread and no timeout is set.
		if (!isLive()) {
			callBack.onFail();
			return;
		}
		final int seq;
		synchronized (this) {
			loginCallBack = callBack;
			seq = ++loginSeq;
		}
		// Fires after 3000 ms and calls onTimeOut only if neither the reply nor a newer login has
		// taken the callback.
		timer.schedule(() -> {
			ICRMInstructionCallBack cb = takeLoginCallBack(seq);
			if (cb != null) {
				cb.onTimeOut();
			}
		}, TIMEOUT, TimeUnit.MILLISECONDS);
		if (!write(new Instruction(HEAD_DEVICE, CMD_LOGIN, k[0], k[1], k[2], k[3], k[4]))) {
			ICRMInstructionCallBack cb = takeLoginCallBack();
			if (cb != null) {
				cb.onFail();
			}
		}
	}

	private synchronized ICRMInstructionCallBack takeLoginCallBack(int seq) {
		return seq == loginSeq ? takeLoginCallBack() : null;
	}

	private synchronized ICRMInstructionCallBack takeLoginCallBack() {
		ICRMInstructionCallBack cb = loginCallBack;
		loginCallBack = null;
		return cb;
	}

	public boolean isLive() {
		return live && socket != null && !socket.isClosed();
	}

	/**
	 * Nothing is registered, so the gateway's echo is handled like any report in onFrame.
	 */
	public void asynSend(Instruction ins) {
		write(ins);
	}

	/**
	 * 下发指令, 网关回送同一帧时回调 onSuccess, 超时未回送时回调 onTimeOut
	 */
	public void asynSend(Instruction ins, ICRMInstructionCallBack callBack) {
		if (!isLive()) {
			error("not connected, drop " + ins);
			if (callBack != null) {
				callBack.onFail();
			}
			return;
		}
		final Pending p = new Pending(ins, callBack);
		// Registered before writing, so an echo that arrives before write returns still finds its
		// pending entry.
		synchronized (pendings) {
			pendings.add(p);
		}
		timer.schedule(() -> {
			if (remove(p) && callBack != null) {
				callBack.onTimeOut();
			}
		}, TIMEOUT, TimeUnit.MILLISECONDS);
		// remove succeeds only for the first of echo, timeout or failed write, which keeps the
		// callback to one call; remove runs here only when the write failed.
		if (!write(ins) && remove(p) && callBack != null) {
			callBack.onFail();
		}
	}

	private boolean remove(Pending p) {
		synchronized (pendings) {
			// Pending doesn't override equals, so this removes by identity and two equal
			// instructions sent together stay separate entries.
			return pendings.remove(p);
		}
	}

	private boolean write(Instruction ins) {
		if (!isLive()) {
			error("not connected, drop " + ins);
			return false;
		}
		try {
			// One frame at a time, so concurrent senders never interleave bytes; the lock is also
			// the one guarding the login callback.
			synchronized (this) {
				out.write(ins.getInst());
				out.flush();
			}
			debug("send " + ins);
			return true;
		} catch (IOException e) {
			error("send failed " + ins, e);
			live = false;
			return false;
		}
	}

	private void onFrame(byte[] frame) {
		Instruction ins = new Instruction(frame);
		debug("recv " + ins);
		// A frame whose byte 7 differs from the one Instruction gives for it is dropped before any
		// matching.
		if (ins.getInst()[7] != frame[7]) {
			error("checksum error, drop " + ins);
			return;
		}
		int d1 = frame[0] & 0xFF;
		int d2 = frame[1] & 0xFF;
		if (d1 == HEAD_DEVICE && d2 == CMD_LOGIN) {
			ICRMInstructionCallBack cb = takeLoginCallBack();
			if (cb != null) {
				// Byte 2 equal to 1 means accepted, e.g. F3 A3 01 00 00 00 00 calls onSuccess and
				// any other value onFail; without a waiting login the reply is dropped.
				callbacks.execute(frame[2] == 1 ? cb::onSuccess : cb::onFail);
			}
			return;
		}
		Pending matched = null;
		synchronized (pendings) {
			Iterator<Pending> it = pendings.iterator();
			while (it.hasNext()) {
				Pending p = it.next();
				if (p.ins.equals(ins)) {
					matched = p;
					it.remove();
					break;
				}
			}
		}
		if (matched != null) {
			if (matched.callBack != null) {
				callbacks.execute(matched.callBack::onSuccess);
			}
			return;
		}
		// Scene frames are stored with any D2, device frames except the query echo, and frames
		// with other heads are dropped.
		if (d1 == HEAD_SCENE) {
			scenebuffer.add(ins, INDEX);
		} else if (d1 == HEAD_DEVICE && d2 != CMD_QUERY) {
			deviceBuffer.add(ins, INDEX);
		}
	}

	public DeviceBuffer getDeviceBuffer() {
		return deviceBuffer;
	}

	public DeviceBuffer getScenebuffer() {
		return scenebuffer;
	}

	public void addDeviceListener(String type, IDeviceListner listner) {
		deviceBuffer.addListener(type, listner);
	}

	public void addSceneListener(String type, IDeviceListner listner) {
		scenebuffer.addListener(type, listner);
	}

	/**
	 * 断开连接, 释放缓存
	 */
	public void release() {
		live = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// 已关闭
			}
		}
		// shutdownNow discards waiting timeouts, so pending callers get no answer; a later connect
		// would leave login and asynSend scheduling on a shut-down timer and throwing
		// RejectedExecutionException.
		timer.shutdownNow();
		callbacks.shutdown();
		deviceBuffer.clear();
		scenebuffer.clear();
	}

	private void debug(String msg) {
		if (logger != null) {
			logger.debug(msg);
		}
	}

	private void error(String msg) {
		if (logger != null) {
			logger.error(msg);
		}
	}

	private void error(String msg, Throwable e) {
		if (logger != null) {
			logger.error(msg, e);
		}
	}

	private static class Pending {
		final Instruction ins;
		final ICRMInstructionCallBack callBack;

		Pending(Instruction ins, ICRMInstructionCallBack callBack) {
			this.ins = ins;
			this.callBack = callBack;
		}
	}
}
