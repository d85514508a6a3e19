/*
 * Error code and message shared by server replies; the class has getters only, no setters.
 */
package com.bradavan.dtcloud.result;

/**
 * 服务器应答的公共部分：errcode 为 0 表示成功
 */
public class BaseResult {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
