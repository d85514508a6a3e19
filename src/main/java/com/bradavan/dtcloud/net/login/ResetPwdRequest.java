/*
 * Builds the signed parameters for new/user/reset_pwd. The constructor passes username and
 * password through AesCrypto.encryptWithAppKey, and vcode is sent unchanged.
 */
package com.bradavan.dtcloud.net.login;

import com.bradavan.dtcloud.util.AesCrypto;

import java.util.Map;

public class ResetPwdRequest extends SignedRequest {

    private String username;
    private String password;
    private String vcode;

    public ResetPwdRequest(String username, String password, String vcode) {
        try {
            // If this call throws, password and vcode stay null. signParams skips null values, so
            // the signature then covers only the remaining entries.
            this.username = AesCrypto.encryptWithAppKey(username);
            this.password = AesCrypto.encryptWithAppKey(password);
            this.vcode = vcode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/user/" + "reset_pwd";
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
