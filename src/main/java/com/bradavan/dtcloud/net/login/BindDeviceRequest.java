/*
 * Builds the parameters for the device/bind call, which pairs a device MAC address, name, type and
 * way with the user given by uid and token. The constructor only stores values. getParams merges
 * them into fresh common parameters and signs the result when SignedRequest.execute runs, so the
 * sent rtime is the time of execution.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class BindDeviceRequest extends SignedRequest {

    private String type;
    private String uid;
    private String token;
    private String deviceMac;
    private String name;

    private String requestTime;
    private String way;
    private String sign;

    public BindDeviceRequest(String uid, String token, String type, String deviceMac, String name, String way) {
        try {
            this.type = type;
            this.uid = uid;
            this.token = token;
            this.deviceMac = deviceMac;
            this.name = name;
            this.way = way;
            // This timestamp is not added to the parameters; the sent time is the rtime put by
            // buildCommonParams.
            requestTime = System.currentTimeMillis() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "device/bind";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        try {
            params.put("uid", uid);
            params.put("token", token);
            params.put("name", name);
            params.put("device_mac", deviceMac);
            params.put("type", type);
            params.put("way", way);
            // Signing comes before sign is put, so the signature covers every other non-empty
            // entry but not itself.
            sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
