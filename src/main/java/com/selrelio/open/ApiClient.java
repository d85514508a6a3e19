/*
 * Each public call builds a form, and post sends it asynchronously through OkHttp. Parsing runs on
 * OkHttp's worker thread, and every ApiCallback method is then posted to the main looper through
 * one Handler. getHardwarelist and getEquipmentlist add credentials from the DpUserMessage passed
 * to setUserMessage, so that must be set first for the credentials to be sent.
 */
package com.selrelio.open;

import android.content.Context;
import android.os.Handler;

import com.selrelio.open.bean.DpEquipmentList;
import com.selrelio.open.bean.DpHardWareList;
import com.selrelio.open.bean.DpUser;
import com.selrelio.open.bean.DpUserMessage;
import com.selrelio.open.utils.Md5Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 云端接口客户端: 表单POST到 DpUrls 的接口, 应答JSON解析为对应的 DpResult,
 * 在主线程上以请求名(login, getHardwarelist, getEquipmentlist)回调 ApiCallback。
 * 服务器地址可由系统属性 selrelio.host 指定(替换 DpUrls.HOST)。
 */
public class ApiClient {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler;
    /**
     * Null until setUserMessage is called; userForm then sends no credentials.
     */
    private DpUserMessage userMessage;

    /**
     * A null return sends the body to onParseError instead of onApiSuccess.
     */
    interface Parser {
        DpResult parse(String json);
    }

    public ApiClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setUserMessage(DpUserMessage userMessage) {
        this.userMessage = userMessage;
    }

    public void login(String phone, String password, String client_id, ApiCallback callback) {
        // Only the 32-character MD5 hex of the password is sent, and a null client_id becomes an
        // empty field.
        FormBody.Builder form = new FormBody.Builder()
                .add("phone", phone)
                .add("password", Md5Utils.md5(password))
                .add("client_id", client_id == null ? "" : client_id);
        post(DpUrls.LOGIN, "login", form, DpUser::parse, callback);
    }

    public void getHardwarelist(ApiCallback callback) {
        post(DpUrls.QUERYHARDWARELIST, "getHardwarelist", userForm(), DpHardWareList::parse, callback);
    }

    public void getEquipmentlist(String hardware_id, ApiCallback callback) {
        FormBody.Builder form = userForm().add("hardware_id", hardware_id);
        post(DpUrls.QUERYEQUIPMENTLIST, "getEquipmentlist", form, DpEquipmentList::parse, callback);
    }

    private FormBody.Builder userForm() {
        FormBody.Builder form = new FormBody.Builder();
        if (userMessage != null) {
            form.add("user_id", userMessage.user_id).add("access_token", userMessage.access_token);
        }
        return form;
    }

    /**
     * Without the selrelio.host property, url is returned unchanged. With the property set to H,
     * the text of url past the length of DpUrls.HOST is appended to H, with a slash added when H
     * has none at the end, so url is expected to start with DpUrls.HOST.
     */
    private static String url(String url) {
        String host = System.getProperty("selrelio.host");
        if (host == null) {
            return url;
        }
        return (host.endsWith("/") ? host : host + "/") + url.substring(DpUrls.HOST.length());
    }

    private void post(String url, final String tag, FormBody.Builder form, final Parser parser,
                      final ApiCallback callback) {
        // Posted before the request is enqueued, so onApiStart runs on the main looper ahead of
        // any result for this request.
        handler.post(() -> callback.onApiStart(tag));
        Request request = new Request.Builder().url(url(url)).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report code 0 with null headers and a null body.
                handler.post(() -> callback.onApiFailure(e, 0, null, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String headers = response.headers().toString();
                // The body is read in full before close, because close leaves it unreadable; a
                // missing body reads as an empty string.
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                // isSuccessful checks the status code already read, so it still works after close.
                if (!response.isSuccessful()) {
                    handler.post(() -> callback.onApiFailure(null, code, headers, body));
                    return;
                }
                final DpResult result = parser.parse(body);
                handler.post(() -> {
                    if (result == null) {
                        callback.onParseError(body);
                    } else {
                        callback.onApiSuccess(result, tag);
                    }
                });
            }
        });
    }
}
