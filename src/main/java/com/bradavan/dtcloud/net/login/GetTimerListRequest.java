/*
 * Builds the signed parameters for new/timer/get_list, listing timers for the device given by its
 * MAC under device_mac, requested by uid and token.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class GetTimerListRequest extends SignedRequest {

    private String uid;
    private String token;
    private String deviceMac;

    private String requestTime;

    public GetTimerListRequest(String uid, String token, String deviceMac) {
        try {
            this.uid = uid;
            this.token = token;
            this.deviceMac = deviceMac;
            // Not sent; the sent time is the rtime from buildCommonParams.
            requestTime = System.currentTimeMillis() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/timer/get_list";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("device_mac", deviceMac);
        // The signature is computed over the keys in sorted order, so device_mac comes before
        // enterprise_id regardless of insertion order.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
