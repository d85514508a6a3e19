/*
 * Signed login request. The constructor encrypts the phone and password once. getParams then adds
 * them to the common parameters before signing, so the signature covers the encrypted values.
 */
package com.bradavan.dtcloud.net.login;

import com.bradavan.dtcloud.util.AesCrypto;

import java.util.Map;

/**
 * Logs in with phone and password, both sent AES-encrypted with the app key.
 */
public class LoginRequest extends SignedRequest {

    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        try {
            this.username = AesCrypto.encryptWithAppKey(username);
            this.password = AesCrypto.encryptWithAppKey(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/user/" + "login";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("username", username);
        params.put("password", password);
        // The sign is computed after both fields are put and before sign itself is added, so it
        // covers exactly the other parameters.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
