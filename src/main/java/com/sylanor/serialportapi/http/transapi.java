package com.sylanor.serialportapi.http;

import android.preference.PreferenceManager;

import com.sylanor.serialportapi.Application;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the app's own service: translates a room name into English and mails a verification
 * code. The service's address is the setting SETTING_URL, DEFAULT_URL when it is not set.
 * Both answers are plain text: the translation, or the code that was mailed.
 */
public class transapi {
    public static final String SETTING_URL = "transapi_url";
    public static final String DEFAULT_URL = "https://app-server.example:8444/api";

    private String baseurl() {
        return PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, DEFAULT_URL);
    }

    /**
     * Translates the text into English.
     */
    public void transText(String text, HttpCallback<String> callback) {
        get(HttpUrl.get(baseurl() + "/translate").newBuilder()
                .addQueryParameter("q", text)
                .addQueryParameter("to", "en")
                .build(), callback);
    }

    /**
     * Has a verification code mailed to the address; the answer is that code.
     */
    public void sendcheckemail(String email, HttpCallback<String> callback) {
        get(HttpUrl.get(baseurl() + "/sendcheckemail").newBuilder()
                .addQueryParameter("email", email)
                .build(), callback);
    }

    private void get(HttpUrl url, final HttpCallback<String> callback) {
        final Request request = new Request.Builder().url(url).get().build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(request, e, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string().trim();
                if (response.isSuccessful() && !body.isEmpty()) {
                    callback.onResponse(body);
                } else {
                    callback.onError(request, null, "HTTP " + response.code() + " " + body);
                }
            }
        });
    }
}
