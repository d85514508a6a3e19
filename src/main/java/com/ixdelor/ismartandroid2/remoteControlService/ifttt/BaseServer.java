package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

import java.util.HashMap;
import java.util.Map;

/**
 * Where automation (IFTTT) requests go for a gateway, and the parameters sent with them.
 */
public abstract class BaseServer {
    protected Map<String, String> params = new HashMap<String, String>();

    public abstract String serverUrl(String gatewayId);

    public Map<String, String> getParams() {
        return params;
    }
}
