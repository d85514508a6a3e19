/*
 * Queues outgoing UDP packets by sequence number, sends and resends them through native socket
 * methods, and reports each reply or failure to one CallBackPacket. sendPacket puts a packet in a
 * ConcurrentHashMap. A Timer runs SendTask every 150 ms; each tick it picks at most one due packet
 * and passes its seq to a single-thread executor, where PktSender looks it up again, waits its
 * delay and sends it. Replies arrive through onReceiveData, are wrapped as Packets and handled on
 * a cached thread pool, which drops the matching seq from the queue. The native library must load
 * before the singleton's constructor calls initUDPSocket.
 */
package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用C层所开辟的socket，并用C层的Packet构造udp包
 */
public class UDPManager {
    private final int SendPktInterval = 150; // 连续发包间隔时间(ms)
    private final int mLocalSendPktTimes = 5; //内网发送5次
    private final int mRemoteSendPktTimes = 10;//外网发送10次
    private final String TAG = "UDPManager";

    /**
     * Each received reply runs as its own pooled task, so a slow callback does not delay handling
     * of the next reply.
     */
    private ExecutorService mRecvFilterService = Executors.newCachedThreadPool();

    /**
     * A single thread, so sends happen one at a time in the order SendTask queued them; a
     * PktSender sleeping on a packet's delay holds back later sends.
     */
    private ExecutorService mSendService;

    private Timer mSendTimer;

    /**
     * Keyed by seq. A concurrent map lets the timer thread, the sender and the receive tasks
     * iterate and remove entries at the same time without extra locking.
     */
    private volatile Map<Integer, Packet> mPacketQueue;

    public CallBackPacket mCallBackPacket;

    private SendPacketListenerManager sendPacketManager;

    private String mLocalIP;

    // 缺省构造体
    private UDPManager() {
        mPacketQueue = new ConcurrentHashMap<Integer, Packet>();
        mSendService = Executors.newSingleThreadExecutor();
        mSendTimer = new Timer();
        // Starts at once and repeats every SendPktInterval ms for the life of the singleton; the
        // queue is still empty then, so the first ticks do nothing.
        mSendTimer.schedule(new SendTask(), 0, SendPktInterval);
        this.initUDPSocket(0);
        this.mLocalIP = this.getLocalSocketIP(); //获取本地socket的IP
        setDebug(true);
    }

    // 设置发包结果的回调
    public void setListener(CallBackPacket callBackPacket) {
        this.mCallBackPacket = callBackPacket;

    }

    // 单例实例
    private static volatile UDPManager mInstance = null;

    // 单例模式的接口 返回那个唯一的对象
    public static UDPManager getInstance() {
        // Double-checked locking: the volatile field publishes the fully built instance, and the
        // lock ensures the constructor, which calls initUDPSocket and starts a timer, runs once.
        if (mInstance == null) {
            synchronized (UDPManager.class) {
                if (mInstance == null) {
                    mInstance = new UDPManager();
                }
            }
        }
        return mInstance;
    }

    // 下发udp数据包
    public void sendPacket(Packet packet) {
        // Queued: SendTask sends it, resends it and reports it as failed (func 0) when unanswered.
        SendPacketListenerManager.getInstance().callBack(packet);
        addPacket(packet);
    }

    /**
     * 添加发包队列；如果队列内已有的包应该被覆盖, 需要把原来队列里的包删除
     *
     * @param packet
     */
    private void addPacket(Packet packet) {
        final int seq = packet.getSeq(); // 包的序列号
        // The bits above the low byte mark the packet type; for example, seq 0x1203 gives 0x12, so
        // it matches a queued 0x1207 but not 0x1303.
        final int seqHigh = packet.getSeq() >> 8;

        Iterator<Map.Entry<Integer, Packet>> it = mPacketQueue.entrySet().iterator();
        while (it.hasNext()) {
            Packet _packet = it.next().getValue();
            if (_packet.getSeq() >> 8 == seqHigh) {  //如果队列中存在相同的seq高八位
                // A same-type entry is dropped only when the new packet asks for it, the old one
                // targets the same MAC as text, and the old one has the same func or is in
                // learning state; otherwise only an exact seq match is replaced.
                if (packet.getIsClearSameTypePacket() && ConvertUtils.boxAddrByteArrayToString(_packet.getDstMac()).equals(ConvertUtils.boxAddrByteArrayToString(packet.getDstMac())) && (_packet.getFunc() == packet.getFunc() || _packet.getIsLearningState())) {
                    GLog.d("", "删除旧数据包，seq：" + _packet.getSeq());
                    it.remove();
                    continue;
                }
            }

            if (_packet.getSeq() == seq) {
                // 如果已经存在，移除原有的包
                it.remove();
            }
        }
        GLog.d("", "数据包入列，seq：" + packet.getSeq());
        // 添加到队列
        mPacketQueue.put(packet.getSeq(), packet);
    }

    /**
     * Uses only the low byte of seqH, both in native code and here; for example, seqH 0x112 acts
     * as 0x12 and removes a queued seq such as 0x1205.
     */
    public void clearSameTypePacket(int seqH) {
        deletePacketBySeqH(seqH & 0x000000ff);
        mPacketQueue.values().removeIf(p -> (p.getSeq() >> 8 & 0xff) == (seqH & 0xff));
    }

    // 处理收到的反馈
    public void onReceiveData(long packetAddr) {
        GLog.i(TAG, "onReceiveData");
        // The Packet is built from the native address on the calling thread; only queue removal
        // and the callback run in the pool.
        mRecvFilterService.execute(new ReceiveFilter(new Packet(packetAddr, true)));
    }

