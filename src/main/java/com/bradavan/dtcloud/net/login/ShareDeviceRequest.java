/*
 * Builds the signed parameters for device/share, sharing the device entry given by id with the
 * given mobile number on behalf of uid and token.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class ShareDeviceRequest extends SignedRequest {

    private String uid;
    private String token;
    private String id;
    private String mobile;

    public ShareDeviceRequest(String uid, String token, String id, String mobile) {
        this.uid = uid;
        this.token = token;
        this.id = id;
        this.mobile = mobile;
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "device/share";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        try {
            params.put("uid", uid);
            params.put("token", token);
            params.put("id", id);
            params.put("mobile", mobile);
            // If signing throws, the catch prints the trace and the map is returned without sign.
            String sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
