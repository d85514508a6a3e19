package com.ixdelor.ismartandroid2.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One packet of the gateway UDP protocol. It stands in for the native packet object of the
 * network library: the fields are held here, and the library (stubs/jni/network.c) reaches a
 * packet through the handle returned by getcPtr(). The byte layout is this project's own:
 * <pre>
 * [0] 0xA5  [1] device type  [2] device version  [3] func  [4-5] seq  [6] signal
 * then src mac, dst mac and control func, each as one length byte and the bytes,
 * then data as a two-byte length and the bytes, and last a two-byte CRC16 of all bytes before it.
 * </pre>
 * In a received packet destIp and sport are the address and port of the sender.
 */
public class Packet implements Parcelable {
    private static final byte START = (byte) 0xA5;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    /** Packets handed to the native layer, by handle. */
    private static final Map<Long, Packet> handles = new ConcurrentHashMap<Long, Packet>();
    /** seq of a sent find packet -> the mac whose replies are dropped. */
    private static final Map<Integer, String> ignoredReplies = new ConcurrentHashMap<Integer, String>();
    /** seq of a sent find packet that takes only the first reply. */
    private static final Map<Integer, Boolean> singleReply = new ConcurrentHashMap<Integer, Boolean>();

    private long cPtr;
    private byte deviceType;
    private byte deviceVersion;
    private byte func;
    private int seq;
    private int signal;
    private byte[] srcMac;
    private byte[] dstMac;
    private byte[] data;
    private byte[] controlFunc;
    private String destIp;
    private int destPort;
    private int sport;
    private boolean remote;
    private int delay;
    private String ignoreMac;
    private boolean isLearningState;
    private boolean isReciveMult;
    private boolean isResend = true;
    private boolean isClearSameTypePacket = true;
    private long lastSendTime;
    private int resendTimes;

    public Packet(byte deviceType, byte deviceVersion, byte func, int seq, byte[] dstMac, byte[] data, byte[] controlFunc) {
        this.deviceType = deviceType;
        this.deviceVersion = deviceVersion;
        this.func = func;
        this.seq = seq;
        this.dstMac = dstMac;
        this.data = data;
        this.controlFunc = controlFunc;
    }

    /**
     * Wraps the packet the native layer holds under the handle. With release true the handle is
     * given up, so the native side no longer reaches it.
     */
    public Packet(long nativeAddr, boolean release) {
        Packet p = release ? handles.remove(nativeAddr) : handles.get(nativeAddr);
        if (p != null) {
            copy(p, this);
        }
        if (!release) {
            cPtr = nativeAddr;
        }
    }

    /** An empty packet, used for replies made on this side. */
    public Packet(boolean empty) {
    }

