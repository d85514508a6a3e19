/*
 * Sends request Packets over UDP port 3333 with timed resends and matches replies to them.
 * sendPacket queues a packet in mPacketQueue under its seq and starts a Timer whose SendTask scans
 * the queue every 150 ms and hands due packets to PktSender on a single-thread executor.
 * ReceiverThread reads datagrams and passes each to ReceiveFilter on another single-thread
 * executor. The filter answers some requests itself, otherwise it pairs a reply with its queued
 * packet, reassembles it and reports through CallbackManager. mPacketQueue is shared by caller,
 * timer, sender and filter threads.
 */
package com.evsabex.voicebox.network;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.voicebox.protocol.ControlProtocol;
import com.evsabex.voicebox.protocol.Packet;
import com.evsabex.voicebox.protocol.UDPRobotHandler;
import com.evsabex.voicebox.util.ConvertUtil;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UDP packet manager
 *
 */
public class RobotUDPManager {
	private static final String TAG = RobotUDPManager.class.getSimpleName();

	/**
	 * Built when the class loads. If that bind fails, getInstance builds it again.
	 */
	private static volatile RobotUDPManager mInstance = new RobotUDPManager();
	private volatile Map<Integer, Packet> mPacketQueue;
	private DatagramSocket mSocket;
	private ExecutorService mSendService;
	/**
	 * Timer period in milliseconds between queue scans.
	 */
	private final int SendPktInterval = 150;
	/**
	 * Count of sends after which a packet that is not learning is dropped.
	 */
	private final int SendPktTimes = 5;
	private Timer mSendTimer;
	private CallbackManager mCallbackManager;
	private ReceiverThread mRecvThread;
	private ExecutorService mRecvFilterService;
	/** Map of packets in assembly **/
	private Map<Integer, Packet[]> mSubPktMap;

	private RobotUDPManager() {
		GLog.i(TAG,"create RobotUDPManager");
		try {
			// If the port cannot be bound, every field set below stays null, and getInstance
			// tries again.
			mSocket = new DatagramSocket(3333);
			mPacketQueue = new ConcurrentHashMap<Integer, Packet>();
			mSendService = Executors.newSingleThreadExecutor();
			mRecvFilterService = Executors.newSingleThreadExecutor();
			mSubPktMap = new HashMap<Integer, Packet[]>();
			mCallbackManager = CallbackManager.getInstance();
			mRecvThread = new ReceiverThread();
			mRecvThread.start();
		} catch (SocketException e) {
			e.printStackTrace();
		}		
	}

	public static RobotUDPManager getInstance() {
		// Rebuilds the manager only while its socket is null, which means the last bind failed.
		if (mInstance == null || mInstance.mSocket == null) {
			synchronized (RobotUDPManager.class) {
				if (mInstance == null || mInstance.mSocket == null) {
					mInstance = new RobotUDPManager();
				}
			}
		}
		return mInstance;
	}

    /**
     * Send data packets
     */
	public void sendPacket(Packet pkt) {
		if (pkt == null) {
            return;
        }

		addPacket(pkt);
		// Synchronized so that concurrent first calls start only one timer, which later calls
		// reuse.
		synchronized (this) {
			if (mSendTimer == null) {
				mSendTimer = new Timer();
				mSendTimer.schedule(new SendTask(), 0, SendPktInterval);
			}
		}
	}

