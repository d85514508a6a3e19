/*
 * Builds the signed parameters for device/del_device_bind_user, naming a device by deviceId and
 * the bound user delUid to remove, on behalf of the caller given by uid and token.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class DeleteDeviceBindUserRequest extends SignedRequest {

    private String uid;
    private String token;
    private String deviceId;
    private String delUid;

    /**
     * @param deviceId 设备的ID
     * @param delUid   要删除的用户
     */
    public DeleteDeviceBindUserRequest(String uid, String token, String deviceId, String delUid) {
        this.uid = uid;
        this.token = token;
        this.deviceId = deviceId;
        this.delUid = delUid;
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "device/del_device_bind_user";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        // The try covers both the puts and signing; if signing throws, the returned map has no
        // sign entry.
        try {
            params.put("uid", uid);
            params.put("token", token);
            params.put("device_id", deviceId);
            params.put("del_uid", delUid);
            // delUid is signed under its key del_uid, which sorts after device_id and before
            // enterprise_id.
            String sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
