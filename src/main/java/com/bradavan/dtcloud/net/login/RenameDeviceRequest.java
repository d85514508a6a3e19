/*
 * Builds the signed parameters for device/rename, setting the name of the device entry given by id
 * for the user given by uid and token.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class RenameDeviceRequest extends SignedRequest {

    private String uid;
    private String token;
    private String id;
    private String name;

    public RenameDeviceRequest(String uid, String token, String id, String name) {
        this.uid = uid;
        this.token = token;
        this.id = id;
        this.name = name;
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "device/" + "rename";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        try {
            params.put("uid", uid);
            params.put("token", token);
            params.put("id", id);
            params.put("name", name);
            // An empty new name is put but left out of the signed string by signParams.
            String sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
