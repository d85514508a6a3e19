/*
 * Builds the signed parameters for new/timer/del, removing the timer given by id for the user
 * given by uid and token.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class DeleteTimerRequest extends SignedRequest {

    private String uid;
    private String token;
    private String id;

    private String requestTime;

    public DeleteTimerRequest(String uid, String token, String id) {
        try {
            this.uid = uid;
            this.token = token;
            this.id = id;
            // Not sent; the request time comes from rtime in buildCommonParams.
            requestTime = System.currentTimeMillis() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/timer/del";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        // Signing is done after all puts so every non-empty value, id included, is covered.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
