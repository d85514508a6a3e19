/*
 * Connects this panel to the LifeSmart cloud over HTTP. It imports the account's gateways, devices
 * and scenes into the local database, switches device ports, runs scenes and renews the user
 * token. Every request goes through call(), which reads the user id and token from the remark of
 * the first account row whose vendor is Maker. It sends the request asynchronously and passes on
 * only the reply's "message" as text, or an error. getAllAgt fans out, sending two further
 * requests for each gateway it receives and broadcasting "yjy.smarthome.updatehomeinfo" after each
 * import. refreshtoken writes the renewed token back into the same remark that call() reads.
 */
package com.sylanor.serialportapi.http.LifeSmart_yunqi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the 云起 cloud (account bound by OAuth in oauth2Activity; the account row's remark
 * keeps the OAuth reply: userid, usertoken, expiredtime). Each call is a POST of
 * {"method", "system":{userid, usertoken, appkey, time}, "params"} to the API address (setting
 * SETTING_URL, DEFAULT_URL when not set) + "/api." + method; replies are {"code":0,"message":...}.
 * Devices hang under gateways (agt); a device's ports (idx) are switched with type 0x81 (on) or 0x80 (off).
 */
public class lifesmartApi {
    private static final String TAG = "云起";
    /**
     * Vendor or maker tag written on account, device, scene and command rows. Every database
     * lookup in this class filters on it, so changing it hides rows imported earlier.
     */
    public static final String Maker = "云起";
    /**
     * Preference key whose value replaces DEFAULT_URL as the base address for every call()
     * request.
     */
    public static final String SETTING_URL = "lifesmart_url";
    public static final String DEFAULT_URL = "https://api.ilifesmart.com/app";
    private static final String APPKEY = "YOUR_LIFESMART_APPKEY";
    private static final String AUTHORIZE = "https://app-server.example:8444/app/lifesmart/authorize?appkey=" + APPKEY + "&state=";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public lifesmartApi() {
    }

    /** The authorize page for the phone, with this panel's MAC as state. */
    public String getOauthUrl() {
        try {
            // The MAC is upper-cased and URL-encoded so it can travel as the state parameter. A
            // null MAC becomes the text "null" through String.valueOf.
            return AUTHORIZE + URLEncoder.encode(String.valueOf(CurrentUser.getNewMac()).toUpperCase(), "utf-8");
        } catch (Exception e) {
            // If encoding throws, the page is still returned, but with an empty state.
            return AUTHORIZE;
        }
    }

