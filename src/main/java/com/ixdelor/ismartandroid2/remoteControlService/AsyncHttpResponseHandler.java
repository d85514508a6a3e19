package com.ixdelor.ismartandroid2.remoteControlService;

/**
 * Answer of an HTTP request: the status code and body, or the error and a message.
 */
public interface AsyncHttpResponseHandler {
    void onSuccess(int statusCode, String content);

    void onFailure(Throwable error, String content);
}
