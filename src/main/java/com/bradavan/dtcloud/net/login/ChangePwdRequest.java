/*
 * Builds the signed parameters for new/user/change_pwd. Both passwords pass through
 * AesCrypto.encryptWithAppKey in the constructor, so the fields, the sent values and the signature
 * all use the converted strings.
 */
package com.bradavan.dtcloud.net.login;

import com.bradavan.dtcloud.util.AesCrypto;

import java.util.Map;

public class ChangePwdRequest extends SignedRequest {

    private String uid;
    private String token;
    private String oldPwd;
    private String newPwd;

    public ChangePwdRequest(String uid, String token, String oldPwd,
                            String newPwd) {
        try {
            this.uid = uid;
            this.token = token;
            // If this call throws, the next assignment never runs and both passwords stay null.
            // signParams leaves null values out of the signed string.
            this.oldPwd = AesCrypto.encryptWithAppKey(oldPwd);
            this.newPwd = AesCrypto.encryptWithAppKey(newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/user/change_pwd";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("old_pwd", oldPwd);
        params.put("new_pwd", newPwd);
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
