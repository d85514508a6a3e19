/*
 * Talks to the 地球仓signal server through form POSTs and mirrors its account, devices and scenes
 * into the local greenDAO tables. Every request goes through post, which runs the call
 * asynchronously and passes on the parsed JSON only when its code is 200. Login has to succeed
 * first, because it fills the static token that each later request sends. getDevices then builds
 * the floor, room, device, command and scene rows through importAll. The device and scene ids
 * saved there are what controllDevice and runSences send back to the server.
 */
package com.sylanor.serialportapi.http.diqiucang;

import android.content.Intent;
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Second client of the 地球仓 server ("地球仓signal"): an account login gives a token, with which the
 * devices and scenes of the account are read and controlled. The server's address is the setting
 * SETTING_URL (DEFAULT_URL when not set). Replies are {"code":"200","data":...} or another code with
 * "msg". The token is kept in the account row's remark.
 */
public class diqiucangapi2 {
    /**
     * This tag marks every row that belongs to this vendor: the account's Vendor, the room's
     * Remark, the device's Maker, the scene's Vendor and the command's Icon. The lookups below
     * match on it, so rows stored under another value are no longer found.
     */
    public static final String Maker = "地球仓signal";
    public static final String SETTING_URL = "diqiucang2_url";
    public static final String DEFAULT_URL = "http://203.0.113.10:30000/signal";
    /**
     * Static, so it is shared by every instance. It stays empty until the constructor loads it
     * from the stored account or login replaces it.
     */
    static String token = "";

    /**
     * The token is loaded only while it is empty, so a token set by login earlier in this process
     * is not overwritten by the stored one.
     */
    public diqiucangapi2() {
        if (token.isEmpty()) {
            UserInfo info = account();
            if (info != null && info.getRemark() != null) {
                token = info.getRemark();
            }
        }
    }