    /** Imports every gateway of the account (a room each under floor "家") with its devices and scenes. */
    public void getAllAgt() {
        // EpGetAllAgts takes no parameters. Its message is parsed as a JSON array of gateways,
        // each holding "agt" and "name".
        call("EpGetAllAgts", new JSONObject(), new HttpCallback<String>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                Log.e(TAG, "gateways: " + msg);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray agts = new JSONArray(response);
                    for (int i = 0; i < agts.length(); i++) {
                        String agt = agts.getJSONObject(i).optString("agt");
                        // The room is created or updated on the HTTP callback thread before the
                        // per-gateway requests go out, so both inner callbacks can capture it.
                        RoomInfo roomInfo = room(agt, agts.getJSONObject(i).optString("name"));
                        // The device and scene requests for one gateway run independently and may
                        // finish in any order. Each import happens on its own when its reply
                        // arrives.
                        call("EpGetAll", new JSONObject().put("agt", agt), new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String msg) {
                                Log.e(TAG, "devices: " + msg);
                            }

                            @Override
                            public void onResponse(String devices) {
                                try {
                                    importDevices(agt, roomInfo, new JSONArray(devices));
                                    // A broadcast follows every successful import, so an account
                                    // with two gateways can fire up to four updates.
                                    Application.application.sendBroadcast(new Intent("yjy.smarthome.updatehomeinfo"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        call("SceneGet", new JSONObject().put("agt", agt), new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String msg) {
                                Log.e(TAG, "scenes: " + msg);
                            }

                            @Override
                            public void onResponse(String scenes) {
                                try {
                                    importScenes(agt, new JSONArray(scenes));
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

    /** Switches the command's port (type = idx) with its type value (0x81 on, 0x80 off). */
    public void executeDevicecmd(DeviceInfo deviceInfo, CommandInfo commandInfo, Object callback) {
        try {
            // Integer.decode accepts the "0x81" or "0x80" text that importDevices stores. Other
            // text throws and the command is dropped with only a stack trace.
            int type = Integer.decode(commandInfo.getSendcommand());
            // The port idx is the command's type field, and val is the low bit of type. For
            // example, 0x81 & 1 = 1 means on, and 0x80 & 1 = 0 means off.
            JSONObject params = new JSONObject().put("agt", deviceInfo.getGatewayid()).put("me", deviceInfo.getDeviceid())
                    .put("idx", commandInfo.getType()).put("type", type).put("val", type & 1);
            // A callback that is not an HttpCallback is replaced by null, so the reply is only
            // logged.
            call("EpSet", params, callback instanceof HttpCallback ? (HttpCallback<String>) callback : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Runs a scene; the gateway is the scene's subtitle. */
    public static void executeSenes(String sceneid, String agt) {
        try {
            // With no callback, success or failure of the scene appears only in the log.
            call("SceneSet", new JSONObject().put("agt", agt).put("id", sceneid), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renews the user token; the new token and expiry go into the account's remark, and the
     * refresh alarm ("yjy.smartHome.updateoauth", brand 云起) is set 5 minutes before the new expiry.
     */
    public void refreshtoken() {
        call("AuthRefresh", new JSONObject(), new HttpCallback<String>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                Log.e(TAG, "refresh token: " + msg);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    UserInfo info = account();
                    if (info == null) {
                        return;
                    }
                    // Only usertoken and expiredtime are replaced. userid and any other keys stay
                    // in the remark. A remark that is not JSON throws, and nothing is saved.
                    JSONObject remark = new JSONObject(info.getRemark());
                    remark.put("usertoken", result.optString("usertoken"));
                    remark.put("expiredtime", result.optLong("expiredtime"));
                    info.setRemark(remark.toString());
                    Application.daoSession.getUserInfoDao().save(info);
                    // expiredtime is in seconds. For an expiry one hour ahead: 3,600,000 − 300,000
                    // = 3,300,000 ms, so the alarm fires after 55 minutes. A token already within
                    // five minutes of expiry gives a delay of zero or less, and no alarm is set.
                    long delaytime = result.optLong("expiredtime") * 1000 - 5 * 60 * 1000 - System.currentTimeMillis();
                    if (delaytime > 0) {
                        AlarmManager alarmManager = (AlarmManager) Application.application.getSystemService(Context.ALARM_SERVICE);
                        Intent alarmIntent = new Intent("yjy.smartHome.updateoauth");
                        alarmIntent.putExtra("brand", Maker);
                        // The request code is the account row id. With FLAG_UPDATE_CURRENT, each
                        // renewal replaces the pending alarm for that account instead of adding
                        // another.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(Application.application, info.getId().intValue(), alarmIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // The wall-clock delay is added to elapsed realtime, so changes to the
                        // clock after this point do not move the alarm.
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaytime, pendingIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static UserInfo account() {
        // Takes the first account row with this vendor. With none, call() sends empty userid and
        // usertoken.
        List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /** The room of a gateway (its id in the remark) under floor "家". */
    private static RoomInfo room(String agt, String name) {
        // The floor named "家" is looked up by name and created once if missing. Every gateway room
        // is placed on it.
        List<FloorInfo> floors = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
        FloorInfo floorInfo;
        if (floors != null && floors.size() > 0) {
            floorInfo = floors.get(0);
        } else {
            floorInfo = new FloorInfo();
            floorInfo.setName("家");
            Application.daoSession.getFloorInfoDao().save(floorInfo);
        }
        // A gateway is matched to its room by the agt stored in the room's remark. Importing again
        // updates that room instead of adding a second one.
        List<RoomInfo> rooms = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(agt)).list();
        RoomInfo roomInfo = rooms != null && rooms.size() > 0 ? rooms.get(0) : new RoomInfo();
        roomInfo.setFloorid(floorInfo.getId());
        // A gateway without a name gets Maker as its name, and the position copies the name.
        roomInfo.setName(name.isEmpty() ? Maker : name);
        roomInfo.setPosition(roomInfo.getName());
        roomInfo.setRemark(agt);
        Application.daoSession.getRoomInfoDao().save(roomInfo);
        return roomInfo;
    }

    /**
     * Imports the devices of a gateway: each port in a device's data becomes an open (0x81) and a
     * close (0x80) command; with several ports the names carry the port. A device imported before
     * keeps its row and gets its commands anew.
     */
    private static void importDevices(String agt, RoomInfo roomInfo, JSONArray devices) throws Exception {
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            List<DeviceInfo> old = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),
                    DeviceInfoDao.Properties.Deviceid.eq(device.optString("me"))).list();
            DeviceInfo deviceInfo;
            // For a device already imported, matched by maker and "me", its old commands are
            // deleted first. Otherwise each import would add another open and close pair per port.
            if (old != null && old.size() > 0) {
                deviceInfo = old.get(0);
                Application.daoSession.getCommandInfoDao().deleteInTx(Application.daoSession.getCommandInfoDao().queryBuilder()
                        .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId())).list());
            } else {
                deviceInfo = new DeviceInfo();
            }
            String devtype = device.optString("devtype");
            deviceInfo.setRoomid(roomInfo.getId());
            deviceInfo.setDeviceid(device.optString("me"));
            deviceInfo.setGatewayid(agt);
            deviceInfo.setName(device.optString("name"));
            deviceInfo.setSubtype(devtype);
            // The order of the checks matters. A devtype containing "_OT_" also contains "_O", so
            // it must be tested first to become "窗帘" rather than "插座". Anything that matches none
            // of the checks becomes "开关".
            deviceInfo.setType(devtype.contains("_OT_") || devtype.contains("CURTAIN") ? "窗帘"
                    : devtype.contains("_O") ? "插座" : devtype.contains("_L") ? "灯" : "开关");
            deviceInfo.setControllmode("HTTP");
            deviceInfo.setMaker(Maker);
            // The save comes before the commands are built because a new row gets its id here, and
            // the commands reference that id.
            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
            JSONObject data = device.optJSONObject("data");
            // A device without a data object keeps its row but has no commands.
            if (data == null) {
                continue;
            }
            // sort runs across all ports of the device. For ports L1 and L2, L1 gets sorts 0 and 1
            // and L2 gets sorts 2 and 3.
            int sort = 0;
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String idx = it.next();
                // The port name is added to the command names only when the data holds more than
                // one port. For example, "打开L1" versus a plain "打开".
                String suffix = data.length() > 1 ? idx : "";
                String[][] cmds = {{"打开", "0x81"}, {"关闭", "0x80"}};
                for (String[] cmd : cmds) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName(cmd[0] + suffix);
                    commandInfo.setType(idx);
                    commandInfo.setSendcommand(cmd[1]);
                    commandInfo.setIcon(Maker);
                    commandInfo.setSort(sort++);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                }
            }
        }
    }

    private static void importScenes(String agt, JSONArray scenes) throws Exception {
        for (int i = 0; i < scenes.length(); i++) {
            JSONObject scene = scenes.getJSONObject(i);
            // Scenes are matched on vendor, id and gateway together, so the same scene id under
            // two gateways stays as two rows.
            List<SceneInfo> old = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq(Maker),
                    SceneInfoDao.Properties.Sceneid.eq(scene.optString("id")), SceneInfoDao.Properties.Subtitle.eq(agt)).list();
            SceneInfo info = old != null && old.size() > 0 ? old.get(0) : new SceneInfo();
            info.setSceneid(scene.optString("id"));
            info.setScenename(scene.optString("name"));
            info.setSubtitle(agt);
            info.setVendor(Maker);
            Application.daoSession.getSceneInfoDao().save(info);
        }
    }

    /** One API call with the account's user id and token; the callback gets the reply's message as text. */
    private static void call(String method, JSONObject params, HttpCallback<String> callback) {
        String body;
        try {
            UserInfo info = account();
            // Without an account, the request still goes out, with empty credentials.
            JSONObject oauth = info == null ? new JSONObject() : new JSONObject(info.getRemark());
            JSONObject system = new JSONObject().put("userid", oauth.optString("userid")).put("usertoken", oauth.optString("usertoken"))
                    .put("appkey", APPKEY).put("time", System.currentTimeMillis() / 1000);
            body = new JSONObject().put("method", method).put("system", system).put("params", params).toString();
        } catch (Exception e) {
            // If building the body throws, for example because the remark is not JSON, nothing is
            // sent and the callback is never called.
            e.printStackTrace();
            return;
        }
        // The method name is also appended to the address. For example, EpSet posts to the base
        // address + "/api.EpSet".
        String url = PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, DEFAULT_URL) + "/api." + method;
        final Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, method + " " + e);
                if (callback != null) {
                    callback.onError(request, e, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full here, before the callback check, so it is always
                // consumed and logged.
                String text = response.body() == null ? "" : response.body().string();
                Log.e(TAG, method + " " + text);
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    // A missing code reads as -1 and is treated as an error. A JSON array in
                    // "message" reaches callers as its text form, which they parse again.
                    if (json.optInt("code", -1) == 0) {
                        callback.onResponse(String.valueOf(json.opt("message")));
                    } else {
                        // An API-level error passes a null exception. Handlers must not assume e
                        // is set.
                        callback.onError(request, null, String.valueOf(json.opt("message")));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, such as an HTTP error page, reports only the
                    // status code.
                    callback.onError(request, e, "HTTP " + response.code());
                }
            }
        });
    }
}
