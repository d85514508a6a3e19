/*
 * Acts as the process-wide singleton between callers and the UDP, gateway and callback managers.
 * Each send is built on a cached thread pool, matched to a gateway, given a destination from its
 * remote flag and the gateway's online status, and handed to UDPManager. When no route exists, the
 * function byte is set to 0 and the packet is passed straight to CallbackManager as a failure
 * reply. Packets for a gateway whose status is still unknown (-1) wait in packetBufferQueue until
 * the gateway listener reports a known status and resends them. Replies from UDPManager come back
 * through callBack.
 */
package com.ixdelor.ismartandroid2.service;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.aidl.ICallback;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;
import com.evsabex.ismartandroid2.controlService.CallbackManager;
import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.controlService.UDPManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkServiceConnector implements UDPManager.CallBackPacket {

    private static final String TAG = NetworkServiceConnector.class.getSimpleName();
    private GatewayManager mNetworkManager;
    private UDPManager mUDPManager;
    private CallbackManager mCallbackManager;
    /**
     * volatile so that the double-checked locking in getInstance never exposes a half-built
     * instance to another thread.
     */
    private static volatile NetworkServiceConnector mInstance = null;
    private ExecutorService mSendService;

    /**
     * Keyed by the full seq, so a later packet with the same seq replaces an earlier buffered one.
     * It is concurrent because sender threads write to it while the gateway listener reads and
     * removes entries.
     */
    public Map<Integer, Packet> packetBufferQueue = new ConcurrentHashMap<Integer, Packet>(); //打包等待缓冲

    /**
     * The listener field's initializer runs before this constructor body, so the object being
     * registered is never null. In a fresh instance mNetworkManager is always null, so the guarded
     * block always runs.
     */
    private NetworkServiceConnector() {
        mCallbackManager = CallbackManager.getInstance();
        mUDPManager = UDPManager.getInstance();
        mUDPManager.setListener(this);
        mSendService = Executors.newCachedThreadPool();
        if (mNetworkManager == null) {
            mNetworkManager = GatewayManager.getInstance();
            mNetworkManager.registerGateStatusChangedListner(listener);
        }
    }

    public static NetworkServiceConnector getInstance() {
        if (mInstance == null) {
            synchronized (NetworkServiceConnector.class) {
                if (mInstance == null) {
                    mInstance = new NetworkServiceConnector();
                }
            }
        }
        return mInstance;
    }


    public void setNetworkDebug(boolean isDebug) {
        mUDPManager.setDebug(isDebug);
    }

    public void registerCallback(int seqH, ICallback callback) {
        mCallbackManager.registerCallback(seqH, callback);
    }

    public void unregisterCallback(int seqH) {
        mCallbackManager.unregisterCallback(seqH);
        mUDPManager.clearSameTypePacket(seqH);
    }

    /**
     * Buffered packets match on the high byte of the seq; for example, seq 0x0305 has seqH 3.
     * Unlike unregisterCallback, this method also purges the local buffer and deletes the callback
     * by its seqH.
     */
    public void clearSameTypePacket(int seqH) {
        mUDPManager.clearSameTypePacket(seqH);
        mCallbackManager.deleteCallbackBySeqH(seqH);
        Iterator<Packet> iterator = packetBufferQueue.values().iterator();
        while (iterator.hasNext()) {
            Packet packet = iterator.next();
            int seq = (packet.getSeq() >> 8);
            if (seq == seqH) {
                iterator.remove();
            }
        }
    }

    /**
     * Masked to 0 to 255 so that a negative byte seq head becomes an unsigned int.
     */
    public int getSeqH() {
        return mCallbackManager.getSeqHead() & 0xFF;
    }

    public int getSeq(int seqHead) {
        return mCallbackManager.getSeq((byte) seqHead);
    }

    public GatewayStatus getGatewayStatus(String gwMac) {
        return mNetworkManager.getGatewayStatus(gwMac);
    }

    public List<GatewayStatus> getGatewayList() {
        return mNetworkManager.getBoxesOnlineStatus();
    }

    /**
     * The new entry uses the upper-cased MAC and status -1 (unknown). Until the refresh settles
     * that status, packets sent to this gateway are buffered.
     */
    public void addGateway(int ver, String gwMac) {
        GLog.i(" ver:" + ver + "    gwMac:" + gwMac);

        GatewayStatus gateway = new GatewayStatus(gwMac.toUpperCase(Locale.CHINA), -1);
        gateway.setVer(ver);
        if(!mNetworkManager.getBoxesOnlineStatus().contains(gateway)) {
            mNetworkManager.getBoxesOnlineStatus().add(gateway);
        }
        mNetworkManager.RefreshGatewayStatus(gwMac);

    }

    public void refreshGatewayStatus() {
        mNetworkManager.RefreshGatewayStatus(null);
    }
    public void sendPacket(final boolean isLearningState, final boolean isRemote, final byte deviceType, final byte deviceVersion, final byte fun, final int seq,
                           final byte[] srcMac, final byte[] data, final byte[] control_func, final String gw) {
        // This returns at once. A cached pool may run several sends in parallel, so their order on
        // the wire is not guaranteed.
        mSendService.execute(new Runnable() {
            public void run() {
                Packet pkt = new Packet(deviceType, deviceVersion, fun, seq, srcMac, data, control_func);
                pkt.setRemote(isRemote);
                pkt.setIsLearningState(isLearningState);
                sendPkt(pkt, gw);
            }
        });
    }

    /**
     * Builds a payload-less discovery packet. A non-empty gw is passed as the MAC to ignore, and
     * the packet is then broadcast by the private overload.
     */
    public void sendPktFindDevice(final byte deviceType, final byte deviceVersion, final byte fun, final int seq, final byte[] srcMac, final String gw, final boolean isReciveMult) {
        mSendService.execute(new Runnable() {
            public void run() {
                Packet pkt = new Packet(deviceType, deviceVersion, fun, seq, srcMac, null, null);
                if (gw != null && !gw.isEmpty()) {
                    pkt.setIgnoreMac(gw);
                }
                pkt.setIsReciveMult(isReciveMult);
                sendPktFindDevice(pkt);
            }
        });
    }


    /**
     * For an unknown gateway, device type 72 gets a synthetic gateway with status 2 that points at
     * the published control server. Every other type continues with a null gateway and reaches the
     * fallback branch.
     */
    private void sendPkt(Packet pkt, String gw) {
        GatewayStatus gateway = getGatewayStatus(gw);
        if (gateway == null) {
            if (pkt.getDeviceType() == 72) {
                gateway = new GatewayStatus(gw, 2);
                gateway.setControlSrvIpaddr(PublishHelper.getControlServerIP());
                gateway.setControlSrvPort(PublishHelper.getControlServerPort());
            }
        }
        sendPkt(pkt, gateway);
    }

    /**
     * Each path either sets a destination and falls through to the UDP send, or ends early after
     * buffering the packet or reporting a function-0 failure to the callback manager.
     */
    private void sendPkt(Packet pkt, GatewayStatus gateway) {
        if (gateway != null) {
            GLog.i("   pkt.getDeviceType():" + pkt.getDeviceType() + "   pkt.getFunc():" + pkt.getFunc());

            GLog.i(TAG, " status:" + gateway.getOnlineStatus() + "   local ip:" + gateway.getLocalIP());
            // Device type 0 with function -1 or 8 skips the online checks. It only needs a control
            // server address when remote, it uses the local address otherwise, and it always gets
            // delay 10.
            if (pkt.getDeviceType() == 0 && (pkt.getFunc() == -1 || pkt.getFunc() == 8)) {
                if (pkt.isRomete()) {
                    if (gateway.getControlSrvIpaddr() == null || gateway.getControlSrvIpaddr().equals("")) {
                        pkt.setFunc((byte) 0);
                        mCallbackManager.callback(pkt);
                        return;
                    }
                    pkt.setDestIp(gateway.getControlSrvIpaddr());
                    pkt.setDestPort(gateway.getControlSrvPort());
                    pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gateway.getMac()));
                } else {
                    pkt.setDestIp(gateway.getLocalIP());
                    pkt.setDestPort(gateway.getLocalPort());
                }
                pkt.setDelay(10);
            } else {
                // The source MAC is set to the gateway's MAC before buffering, because the status
                // listener finds the packets it should resend by that MAC.
                if (gateway.getOnlineStatus() == -1) { //加入缓冲
                    GLog.v(TAG, "该包网关状态未知，加入缓冲队列等待 seq:" + pkt.getSeq()+" gMac:"+gateway.getMac()+ " func:"+pkt.getFunc());
                    pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gateway.getMac()));
                    packetBufferQueue.put(pkt.getSeq(), pkt);
                    return;
                }
                // A remote send fails when the gateway is offline (0) or has no control server
                // address.
                if (pkt.isRomete()) {
                    if (gateway.getOnlineStatus() == 0 || gateway.getControlSrvIpaddr() == null || gateway.getControlSrvIpaddr().equals("")) {
                        pkt.setFunc((byte) 0);
                        mCallbackManager.callback(pkt);
                        return;
                    }
                    GLog.v(TAG, "gw.getControlSrvIpaddr():" + gateway.getControlSrvIpaddr());
                    pkt.setDestIp(gateway.getControlSrvIpaddr());
                    pkt.setDestPort(gateway.getControlSrvPort());
                    pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gateway.getMac()));
                } else {
                    // For a local send, status 0 fails, and status 2 is rerouted through the
                    // control server and marked remote. Any other known status goes to the
                    // gateway's local IP and port.
                    if (gateway.getOnlineStatus() == 0) {
                        pkt.setFunc((byte) 0);
                        mCallbackManager.callback(pkt);
                        return;
                    } else if (gateway.getOnlineStatus() == 2) {
                        if (gateway.getControlSrvIpaddr() == null || gateway.getControlSrvIpaddr().equals("")) {
                            pkt.setFunc((byte) 0);
                            mCallbackManager.callback(pkt);
                            pkt.setRemote(true);
                            return;
                        }
                        pkt.setDestIp(gateway.getControlSrvIpaddr());
                        pkt.setDestPort(gateway.getControlSrvPort());
                        pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gateway.getMac()));
                        pkt.setRemote(true);
                    } else { //on line non_remote
                        pkt.setDestIp(gateway.getLocalIP());
                        pkt.setDestPort(gateway.getLocalPort());
                        pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gateway.getMac()));
                    }
                }
            }
        } else {
            // With no gateway at all, only device types 1 and 113 are routed, and they go to a
            // remote destination. Every other type is reported back as a failure.
            if (pkt.getDeviceType() != 1 && pkt.getDeviceType() != 113) {
                pkt.setFunc((byte) 0);
                mCallbackManager.callback(pkt);
                return;
            }
            if (pkt.getFunc() == 153) {
                pkt.setDestIp("1.1.1.1");
                pkt.setDestPort(1);
                pkt.setRemote(true);
            } else {
                pkt.setDestIp(PublishHelper.getControlServerIP());
                pkt.setDestPort(PublishHelper.getControlServerPort());
                pkt.setRemote(true);
            }
        }
        GLog.i(TAG, "sending packet:" + pkt.getSeq() + " isremote:" + pkt.isRomete() + " target ip:" + pkt.getDestIp() + "fun:" + pkt.getFunc() + "isLearning:" + pkt.getIsLearningState());

        mUDPManager.sendPacket(pkt);
    }

    /**
     * Discovery is broadcast on port 3300 for device type 80 and on port 3000 for every other
     * type.
     */
    private void sendPktFindDevice(Packet pkt) {
        pkt.setDestIp("255.255.255.255");
        if(pkt.getDeviceType()==80){
            pkt.setDestPort(3300);
        }else{
            pkt.setDestPort(3000);
        }
        mUDPManager.sendPacket(pkt);
    }

    /**
     * Only gateways not already listed are added, and a refresh is requested only when the added
     * status is still unknown.
     */
    public void addGateway(GatewayStatus gatewayStatus) {
        if(!mNetworkManager.getBoxesOnlineStatus().contains(gatewayStatus)) {
            mNetworkManager.getBoxesOnlineStatus().add(gatewayStatus);
            if (gatewayStatus.getOnlineStatus()==-1){
                mNetworkManager.RefreshGatewayStatus(gatewayStatus.getMac());
            }
        }
    }

    public void deleteGateway(String mac) {
        //remove gw
        mNetworkManager.deleteGateway(mac);
    }

    /**
     * Clears the list returned by the gateway manager in place. addGateway adds to the same list,
     * so the clear and the adds act on one shared collection.
     */
    public void clearGateway() {
        List<GatewayStatus> boxes = mNetworkManager.getBoxesOnlineStatus();
        boxes.clear();
    }

    @Override
    public void callBack(Packet pkt) {
        // The logged seqH is the masked high byte of the seq, the same value getSeqH hands out.
        GLog.d(TAG, "callback==================seqH:" + ((pkt.getSeq()>>8) & 0xFF));
        mCallbackManager.callback(pkt);
    }


    /**
     * On any gateway status change, buffered packets whose source MAC matches the gateway
     * (ignoring case) are resent once the status is known and then removed; packets for a gateway
     * still at -1 stay buffered. Removing entries while iterating is allowed by
     * ConcurrentHashMap's weakly consistent iterator. The resend runs on the thread that delivers
     * the change, not on mSendService.
     */
    private GatewayManager.GatewayStatusChangedListener listener = new GatewayManager.GatewayStatusChangedListener() {

        @Override
        public void onGatewayStatusChanged(GatewayStatus gw, int currentOnlineStaus) {
            GLog.v(TAG, "缓冲队列大小:"+packetBufferQueue.size());
            for(Packet pkt:packetBufferQueue.values()) {
                String mac = ConvertUtils.boxAddrByteArrayToString(pkt.getSrcMac());
                if(mac.equalsIgnoreCase(gw.getMac())) {
                    GLog.v(TAG, "缓冲队列中找到该网关相关的包 网关状态:" + gw.getOnlineStatus());
                    if (gw.getOnlineStatus() != -1) {
                        GLog.v(TAG, "缓冲队列中找到该网关相关的包  ===发送 并清除缓冲队列中的该包,seq:" + pkt.getSeq());
                        sendPkt(pkt, gw);
                        packetBufferQueue.remove(pkt.getSeq());
                    }
                }
            }


        }
    };

}
