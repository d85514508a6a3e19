/*
 * Unlike the other requests, this class builds and signs its whole parameter map in the
 * constructor and keeps it in a public field. getParams returns that same map, so rtime and sign
 * are fixed at construction time. Entries changed in the map afterwards are sent but are not
 * covered by the signature.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class FeedbackRequest extends SignedRequest {

    public Map<String, String> params;

    public FeedbackRequest(String uid, String token, String content,
                           String type_id, String contactWay) {
        params = buildCommonParams();
        try {
            params.put("uid", uid);
            params.put("token", token);
            params.put("content", content);
            params.put("type_id", type_id);
            // contact_way is left out when null. An empty string is put but skipped by signParams.
            if (contactWay != null) {
                params.put("contact_way", contactWay);
            }
            String sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/feedback/user_feedback";
    }

    @Override
    protected Map<String, String> getParams() {

        return params;
    }

}
