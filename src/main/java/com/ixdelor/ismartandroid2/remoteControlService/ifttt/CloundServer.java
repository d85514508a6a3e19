/*
 * Points every request at the cloud data server address from PublishHelper, whatever the gateway
 * id, and returns the params field unchanged.
 */
package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.Map;

public class CloundServer extends BaseServer{
    @Override
    public String serverUrl(String gatewayId) {
        return PublishHelper.getDataServerUrl();
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
