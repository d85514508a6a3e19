/*
 * Login reply: errcode and errmsg from BaseResult plus a nested data object that carries the
 * user's uid and token, each readable only through getters.
 */
package com.bradavan.dtcloud.result;

/**
 * {"errcode":0,"errmsg":"","data":{"uid":"..","token":".."}}
 */
public class LoginResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
