/*
 * Builds the signed parameters for device/del_user_device, removing the user-device entry given by
 * id for the user given by uid and token.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class DeleteUserDeviceRequest extends SignedRequest {

    private String uid;
    private String token;
    private String id;

    public DeleteUserDeviceRequest(String uid, String token, String id) {
        try {
            this.uid = uid;
            this.token = token;
            this.id = id;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "device/del_user_device";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        // Because sign is put last, the signed string never contains the signature itself.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
