/*
 * Builds the signed parameters for device/bind_gprs, binding a device by IMEI, name and type to
 * the user given by uid and token. The values are stored in the constructor and put into fresh
 * common parameters on each getParams call.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class BindGprsRequest extends SignedRequest {

    private String type;
    private String uid;
    private String token;
    private String imei;
    private String name;

    private String requestTime;
    private String sign;

    public BindGprsRequest(String uid, String token, String type, String imei, String name) {
        try {
            this.type = type;
            this.uid = uid;
            this.token = token;
            this.imei = imei;
            this.name = name;
            requestTime = System.currentTimeMillis() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "device/bind_gprs";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        try {
            params.put("uid", uid);
            params.put("token", token);
            params.put("name", name);
            // The IMEI goes under the key device_imei here, while ControlGprsDeviceRequest sends
            // it as imei.
            params.put("device_imei", imei);
            params.put("type", type);
            // If signing throws, the catch only prints the trace, and the map is returned without
            // a sign entry.
            sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
