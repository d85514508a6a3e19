package com.bradavan.dtcloud.net.login;

import java.util.Map;

/**
 * Builds the signed parameters for device/get_user_device, listing the devices of the user given
 * by uid and token, filtered by type.
 */
public class GetUserDeviceRequest extends SignedRequest {

    private String uid;
    private String token;
    private String type;

    public GetUserDeviceRequest(String uid, String token, String type) {
        this.uid = uid;
        this.token = token;
        this.type = type;
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "device/get_user_device";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        try {
            params.put("uid", uid);
            params.put("token", token);
            params.put("type", type);
            // A null type is put as a null value, and signParams skips it in the signed string.
            String sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
