/*
 * Builds the signed parameters for new/timer/set_switch, setting the switch state of the timer
 * given by id for the user given by uid and token.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class SetSwitchTimerRequest extends SignedRequest {

    private String uid;
    private String token;
    private String id;
    private String switchState;
    private String requestTime;

    public SetSwitchTimerRequest(String uid, String token, String id, String switchState) {
        try {
            this.uid = uid;
            this.token = token;
            this.id = id;
            this.switchState = switchState;
            // Not sent; the sent time is the rtime put by buildCommonParams.
            requestTime = System.currentTimeMillis() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/timer/set_switch";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        // The field switchState is sent under the key switch, which sorts after rtime and before
        // token when signing.
        params.put("switch", switchState);
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
