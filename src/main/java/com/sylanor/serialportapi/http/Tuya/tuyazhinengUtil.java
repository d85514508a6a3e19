/*
 * Talks to the IoT cloud over OkHttp for one maker at a time and turns its replies into local
 * rows. Homes lead to device and scene imports: devices become a floor, room, device and command
 * tree, and scenes become SceneInfo rows that runSences later triggers by home and scene id. Every
 * cloud call goes through send, which unwraps the success/result envelope and hands the result
 * text to the callback on an OkHttp worker thread. Token and address are static; the constructor
 * loads them from the maker's row only while access_token is empty, and refleshToken writes new
 * tokens back to the row of currentMaker. It also fetches this panel's SDK credentials from the
 * app server and starts the IoT SDK with them.
 */
package com.sylanor.serialportapi.http.Tuya;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.nettyclient.CurrentUser;
import com.sylanor.serialportapi.utils.Preferences;
import com.tuya.smartai.iot_sdk.DPEvent;
import com.tuya.smartai.iot_sdk.IoTSDKManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the IoT cloud shared by the makers in Makerlist (accounts bound by OAuth in
 * oauth2Activity), and holder of the IoT SDK that reports this panel's own data points.
 * Cloud replies are JSON {"success":true,"result":...} or {"success":false,"msg":...}; requests
 * carry the account's access_token. baseurl is the cloud's address: the OAuth reply sets it, the
 * account row keeps it in its remark. The tokens are static, so every maker of the list shares one
 * signed-in account at a time.
 */
public class tuyazhinengUtil {
    private static final String TAG = "tuyazhineng";
    /**
     * Makers served by this cloud client; a maker's name is the key of its account row (vendor),
     * room (remark), devices (maker) and scenes (vendor).
     */
    public static final String[] Makerlist = {"涂鸦智能", "中南云控", "华禹德智能", "智能生活", "艾联智能", "博登电气",
            "楚地匠人", "若远智能", "小顺智控", "齐愿智能", "聆锂智能", "小K智家", "uandksound", "LEAX", "嘉堡威",
            "猫耳朵智能", "世微智慧生活"};
    public static final String DEFAULT_BASEURL = "https://openapi.tuyacn.com";
    /**
     * Read by request at every call; the constructor replaces it with the address stored in the
     * account row's remark.
     */
    public static String baseurl = DEFAULT_BASEURL;
    /**
     * access_token is sent on every request, refresh_token is traded by refleshToken, and openId
     * is the user id; an empty access_token is what lets the constructor load a stored account.
     */
    public static String access_token = "";
    public static String openId = "";
    public static String refresh_token = "";
    /** maker of the account the static tokens belong to */
    static String currentMaker = "";

    // Authorize pages of the relay server, one client per maker; oauth2Activity appends the MAC as state.
    private static final String AUTHORIZE = "https://app-server.example:8444/app/tuya/authorize?response_type=code"
            + "&redirect_uri=https://app-server.example:8444/app/tuya/oauth&client_id=";
    public static final String loginauth = AUTHORIZE + "YOUR_TUYA_CLIENT_ID&state=";
    public static final String loginauth_znyk = AUTHORIZE + "YOUR_ZNYK_CLIENT_ID&state=";
    public static final String loginauth_hydzn = AUTHORIZE + "YOUR_HYDZN_CLIENT_ID&state=";
    public static final String loginauth_znsh = AUTHORIZE + "YOUR_ZNSH_CLIENT_ID&state=";
    public static final String loginauth_ailian = AUTHORIZE + "YOUR_AILIAN_CLIENT_ID&state=";
    public static final String loginauth_bodeng = AUTHORIZE + "YOUR_BODENG_CLIENT_ID&state=";
    public static final String loginauth_ChudiJiangren = AUTHORIZE + "YOUR_CHUDIJIANGREN_CLIENT_ID&state=";
    public static final String loginauth_RuoYuan = AUTHORIZE + "YOUR_RUOYUAN_CLIENT_ID&state=";
    public static final String loginauth_XiaoShun = AUTHORIZE + "YOUR_XIAOSHUN_CLIENT_ID&state=";
    public static final String loginauth_QiYuan = AUTHORIZE + "YOUR_QIYUAN_CLIENT_ID&state=";
    public static final String loginauth_llzn = AUTHORIZE + "YOUR_LLZN_CLIENT_ID&state=";
    public static final String loginauth_xkzj = AUTHORIZE + "YOUR_XKZJ_CLIENT_ID&state=";
    public static final String loginauth_uandksound = AUTHORIZE + "YOUR_UANDKSOUND_CLIENT_ID&state=";
    public static final String loginauth_LEAX = AUTHORIZE + "YOUR_LEAX_CLIENT_ID&state=";
    public static final String loginauth_jbw = AUTHORIZE + "YOUR_JBW_CLIENT_ID&state=";
    public static final String loginauth_med = AUTHORIZE + "YOUR_MED_CLIENT_ID&state=";
    public static final String loginauth_shiwei = AUTHORIZE + "YOUR_SHIWEI_CLIENT_ID&state=";

