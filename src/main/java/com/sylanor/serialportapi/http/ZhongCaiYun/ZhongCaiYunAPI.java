/*
 * Talks to a cloud home-automation REST service through the shared OkHttp client and copies its
 * houses, rooms, devices and device functions into the local greenDAO tables, tagged with the
 * Maker label. login stores the returned token and user data in the single vendor UserInfo row and
 * in the static access_token and userId. Every other call reads those statics, and reloads them
 * from that row through getinfo when the token is empty. gethouseinfo starts a chain of
 * asynchronous requests: each house becomes a floor, getRoominfo saves its rooms and pages through
 * its devices with getDeviceinfo, and getDevicedetail turns each device's metadata into DeviceInfo
 * and CommandInfo rows. The pendingDetails counter tracks the device requests so that
 * finishPending runs the sync uploads and a refresh broadcast once they have finished, while
 * controllDevice later sends one stored command and refreshToken renews the token on a handler
 * timer.
 */
package com.sylanor.serialportapi.http.ZhongCaiYun;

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
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhongCaiYunAPI {
    /** Setting (default SharedPreferences) naming the cloud's base URL; the fixed host is the default. */
    public static final String SETTING_URL = "zhongcaiyun_url";
    /**
     * Base URL for every request, read once from the default SharedPreferences when the instance
     * is built, so a changed setting only reaches instances created afterwards.
     */
    private final String yumin = PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, "https://saas.zhongcaicloud.net");
    /**
     * Vendor tag written into and queried from the Vendor, Maker, Remark and Icon columns; this is
     * how the class finds and deletes only its own rows.
     */
    public static final String Maker = "中材云";
    /**
     * Static, so the token and user id are shared by all instances; they start empty, and each
     * method treats an empty token as not logged in.
     */
    public static String access_token = "";
    public static String userId = "";
    /**
     * Number of device-list and device-detail requests still in flight. Each such request adds one
     * before it is enqueued, and finishPending removes one when the request ends, whether it
     * succeeded or failed.
     */
    private final AtomicInteger pendingDetails = new AtomicInteger();

    /**
     * Kept in a field so the same object can be passed to removeCallbacks and postDelayed, which
     * keeps at most one refresh from this instance queued on the handler.
     */
    Runnable runnable = () -> refreshToken();

    public ZhongCaiYunAPI() {
    }

    /**
     * Restores the session from the first stored UserInfo whose Vendor is Maker: the token lives
     * in its wgpassword column and the user id in the remark JSON written by login. With no such
     * row both statics keep their current values, so callers then see an empty token and give up.
     */
    public void getinfo() {
        List<UserInfo> userlist = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
        if (userlist != null && userlist.size() > 0) {
            access_token = userlist.get(0).getWgpassword();
            try {
                // A remark that is not valid JSON only prints the stack trace; the token loaded
                // above stays set while userId keeps its old value.
                JSONObject object = new JSONObject(userlist.get(0).getRemark());
                userId = object.optString("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends one command to a device function. value is the JSON that getDevicedetail stored as a
     * CommandInfo sendcommand, holding a type and a value; type is the function id and becomes
     * both the body key and the last path segment. The result or error arrives on the callback
     * from an OkHttp worker thread.
     */
    public void controllDevice(String deviceid, String type, String value, final HttpCallback<String> callback) {
        try {
            // Same guard as the other requests: an empty token is reloaded from the database, and
            // only if it is still empty does the call stop, here with a not-logged-in error on the
            // callback.
            if (access_token == null || access_token.isEmpty()) {
                getinfo();
                if (access_token.isEmpty()) {
                    if (callback != null) {
                        callback.onError(null, null, "未登录！");
                    }
                    return;
                }
            }
            JSONObject jsonObject = new JSONObject();
            // A value that is not JSON throws here and is reported through the outer catch as a
            // parse error before any request is made.
            JSONObject valuejson = new JSONObject(value);
            String valuetype = valuejson.optString("type");
            // Converts the stored value to the JSON type sent to the service. Example: value
            // {"type":"int","value":25} with type "ac_temp" gives the body {"ac_temp":25}. For
            // "boolean", a stored string "true" or "false" is coerced by optBoolean, and any other
            // string becomes false.
            if (valuetype.equals("boolean")) {
                jsonObject.put(type, valuejson.optBoolean("value"));
            } else if (valuetype.equals("int")) {
                jsonObject.put(type, valuejson.optInt("value"));
            } else {
                // Any other type, such as enum, is sent as an int when the stored value parses as
                // one, so "2" becomes 2, and as the raw string otherwise.
                try {
                    jsonObject.put(type, valuejson.getInt("value"));
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonObject.put(type, valuejson.optString("value"));
                }
            }

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            // The device id, function id and token all go into the path, giving base +
            // /api/v1/<deviceid>/function/<type>/<token>.
            String url = yumin + "/api/v1/" + deviceid + "/function/" + type + "/" + access_token;
            final Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(Maker, "调用控制接口失败");
                    if (callback != null) {
                        callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject json = new JSONObject(body.string());
                            Log.e(Maker, json.toString());
                            // Success is judged by the "code" field of the JSON body, not by the
                            // HTTP status, so a reply that is not JSON lands in the catch below
                            // and is reported as an error.
                            if (json.optString("code").equals("success")) {
                                Log.e(Maker, "控制接口调用成功,执行结果" + json.optString("result"));
                                if (callback != null) {
                                    callback.onResponse(json.toString());
                                }
                            } else {
                                // A token-invalid message starts an asynchronous refresh, but the
                                // current command is not retried; the error still goes to the
                                // callback, and the caller must send again.
                                if (json.optString("message").contains("token失效")) {
                                    refreshToken();
                                }
                                Constant.speakText(json.optString("message"));
                                if (callback != null) {
                                    callback.onError(null, null, json.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                            }
                        }
                        body.close();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(null, null, e == null ? "Json解析错误！" : e.getMessage());
            }
        }

    }


    /**
     * Logs in with a user name and password, and on success makes that account the single stored
     * vendor user. The callback receives the returned data object as a JSON string, the same text
     * stored as the user's remark.
     */
    public void login(final String userName, final String wgpassword, final HttpCallback<String> callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("userName", userName);
            object.put("password", wgpassword);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, object.toString());
            String url = yumin + "/api/v1/login";
            final Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(Maker, "获取用户信息失败");
                    if (callback != null) {
                        callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject json = new JSONObject(body.string());
                            // the response carries the token, so only the result code is logged
                            Log.e(Maker, json.optString("code"));
                            if (json.optString("code").equals("success")) {
                                Log.e(Maker, "查询用户信息成功");
                                // The token and userId are read from result.data; if either object
                                // is missing, a NullPointerException is thrown here and the catch
                                // below reports it as an error.
                                JSONObject result = json.optJSONObject("result").optJSONObject("data");
                                List<UserInfo> userlist = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
                                UserInfo userInfo;
                                // Only one UserInfo row per vendor is kept: an existing row is
                                // updated in place instead of a second one being added.
                                if (userlist != null && userlist.size() > 0) {
                                    userInfo = userlist.get(0);
                                    // Logging in as a different user first clears the previous
                                    // account's data. The scene and automation tables are emptied
                                    // outright, while commands and devices are deleted only where
                                    // tagged with Maker; logging in again as the same user keeps
                                    // everything.
                                    if (!userInfo.getUserName().equals(userName)) {
                                        Application.daoSession.getSceneCommandInfoDao().deleteAll();
                                        Application.daoSession.getAutoSceneExcuteDao().deleteAll();
                                        Application.daoSession.getAutoSceneTrigeDao().deleteAll();
                                        Application.daoSession.getAutoSceneDao().deleteAll();
                                        // Commands carry the vendor tag in their Icon column, as
                                        // set in getDevicedetail.
                                        List<CommandInfo> commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Icon.eq(Maker)).list();
                                        Application.daoSession.getCommandInfoDao().deleteInTx(commandInfos);
                                        List<DeviceInfo> deviceinfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker)).list();
                                        Application.daoSession.getDeviceInfoDao().deleteInTx(deviceinfos);
                                        Application.daoSession.getSceneInfoDao().deleteAll();
                                    }
                                } else {
                                    userInfo = new UserInfo();

                                }
                                // Both the plain password and the token are kept, so getinfo can
                                // restore the session after a restart.
                                userInfo.setUserName(userName);
                                userInfo.setPassword(wgpassword);
                                userInfo.setWgpassword(result.optString("token"));
                                userInfo.setVendor(Maker);
                                userInfo.setRemark(result.toString());
                                Application.daoSession.getUserInfoDao().save(userInfo);
                                userId = result.optString("userId");
                                access_token = result.optString("token");

                                // Clears any refresh this instance already queued, then schedules
                                // one 82,800,000 ms later, which is 23 hours.
                                Application.handler.removeCallbacks(runnable);
                                Application.handler.postDelayed(runnable, 82800000);
                                if (callback != null) {
                                    callback.onResponse(userInfo.getRemark());
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(null, null, json.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                            }
                        }
                        body.close();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(null, null, e == null ? "Json解析错误！" : e.getMessage());
            }
        }


    }


    /**
     * Fetches the account's houses and stores each one as a FloorInfo, then requests its rooms.
     * Failures are only logged and there is no callback, so callers learn the outcome only through
     * the broadcast sent by finishPending.
     */
    public void gethouseinfo( ) {
        if (access_token == null || access_token.isEmpty()) {
            getinfo();
            if (access_token.isEmpty()) {
                return;
            }
        }
        String url = yumin + "/api/v1/house/_query/" + access_token;
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Maker, "获取房子信息");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject json = new JSONObject(body.string());
                        Log.e(Maker, json.toString());
                        if (json.optString("code").equals("success")) {
                            // A success reply without a "result" array throws a
                            // NullPointerException on length(), which the catch swallows.
                            JSONArray houseinfo = json.optJSONArray("result");
                            List<FloorInfo> floorlist = new ArrayList<>();
                            for (int i = 0; i < houseinfo.length(); i++) {
                                JSONObject jsonObject = houseinfo.getJSONObject(i);
                                // Houses are matched to local floors by Remark equal to Maker and
                                // Floorid equal to the cloud id, so repeated syncs update rows
                                // instead of duplicating them.
                                List<FloorInfo> floorlist2 = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Remark.eq(Maker), FloorInfoDao.Properties.Floorid.eq(jsonObject.optString("id"))).list();
                                FloorInfo floorInfo;
                                if (floorlist2 != null && floorlist2.size() > 0) {
                                    floorInfo = floorlist2.get(0);
                                    // The floor number is the house's position in the reply, so
                                    // the third house gets floor 2, and existing rows are
                                    // renumbered if the order changes.
                                    floorInfo.setFloor(i);
                                    floorInfo.setName(jsonObject.optString("name"));
                                } else {
                                    floorInfo = new FloorInfo();
                                    floorInfo.setRemark(Maker);
                                    floorInfo.setFloor(i);
                                    floorInfo.setName(jsonObject.optString("name"));
                                    floorInfo.setFloorid(jsonObject.optString("id"));
                                }
                                // save inserts a new row and assigns its key, so getId() below is
                                // set for both new and existing floors.
                                Application.daoSession.getFloorInfoDao().save(floorInfo);
                                // Each house starts its own room and device chain, and with
                                // several houses these chains run concurrently.
                                getRoominfo(floorInfo.getFloorid(), floorInfo.getId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    body.close();
                }
            }
        });


    }

    /**
     * Saves the rooms of one house under the local floor row floorid, then starts paging through
     * that house's devices. houseid is the cloud house id used in the URL.
     */
    public void getRoominfo(String houseid, final Long floorid) {
        if (access_token == null || access_token.isEmpty()) {
            getinfo();
            if (access_token.isEmpty()) {
                return;
            }
        }
        String url = yumin + "/api/v1/house/" + houseid + "/_query/house/" + access_token;
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Maker, "获取房子房间信息");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject json = new JSONObject(body.string());
                        Log.e(Maker, json.toString());
                        if (json.optString("code").equals("success")) {
                            JSONArray roomArray = json.optJSONObject("result").optJSONArray("roomList");
                            List<RoomInfo> roomlist = new ArrayList<>();
                            // One shared default room per vendor is created, with Position "-1"
                            // and sort 0, attached to whichever floor reaches this line first;
                            // getDevicedetail puts devices with an unknown room into it.
                            List<RoomInfo> roomInfos1 = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Name.eq("默认房间")).list();
                            if (roomInfos1 == null || roomInfos1.size() <= 0) {
                                RoomInfo roomInfo = new RoomInfo();
                                roomInfo.setName("默认房间");
                                roomInfo.setFloorid(floorid);
                                roomInfo.setPosition("-1");
                                roomInfo.setRemark(Maker);
                                roomInfo.setSort(0);
                                Application.daoSession.getRoomInfoDao().save(roomInfo);
                            }
                            for (int i = 0; i < roomArray.length(); i++) {
                                // Rooms are matched by Position holding the cloud room id; a match
                                // is renamed, moved to this floor and re-sorted to its index in
                                // the reply.
                                List<RoomInfo> roomInfos = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Position.eq(roomArray.getJSONObject(i).optString("id"))).list();
                                RoomInfo roomInfo;
                                if (roomInfos != null && roomInfos.size() > 0) {
                                    roomInfo = roomInfos.get(0);
                                    roomInfo.setName(roomArray.getJSONObject(i).optString("roomName"));
                                    roomInfo.setFloorid(floorid);
                                    roomInfo.setSort(i);
                                } else {
                                    roomInfo = new RoomInfo();
                                    roomInfo.setName(roomArray.getJSONObject(i).optString("roomName"));
                                    roomInfo.setFloorid(floorid);
                                    roomInfo.setPosition(roomArray.getJSONObject(i).optString("id"));
                                    roomInfo.setRemark(Maker);
                                    roomInfo.setSort(i);
                                }
                                Application.daoSession.getRoomInfoDao().save(roomInfo);
                            }
                            // Devices are requested from page 0 with up to 1000 per page, only
                            // after all rooms are saved, so getDevicedetail can find each device's
                            // room.
                            getDeviceinfo(houseid, 0, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    body.close();
                }
            }
        });
    }

    /**
     * Requests one page of a house's devices and calls getDevicedetail for each entry, then
     * requests the next page itself while more remain.
     */
    public void getDeviceinfo(String houseid, final int indexpage, final int sizepage) {
        if (access_token == null || access_token.isEmpty()) {
            getinfo();
            if (access_token.isEmpty()) {
                return;
            }
        }
        // Counted before enqueueing, so this request's callback always has an increment to cancel
        // and the counter stays above zero while the page is in flight.
        pendingDetails.incrementAndGet();
        String url = yumin + "/api/v1/house/" + houseid + "/_query/device/" + access_token + "?pageIndex=" + indexpage + "&pageSize=" + sizepage;
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Maker, "获取设备列表信息");
                finishPending();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject json = new JSONObject(body.string());
                        Log.e(Maker, json.toString());
                        if (json.optString("code").equals("success")) {
                            JSONObject result = json.optJSONObject("result");
                            JSONArray modulearray = result.optJSONArray("data");
                            // Each getDevicedetail call adds to pendingDetails before this page's
                            // own finishPending runs below, so the count stays above zero until
                            // the page's detail requests also finish.
                            for (int i = 0; i < modulearray.length(); i++) {
                                String roomid = modulearray.optJSONObject(i).optString("roomId");
                                String deviceid = modulearray.optJSONObject(i).optString("deviceId");
                                String devicename = modulearray.optJSONObject(i).optString("deviceName");
                                String productid = modulearray.optJSONObject(i).optString("productId");
                                String productname = modulearray.optJSONObject(i).optString("productName");
                                getDevicedetail(deviceid, roomid, devicename, productid, productname);
                            }
                            // Paging uses the index and size echoed by the server. Example: with
                            // total 2500 and size 1000, after page 0 the index becomes 1 and 2500
                            // > 1000 fetches page 1, then 2500 > 2000 fetches page 2, then 2500 >
                            // 3000 stops.
                            int index = result.optInt("pageIndex");
                            int count = result.optInt("pageSize");
                            int total = result.optInt("total");
                            index += 1;
                            if (total > index * count) {
                                getDeviceinfo(houseid, index, count);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    body.close();
                }
                // Runs after non-success replies, parse errors and a missing body alike, so every
                // increment above is matched by one decrement.
                finishPending();
            }
        });
    }

    /**
     * Decrements the shared counter, and when it reaches zero runs the four Constant upload calls
     * on a new thread and sends the updatehomeinfo broadcast. With several houses the counter can
     * reach zero more than once if their chains finish apart, and each time both steps repeat.
     */
    private void finishPending() {
        if (pendingDetails.decrementAndGet() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Constant.uploadsync(null);
                    Constant.uploadsyncaction(null);
                    Constant.uploadsyncscene(null);
                    Constant.uploadsyncroom(null);
                }
            }).start();
            // The broadcast is sent from the calling OkHttp thread without waiting for the upload
            // thread, so receivers may get it before the uploads finish.
            Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
            Application.application.sendBroadcast(intent);
        }
    }

    /**
     * Fetches a device's metadata and, for a device not yet stored, creates its DeviceInfo rows
     * and one CommandInfo per selectable value. Devices already stored are left as they are, so
     * their commands are not rebuilt on later syncs.
     */
    public void getDevicedetail(String deviceid, String roomId, String deviceName, String productId, String productName) {
        if (access_token == null || access_token.isEmpty()) {
            getinfo();
            if (access_token.isEmpty()) {
                return;
            }
        }
        // Counted like a device page; the matching decrement is in onFailure or at the end of
        // onResponse.
        pendingDetails.incrementAndGet();
        String url = yumin + "/api/v1/" + deviceid + "/_detail/" + access_token;
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Maker, "获取设备列表信息");
                finishPending();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject json = new JSONObject(body.string());
                        Log.e(Maker, json.toString());
                        if (json.optString("code").equals("success")) {
                            JSONObject result = json.optJSONObject("result");
                            // metadata holds a JSON string rather than an object, so it is parsed
                            // a second time to reach the properties array.
                            if (result.has("metadata")) {
                                JSONArray dcField_list = new JSONObject(result.optString("metadata")).optJSONArray("properties");
                                // The device's room is found by the cloud room id in Position,
                                // falling back to the default room created by getRoominfo.
                                List<RoomInfo> roomInfos1 = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Position.eq(roomId)).list();
                                if (roomInfos1 == null || roomInfos1.isEmpty()) {
                                    roomInfos1 = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Name.eq("默认房间")).list();
                                }
                                // If neither room exists, room stays an unsaved RoomInfo with a
                                // null id, and the device lookup below then matches by device id
                                // alone.
                                RoomInfo room = new RoomInfo();
                                List<DeviceInfo> deviceInfolist = new ArrayList<>();
                                if (roomInfos1 != null && roomInfos1.size() > 0) {
                                    room = roomInfos1.get(0);
                                    deviceInfolist = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker), DeviceInfoDao.Properties.Deviceid.eq(deviceid), DeviceInfoDao.Properties.Roomid.eq(room.getId())).list();

                                } else {
                                    deviceInfolist = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker), DeviceInfoDao.Properties.Deviceid.eq(deviceid)).list();
                                }
                                List<CommandInfo> commandInfoList = new ArrayList<>();
                                DeviceInfo deviceInfo = new DeviceInfo();
                                // Only the first matching device is used; when any exists, nothing
                                // more is created for this device id.
                                if (deviceInfolist != null && deviceInfolist.size() > 0) {
                                    deviceInfo = deviceInfolist.get(0);

                                } else {
                                    // The product id goes into the gateway id column and the
                                    // product name into both mode and type. The device is saved
                                    // before the loop so that its id exists when the commands
                                    // refer to it.
                                    deviceInfo = new DeviceInfo();
                                    deviceInfo.setRoomid(room.getId());
                                    deviceInfo.setDeviceid(deviceid);
                                    deviceInfo.setName(deviceName);
                                    deviceInfo.setMode(productName);
                                    deviceInfo.setGatewayid(productId);
                                    deviceInfo.setControllmode("TCP");
                                    deviceInfo.setMaker(Maker);
                                    deviceInfo.setType(productName);
                                    Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                    for (int j = 0; j < dcField_list.length(); j++) {
                                        JSONObject function = dcField_list.optJSONObject(j);
                                        String fuctioncode = function.optString("id");
                                        String fuctionname = function.optString("name");
                                        //筛选出来多个开关
                                        if (fuctioncode.contains("switch_") && !fuctioncode.replace("switch_", "").equals("1")) {
                                            // deviceInfo is reassigned here, so the commands of
                                            // this property and of every later property attach to
                                            // this most recent device.
                                            deviceInfo = new DeviceInfo();
                                            deviceInfo.setRoomid(room.getId());
                                            deviceInfo.setDeviceid(deviceid);
                                            deviceInfo.setName(deviceName + fuctioncode.replace("switch_", ""));
                                            deviceInfo.setMode(productName);
                                            deviceInfo.setGatewayid(productId);
                                            deviceInfo.setControllmode("TCP");
                                            deviceInfo.setMaker(Maker);
                                            deviceInfo.setType(productName);
                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                        }

                                        // A property without valueType throws here, and the catch
                                        // then ends this device: the devices already saved stay,
                                        // but none of the collected commands are saved.
                                        JSONObject valueType = function.optJSONObject("valueType");
                                        boolean isboolean = valueType.optString("type").equals("boolean");
                                        if (isboolean) {
                                            // A boolean whose true side reads as on and whose
                                            // false side reads as off gets an open and a close
                                            // command with real true and false values; other
                                            // booleans fall through below.
                                            if (valueType.optString("trueText").equals("开") || valueType.optString("trueValue").equals("开")) {
                                                if (valueType.optString("falseText").equals("关") || valueType.optString("falseValue").equals("关")) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("type", valueType.optString("type"));
                                                    jsonObject.put("value", true);
                                                    CommandInfo commandInfo = new CommandInfo();
                                                    commandInfo.setDeviceid(deviceInfo.getId());
                                                    commandInfo.setName("打开");
                                                    commandInfo.setSendcommand(jsonObject.toString());
                                                    commandInfo.setType(fuctioncode);
                                                    commandInfo.setSort(0);
                                                    commandInfo.setIcon(Maker);
                                                    commandInfoList.add(commandInfo);

                                                    JSONObject jsonObject1 = new JSONObject();
                                                    jsonObject1.put("type", valueType.optString("type"));
                                                    jsonObject1.put("value", false);
                                                    CommandInfo commandInfo1 = new CommandInfo();
                                                    commandInfo1.setDeviceid(deviceInfo.getId());
                                                    commandInfo1.setName("关闭");
                                                    commandInfo1.setSendcommand(jsonObject1.toString());
                                                    commandInfo1.setType(fuctioncode);
                                                    commandInfo1.setSort(0);
                                                    commandInfo1.setIcon(Maker);
                                                    commandInfoList.add(commandInfo1);
                                                    continue;
                                                }
                                            }
                                            // Other booleans get two commands named by trueText
                                            // and falseText, whose values are the trueValue and
                                            // falseValue strings; controllDevice later turns those
                                            // strings into booleans with optBoolean.
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("type", valueType.optString("type"));
                                            jsonObject.put("value", valueType.optString("trueValue"));
                                            CommandInfo commandInfo = new CommandInfo();
                                            commandInfo.setDeviceid(deviceInfo.getId());
                                            commandInfo.setName(valueType.optString("trueText"));
                                            commandInfo.setSendcommand(jsonObject.toString());
                                            commandInfo.setType(fuctioncode);
                                            commandInfo.setSort(0);
                                            commandInfo.setIcon(Maker);
                                            commandInfoList.add(commandInfo);

                                            JSONObject jsonObject1 = new JSONObject();
                                            jsonObject1.put("type", valueType.optString("type"));
                                            jsonObject1.put("value", valueType.optString("falseValue"));
                                            CommandInfo commandInfo1 = new CommandInfo();
                                            commandInfo1.setDeviceid(deviceInfo.getId());
                                            commandInfo1.setName(valueType.optString("falseText"));
                                            commandInfo1.setSendcommand(jsonObject1.toString());
                                            commandInfo1.setType(fuctioncode);
                                            commandInfo1.setSort(0);
                                            commandInfo1.setIcon(Maker);
                                            commandInfoList.add(commandInfo1);

                                            continue;
                                        }
                                        // Integer functions get one command per value from 0 to
                                        // limitTime - 1, named by the property name plus the
                                        // number. That gives 100 commands (0 to 99) by default and
                                        // for open_pct, and 50 (0 to 49) for ac_temp.
                                        if (valueType.optString("type").equals("int")) {
                                            int limitTime = 100;
                                            if (fuctioncode.equals("open_pct")) {

                                            } else if (fuctioncode.equals("ac_temp")) {
                                                limitTime = 50;
                                            }
                                            for (int i = 0; i < limitTime; i++) {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("type", valueType.optString("type"));
                                                jsonObject.put("value", i);
                                                CommandInfo commandInfo = new CommandInfo();
                                                commandInfo.setDeviceid(deviceInfo.getId());
                                                commandInfo.setName(fuctionname + i);
                                                commandInfo.setSendcommand(jsonObject.toString());
                                                commandInfo.setType(fuctioncode);
                                                commandInfo.setSort(0);
                                                commandInfo.setIcon(Maker);
                                                commandInfoList.add(commandInfo);
                                            }
                                            continue;
                                        }
                                        // Enum functions get one command per element, using its
                                        // text as the name and its value as the stored value;
                                        // types other than boolean, int and enum produce no
                                        // commands.
                                        if (valueType.optString("type").equals("enum")) {
                                            JSONArray enums = valueType.optJSONArray("elements");
                                            for (int k = 0; k < enums.length(); k++) {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("type", valueType.optString("type"));
                                                jsonObject.put("value", enums.getJSONObject(k).optString("value"));
                                                CommandInfo commandInfo = new CommandInfo();
                                                commandInfo.setDeviceid(deviceInfo.getId());
                                                commandInfo.setName(enums.getJSONObject(k).optString("text"));
                                                commandInfo.setSendcommand(jsonObject.toString());
                                                commandInfo.setType(fuctioncode);
                                                commandInfo.setSort(0);
                                                commandInfo.setIcon(Maker);
                                                commandInfoList.add(commandInfo);
                                            }
                                        }
                                    }
                                    // All commands of the device are written in one transaction
                                    // after the loop; every command has sort 0 and the vendor tag
                                    // in Icon.
                                    if (commandInfoList.size() > 0) {
                                        Application.daoSession.getCommandInfoDao().saveInTx(commandInfoList);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    body.close();
                }
                // Placed outside the body check so the counter drops even when the response has no
                // body.
                finishPending();
            }
        });
    }

    /**
     * Exchanges the current token for a new one and reschedules itself. It runs from the handler
     * timer set by login and from controllDevice on a token-invalid reply, and does nothing when
     * no token can be loaded.
     */
    public void refreshToken() {
        if (access_token == null || access_token.isEmpty()) {
            getinfo();
            if (access_token.isEmpty()) {
                return;
            }
        }
        String url = yumin + "/api/v1/refreshToken/" + access_token;
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Maker, "刷新token");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject json = new JSONObject(body.string());
                        // the response carries the token, so only the result code is logged
                        Log.e(Maker, json.optString("code"));
                        if (json.optString("code").equals("success")) {
                            JSONObject result = json.optJSONObject("result");
                            // The new token replaces the static one at once and is written to the
                            // stored user row, so getinfo restores it after a restart.
                            access_token = result.optString("token");
                            List<UserInfo> userlist = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
                            if (userlist != null && userlist.size() > 0) {
                                userlist.get(0).setWgpassword(access_token);
                                Application.daoSession.getUserInfoDao().save(userlist.get(0));
                            }
                            // The next refresh is delayed by the reply's "expired" value, passed
                            // to postDelayed as milliseconds. A missing or non-positive value
                            // leaves no refresh queued, because removeCallbacks has already
                            // dropped the old one.
                            int exp = result.optInt("expired");
                            Application.handler.removeCallbacks(runnable);
                            if (exp > 0) {
                                Application.handler.postDelayed(runnable, exp);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    body.close();
                }
            }
        });
    }


}
