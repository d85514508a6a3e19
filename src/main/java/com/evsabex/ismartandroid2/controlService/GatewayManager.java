package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The gateways (boxes) known to the transport and their online state: -1 unknown, 0 offline,
 * 1 on the LAN, 2 reachable through the control server. A refresh resolves the state and tells the
 * listeners. The stand-in network library finds no gateway on the LAN, so a refreshed gateway is
 * reachable through the control server when one is configured, else offline.
 */
public class GatewayManager {
    public interface GatewayStatusChangedListener {
        void onGatewayStatusChanged(GatewayStatus gatewayStatus, int onlineStatus);
    }

    private static volatile GatewayManager mInstance = null;
    private final List<GatewayStatus> mBoxes = new CopyOnWriteArrayList<GatewayStatus>();
    private final List<GatewayStatusChangedListener> mListeners = new CopyOnWriteArrayList<GatewayStatusChangedListener>();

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
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public GatewayStatus getGatewayStatus(String mac) {
        if (mac == null) {
            return null;
        }
        for (GatewayStatus box : mBoxes) {
            if (mac.equalsIgnoreCase(box.getMac())) {
                return box;
            }
        }
        return null;
    }

    /** The live list: callers add and clear gateways in it. */
    public List<GatewayStatus> getBoxesOnlineStatus() {
        return mBoxes;
    }

    /** Resolves the state of one gateway, or of all when mac is null, and tells the listeners. */
    public void RefreshGatewayStatus(String mac) {
        String serverIp = PublishHelper.getControlServerIP();
        int status = serverIp == null || serverIp.isEmpty() ? 0 : 2;
        for (GatewayStatus box : mBoxes) {
            if (mac != null && !mac.equalsIgnoreCase(box.getMac())) {
                continue;
            }
            GatewayStatus refreshed = new GatewayStatus(box.getMac(), status);
            refreshed.setControlSrvIpaddr(serverIp);
            refreshed.setControlSrvPort(PublishHelper.getControlServerPort());
            int index = mBoxes.indexOf(box);
            if (index >= 0) {
                mBoxes.set(index, refreshed);
            }
            for (GatewayStatusChangedListener listener : mListeners) {
                listener.onGatewayStatusChanged(refreshed, status);
            }
        }
    }

    public void deleteGateway(String mac) {
        GatewayStatus box = getGatewayStatus(mac);
        if (box != null) {
            mBoxes.remove(box);
        }
    }
}
