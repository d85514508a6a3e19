/*
 * Two-outcome callback: a result string on success, or a code and message on failure.
 */
package com.bradavan.dtcloud.push;

/**
 * 免登录配网回调
 */
public interface DTConnectWithoutLoginCallback {

    void onSuccess(String result);

    void onFail(int code, String msg);
}
