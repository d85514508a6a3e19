/*
 * Speaks the result of an HTTP request: a short acknowledgement on any response, or the error
 * message on failure. If that message is null or empty, a fixed retry phrase is spoken instead;
 * the constructor keeps nothing.
 */
package com.sylanor.serialportapi.services;

import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.utils.Constant;

import okhttp3.Request;

class SpeechHandlerCallback extends HttpCallback<String> {


    public SpeechHandlerCallback(speechhandler speechhandler) {

    }


    @Override
    public void onError(Request request, Exception e, String msg) {
        Constant.speakText(msg == null || msg.isEmpty() ? "执行失败，请稍后再试" : msg);

    }

    @Override
    public void onResponse(String response) {
        Constant.speakText("好的");

    }
}
