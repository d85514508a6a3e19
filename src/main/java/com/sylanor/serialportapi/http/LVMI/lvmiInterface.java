/*
 * Talks to a cloud open API over OkHttp and imports its positions, devices and scenes into the
 * local database. Every request goes through post, which wraps intent and data in one JSON body,
 * adds the static access token, and hands the callback either the reply's result as text or its
 * message. getPosition chains calls: one for positions, then one device query per position, each
 * importing through importDevices. refleshToken replaces the static tokens and writes them into
 * the vendor's account row, and updatestatu writes pushed values into device state rows. Because
 * the tokens are static fields, every instance uses the same account.
 */
package com.sylanor.serialportapi.http.LVMI;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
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
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the 绿米 open cloud (account bound by OAuth in oauth2Activity). Every call is one POST
 * of {"intent": ..., "data": ...} to the API address (setting SETTING_URL, DEFAULT_URL when not
 * set) with the access token in the header; replies are {"code":0,"result":...} or a non-zero code
 * with "message". The tokens are static: one account at a time.
 */
public class lvmiInterface {
    private static final String TAG = "绿米";
    public static final String Maker = "绿米";
    public static final String SETTING_URL = "lvmi_url";
    public static final String DEFAULT_URL = "https://open-cn.aqara.com/v3.0/open/api";
    private static final String APPID = "YOUR_AQARA_APP_ID";
    /**
     * Sent with every request; post sends "" when it is null.
     */
    public static String access_token = "";
    public static String openId = "";
    public static String refresh_token = "";
    /**
     * Content type for every request body built in post.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public lvmiInterface() {
    }

    /**
     * Packs an air-conditioner state into the cloud's ac_state value. Slots: 0 power (bits 28-31),
     * 1 mode (24-27), 2 wind speed (20-23), 3 swing (18-19), 4 wind direction (16-17),
     * 5 temperature (8-15), 6 the low byte (0-7). A slot of -1 keeps that field of current; slots 7
     * and up hold nothing.
     */
    public static int getkongtiaovalue(int[] slots, int current) {
        // Each row is {bit shift, mask} for one slot. E.g. slots {1, 2} with current 0 give
        // (1<<28)|(2<<24) = 0x12000000; slot 5 = 26 adds 26<<8 = 0x1A00.
        int[][] fields = {{28, 0xF}, {24, 0xF}, {20, 0xF}, {18, 0x3}, {16, 0x3}, {8, 0xFF}, {0, 0xFF}};
        int value = current;
        // Extra slots beyond the seven fields are ignored, and a short array leaves the remaining
        // fields of current untouched.
        for (int i = 0; i < fields.length && i < slots.length; i++) {
            if (slots[i] >= 0) {
                int shift = fields[i][0];
                int mask = fields[i][1];
                // Clears the field, then ORs in the slot value cut to the mask, e.g. a temperature
                // of 300 becomes 300 & 0xFF = 44; a power value of 8 or more sets bit 31, so the
                // result is negative.
                value = (value & ~(mask << shift)) | ((slots[i] & mask) << shift);
            }
        }
        return value;
    }