    /** IoT SDK of this panel; null until initTUYAsdk */
    public static IoTSDKManager ioTSDKManager;
    /** binding link reported by the SDK, as JSON {"shortUrl": ...}; empty until reported */
    public static String tuyapawangurl = "";
    /** the app server that hands out this panel's SDK credentials (pid, uuid, authkey) by MAC */
    public static final String SETTING_UUIDURL = "tuya_uuid_url";
    public static final String DEFAULT_UUIDURL = "https://app-server.example:8444/app/tuya/uuid";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Maker of this instance, used by the home, scene and refresh imports; request itself ignores
     * it and uses the static tokens.
     */
    private final String maker;

    /**
     * Works for the given maker. When no account is signed in yet, the maker's stored account row
     * gives the tokens and the cloud address.
     */
    public tuyazhinengUtil(String maker) {
        this.maker = maker;
        // currentMaker changes on every construction, even when the tokens below are kept from an
        // earlier maker, and it decides which row refleshToken writes.
        currentMaker = maker;
        if (access_token == null || access_token.isEmpty()) {
            UserInfo info = account(maker);
            if (info != null) {
                openId = info.getUserName();
                // Stored layout for these makers: user name holds the open id, password the access
                // token, wgpassword the refresh token, and remark a JSON object with baseurl and
                // homeArray.
                access_token = info.getPassword();
                refresh_token = info.getWgpassword();
                try {
                    String url = new JSONObject(info.getRemark()).optString("baseurl");
                    if (!url.isEmpty()) {
                        baseurl = url;
                    }
                } catch (Exception e) {
                    // A missing remark, or one that is not JSON object text, is only logged, and
                    // baseurl keeps its previous value.
                    Log.e(TAG, "no stored cloud address for " + maker);
                }
            }
        }
    }

    private static UserInfo account(String maker) {
        List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(maker)).list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /** The homes of the user; the callback gets the result array (home_id, name). */
    public void getAllHome(String uid, HttpCallback<String> callback) {
        request("GET", "/v1.0/users/" + uid + "/homes", null, callback);
    }

