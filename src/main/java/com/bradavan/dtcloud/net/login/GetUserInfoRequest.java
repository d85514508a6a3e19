/*
 * Builds the signed parameters for new/user/get_user_info from uid and token on top of the common
 * parameters.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class GetUserInfoRequest extends SignedRequest {

    private String uid;
    private String token;

    public GetUserInfoRequest(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/user/get_user_info";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        try {
            params.put("uid", uid);
            params.put("token", token);
            // If signing throws, the catch prints the trace and the returned map has no sign.
            String sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
