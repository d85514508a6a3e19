package com.ixdelor.sdk;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.RoomManagerImp;
import com.ixdelor.ismartandroid2.manager.SceneManagerImp;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;

/**
 * Starts the SDK: the packet router and the stored home, then the gateways.
 */
public class ISmartManager {

    public static void init(Context context) {
        NetworkServiceConnector.getInstance();
        RoomManagerImp.getInstance(context);
        SceneManagerImp.getInstance(context);
        loadGateway(context);
    }

    /** Hands every stored gateway to the router, which then looks up its state. */
    public static void loadGateway(Context context) {
        NetworkServiceConnector connector = NetworkServiceConnector.getInstance();
        for (GatewayInfo gi : RoomManagerImp.getInstance(context).getAllGateway()) {
            Device d = gi.getDeviceInfo();
            if (d != null && d.getAddr() != null && !d.getAddr().isEmpty()) {
                connector.addGateway(d.getVer(), d.getAddr());
            }
        }
    }
}
