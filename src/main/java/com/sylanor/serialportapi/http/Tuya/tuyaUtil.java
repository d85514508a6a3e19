/*
 * Signs a user in to the IoT cloud with an account and verification code, then walks that user's
 * homes and imports each home's devices and scenes through tuyazhinengUtil's static importers.
 * Device commands and scene triggers go out through tuyazhinengUtil.send with this class's own
 * token and base address. The static token and Maker are shared by every instance; the constructor
 * fills token from the stored row only while it is empty. All cloud calls are asynchronous, so
 * results arrive only through the callbacks.
 */
package com.sylanor.serialportapi.http.Tuya;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Request;

/**
 * Second client of the same IoT cloud, for makers whose users sign in with an account and a
 * verification code (not OAuth). Same API kind as tuyazhinengUtil: the imports and the control
 * calls are the same. The cloud's address is the setting SETTING_URL (DEFAULT_URL when not set).
 * The account row keeps the user id in its name and the token in wgpassword.
 */
public class tuyaUtil {
    private static final String TAG = "tuya";
    /** maker of the signed-in account; loginTuya sets it from the vendor it is given */
    public static String Maker = "豆奇智能";
    public static final String SETTING_URL = "tuya_url";
    public static final String DEFAULT_URL = tuyazhinengUtil.DEFAULT_BASEURL;
    /**
     * Shared by all instances and read at each call; it comes from the stored row, the login
     * reply, or the stored row again when loginTuya gets an empty code.
     */
    static String token = "";

    public tuyaUtil() {
        // Only an empty token is replaced, so a token set by an earlier login is never overwritten
        // here; with no stored row it stays empty.
        if (token.isEmpty()) {
            UserInfo info = account();
            if (info != null && info.getWgpassword() != null) {
                token = info.getWgpassword();
            }
        }
    }

    private static String baseurl() {
        return PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, DEFAULT_URL);
    }

    private static UserInfo account() {
        // The account is the first row whose vendor equals the current Maker, so changing Maker
        // switches which row is read and written.
        List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Signs in with the account and verification code (password), stores the account and imports
     * its homes' devices and scenes. With an empty code the stored token of the account is used,
     * so the call only imports again.
     */
    public void loginTuya(Context context, String countrycode, String username, String password, String vendor, HttpCallback<String> callback) {
        // A null or empty vendor keeps the previous Maker, which then names the account row and
        // the maker of the imported rooms, devices and scenes.
        if (vendor != null && !vendor.isEmpty()) {
            Maker = vendor;
        }
        UserInfo stored = account();
        // Re-import path: an empty code plus a stored non-empty token skips the login request and
        // reuses the row's user name as the uid for sync.
        if ((password == null || password.isEmpty()) && stored != null && stored.getWgpassword() != null && !stored.getWgpassword().isEmpty()) {
            token = stored.getWgpassword();
            sync(stored.getUserName(), callback);
            return;
        }
        try {
            JSONObject body = new JSONObject().put("country_code", countrycode).put("username", username)
                    .put("code", password).put("schema", Maker);
            // Login goes out with an empty token; Maker is sent as schema in the body, so it must
            // be set before this request.
            tuyazhinengUtil.send(baseurl(), "", "POST", "/v1.0/users/login", body, new HttpCallback<String>() {
                @Override
                public void onError(Request request, Exception e, String msg) {
                    if (callback != null) {
                        callback.onError(request, e, msg);
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // optString gives an empty string when the reply has no access_token, and
                        // that empty value is then stored and used.
                        token = result.optString("access_token");
                        UserInfo info = account();
                        if (info == null) {
                            info = new UserInfo();
                        }
                        // The row keeps the uid as user name and the token in wgpassword, which
                        // the constructor and the empty-code path read back; the typed account
                        // goes to remark and password is cleared.
                        info.setUserName(result.optString("uid"));
                        info.setPassword("");
                        info.setWgpassword(token);
                        info.setVendor(Maker);
                        info.setRemark(username);
                        Application.daoSession.getUserInfoDao().save(info);
                        // The caller's callback is not called here; sync reports to it once the
                        // home list arrives.
                        sync(result.optString("uid"), callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(null, e, e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Imports the devices and scenes of every home of the user; the callback gets the home list. */
    private void sync(String uid, HttpCallback<String> callback) {
        // Maker is copied now so the nested callbacks import under the maker of this sync even if
        // Maker changes before the replies come back.
        String maker = Maker;
        tuyazhinengUtil.send(baseurl(), token, "GET", "/v1.0/users/" + uid + "/homes", null, new HttpCallback<String>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                Log.e(TAG, "homes: " + msg);
                if (callback != null) {
                    callback.onError(request, e, msg);
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    // send passes the result as text, here the JSON array of homes; each home
                    // starts two independent requests, and the loop does not wait for them.
                    JSONArray homes = new JSONArray(response);
                    for (int i = 0; i < homes.length(); i++) {
                        String homeid = homes.getJSONObject(i).optString("home_id");
                        tuyazhinengUtil.send(baseurl(), token, "GET", "/v1.0/homes/" + homeid + "/devices", null, new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String msg) {
                                // A failed device or scene request for one home is only logged and
                                // never reaches the caller's callback.
                                Log.e(TAG, "devices: " + msg);
                            }

                            @Override
                            public void onResponse(String devices) {
                                try {
                                    tuyazhinengUtil.importDevices(maker, new JSONArray(devices));
                                    Application.application.sendBroadcast(new Intent("yjy.smarthome.updatehomeinfo"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        tuyazhinengUtil.send(baseurl(), token, "GET", "/v1.0/homes/" + homeid + "/scenes", null, new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String msg) {
                                Log.e(TAG, "scenes: " + msg);
                            }

                            @Override
                            public void onResponse(String scenes) {
                                try {
                                    tuyazhinengUtil.importScenes(maker, homeid, new JSONArray(scenes));
                                    Application.application.sendBroadcast(new Intent("yjy.smarthome.updatehomeinfo"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // The caller gets the home list as soon as the per-home requests are queued,
                    // before any device or scene import has finished.
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(null, e, e.getMessage());
                    }
                }
            }
        });
    }

    /** Sends the command's code (type) and value (sendcommand) to the device. */
    public void controlldevicenew(DeviceInfo deviceInfo, CommandInfo commandInfo, HttpCallback<String> callback) {
        try {
            // value makes "true"/"false" booleans and whole numbers longs, so "25" is sent as 25
            // and "white" as text; the body is {"commands":[{"code":type,"value":...}]}.
            JSONObject command = new JSONObject().put("code", commandInfo.getType()).put("value", tuyazhinengUtil.value(commandInfo.getSendcommand()));
            JSONObject body = new JSONObject().put("commands", new JSONArray().put(command));
            tuyazhinengUtil.send(baseurl(), token, "POST", "/v1.0/devices/" + deviceInfo.getDeviceid() + "/commands", body, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Runs a scene of a home (the home id is the scene's subtitle). */
    @SuppressWarnings("unchecked")
    public void excuteSeces(String homeid, String sceneid, Object callback) {
        // An empty JSON object is sent as the POST body; a callback that is not an HttpCallback is
        // replaced by null, so the reply is dropped.
        tuyazhinengUtil.send(baseurl(), token, "POST", "/v1.0/homes/" + homeid + "/scenes/" + sceneid + "/trigger", new JSONObject(),
                callback instanceof HttpCallback ? (HttpCallback<String>) callback : null);
    }
}