    /**
     * Only the first account row with this vendor counts, and null means no login has been stored
     * yet.
     */
    private static UserInfo account() {
        List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /** Logs in; the account (user, password, token) is stored and the callback gets the reply. */
    public void login(String username, String password, HttpCallback<JSONObject> callback) {
        post("/login", new FormBody.Builder().add("username", username).add("password", password).build(), new HttpCallback<JSONObject>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                callback.onError(request, e, msg);
            }

            @Override
            public void onResponse(JSONObject json) {
                // With no data object, or no token in it, the token becomes "" and that empty
                // value is also stored.
                token = json.optJSONObject("data") == null ? "" : json.optJSONObject("data").optString("token");
                // The existing account row is reused so that this vendor keeps a single row, and
                // save then updates it instead of adding another.
                UserInfo info = account();
                if (info == null) {
                    info = new UserInfo();
                }
                info.setUserName(username);
                info.setPassword(password);
                info.setVendor(Maker);
                info.setRemark(token);
                Application.daoSession.getUserInfoDao().save(info);
                // The caller is notified only after the row is saved, so it can read the new
                // account at once.
                callback.onResponse(json);
            }
        });
    }

    /**
     * Imports the account's devices (room "客厅" of floor "家") and scenes; the callback gets the
     * reply text. A device imported before keeps its row and gets its commands anew.
     */
    public void getDevices(HttpCallback<String> callback) {
        post("/devices", new FormBody.Builder().add("token", token).build(), new HttpCallback<JSONObject>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                callback.onError(request, e, msg);
            }

            @Override
            public void onResponse(JSONObject json) {
                try {
                    // getJSONObject throws when "data" is missing, and that exception, like any
                    // from importAll, reaches the catch and then onError.
                    importAll(json.getJSONObject("data"));
                    callback.onResponse(json.toString());
                    // The broadcast goes out only after a successful import, so anything that
                    // reloads the home data sees the new rows.
                    Application.application.sendBroadcast(new Intent("yjy.smarthome.updatehomeinfo"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(null, e, e.getMessage());
                }
            }
        });
    }

    /** Sends the command (its send command is the action) to the device. */
    public void controllDevice(DeviceInfo deviceInfo, CommandInfo commandInfo, Object callback) {
        // The id is the server's device id that importAll stored in Deviceid. The action is a
        // stored send command, such as "on" or "off", or for a curtain "open", "close" or "stop".
        post("/control", new FormBody.Builder().add("token", token).add("id", deviceInfo.getDeviceid())
                .add("action", commandInfo.getSendcommand()).build(), relay(callback));
    }

    /**
     * Posts the scene's server id, the Sceneid that importAll stored.
     */
    public void runSences(SceneInfo sceneInfo, Object callback) {
        post("/scene", new FormBody.Builder().add("token", token).add("id", sceneInfo.getSceneid()).build(), relay(callback));
    }

    /**
     * The caller's object is used only when it is an HttpCallback, which then gets the reply as
     * text. Any other object, or null, gets nothing, but errors are still logged.
     */
    @SuppressWarnings("unchecked")
    private static HttpCallback<JSONObject> relay(Object callback) {
        return new HttpCallback<JSONObject>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                Log.e(Maker, msg);
                if (callback instanceof HttpCallback) {
                    ((HttpCallback<?>) callback).onError(request, e, msg);
                }
            }

            @Override
            public void onResponse(JSONObject json) {
                if (callback instanceof HttpCallback) {
                    ((HttpCallback<String>) callback).onResponse(json.toString());
                }
            }
        };
    }

    /**
     * The order of steps matters: the floor is saved before the room takes its id, and the room is
     * saved before new devices take the room's id.
     */
    private static void importAll(JSONObject data) throws Exception {
        List<FloorInfo> floors = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
        FloorInfo floorInfo;
        if (floors != null && floors.size() > 0) {
            floorInfo = floors.get(0);
        } else {
            floorInfo = new FloorInfo();
            floorInfo.setName("家");
            Application.daoSession.getFloorInfoDao().save(floorInfo);
        }
        // The room is found by its Remark tag and floor, not by its name, so it is reused even
        // after it has been renamed.
        List<RoomInfo> rooms = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Floorid.eq(floorInfo.getId())).list();
        RoomInfo roomInfo;
        if (rooms != null && rooms.size() > 0) {
            roomInfo = rooms.get(0);
        } else {
            roomInfo = new RoomInfo();
            roomInfo.setFloorid(floorInfo.getId());
            roomInfo.setName("客厅");
            roomInfo.setPosition("客厅");
            roomInfo.setRemark(Maker);
            Application.daoSession.getRoomInfoDao().save(roomInfo);
        }
        JSONArray devices = data.optJSONArray("devices");
        // When "devices" is missing the loop is skipped, and the same holds for "scenes" further
        // down.
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            List<DeviceInfo> old = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),
                    DeviceInfoDao.Properties.Deviceid.eq(device.optString("id"))).list();
            DeviceInfo deviceInfo;
            // A device that already exists keeps its room id, so a device moved to another room
            // stays there after a re-import.
            if (old != null && old.size() > 0) {
                deviceInfo = old.get(0);
                Application.daoSession.getCommandInfoDao().deleteInTx(Application.daoSession.getCommandInfoDao().queryBuilder()
                        .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId())).list());
            } else {
                deviceInfo = new DeviceInfo();
                deviceInfo.setRoomid(roomInfo.getId());
            }
            // Only the type "curtain" gives 窗帘 and three commands. Every other type, including a
            // missing one, gives 开关 and two commands.
            boolean curtain = "curtain".equals(device.optString("type"));
            deviceInfo.setDeviceid(device.optString("id"));
            deviceInfo.setName(device.optString("name"));
            deviceInfo.setType(curtain ? "窗帘" : "开关");
            deviceInfo.setSendtype(device.optString("type"));
            deviceInfo.setControllmode("HTTP");
            deviceInfo.setMaker(Maker);
            // The device is saved before its commands are built, because greenDAO assigns the row
            // id on insert and each command takes deviceInfo.getId().
            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
            // Each pair is a display name and the action sent by controllDevice. The sort is the
            // pair's index, so for a curtain 暂停 gets sort 2.
            String[][] cmds = curtain ? new String[][]{{"打开", "open"}, {"关闭", "close"}, {"暂停", "stop"}}
                    : new String[][]{{"打开", "on"}, {"关闭", "off"}};
            for (int j = 0; j < cmds.length; j++) {
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName(cmds[j][0]);
                commandInfo.setType(device.optString("type"));
                commandInfo.setSendcommand(cmds[j][1]);
                commandInfo.setIcon(Maker);
                commandInfo.setSort(j);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
            }
        }
        JSONArray scenes = data.optJSONArray("scenes");
        for (int i = 0; scenes != null && i < scenes.length(); i++) {
            JSONObject scene = scenes.getJSONObject(i);
            List<SceneInfo> old = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq(Maker),
                    SceneInfoDao.Properties.Sceneid.eq(scene.optString("id"))).list();
            // A scene is found by vendor and server id, then updated or created. Devices and
            // scenes that no longer appear in the reply stay stored, because nothing here removes
            // them.
            SceneInfo info = old != null && old.size() > 0 ? old.get(0) : new SceneInfo();
            info.setSceneid(scene.optString("id"));
            info.setScenename(scene.optString("name"));
            info.setVendor(Maker);
            Application.daoSession.getSceneInfoDao().save(info);
        }
    }

    private static void post(String path, FormBody body, HttpCallback<JSONObject> callback) {
        // The setting is read on every call, so a changed server address applies to the next
        // request.
        String url = PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, DEFAULT_URL) + path;
        final Request request = new Request.Builder().url(url).post(body).build();
        // enqueue returns at once, and both callbacks run on OkHttp's worker thread, not the main
        // thread.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(request, e, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as text for both the log and the
                // parse.
                String text = response.body() == null ? "" : response.body().string();
                Log.e(Maker, path + " " + text);
                try {
                    JSONObject json = new JSONObject(text);
                    // optString also turns a numeric code into text, so both {"code":200} and
                    // {"code":"200"} count as success.
                    if ("200".equals(json.optString("code"))) {
                        callback.onResponse(json);
                    } else {
                        // The error carries no exception, and the message is the reply's "msg", or
                        // "" when it is absent.
                        callback.onError(request, null, json.optString("msg"));
                    }
                } catch (Exception e) {
                    // This catch is reached when the body is not JSON, for example an HTML error
                    // page, which is reported as "HTTP 502". An exception thrown by the callback's
                    // own onResponse also lands here, reported with the status, for example "HTTP
                    // 200".
                    callback.onError(request, e, "HTTP " + response.code());
                }
            }
        });
    }
}
