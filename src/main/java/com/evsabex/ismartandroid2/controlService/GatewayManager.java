package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.aidl.ICallback;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The gateways and how each is reached. Refreshing a gateway broadcasts a status query (device
 * type 0, func 0xFF) for its mac on the LAN port 3000; its reply makes it online on the LAN at the
 * address it came from (status 1), and no reply within REFRESH_TIMEOUT makes it offline (0).
 * Listeners hear every change.
 */
public class GatewayManager implements ICallback<Status> {
    private static final String TAG = "GatewayManager";
    private static final long REFRESH_TIMEOUT = 3000;
    private static volatile GatewayManager mInstance;

    private final List<GatewayStatus> mBoxes = new CopyOnWriteArrayList<GatewayStatus>();
    private final List<GatewayStatusChangedListener> mListeners = new CopyOnWriteArrayList<GatewayStatusChangedListener>();
    private final Timer mTimer = new Timer("gateway-refresh", true);
    private final Map<GatewayStatus, Long> mReplyTimes = new ConcurrentHashMap<GatewayStatus, Long>();
    private int mSeqH;

    public interface GatewayStatusChangedListener {
        void onGatewayStatusChanged(GatewayStatus gw, int currentOnlineStaus);
    }

    private GatewayManager() {
    }

    public static GatewayManager getInstance() {
        if (mInstance == null) {
            synchronized (GatewayManager.class) {
                if (mInstance == null) {
                    mInstance = new GatewayManager();
                }
            }
        }
        return mInstance;
    }

    public void registerGateStatusChangedListner(GatewayStatusChangedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public GatewayStatus getGatewayStatus(String mac) {
        if (mac == null) {
            return null;
        }
        for (GatewayStatus gs : mBoxes) {
            if (mac.equalsIgnoreCase(gs.getMac())) {
                return gs;
            }
        }
        return null;
    }

    /** The live list; callers add to and clear it. */
    public List<GatewayStatus> getBoxesOnlineStatus() {
        return mBoxes;
    }

    public void deleteGateway(String mac) {
        GatewayStatus gs = getGatewayStatus(mac);
        if (gs != null) {
            mBoxes.remove(gs);
        }
    }

    /** Queries one gateway, or every gateway when mac is null. */
    public void RefreshGatewayStatus(String mac) {
        CallbackManager cm = CallbackManager.getInstance();
        synchronized (this) {
            if (mSeqH == 0) {
                mSeqH = cm.getSeqHead() & 0xFF;
            }
            cm.registerCallback(mSeqH, this);
        }
        for (final GatewayStatus gs : mBoxes) {
            if (mac != null && !mac.equalsIgnoreCase(gs.getMac())) {
                continue;
            }
            Packet pkt = new Packet((byte) 0, (byte) 0, (byte) 0xFF, cm.getSeq((byte) mSeqH),
                    ConvertUtils.boxAddrStringToByteArray(gs.getMac()), null, new byte[]{0x02, 0x01});
            pkt.setDestIp("255.255.255.255");
            pkt.setDestPort(3000);
            final int before = gs.getOnlineStatus();
            final long sent = System.nanoTime();
            UDPManager.getInstance().sendPacket(pkt);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Still not confirmed on the LAN since this query: offline.
                    Long replied = mReplyTimes.get(gs);
                    if ((replied == null || replied - sent < 0) && gs.getOnlineStatus() == before) {
                        setStatus(gs, 0);
                    }
                }
            }, REFRESH_TIMEOUT);
        }
    }

    private void setStatus(GatewayStatus gs, int status) {
        gs.setOnlineStatus(status);
        GLog.i(TAG, "gateway " + gs.getMac() + " status " + status);
        for (GatewayStatusChangedListener l : mListeners) {
            l.onGatewayStatusChanged(gs, status);
        }
    }

    /** A reply to a status query: the gateway is on the LAN at the reply's sender address. */
    @Override
    public void callbackSuccess(Status status) {
        if (status == null) {
            return;
        }
        GatewayStatus gs = getGatewayStatus(status.getMac());
        if (gs != null && status instanceof GatewayResponse) {
            GatewayResponse r = (GatewayResponse) status;
            gs.setLocalIP(r.getIp());
            gs.setLocalPort(r.getPort());
            mReplyTimes.put(gs, System.nanoTime());
            setStatus(gs, 1);
        }
    }

    @Override
    public void callbackFail(Status status) {
    }
}
