/*
 * Each static method packs its arguments into a new form map and posts it with the shared
 * HttpManager to the data server base URL plus one "user/…" path. No state is kept between calls,
 * and the methods can be called in any order. Every value goes through String.valueOf, so a null
 * string argument is sent as the text "null" and an int as its decimal digits.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the data server (PublishHelper.getDataServerUrl) for the user account: login, client
 * id, stored configuration and service rights. Each call is a form POST; the answer reaches the
 * handler.
 */
public class RemoteUserService {

    /**
     * Sends all six fields even when some are null. For example, userType 2 and loginType 0 are
     * sent as "2" and "0", and a null token as "null".
     */
    public static void CheckLogin(String userName, int userType, String password, String clientId, int loginType, String token, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", String.valueOf(userName));
        params.put("userType", String.valueOf(userType));
        params.put("password", String.valueOf(password));
        params.put("clientId", String.valueOf(clientId));
        params.put("loginType", String.valueOf(loginType));
        params.put("token", String.valueOf(token));
        // The endpoint path is appended directly to the base URL, with no separator added here.
        HttpManager.getInstance().SendPostRequest(PublishHelper.getDataServerUrl() + "user/checkLogin", params, handler);
    }

    /**
     * The int version is sent as decimal text; the other five fields are sent as given.
     */
    public static void uploadClientId(String userId, String clientId, String packageName, String platform, int version, String language, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userId));
        params.put("clientId", String.valueOf(clientId));
        params.put("packageName", String.valueOf(packageName));
        params.put("platform", String.valueOf(platform));
        params.put("version", String.valueOf(version));
        params.put("language", String.valueOf(language));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getDataServerUrl() + "user/uploadClientId", params, handler);
    }

    /**
     * Posts an empty form, so the request body carries nothing that names the user.
     */
    public static void DownloadUserConfiguration(AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        HttpManager.getInstance().SendPostRequest(PublishHelper.getDataServerUrl() + "user/downloadConfiguration", params, handler);
    }

    /**
     * Sends only the user name.
     */
    public static void queryAirModel(String userName, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", String.valueOf(userName));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getDataServerUrl() + "user/queryAirModel", params, handler);
    }

    /**
     * All three identifiers are sent as text, with "null" for any null argument.
     */
    public static void serviceAuthority(String vendorId, String sn, String deviceId, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vendorId", String.valueOf(vendorId));
        params.put("sn", String.valueOf(sn));
        params.put("deviceId", String.valueOf(deviceId));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getDataServerUrl() + "user/serviceAuthority", params, handler);
    }
}