    /** Imports the account's positions as rooms under floor "家", and the devices of each. */
    public void getPosition() {
        // The first call returns the positions array; each position then gets its own device
        // query, so devices arrive in separate replies and each reply broadcasts its own update.
        post("query.position.info", new JSONObject(), new HttpCallback<String>() {
            @Override
            public void onError(okhttp3.Request request, Exception e, String msg) {
                Log.e(TAG, "positions: " + msg);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray positions = new JSONArray(response);
                    // All positions become rooms of the single floor named "家".
                    FloorInfo floorInfo = floor();
                    for (int i = 0; i < positions.length(); i++) {
                        JSONObject position = positions.getJSONObject(i);
                        // The room is looked up by position id, so importing again renames the
                        // existing room instead of adding a new one.
                        RoomInfo roomInfo = room(floorInfo, position.optString("positionId"), position.optString("positionName"));
                        JSONObject data = new JSONObject().put("positionId", position.optString("positionId"));
                        post("query.device.info", data, new HttpCallback<String>() {
                            @Override
                            public void onError(okhttp3.Request request, Exception e, String msg) {
                                Log.e(TAG, "devices: " + msg);
                            }

                            @Override
                            public void onResponse(String devices) {
                                try {
                                    // roomInfo is captured per position, so each device reply is
                                    // stored under the room it was requested for.
                                    importDevices(roomInfo, new JSONArray(devices));
                                    Application.application.sendBroadcast(new Intent("yjy.smarthome.updatehomeinfo"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Imports the account's scenes. */
    public void getScence() {
        // Sent with empty data, so the request carries no position filter.
        post("query.scene.listByPositionId", new JSONObject(), new HttpCallback<String>() {
            @Override
            public void onError(okhttp3.Request request, Exception e, String msg) {
                Log.e(TAG, "scenes: " + msg);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray scenes = new JSONArray(response);
                    for (int i = 0; i < scenes.length(); i++) {
                        JSONObject scene = scenes.getJSONObject(i);
                        // Scenes are upserted by this vendor's scene id, so a rename in the cloud
                        // updates the stored name.
                        List<SceneInfo> old = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq(Maker),
                                SceneInfoDao.Properties.Sceneid.eq(scene.optString("sceneId"))).list();
                        SceneInfo info = old != null && old.size() > 0 ? old.get(0) : new SceneInfo();
                        info.setSceneid(scene.optString("sceneId"));
                        info.setScenename(scene.optString("name"));
                        info.setVendor(Maker);
                        Application.daoSession.getSceneInfoDao().save(info);
                    }
                    Application.application.sendBroadcast(new Intent("yjy.smarthome.updatehomeinfo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void runscene(String sceneid) {
        try {
            // No callback is given: the reply is only logged by post, and the caller cannot learn
            // whether the scene ran.
            post("config.scene.run", new JSONObject().put("sceneId", sceneid), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads resources of a device; the callback gets the result array ({resourceId, value} each). */
    public void getdeviceresource(String did, JSONArray resourceIds, HttpCallback<String> callback) {
        try {
            // Builds data {"resources":[{"subjectId":did,"resourceIds":[...]}]} for a single
            // device.
            JSONObject subject = new JSONObject().put("subjectId", did).put("resourceIds", resourceIds);
            post("query.resource.value", new JSONObject().put("resources", new JSONArray().put(subject)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes resources of a device: each key of values is a resource id. */
    public void updateresource(String did, JSONObject values) {
        try {
            JSONArray resources = new JSONArray();
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String key = it.next();
                // Every value is sent as a string, e.g. {"4.1.85": 1} becomes
                // {"resourceId":"4.1.85","value":"1"}.
                resources.put(new JSONObject().put("resourceId", key).put("value", String.valueOf(values.get(key))));
            }
            JSONObject subject = new JSONObject().put("subjectId", did).put("resources", resources);
            // Here data is an array holding one subject, unlike the object used for reads; the
            // call has no callback.
            post("write.resource.device", new JSONArray().put(subject), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Trades the refresh token for new tokens and keeps them in the 绿米 account row. */
    public void refleshToken(Object callback) {
        try {
            post("config.auth.refreshToken", new JSONObject().put("refreshToken", refresh_token), new HttpCallback<String>() {
                @Override
                public void onError(okhttp3.Request request, Exception e, String msg) {
                    Log.e(TAG, "refresh token: " + msg);
                    // Only an HttpCallback gets the outcome; any other object passed in, or null,
                    // is ignored.
                    if (callback instanceof HttpCallback) {
                        ((HttpCallback<?>) callback).onError(request, e, msg);
                    }
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onResponse(String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // Both tokens are replaced even when the reply lacks them, which leaves
                        // them "".
                        access_token = result.optString("accessToken");
                        refresh_token = result.optString("refreshToken");
                        // An empty openId in the reply keeps the current one.
                        if (!result.optString("openId").isEmpty()) {
                            openId = result.optString("openId");
                        }
                        // The account row stores openId as user name, the access token as password
                        // and the refresh token in wgpassword; without a row the new tokens live
                        // only in the static fields.
                        List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
                        if (list != null && list.size() > 0) {
                            UserInfo info = list.get(0);
                            info.setUserName(openId);
                            info.setPassword(access_token);
                            info.setWgpassword(refresh_token);
                            Application.daoSession.getUserInfoDao().save(info);
                        }
                        if (callback instanceof HttpCallback) {
                            ((HttpCallback<String>) callback).onResponse(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a pushed state report {"data":[{"subjectId","resourceId","value"}]}: the device's
     * state becomes the value (the packed ac_state for an air conditioner, 1/0 for on/off).
     */
    public void updatestatu(JSONObject msg) {
        try {
            JSONArray reports = msg.optJSONArray("data");
            // A missing "data" array means no reports, but the state-update broadcast below is
            // still sent.
            for (int i = 0; reports != null && i < reports.length(); i++) {
                JSONObject report = reports.getJSONObject(i);
                List<DeviceInfo> devices = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),
                        DeviceInfoDao.Properties.Deviceid.eq(report.optString("subjectId"))).list();
                // Every stored device with this subject id is updated, since the lookup may match
                // more than one row.
                for (DeviceInfo deviceInfo : devices) {
                    List<Devicestate> states = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
                    // Each device keeps one state row; the first existing one is reused, else a
                    // new row is tied to the device.
                    Devicestate state = new Devicestate();
                    if (states != null && states.size() > 0) {
                        state = states.get(0);
                    } else {
                        state.setDeviceid(deviceInfo.getId());
                    }
                    int value;
                    try {
                        // A value that is not an integer skips only this device; the remaining
                        // devices and reports are still processed.
                        value = Integer.parseInt(report.optString("value"));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "state value: " + report.optString("value"));
                        continue;
                    }
                    state.setState(value);
                    // For an air conditioner the packed value goes into both fields, e.g.
                    // 0x12001A00 becomes state and state2 alike.
                    if ("ac_state".equals(report.optString("resourceId"))) {
                        state.setState2(value);
                    }
                    Application.daoSession.getDevicestateDao().save(state);
                }
            }
            Application.application.sendBroadcast(new Intent("yjy.smarthome.updatedevicestate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every position import; a new floor is created with number 0 and without a vendor
     * remark.
     */
    private static FloorInfo floor() {
        List<FloorInfo> floors = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
        if (floors != null && floors.size() > 0) {
            return floors.get(0);
        }
        FloorInfo floorInfo = new FloorInfo();
        floorInfo.setName("家");
        floorInfo.setFloor(0);
        Application.daoSession.getFloorInfoDao().save(floorInfo);
        return floorInfo;
    }

    /** The room of a position: found by the position id kept in its remark, else made. */
    private static RoomInfo room(FloorInfo floorInfo, String positionId, String name) {
        // The remark holds the position id, so a room is found again by that id whatever its name
        // has become.
        List<RoomInfo> rooms = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(positionId)).list();
        RoomInfo roomInfo = rooms != null && rooms.size() > 0 ? rooms.get(0) : new RoomInfo();
        roomInfo.setFloorid(floorInfo.getId());
        roomInfo.setName(name);
        roomInfo.setPosition(name);
        roomInfo.setRemark(positionId);
        Application.daoSession.getRoomInfoDao().save(roomInfo);
        return roomInfo;
    }

    /**
     * Imports the devices of a room. Air conditioners get ac_state commands (slot in sort, slot value
     * in sendcommand); curtains open/close/pause; the rest open/close of the on/off resource. A
     * device imported before keeps its row and gets its commands anew.
     */
    private static void importDevices(RoomInfo roomInfo, JSONArray devices) throws Exception {
        // For each device, old commands are removed and the full set is written again, so a
        // re-import never duplicates commands.
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            String did = device.optString("did");
            String model = device.optString("model");
            List<DeviceInfo> old = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),
                    DeviceInfoDao.Properties.Deviceid.eq(did)).list();
            DeviceInfo deviceInfo;
            if (old != null && old.size() > 0) {
                deviceInfo = old.get(0);
                Application.daoSession.getCommandInfoDao().deleteInTx(Application.daoSession.getCommandInfoDao().queryBuilder()
                        .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId())).list());
            } else {
                deviceInfo = new DeviceInfo();
            }
            deviceInfo.setRoomid(roomInfo.getId());
            deviceInfo.setDeviceid(did);
            deviceInfo.setName(device.optString("deviceName"));
            deviceInfo.setSubtype(model);
            deviceInfo.setControllmode("HTTP");
            deviceInfo.setMaker(Maker);
            String[][] commands;
            String resource;
            // The type comes from substrings of the model, e.g. a model containing "curtain"
            // becomes 窗帘 and writes resource 14.2.85.
            if (model.contains("acpartner") || model.contains("airrtc")) {
                deviceInfo.setType("空调");
                resource = "ac_state";
                // Each row is {name, slot, value}: "制冷" sets slot 1 (mode) to 1, so
                // getkongtiaovalue can pack it into ac_state.
                commands = new String[][]{{"打开", "0", "1"}, {"关闭", "0", "0"}, {"制热", "1", "0"}, {"制冷", "1", "1"},
                        {"自动", "1", "2"}, {"除湿", "1", "3"}, {"送风", "1", "4"}, {"低风", "2", "0"}, {"中风", "2", "1"},
                        {"高风", "2", "2"}, {"自动风", "2", "3"}};
            } else if (model.contains("curtain")) {
                deviceInfo.setType("窗帘");
                resource = "14.2.85";
                commands = new String[][]{{"打开", "0", "1"}, {"关闭", "0", "0"}, {"暂停", "0", "2"}};
            } else {
                deviceInfo.setType(model.contains("plug") ? "插座" : model.contains("light") ? "灯" : "开关");
                resource = "4.1.85";
                commands = new String[][]{{"打开", "0", "1"}, {"关闭", "0", "0"}};
            }
            // Saved before its commands so the commands receive this row's id.
            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
            for (String[] c : commands) {
                save(deviceInfo, c[0], resource, Integer.parseInt(c[1]), c[2]);
            }
            if ("ac_state".equals(resource)) {
                // Adds 15 temperature commands, "16度" to "30度", each in slot 5 with the degree as
                // its value.
                for (int t = 16; t <= 30; t++) {
                    save(deviceInfo, t + "度", resource, 5, String.valueOf(t));
                }
            }
        }
    }

    /**
     * The value serves as both the command sent and the state expected back; the resource id goes
     * in the type.
     */
    private static void save(DeviceInfo deviceInfo, String name, String resource, int sort, String value) {
        CommandInfo commandInfo = new CommandInfo();
        commandInfo.setDeviceid(deviceInfo.getId());
        commandInfo.setName(name);
        commandInfo.setType(resource);
        commandInfo.setSort(sort);
        commandInfo.setSendcommand(value);
        commandInfo.setRecevicommand(value);
        commandInfo.setIcon(Maker);
        Application.daoSession.getCommandInfoDao().save(commandInfo);
    }

    /** One API call; the callback gets the reply's result as text, or its message as the error. */
    private static void post(String intent, Object data, HttpCallback<String> callback) {
        String body;
        try {
            // If the body cannot be built the method returns without calling the callback.
            body = new JSONObject().put("intent", intent).put("data", data).toString();
        } catch (Exception e) {
            return;
        }
        // The address is read on every call, so a changed setting takes effect on the next
        // request.
        String url = PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, DEFAULT_URL);
        final Request request = new Request.Builder().url(url)
                .header("Accesstoken", access_token == null ? "" : access_token)
                .header("Appid", APPID)
                .post(RequestBody.create(JSON, body))
                .build();
        // enqueue runs the request asynchronously, and both callbacks run on an OkHttp background
        // thread, not the UI thread.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, intent + " " + e);
                if (callback != null) {
                    callback.onError(request, e, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read a single time here and reused for
                // both logging and parsing.
                String text = response.body() == null ? "" : response.body().string();
                Log.e(TAG, intent + " " + text);
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    // A missing code counts as -1, so a reply without one is reported as an error.
                    if (json.optInt("code", -1) == 0) {
                        // A non-string result is passed on as its JSON text, e.g. an array for the
                        // position or device queries.
                        callback.onResponse(json.isNull("result") ? "" : String.valueOf(json.opt("result")));
                    } else {
                        callback.onError(request, null, json.optString("message"));
                    }
                } catch (Exception e) {
                    // A body that is not JSON reports the HTTP status as the message, e.g. "HTTP
                    // 502".
                    callback.onError(request, e, "HTTP " + response.code());
                }
            }
        });
    }
}
