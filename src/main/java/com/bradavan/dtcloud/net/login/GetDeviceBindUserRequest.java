package com.bradavan.dtcloud.net.login;

import java.util.Map;

/**
 * Builds the signed parameters for device/get_device_bind_user, listing the users bound to the
 * device given by deviceId, requested by uid and token.
 */
public class GetDeviceBindUserRequest extends SignedRequest {

    private String uid;
    private String token;
    private String deviceId;

    /**
     * @param deviceId 设备的ID
     */
    public GetDeviceBindUserRequest(String uid, String token, String deviceId) {
        this.uid = uid;
        this.token = token;
        this.deviceId = deviceId;
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "device/get_device_bind_user";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        // If signing throws, the catch prints the trace and the map is returned without sign.
        try {
            params.put("uid", uid);
            params.put("token", token);
            params.put("device_id", deviceId);
            // Empty values, for example a blank deviceId, are put but left out of the signed
            // string.
            String sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
