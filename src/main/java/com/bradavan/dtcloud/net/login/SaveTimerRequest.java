/*
 * Builds the signed parameters for new/timer/save, carrying a timer id, type, device MAC, open and
 * close times and switches, and days. The four open and close values are optional and are only put
 * when non-null. The other fields are always put, even when null.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class SaveTimerRequest extends SignedRequest {

    private String uid;
    private String token;
    private String id;
    private String type;

    private String deviceMac;
    private String openTime;
    private String openSwitch;
    private String closeTime;
    private String closeSwitch;
    private String days;

    private String requestTime;

    public SaveTimerRequest(String uid, String token, String id, String type, String deviceMac,
                            String openTime, String openSwitch, String closeTime, String closeSwitch, String days) {
        try {
            this.uid = uid;
            this.token = token;
            this.id = id;
            this.type = type;
            this.deviceMac = deviceMac;
            this.openTime = openTime;
            this.openSwitch = openSwitch;
            this.closeTime = closeTime;
            this.closeSwitch = closeSwitch;
            this.days = days;
            // Not sent; the request carries rtime from buildCommonParams instead.
            requestTime = System.currentTimeMillis() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/timer/save";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("type", type);
        params.put("device_mac", deviceMac);
        // Each open or close value is added only when given. A request can therefore carry only
        // the open pair or only the close pair.
        if (openTime != null) {
            params.put("openTime", openTime);
        }
        if (openSwitch != null) {
            params.put("openSwitch", openSwitch);
        }
        if (closeTime != null) {
            params.put("closeTime", closeTime);
        }
        if (closeSwitch != null) {
            params.put("closeSwitch", closeSwitch);
        }
        params.put("days", days);
        // With every field present, the sorted signing order is closeSwitch, closeTime, days,
        // device_mac, enterprise_id, enterprise_pid, id, mac, openSwitch, openTime, platform,
        // productId, rtime, token, type, uid, version.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
