/*
 * Builds the signed parameters for pwaterpurifier/device/control_gprs_device, which carries a cmd
 * and msg for the device given by imei on behalf of uid and token. The map is rebuilt on each
 * getParams call, so rtime and sign match the moment execute runs.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class ControlGprsDeviceRequest extends SignedRequest {

    private String uid;
    private String token;
    private String imei;
    private String cmd;
    private String msg;

    public ControlGprsDeviceRequest(String uid, String token, String imei, String cmd, String msg) {
        try {
            this.uid = uid;
            this.token = token;
            this.imei = imei;
            this.cmd = cmd;
            this.msg = msg;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "pwaterpurifier/device/control_gprs_device";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("imei", imei);
        params.put("cmd", cmd);
        params.put("msg", msg);
        // An empty cmd or msg stays in the map but is skipped in the signed string.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
