/*
 * Builds the base URL of a gateway on the local network, always on port 81. The IP is chosen in a
 * fixed order: the linkage router record for the gateway first, then the gateway's live status,
 * and the loopback address when neither gives one.
 */
package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.model.RouterGatewayInfo;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.controlService.RouterGatewayInfoManager;

public class LocalIFTTTServer extends BaseServer {
    @Override
    public String serverUrl(String gatewayId) {
        return localGatewayUrl(gatewayId);
    }

    private String localGatewayUrl(String gatewayId) {
        String ip;

        RouterGatewayInfo routerGatewayInfo = RouterGatewayInfoManager.getInstance().getLinkageGatewayInfo(gatewayId);
        if (routerGatewayInfo != null) {
            ip = routerGatewayInfo.getLocalIP();
        } else {
            GatewayStatus gatewayStatus = GatewayManager.getInstance().getGatewayStatus(gatewayId);
            // A null status, or any online value other than 1, falls through to the loopback
            // address.
            if (gatewayStatus != null && gatewayStatus.getOnlineStatus() == 1) {
                ip = gatewayStatus.getLocalIP();
            } else {
                ip = "127.0.0.1";
            }
        }
        GLog.i("IntelGatewayServer", "ip:" + ip);

        return ipToUrl(ip, 81);
    }

    private String ipToUrl(String ip, int port) {
        return "http://" + ip + ":" + port + "/";
    }

}