    /**
     * Add packet
     */
	private void addPacket(Packet pkt) {
		int seq = pkt.getSeq();
		int seqHeader = pkt.getSeq() >> 8;
		Iterator<Entry<Integer, Packet>> iter = mPacketQueue.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<Integer, Packet> entry = iter.next();
			Packet tmp = entry.getValue();
			// A queued packet is removed when the new one asks to clear same-type packets and all
			// of these hold: it shares the seq head, it has the same destination MAC, and it has
			// the same func or the queued one is learning. Example: new seq 0x1203 with the clear
			// flag removes queued 0x1201 with the same MAC and func, since both heads are 0x12.
			if (tmp.getSeq() >> 8 == seqHeader && pkt.getIsClearSameTypePacket() && (ConvertUtils.boxAddrByteArrayToString(tmp.getDstMac()).equals(ConvertUtils.boxAddrByteArrayToString(pkt.getDstMac())))
					&& (tmp.getFunc() == pkt.getFunc() || tmp.getIsLearningState())) {
                iter.remove();
                GLog.d(TAG,"delete same paket，seq:" + tmp.getSeq());
            } else if (tmp.getSeq() == seq) {
				iter.remove();
			}
		}
		GLog.d(TAG,"add packet into queue,seq:"+pkt.getSeq());
		mPacketQueue.put(pkt.getSeq(), pkt);
	}

	/**
	 * Remove queued packets with the given sequence head
	 *
	 */
	public void clearSameTypePacket(int seqH) {
		// Only the low byte of the argument counts. For example, 0x112 becomes 0x12 and matches
		// queued seq 0x1205, because 0x1205 >> 8 is 0x12.
		int seqhead = seqH & 0xFF;
		Iterator<Entry<Integer, Packet>> iter = mPacketQueue.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<Integer, Packet> entry = iter.next();
			Packet tmp = entry.getValue();
			if (tmp.getSeq() >> 8 == seqhead) {
				iter.remove();
				GLog.d(TAG,"clear same type packet，seq:" + tmp.getSeq());
			}
		}
	}
	/**
	 * Timer task, send data packet
	 *
	 */
	class SendTask extends TimerTask {
		@Override
		public void run() {
			Iterator<Entry<Integer, Packet>> iter = mPacketQueue.entrySet().iterator();
			while (iter.hasNext()) {
				Packet pkt = iter.next().getValue();

				long curTime = System.currentTimeMillis();
				boolean isRemote = pkt.isRomete();
				// Backoff: a packet waits 500 ms per earlier send, counting at most three.
				// Example: a packet with 0 sends goes out at once, one with 2 sends waits 1000 ms,
				// and one with 4 or more waits 1500 ms.
				int timeoutWeight = pkt.getResendTimes() > 3 ? 3 : pkt.getResendTimes();
				if ((curTime - pkt.getLastSendTime() < 500 * timeoutWeight)) {
					continue;
				}

				byte func = pkt.getFunc();
				// packets that are not resent go out only once
				if (!pkt.getIsResend() && pkt.getResendTimes() >= 1) {
					iter.remove();
					GLog.d(TAG,"one time packet，remove:"+pkt.getSeq());
					continue;
				}
				// resendTimes grows once per datagram in PktSender, so a packet packed into
				// several datagrams reaches this limit after fewer rounds.
				if (pkt.getResendTimes() >= SendPktTimes && !pkt.getIsLearningState()) {
					iter.remove();
					GLog.d(TAG,"reach max resend time,remove:"+pkt.getSeq());
					continue;
				} else if (pkt.getResendTimes() >= SendPktTimes && pkt.getIsLearningState()) {//learning packet always to send
					Packet p1 = new Packet();
					p1.setSeq(pkt.getSeq());
					GLog.d(TAG,"ir learning packet alway resend："+pkt.getSeq());
					// A learning packet is never dropped for its count. The count restarts, so the
					// packet keeps being resent.
					pkt.resetResendTimes();
				}
				if (pkt.getIsLearningState()) {
					// Learning packets also wait at least 3000 ms between sends.
					if (curTime - pkt.getLastSendTime() < 3000) {
						continue;
					}
				}

				GLog.d(TAG,"packet:"+ pkt.getSeq()+" resend count:"+pkt.getResendTimes());
				// Stamping a time 30 s ahead stops later ticks from handing over the same packet
				// while this send is pending. PktSender then overwrites it with the real send
				// time.
				pkt.setLastSendTime(System.currentTimeMillis()+30000);
				mSendService.execute(new PktSender(pkt.getSeq()));
			}
		}
	}

	class PktSender implements Runnable {
		private Packet mPkt;
		private int mSeq;
		PktSender(int pktSeq) {
			mSeq = pktSeq;
		}
		@Override
		public void run() {
			// The packet is looked up again here, so one that was answered, cleared or replaced
			// after being scheduled is not sent.
			mPkt = mPacketQueue.get(mSeq);
			if (mPkt == null) {
				GLog.d(TAG,"packet had been removed ---> seq:"+mSeq);
				return;
			}
			byte[] extData = mPkt.getData();
			GLog.d(TAG,"extdata:"+extData);
			if (!mPkt.isRomete()) {
				ControlProtocol proto = null;
				proto = new ControlProtocol(mPkt.getSrcIp(), mPkt.getDeviceType(),mPkt.getDeviceVersion(), mPkt.getDstMac(), mPkt.getFunc(),extData!=null?extData:new byte[0], mPkt.getSeq());
				// packData may split one packet into several datagrams, and each one is sent to
				// the packet's destination address and port.
				List<byte[]> allPacks = proto.packData();
				try {
					for (int i = 0; i < allPacks.size(); i++) {
						byte[] data = allPacks.get(i);
						InetAddress addr = InetAddress.getByName(mPkt.getDestIp());
						DatagramPacket pkt = new DatagramPacket(data, data.length, addr, mPkt.getDestPort());
						mPkt.setLastSendTime(System.currentTimeMillis());
						mPkt.increaseResendTimes();
						mSocket.send(pkt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String getVendorId(byte[] data){
		String s = "";
		if(data == null || data.length <= 0){
			return s;
		}
		try {
			s  = new String(data,"utf-8");
			JSONObject jsonObject = JSONObject.parseObject(s);
			if(jsonObject != null) {
				s = jsonObject.getString("vendorId");
			}
			GLog.d(TAG,"value:" + s);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Response, receiver filter
	 *
	 */
	class ReceiveFilter implements Runnable {
		private DatagramPacket mPkt;

		ReceiveFilter(DatagramPacket p) {
			mPkt = p;
		}

		@Override
		public void run() {
			String srcHost = mPkt.getAddress().getHostAddress();
			String localHost = mSocket.getLocalAddress().getHostAddress();
			int port = mPkt.getPort();
			GLog.d(TAG,"receive from " + srcHost + ",local IP " + localHost);
			GLog.d(TAG,"receive:" + ConvertUtil.bytesToHexString(mPkt.getData(),mPkt.getLength()));
			GLog.d(TAG,"revice from host " + srcHost+"port "+mPkt.getPort());
			if (srcHost.equals(localHost)) {
				return;
			}
			Packet p1 = null;
			byte[] data = mPkt.getData();
			// Only data that starts with the ControlProtocol head bytes is unpacked. Anything
			// else, or anything unPackData rejects, is dropped.
			if (data.length > 1 && data[0] == ControlProtocol.HEADH && data[1] == ControlProtocol.HEADL) {
				ControlProtocol protocol = new ControlProtocol();
				p1 = protocol.unPackData(data);
			}
			if (p1 == null) {//invalid data packet
				return;
			}

			// requests handled locally by UDPRobotHandler
			if (p1.getDeviceType() == 80 && p1.getFunc() == -10) {
				UDPRobotHandler udpHandler =  new UDPRobotHandler(p1,srcHost,port);
				Packet packet = udpHandler.process();
				// A null result from process() is ignored by sendPacket.
				sendPacket(packet);
				return;
			}

			int seq = p1.getSeq();

			GLog.d(TAG,"receive packet.seq:"+seq);
			Packet origPkt = mPacketQueue.get(seq);
			if (origPkt == null) {
				GLog.d(TAG,"received packet not in waiting queue.seq:"+seq);
				return;
			}
			// A reply that carries the same func as its request is dropped, so a valid reply must
			// use a different func.
			if ((origPkt.getFunc()) == p1.getFunc()) {
				GLog.d(TAG,"wrong function reply.seq:"+seq);
				return;
			}
			// check the data frame
			Packet awc = assemblePacket(p1);
			// awc is p1 itself, with its data replaced by the joined sub packets, so the callback
			// below sees the full data.
			if (awc != null) {
				awc.setSocketDestIp(srcHost);
				awc.setSocketDestPort(port);
				GLog.d(TAG,"gateway socket  srcip " + srcHost);
				mCallbackManager.callback(origPkt.getFunc(), p1);
				if (origPkt.getIsLearningState()) {//learning packets stay queued on a learning reply
					// A learning request answered with func -2 stays queued with its count reset.
					// Any other reply ends it.
					if (p1.getFunc() == -2) {
						origPkt.resetResendTimes();
					}	else {
						mPacketQueue.remove(seq);
					}
				} else {
					mPacketQueue.remove(seq);
				}
			}
		}

		/**
		 * assemble  sub packet
		 * @return the complete packet, or null while sub packets are missing
		 */
		private Packet assemblePacket(Packet pkt) {
			// Sub packets are numbered from 1 and stored per seq in mSubPktMap, which only the
			// single filter thread touches. Example: with totalCnt 3, the arrival of frames 2 and
			// 1 returns null. When frame 3 fills the last slot, the data is joined in the order 1,
			// 2, 3 and the entry is removed. A repeated frame overwrites its slot, and a changed
			// count starts a new array.
			Packet completePkt = null;
			int totalCnt = pkt.getFrameCnt();
			int curNum = pkt.getFrameNum();
			int seq = pkt.getSeq();
			if (totalCnt <= 1) {
				completePkt = pkt;
			} else {
				GLog.d(TAG,"receive a sub packet！！num:"+curNum);
				if (curNum < 1 || curNum > totalCnt) {
					GLog.d(TAG,"invalid sub packet num:"+curNum+" total:"+totalCnt);
					return null;
				}
				Packet[] mStoragePackets = mSubPktMap.get(seq);
				if ((mStoragePackets == null) || (mStoragePackets.length != totalCnt)) {
					mStoragePackets = new Packet[totalCnt];
					mSubPktMap.put(seq, mStoragePackets);
				}
				mStoragePackets[curNum - 1] = pkt;
				int totalDataLen = 0;
				for (int i = 0; i < totalCnt; i++) {
					if (mStoragePackets[i] == null) {
						return null;
					}
					totalDataLen += mStoragePackets[i].getData().length;
				}

				byte[] data = new byte[totalDataLen];
				int offset = 0;
				for (int i = 0; i < totalCnt; i++) {
					Packet sub = mStoragePackets[i];
					System.arraycopy(sub.getData(), 0, data, offset, sub.getData().length);
					offset += sub.getData().length;
				}
				mSubPktMap.remove(seq);
				pkt.setData(data);
				completePkt = pkt;
			}
			return completePkt;
		}
	}

	class ReceiverThread extends Thread {
		/**
		 * Only the length of this array is used, so datagrams longer than 1024 bytes are cut to
		 * 1024 by receive.
		 */
		byte[] mData = new byte[1024];

		@Override
		public void run() {
			// The loop never exits. A receive error is logged and the next datagram is awaited.
			while (true) {
				// each datagram gets its own buffer, it is read later on the filter thread
				byte[] data = new byte[mData.length];
				DatagramPacket pkt = new DatagramPacket(data, data.length);
				try {
					mSocket.receive(pkt);
					mRecvFilterService.execute(new ReceiveFilter(pkt));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