    protected Packet(Parcel in) {
        deviceType = in.readByte();
        deviceVersion = in.readByte();
        func = in.readByte();
        seq = in.readInt();
        signal = in.readInt();
        srcMac = in.createByteArray();
        dstMac = in.createByteArray();
        data = in.createByteArray();
        controlFunc = in.createByteArray();
        destIp = in.readString();
        destPort = in.readInt();
        sport = in.readInt();
        remote = in.readInt() != 0;
        delay = in.readInt();
        isLearningState = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(deviceType);
        dest.writeByte(deviceVersion);
        dest.writeByte(func);
        dest.writeInt(seq);
        dest.writeInt(signal);
        dest.writeByteArray(srcMac);
        dest.writeByteArray(dstMac);
        dest.writeByteArray(data);
        dest.writeByteArray(controlFunc);
        dest.writeString(destIp);
        dest.writeInt(destPort);
        dest.writeInt(sport);
        dest.writeInt(remote ? 1 : 0);
        dest.writeInt(delay);
        dest.writeInt(isLearningState ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Packet> CREATOR = new Creator<Packet>() {
        @Override
        public Packet createFromParcel(Parcel in) {
            return new Packet(in);
        }

        @Override
        public Packet[] newArray(int size) {
            return new Packet[size];
        }
    };

    private static void copy(Packet from, Packet to) {
        to.deviceType = from.deviceType;
        to.deviceVersion = from.deviceVersion;
        to.func = from.func;
        to.seq = from.seq;
        to.signal = from.signal;
        to.srcMac = from.srcMac;
        to.dstMac = from.dstMac;
        to.data = from.data;
        to.controlFunc = from.controlFunc;
        to.destIp = from.destIp;
        to.destPort = from.destPort;
        to.sport = from.sport;
        to.remote = from.remote;
        to.delay = from.delay;
        to.ignoreMac = from.ignoreMac;
        to.isLearningState = from.isLearningState;
        to.isReciveMult = from.isReciveMult;
    }

    /**
     * The handle under which the native layer reaches this packet. Sending gives the handle up,
     * so a packet sent again gets a new one.
     */
    public long getcPtr() {
        if (cPtr == 0 || !handles.containsKey(cPtr)) {
            cPtr = nextHandle.getAndIncrement();
            handles.put(cPtr, this);
        }
        return cPtr;
    }

    /** Called by the native layer when it sends: takes the packet off its handle. */
    static Packet take(long handle) {
        Packet p = handles.remove(handle);
        if (p != null) {
            if (p.ignoreMac != null) {
                ignoredReplies.put(p.seq, p.ignoreMac.toLowerCase());
            } else {
                ignoredReplies.remove(p.seq);
            }
            if (!p.isReciveMult && "255.255.255.255".equals(p.destIp)) {
                singleReply.put(p.seq, Boolean.TRUE);
            } else {
                singleReply.remove(p.seq);
            }
        }
        return p;
    }

    /** Called by the native layer for packets it drops before sending. */
    static void dropBySeqH(int seqH) {
        for (Map.Entry<Long, Packet> e : handles.entrySet()) {
            if (((e.getValue().seq >> 8) & 0xFF) == seqH) {
                handles.remove(e.getKey());
            }
        }
    }

    /** The frame as sent on the wire. */
    public byte[] toFrame() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(START);
        out.write(deviceType);
        out.write(deviceVersion);
        out.write(func);
        out.write(seq >> 8);
        out.write(seq);
        out.write(signal);
        writeShort(out, srcMac);
        writeShort(out, dstMac);
        writeShort(out, controlFunc);
        int len = data == null ? 0 : data.length;
        out.write(len >> 8);
        out.write(len);
        if (len > 0) {
            out.write(data, 0, len);
        }
        byte[] frame = out.toByteArray();
        int crc = ConvertUtils.crcCalculate(frame, frame.length);
        out.write(crc >> 8);
        out.write(crc);
        return out.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream out, byte[] b) {
        int len = b == null ? 0 : b.length;
        out.write(len);
        if (len > 0) {
            out.write(b, 0, len);
        }
    }

    /**
     * Parses a received frame. Returns null for a frame that is short, has a wrong start or CRC,
     * or is a reply that the sent packet of the same seq asked to drop.
     */
    public static Packet fromFrame(byte[] frame, int length) {
        if (frame == null || length < 12 || frame[0] != START) {
            return null;
        }
        int crc = ((frame[length - 2] & 0xFF) << 8) | (frame[length - 1] & 0xFF);
        if (crc != (ConvertUtils.crcCalculate(frame, length - 2) & 0xFFFF)) {
            return null;
        }
        try {
            Packet p = new Packet(true);
            p.deviceType = frame[1];
            p.deviceVersion = frame[2];
            p.func = frame[3];
            p.seq = ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
            p.signal = frame[6];
            int pos = 7;
            int n = frame[pos++] & 0xFF;
            p.srcMac = n == 0 ? null : slice(frame, pos, n);
            pos += n;
            n = frame[pos++] & 0xFF;
            p.dstMac = n == 0 ? null : slice(frame, pos, n);
            pos += n;
            n = frame[pos++] & 0xFF;
            p.controlFunc = n == 0 ? null : slice(frame, pos, n);
            pos += n;
            n = ((frame[pos] & 0xFF) << 8) | (frame[pos + 1] & 0xFF);
            pos += 2;
            if (pos + n != length - 2) {
                return null;
            }
            p.data = slice(frame, pos, n);
            String ignore = ignoredReplies.get(p.seq);
            if (ignore != null && ignore.equals(String.valueOf(ConvertUtils.boxAddrByteArrayToString(p.srcMac)).toLowerCase())) {
                return null;
            }
            if (singleReply.containsKey(p.seq)) {
                if (!Boolean.TRUE.equals(singleReply.put(p.seq, Boolean.FALSE))) {
                    return null;
                }
                ignoredReplies.remove(p.seq);
            }
            return p;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    /** Called by the native layer for each datagram; returns the handle, or 0 to drop it. */
    static long received(byte[] frame, String fromIp, int fromPort) {
        Packet p = fromFrame(frame, frame.length);
        if (p == null) {
            return 0;
        }
        p.destIp = fromIp;
        p.sport = fromPort;
        return p.getcPtr();
    }

    private static byte[] slice(byte[] b, int from, int n) {
        byte[] r = new byte[n];
        System.arraycopy(b, from, r, 0, n);
        return r;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public byte getFunc() {
        return func;
    }

    public void setFunc(byte func) {
        this.func = func;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public byte getDeviceVersion() {
        return deviceVersion;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getSrcMac() {
        return srcMac;
    }

    public void setSrcMac(byte[] srcMac) {
        this.srcMac = srcMac;
    }

    public byte[] getDstMac() {
        return dstMac;
    }

    public int getSignal() {
        return signal;
    }

    public int getSport() {
        return sport;
    }

    public String getDestIp() {
        return destIp;
    }

    public void setDestIp(String destIp) {
        this.destIp = destIp;
    }

    public int getDestPort() {
        return destPort;
    }

    public void setDestPort(int destPort) {
        this.destPort = destPort;
    }

    public boolean isRomete() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setIgnoreMac(String ignoreMac) {
        this.ignoreMac = ignoreMac;
    }

    public boolean getIsLearningState() {
        return isLearningState;
    }

    public void setIsLearningState(boolean isLearningState) {
        this.isLearningState = isLearningState;
    }

    public void setIsReciveMult(boolean isReciveMult) {
        this.isReciveMult = isReciveMult;
    }

    public boolean getIsResend() {
        return isResend;
    }

    public boolean getIsClearSameTypePacket() {
        return isClearSameTypePacket;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public int getResendTimes() {
        return resendTimes;
    }

    public void increaseResendTimes() {
        resendTimes++;
    }

    public void resetResendTimes() {
        resendTimes = 0;
    }
}
