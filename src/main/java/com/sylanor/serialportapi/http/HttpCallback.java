/*
 * Base for HTTP request callbacks: subclasses handle errors and typed responses. onBefore and
 * onAfter show and dismiss the shared loading dialog by posting to Application.handler, so they
 * may be called from any thread.
 */
package com.sylanor.serialportapi.http;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.customview.Loading_dialog;

import okhttp3.Request;

public abstract class HttpCallback<T> {
    public abstract void onError(Request request, Exception e, final String msg);

    public abstract void onResponse(final T response);

    /**
     * 请求开始之前的状态回调
     */
    public void onBefore(Request request) {
        Application.handler.post(() -> Loading_dialog.getInstance().show());
    }

    /**
     * 请求结束以后的状态回调
     */
    public void onAfter() {
        Application.handler.post(() -> Loading_dialog.getInstance().dismiss());
    }
}
