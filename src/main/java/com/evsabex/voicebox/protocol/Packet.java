/*
 * Carries one protocol message between the frame codec and the handlers:
 * ControlProtocol.unPackData fills the wire fields, ResponseFactory reads them into a Response,
 * and UDPRobotHandler rewrites the same object into a reply. Besides wire fields it holds sending
 * metadata such as destination address, resend flag, resend counter and last send time, which here
 * are only stored and read back. Constructors and setters keep array references as given, so later
 * changes to a passed array show through the packet.
 */
package com.evsabex.voicebox.protocol;

/**
 * 报文对象
 */
public class Packet {

    private byte[] dst_mac = null;
    private byte[] src_mac = null;
    private byte[] data = null;
    private byte[] control_func = null;        // 数据类型
    private byte device_version = 0;
    private byte device_type = 0;
    private byte func = 0;

    private byte signal = 0;    // 射频信号强度

    /**
     * Stays -1 with the no-argument constructor until setSeq is called; both other constructors
     * overwrite it.
     */
    private int seq = -1;
    private boolean isCallback = true;// 是否需要回调.用于统计成功率
    /**
     * Defaults to true; UDPRobotHandler turns it off for its query replies.
     */
    private boolean isResend = true;// 是否需要重传
    private boolean isClearSameTypePacket = false;// 是否需要清空同类报文
    private boolean isLearningState = false;
    private byte[] src_ip = null;
    private int sport = 0;

    // 实际发送目的IP地址，用于构造Packet响应
    private String socketDestIp = "0.0.0.0";
    // 实际发送目的端口，用于构造Packet响应
    private int socketDestPort = -1;

    private String gwMac;//网关Mac地址
    private String destIp;//目标Ip
    private int destPort;//目标端口
    private boolean isRemote;//是否为远程码
    private int resendTimes;// 重发次数
    private long lastSendTime;// 上一次发送时间, systemtime;
    /**
     * frameCnt and frameNum receive the frame_count and frame_number bytes in unPackData.
     */
    private int frameCnt;
    private int frameNum;
    private int delay;

    public Packet() {
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getSocketDestIp() {
        return socketDestIp;
    }

    public void setSocketDestIp(String ip) {
        this.socketDestIp = ip;
    }

    public int getSocketDestPort() {
        return socketDestPort;
    }

    public void setSocketDestPort(int port) {
        this.socketDestPort = port;
    }

    /**
     * Outgoing-side constructor: src_mac and src_ip stay null and sport stays 0, while
     * control_func is only stored here.
     */
    public Packet(byte device_type, byte device_version, byte func, int seq,
                  byte[] dst_mac, byte[] data, byte[] control_func) {
        super();
        this.data = data;
        this.device_type = device_type;
        this.device_version = device_version;
        this.func = func;
        this.seq = seq;
        this.dst_mac = dst_mac;
        this.control_func = control_func;
    }

    /**
     * Used by ControlProtocol.unPackData; its argument order differs from the other constructor,
     * with device_version before func and device_type.
     */
    public Packet(byte[] dst_mac, byte[] src_mac, byte[] data,
                  byte device_version, byte func, byte device_type, int seq,
                  byte[] src_ip, int sport) {
        this.dst_mac = dst_mac;
        this.src_mac = src_mac;
        this.data = data;
        this.device_type = device_type;
        this.device_version = device_version;
        this.func = func;
        this.seq = seq;
        this.src_ip = src_ip;
        this.sport = sport;
    }

    public void setIsLearningState(boolean isLearningState) {
        this.isLearningState = isLearningState;
    }

    public boolean getIsLearningState() {
        return isLearningState;
    }

    public void setIsResend(boolean isResend) {
        this.isResend = isResend;
    }

    public boolean getIsResend() {
        return this.isResend;
    }

    public void setIsCallback(boolean isCallback) {
        this.isCallback = isCallback;
    }

    public boolean getIsCallback() {
        return isCallback;
    }

    public void setIsClearSameTypePacket(boolean isClearSameTypePacket) {
        this.isClearSameTypePacket = isClearSameTypePacket;
    }

    public boolean getIsClearSameTypePacket() {
        return isClearSameTypePacket;
    }

    public byte[] getSrcIp() {
        return src_ip;
    }

    public int getSport() {
        return sport;
    }

    public byte[] getDstMac() {
        return dst_mac;
    }

    public void setDstMac(byte[] dst_mac) {
        this.dst_mac = dst_mac;
    }

    public byte[] getSrcMac() {
        return src_mac;
    }

    public void setSrcMac(byte[] src_mac) {
        this.src_mac = src_mac;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * UDPRobotHandler replaces the received payload with its encrypted identity string through
     * this setter.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getDeviceVersion() {
        return device_version;
    }

    public byte getDeviceType() {
        return device_type;
    }

    public byte getFunc() {
        return func;
    }

    /**
     * UDPRobotHandler sets func to -9 here when turning a query into its reply.
     */
    public void setFunc(byte func) {
        this.func = func;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public byte[] getControlFunc() {
        return control_func;
    }

    public String getDestIp() {
        return destIp;
    }

    public void setDestIp(String gatway) {
        this.destIp = gatway;
    }

    public int getDestPort() {
        return destPort;
    }

    public void setDestPort(int port) {
        this.destPort = port;
    }

    public boolean isRomete() {
        return isRemote;
    }

    public void setRomete(boolean isRemote) {
        this.isRemote = isRemote;
    }

    public String getGwMac() {
        return gwMac;
    }

    public void setGwMac(String mac) {
        this.gwMac = mac;
    }

    /**
     * Returns the same array as getSrcIp.
     */
    public byte[] getSrc_ip() {
        return src_ip;
    }

    /**
     * Needs src_ip to hold at least four bytes; each byte is masked with 0xff so signed values
     * print unsigned, e.g. bytes -64, -88, 1, 5 give 192.168.1.5.
     */
    public String getSrcIPString() {
        StringBuilder sb = new StringBuilder();
        sb.append(src_ip[0] & 0xff).append('.')
                .append(src_ip[1] & 0xff).append('.')
                .append(src_ip[2] & 0xff).append('.')
                .append(src_ip[3] & 0xff);
        return sb.toString();
    }

    public void setSrc_ip(byte[] src_ip) {
        this.src_ip = src_ip;
    }

    public void setSignal(byte s) {
        signal = s;
    }

    public byte getSignal() {
        return signal;
    }

    public int getResendTimes() {
        return resendTimes;
    }

    /**
     * The counter starts at 0 and changes only through increaseResendTimes and resetResendTimes.
     */
    public void increaseResendTimes() {
        resendTimes++;
    }

    public void resetResendTimes() {
        resendTimes = 0;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long t) {
        lastSendTime = t;
    }

    public int getFrameCnt() {
        return frameCnt;
    }

    public void setFrameCnt(int c) {
        frameCnt = c;
    }

    public int getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(int n) {
        frameNum = n;
    }
}
