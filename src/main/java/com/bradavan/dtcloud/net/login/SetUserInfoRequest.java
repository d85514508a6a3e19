/*
 * Builds the signed parameters for new/user/set_user_info. uid and token are always sent;
 * nickname, sex, birth, height and weight are each sent only when non-null, so a caller can update
 * just the fields it passes.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class SetUserInfoRequest extends SignedRequest {

    private String uid;
    private String token;
    private String nickname;
    private String sex;
    private String birth;
    private String height;
    private String weight;

    public SetUserInfoRequest(String uid, String token, String nickname, String sex,
                              String birth, String height, String weight) {
        try {
            this.uid = uid;
            this.token = token;
            this.nickname = nickname;
            this.sex = sex;
            this.birth = birth;
            this.height = height;
            this.weight = weight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/user/" + "set_user_info";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("uid", uid);
        params.put("token", token);
        // A null field is left out of the map entirely. An empty string is put, which keeps it in
        // the request, but signParams leaves it out of the signed string.
        if (nickname != null) {
            params.put("nickname", nickname);
        }
        if (sex != null) {
            params.put("sex", sex);
        }
        if (birth != null) {
            params.put("birth", birth);
        }
        if (height != null) {
            params.put("height", height);
        }
        if (weight != null) {
            params.put("weight", weight);
        }
        // Signing comes after every optional put, so the signature covers exactly the fields
        // present.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