    /** Imports the devices of one home under floor "家", room = maker; the callback gets the result array. */
    public void getHomeDevice(String homeid, HttpCallback<String> callback) {
        request("GET", "/v1.0/homes/" + homeid + "/devices", null, new HttpCallback<String>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                if (callback != null) {
                    callback.onError(request, e, msg);
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The import runs first and the broadcast follows, so listeners reload rows
                    // that are already saved; an import error goes to onError instead of
                    // onResponse.
                    importDevices(maker, new JSONArray(response));
                    Application.application.sendBroadcast(new Intent("yjy.smarthome.updatehomeinfo"));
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

    /** Imports the scenes of one home (scene id, home id kept as subtitle for runSences). */
    public void getAllHomeSence(String homeid, Object callback) {
        // The callback is typed Object and goes through report, so null or any non-HttpCallback
        // object silently drops the outcome; refreshHomeinfo passes null.
        request("GET", "/v1.0/homes/" + homeid + "/scenes", null, new HttpCallback<String>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                report(callback, request, e, msg, null);
            }

            @Override
            public void onResponse(String response) {
                try {
                    importScenes(maker, homeid, new JSONArray(response));
                    Application.application.sendBroadcast(new Intent("yjy.smarthome.updatehomeinfo"));
                    report(callback, null, null, null, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    report(callback, null, e, e.getMessage(), null);
                }
            }
        });
    }

    /** Imports again the devices and scenes of the homes chosen at sign-in (the account's homeArray). */
    public void refreshHomeinfo() {
        UserInfo info = account(maker);
        if (info == null) {
            return;
        }
        try {
            // homeArray is read from the remark JSON; a missing array skips the loop, and a remark
            // that is not JSON lands in the catch and imports nothing.
            JSONArray homes = new JSONObject(info.getRemark()).optJSONArray("homeArray");
            for (int i = 0; homes != null && i < homes.length(); i++) {
                String homeid = homes.getJSONObject(i).optString("home_id");
                // Both requests per home are asynchronous with null callbacks, so this method
                // returns before any import finishes and reports no errors.
                getHomeDevice(homeid, null);
                getAllHomeSence(homeid, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the command's code (type) and value (sendcommand: true/false, a number or text) to the device. */
    public void controlldevice(DeviceInfo deviceInfo, CommandInfo commandInfo, HttpCallback<String> callback) {
        try {
            JSONObject command = new JSONObject();
            command.put("code", commandInfo.getType());
            command.put("value", value(commandInfo.getSendcommand()));
            JSONObject body = new JSONObject().put("commands", new JSONArray().put(command));
            // Commands go out with the static token and base address, whichever maker's device
            // this is.
            request("POST", "/v1.0/devices/" + deviceInfo.getDeviceid() + "/commands", body, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the JSON type of a command value: "true"/"false" become Boolean, text that
     * Long.parseLong accepts becomes a Long ("-5" gives -5), and anything else stays text, so
     * "1.5" or "white" are sent as strings.
     */
    static Object value(String text) {
        if ("true".equals(text) || "false".equals(text)) {
            return Boolean.valueOf(text);
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /** Runs a scene of a home. */
    public static void runSences(String homeid, String sceneid, Object callback) {
        // An empty JSON object rather than null is sent, because OkHttp requires a body for POST.
        request("POST", "/v1.0/homes/" + homeid + "/scenes/" + sceneid + "/trigger", new JSONObject(), new HttpCallback<String>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                report(callback, request, e, msg, null);
            }

            @Override
            public void onResponse(String response) {
                report(callback, null, null, null, response);
            }
        });
    }

    /** Trades the refresh token for new tokens and stores them in the current maker's account row. */
    public static void refleshToken(Object callback) {
        // GET with no body; the refresh token is part of the path, and the current access token
        // still goes in the header through request.
        request("GET", "/v1.0/token/" + refresh_token, null, new HttpCallback<String>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                Log.e(TAG, "refresh token: " + msg);
                report(callback, request, e, msg, null);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    access_token = result.optString("access_token");
                    refresh_token = result.optString("refresh_token");
                    // A reply without uid keeps the earlier openId.
                    if (!result.optString("uid").isEmpty()) {
                        openId = result.optString("uid");
                    }
                    // New tokens go to the row of currentMaker, the maker of the latest
                    // constructed instance, in the same password/wgpassword layout the constructor
                    // reads; with no row they live only in memory.
                    UserInfo info = account(currentMaker);
                    if (info != null) {
                        info.setPassword(access_token);
                        info.setWgpassword(refresh_token);
                        Application.daoSession.getUserInfoDao().save(info);
                    }
                    report(callback, null, null, null, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    report(callback, null, e, e.getMessage(), null);
                }
            }
        });
    }

    /**
     * Asks the app server for this panel's SDK credentials (by MAC); on success they are saved and
     * the SDK is started, and the callback gets the reply's result object.
     */
    public static void getUUID(HttpCallback<String> callback) {
        // The server address comes from the SETTING_UUIDURL preference, with the MAC added as the
        // mac query parameter; String.valueOf turns a null MAC into the text "null".
        String url = Uri.parse(PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_UUIDURL, DEFAULT_UUIDURL))
                .buildUpon().appendQueryParameter("mac", String.valueOf(CurrentUser.getNewMac())).build().toString();
        final Request request = new Request.Builder().url(url).get().build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Here and below the callback is used without a null check, so callers must pass
                // one.
                callback.onError(request, e, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject result = json.optJSONObject("result");
                    // All three credentials must be present and non-empty; otherwise the reply's
                    // msg is reported as the error, and nothing is saved or started.
                    if (json.optBoolean("success") && result != null && !result.optString("pid").isEmpty()
                            && !result.optString("uuid").isEmpty() && !result.optString("authkey").isEmpty()) {
                        // Saved before the SDK starts, so the credentials stay stored even if
                        // initTUYAsdk throws; that exception reaches the catch and is reported as
                        // an error.
                        Preferences.savetypid(result.optString("pid"));
                        Preferences.savetyuuid(result.optString("uuid"));
                        Preferences.savetyauthkey(result.optString("authkey"));
                        initTUYAsdk(result.optString("pid"), result.optString("uuid"), result.optString("authkey"));
                        callback.onResponse(result.toString());
                    } else {
                        callback.onError(request, null, json.optString("msg"));
                    }
                } catch (Exception e) {
                    callback.onError(request, e, e.getMessage());
                }
            }
        });
    }

    /**
     * Starts the IoT SDK with this panel's credentials. The binding link it reports is kept in
     * tuyapawangurl and broadcast as "com.sylanor.tuya.init" (extra tuyaurl) for the binding screen.
     */
    public static void initTUYAsdk(String pid, String uuid, String authkey) {
        // An earlier SDK is destroyed first so only one instance runs; calling this again, as
        // getUUID does, restarts it with the new credentials.
        if (ioTSDKManager != null) {
            ioTSDKManager.destroy();
        }
        ioTSDKManager = new IoTSDKManager(Application.application);
        ioTSDKManager.initSDK(pid, uuid, authkey, new IoTSDKManager.IoTCallback() {
            @Override
            public void onDpEvent(DPEvent event) {
                Log.i(TAG, "dp " + event);
            }

            @Override
            public void onReset() {
                // A reset clears the binding link, so tuyapawangurl stays empty until the SDK
                // reports a new one.
                tuyapawangurl = "";
            }

            @Override
            public void onShorturl(String urlJson) {
                tuyapawangurl = urlJson;
                Intent intent = new Intent("com.sylanor.tuya.init");
                intent.putExtra("tuyaurl", urlJson);
                Application.application.sendBroadcast(intent);
            }
        });
    }

    /**
     * Imports a device list: each device under floor "家" and the maker's room, with an open and
     * a close command for each on/off data point (code in type, true/false as the value). A device
     * imported before keeps its row and gets its commands anew.
     */
    static synchronized void importDevices(String maker, JSONArray devices) throws Exception {
        // synchronized because several home imports can call this at once from OkHttp threads;
        // without it, two could each find no "家" floor or maker room and both create one.
        List<FloorInfo> floors = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
        FloorInfo floorInfo;
        if (floors != null && floors.size() > 0) {
            floorInfo = floors.get(0);
        } else {
            floorInfo = new FloorInfo();
            floorInfo.setName("家");
            floorInfo.setFloor(0);
            // The floor is saved before its id is read for the room; the DAO sets the id when it
            // inserts the row.
            Application.daoSession.getFloorInfoDao().save(floorInfo);
        }
        // The room is found by a remark equal to the maker on this floor, so renaming the room
        // keeps it matched; a new room is named after the maker.
        List<RoomInfo> rooms = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(maker), RoomInfoDao.Properties.Floorid.eq(floorInfo.getId())).list();
        RoomInfo roomInfo;
        if (rooms != null && rooms.size() > 0) {
            roomInfo = rooms.get(0);
        } else {
            roomInfo = new RoomInfo();
            roomInfo.setFloorid(floorInfo.getId());
            roomInfo.setName(maker);
            roomInfo.setPosition("客厅");
            roomInfo.setRemark(maker);
            Application.daoSession.getRoomInfoDao().save(roomInfo);
        }
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            // A device counts as the same only when maker and cloud id both match, so one cloud id
            // under two makers gives two rows.
            List<DeviceInfo> old = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(maker),
                    DeviceInfoDao.Properties.Deviceid.eq(device.optString("id"))).list();
            DeviceInfo deviceInfo;
            if (old != null && old.size() > 0) {
                deviceInfo = old.get(0);
                // The old commands are deleted and rebuilt from the current status, while the
                // device row keeps its id and room.
                Application.daoSession.getCommandInfoDao().deleteInTx(Application.daoSession.getCommandInfoDao().queryBuilder()
                        .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId())).list());
            } else {
                deviceInfo = new DeviceInfo();
                // Only new devices are placed in the maker's room; an existing device stays in
                // whatever room it already has.
                deviceInfo.setRoomid(roomInfo.getId());
            }
            deviceInfo.setDeviceid(device.optString("id"));
            deviceInfo.setName(device.optString("name"));
            deviceInfo.setType(devicetype(device.optString("category")));
            // type holds the kind mapped by devicetype, and sendtype the raw category code.
            deviceInfo.setSendtype(device.optString("category"));
            deviceInfo.setControllmode("HTTP");
            deviceInfo.setMaker(maker);
            // Saved before the commands so that deviceInfo.getId() is set for their deviceid.
            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
            JSONArray status = device.optJSONArray("status");
            int sort = 0;
            for (int j = 0; status != null && j < status.length(); j++) {
                JSONObject dp = status.getJSONObject(j);
                // Only data points whose current value is a JSON boolean get commands; numbers and
                // text are skipped.
                if (dp.opt("value") instanceof Boolean) {
                    String[][] cmds = {{"打开", "true"}, {"关闭", "false"}};
                    for (String[] cmd : cmds) {
                        CommandInfo commandInfo = new CommandInfo();
                        commandInfo.setDeviceid(deviceInfo.getId());
                        // a device with several switches gets its commands named after each code
                        commandInfo.setName(j == 0 ? cmd[0] : cmd[0] + dp.optString("code"));
                        commandInfo.setType(dp.optString("code"));
                        commandInfo.setSendcommand(cmd[1]);
                        commandInfo.setRecevicommand(cmd[1]);
                        commandInfo.setIcon(maker);
                        // sort counts across all data points of the device. Example: status
                        // [switch_1 true, countdown 0, switch_2 false] gives 打开/关闭 with sorts 0
                        // and 1 for switch_1, nothing for countdown, and 打开switch_2/关闭switch_2
                        // with sorts 2 and 3; only the data point at index 0 gets bare names, even
                        // when it is not a boolean.
                        commandInfo.setSort(sort++);
                        Application.daoSession.getCommandInfoDao().save(commandInfo);
                    }
                }
            }
        }
    }

    /** Imports the scenes of a home: scene id, with the home id as subtitle (for runSences). */
    static void importScenes(String maker, String homeid, JSONArray scenes) throws Exception {
        for (int i = 0; i < scenes.length(); i++) {
            JSONObject scene = scenes.getJSONObject(i);
            // A scene is matched by maker and scene id, and a match is updated in place, so its
            // subtitle becomes the home of the latest import.
            List<SceneInfo> old = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq(maker),
                    SceneInfoDao.Properties.Sceneid.eq(scene.optString("scene_id"))).list();
            SceneInfo info = old != null && old.size() > 0 ? old.get(0) : new SceneInfo();
            info.setSceneid(scene.optString("scene_id"));
            info.setScenename(scene.optString("name"));
            info.setSubtitle(homeid);
            info.setVendor(maker);
            Application.daoSession.getSceneInfoDao().save(info);
        }
    }

    /**
     * Maps the cloud's category code to the local device kind; "" (which optString gives when
     * category is missing) and any unknown code fall to the default, the same kind as kg.
     */
    private static String devicetype(String category) {
        switch (category) {
            case "dj":
            case "dd":
            case "xdd":
            case "fwd":
                return "灯";
            case "kg":
            case "tdq":
                return "开关";
            case "cz":
            case "pc":
                return "插座";
            case "cl":
            case "clkg":
                return "窗帘";
            case "kt":
                return "空调";
            case "fs":
                return "风扇";
            default:
                return "开关";
        }
    }

    /**
     * Delivers an outcome to a callback typed Object: a non-null response means success, otherwise
     * onError; null or any non-HttpCallback callback is ignored.
     */
    private static void report(Object callback, Request request, Exception e, String msg, String response) {
        if (callback instanceof HttpCallback) {
            @SuppressWarnings("unchecked")
            HttpCallback<String> cb = (HttpCallback<String>) callback;
            if (response != null) {
                cb.onResponse(response);
            } else {
                cb.onError(request, e, msg);
            }
        }
    }

    /** Calls the cloud; the callback gets the reply's result as text, or its msg as the error. */
    static void request(String method, String path, JSONObject body, final HttpCallback<String> callback) {
        // The static address and token are read at call time, so a refresh or sign-in between
        // calls takes effect on the next request.
        send(baseurl, access_token, method, path, body, callback);
    }

    /** Calls a cloud of this API kind at base with the token. */
    static void send(String base, String token, String method, String path, JSONObject body, final HttpCallback<String> callback) {
        // The access_token header is empty text when the token is null, and t is the current time
        // in milliseconds; the URL is base plus path with no separator added, so path must start
        // with "/".
        final Request request = new Request.Builder().url(base + path)
                .header("access_token", token == null ? "" : token)
                .header("t", String.valueOf(System.currentTimeMillis()))
                .method(method, body == null ? null : RequestBody.create(JSON, body.toString()))
                .build();
        // enqueue runs the request asynchronously; both callbacks run on an OkHttp worker thread,
        // not the main thread.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, path + " " + e);
                if (callback != null) {
                    callback.onError(request, e, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the null-callback check so every reply is logged;
                // string() also closes the body.
                String text = response.body() == null ? "" : response.body().string();
                Log.e(TAG, path + " " + text);
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    // Only success true counts; the result goes out through String.valueOf, so an
                    // array or object arrives as its JSON text and a missing result as "null".
                    if (json.optBoolean("success")) {
                        callback.onResponse(String.valueOf(json.opt("result")));
                    } else {
                        callback.onError(request, null, json.optString("msg"));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, such as an HTML error page with status 502, is
                    // reported as "HTTP 502".
                    callback.onError(request, e, "HTTP " + response.code());
                }
            }
        });
    }
}