    // 发送队列中指定seq数据包的线程
    class PktSender implements Runnable {
        private int mSeq;
        private Packet mPkt;

        PktSender(int seq) {
            this.mSeq = seq;
        }

        @Override
        public void run() {
            // The seq is looked up again at run time because a reply or addPacket may have removed
            // or replaced the packet since SendTask queued it.
            mPkt = mPacketQueue.get(this.mSeq);
            if (mPkt == null) {
                GLog.d("", "数据包已经被删除 ---> seq:" + this.mSeq);
                return;
            }
            try {
                Thread.sleep(mPkt.getDelay());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            GLog.d("", "发送数据包：" + mPkt.getSeq() + "目标ip:" + mPkt.getDestIp() + ",端口:" + mPkt.getDestPort());
            // Overwrites the timestamp that SendTask pushed 30 s ahead, and raises the count that
            // drives both the backoff and the resend limit.
            mPkt.setLastSendTime(System.currentTimeMillis());
            mPkt.increaseResendTimes();
            try {
                sendData(mPkt.getcPtr());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    // 将收到的数据包回调给上层
    class ReceiveFilter implements Runnable {
        private Packet mPkt;

        ReceiveFilter(Packet pkt) {
            this.mPkt = pkt;
        }

        @Override
        public void run() {
            // An answered packet leaves the queue, so it is neither resent nor reported as failed.
            mPacketQueue.remove(mPkt.getSeq());
            if (mCallBackPacket != null)
                mCallBackPacket.callBack(mPkt);
        }
    }

    // 循环检查发包队列并重发
    class SendTask extends TimerTask {
        @Override
        public void run() {
            Iterator<Map.Entry<Integer, Packet>> it = mPacketQueue.entrySet().iterator();
            while (it.hasNext()) {
                Packet pkt = it.next().getValue();
                long currentTime = System.currentTimeMillis();
                pkt.isRomete();
                // 重发间隔随重发次数增加，最多按3次计算
                int resendFactor = 3;
                // Wait time is 300 ms times the send count, capped at 3: a packet never sent
                // (count 0) is due at once, after two sends it waits 600 ms, and after three or
                // more it waits 900 ms.
                if (pkt.getResendTimes() <= 3) {
                    resendFactor = pkt.getResendTimes();
                }
                if (currentTime - pkt.getLastSendTime() < 300 * resendFactor) {
                    continue;
                }
                // 1、设置不需重发的，发送过后则把包删除并回调上层
                if (pkt.getResendTimes() >= 1 && !pkt.getIsResend()) {
                    it.remove();
                    pkt.setFunc((byte) 0);
                    GLog.d("la", "不需重发的数据包，第二次丢弃：" + pkt.getSeq());
                    if (mCallBackPacket != null) {

                        mCallBackPacket.callBack(pkt);
                    }
                    continue;
                }


                // 最大重发次数：内网5次，外网10次
                int maxResend = 5;
                if (pkt.isRomete()) {
                    maxResend = 10;
                }
                // 重发次数达到最大值且不是学习状态，删除并回调上层
                if (pkt.getResendTimes() >= maxResend && !pkt.getIsLearningState()) {
                    it.remove();
                    pkt.setFunc((byte) 0);
                    GLog.d("xgw", "重发次数达到最大值：" + pkt.getSeq());
                    if (mCallBackPacket != null) {
                        mCallBackPacket.callBack(pkt);
                    }
                    continue;
                }
                // Learning packets never time out: at the limit, a func-0 copy with the same seq
                // is reported, the count restarts at zero and the original stays queued.
                if (pkt.getResendTimes() >= maxResend && pkt.getIsLearningState()) {
                    Packet p = new Packet(true);
                    p.setSeq(pkt.getSeq());
                    p.setFunc((byte) 0);
                    if (mCallBackPacket != null) {
                        mCallBackPacket.callBack(p);
                    }
                    GLog.d("xgw", "红外学习不超时：" + pkt.getSeq());
                    pkt.resetResendTimes();
                }
                if (pkt.getIsLearningState()) {
                    // On top of the backoff, learning packets are resent at most every 5 s.
                    if (currentTime - pkt.getLastSendTime() < 5000) {
                        continue;
                    }
                }
                GLog.d("la", "数据包：" + pkt.getSeq() + "第" + pkt.getResendTimes() + "次重发");
                //重发时间戳延长三十秒，PktSender发送时会重新设置
                pkt.setLastSendTime(System.currentTimeMillis() + 30000);

                mSendService.execute(new PktSender(pkt.getSeq()));
                // Only one packet is dispatched per tick, so other due packets wait for later
                // ticks, 150 ms apart.
                break;
            }
        }

    }

    /**
     * Receives both replies and failures; failures arrive with func set to 0.
     */
    public interface CallBackPacket {
        // 主要是Func的值，功能码
        void callBack(Packet pkt);
    }

    /**
     * ----------------------------------------------------------------------
     * ----------------------------NDK--------------------------------------
     * -----------------------------------------------------------------------
     */

    static {
        // Runs when the class initializes, so the library is loaded before the constructor calls
        // any native method.
        System.loadLibrary("network");
    }

    //初始化socket
    private native void initUDPSocket(int port);

    //发送数据包
    private native void sendData(long objectAddr);

    //设置是否打印日志
    public native void setDebug(boolean needDebug);

    //获取本地socket的IP地址
    private native String getLocalSocketIP();

    //释放本地socket
    private native void freeSocket();

    //根据seq高位在C层清除对应的packet
    private native void deletePacketBySeqH(int seqH);

    /**
     * Frees the native socket when this object is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        GLog.i(TAG, "freeSocket.");
        freeSocket();
    }
}
