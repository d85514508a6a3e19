/*
 * Builds the signed parameters for new/user/register. The constructor passes username and password
 * through AesCrypto.encryptWithAppKey and keeps vcode unchanged, so the converted values are what
 * get sent and signed.
 */
package com.bradavan.dtcloud.net.login;

import com.bradavan.dtcloud.util.AesCrypto;

import java.util.Map;

public class RegisterRequest extends SignedRequest {

    private String username;
    private String password;
    private String vcode;

    public RegisterRequest(String username, String password, String vcode) {
        try {
            // If this call throws, password and vcode are never assigned and stay null. signParams
            // then skips them in the signed string.
            this.username = AesCrypto.encryptWithAppKey(username);
            this.password = AesCrypto.encryptWithAppKey(password);
            this.vcode = vcode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/user/" + "register";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("username", username);
        params.put("password", password);
        params.put("vcode", vcode);
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
