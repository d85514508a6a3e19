package com.bradavan.dtcloud.net.login;

import com.bradavan.dtcloud.util.AesCrypto;

import java.util.Map;

/**
 * Builds the signed parameters for new/user/send_vcode from a username passed through
 * AesCrypto.encryptWithAppKey and an int type sent as its decimal string.
 */
public class SendVcodeRequest extends SignedRequest {

    private String username;
    private String type;

    public SendVcodeRequest(String username, int type) {
        try {
            this.username = AesCrypto.encryptWithAppKey(username);
            // Concatenation turns the int into text, so 2 becomes "2". If encryption throws first,
            // type stays null.
            this.type = type + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/user/" + "send_vcode";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("username", username);
        params.put("type", type);
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
