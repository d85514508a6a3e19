package com.sylanor.serialportapi.http.chuguan;

import android.content.Intent;
import android.util.Log;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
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
import com.sylanor.serialportapi.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class xiaozhihuiInterface {
    /**
     * Stored as the vendor, maker and remark on every row this class writes, and used as the
     * filter when reading those rows back.
     */
    public final static String Maker = "小智慧";

    public final static String yuming = "www.xiaozhihui.vip";

    /**
     * Static, so every instance shares one token pair. Each load or refresh replaces it for all
     * callers.
     */
    public static String refresh_token = "";
    public static String access_token = "";

    // TV channel list
    final String pindao = String.format("[{\"CName\": \"\u6e56\u5357\u536b\u89c6\" }, {\"CName\": \"\u6d59\u6c5f\u536b\u89c6\" }, { \"CName\": \"\u6c5f\u82cf\u536b\u89c6\"}, {\"CName\": \"\u5b89\u5fbd\u536b\u89c6\"}, {\"CName\": \"\u5317\u4eac\u536b\u89c6\"}, {\"CName\": \"\u5929\u6d25\u536b\u89c6\"}, {\"CName\": \"\u5c71\u4e1c\u536b\u89c6\"}, {\"CName\": \"\u6e56\u5317\u536b\u89c6\"}, {\"CName\": \"\u6c5f\u897f\u536b\u89c6\"}, {\"CName\": \"\u56db\u5ddd\u536b\u89c6\"}, {\"CName\": \"\u6cb3\u5357\u536b\u89c6\"}, {\"CName\": \"\u4e1c\u5357\u536b\u89c6\"}, {\"CName\": \"\u91cd\u5e86\u536b\u89c6\"}, {\"CName\": \"\u8d35\u5dde\u536b\u89c6\"}, {\"CName\": \"\u6cb3\u5317\u536b\u89c6\"}, {\"CName\": \"\u5409\u6797\u536b\u89c6\"}, {\"CName\": \"\u5e7f\u897f\u536b\u89c6\"}, {\"CName\": \"\u5c71\u897f\u536b\u89c6\"}, {\"CName\": \"\u9655\u897f\u536b\u89c6\"}, {\"CName\": \"\u5185\u8499\u53e4\u536b\u89c6\"}, {\"CName\": \"\u5b81\u590f\u536b\u89c6\"}, {\"CName\": \"\u6df1\u5733\u536b\u89c6\"}, {\"CName\": \"\u5357\u65b9\u536b\u89c6\"}, {\"CName\": \"\u8fbd\u5b81\u536b\u89c6\"}, {\"CName\": \"\u9ed1\u9f99\u6c5f\u536b\u89c6\"}, {\"CName\": \"\u4e1c\u65b9\u536b\u89c6\"}, {\"CName\": \"\u4e91\u5357\u536b\u89c6\"}, {\"CName\": \"\u9752\u6d77\u536b\u89c6\"}, {\"CName\": \"\u65b0\u7586\u536b\u89c6\"}, {\"CName\": \"\u7518\u8083\u536b\u89c6\"}, {\"CName\": \"\u5ef6\u8fb9\u536b\u89c6\"}, {\"CName\": \"\u65c5\u6e38\u536b\u89c6\"}, {\"CName\": \"\u5e7f\u4e1c\u536b\u89c6\"}, {\"CName\": \"\u897f\u85cf\u536b\u89c6\"}, {\"CName\": \"\u51e4\u51f0\u536b\u89c6\"}, {\"CName\": \"\u6e56\u5357\u91d1\u9e70\u5361\u901a\"}]");

    /**
     * Wraps the token refresh so it can be handed to anything that takes a Runnable.
     */
    Runnable runnable = () -> refleshToken(null);


    /**
     * Loads both tokens from the first UserInfo row whose vendor is this maker. The password
     * column holds the access token and wgpassword holds the refresh token. With no such row, the
     * tokens keep their previous values.
     */
    public void getuserinfo() {
        List<UserInfo> infolist = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
        if (infolist != null && infolist.size() > 0) {
            access_token = infolist.get(0).getPassword();
            refresh_token = infolist.get(0).getWgpassword();

        }
    }


    /**
     * Posts a discovery request with the current access token. For each appliance returned, it
     * mirrors the data into the local floor, room, device, command and scene tables, then starts
     * the uploads and broadcasts the update.
     */
    public void getdeviceinfo() {
        JSONObject job1 = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject payload = new JSONObject();

        try {
            header.put("namespace", "ThirdParty.ConnectedHome.Discovery");
            header.put("name", "DiscoverAppliancesRequest");
            header.put("payloadVersion", "1");

            // Uses whatever token is in the static field, so getuserinfo should run first; an
            // empty token is sent as is.
            payload.put("accessToken", access_token);

            job1.put("header", header);
            job1.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // log only the header so the access token stays out of the log
        Log.e("xiaozhihui", header.toString());
        MediaType Json = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(Json, job1.toString());
        Request request = new Request.Builder().url("https://" + yuming + "/Api/ThirdPartyHandler.ashx").post(body).build();
        // The callback runs on an OkHttp worker thread, so all database writes below happen off
        // the main thread and this method returns before any of them.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is only logged; there is no retry and no broadcast.
                Log.e("xiaozhihui", "查询设备信息出错");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // Without a database session nothing can be stored, so the response is
                        // left unread.
                        if (Application.daoSession == null) {
                            return;
                        }

                        // All rooms created by this sync hang off a single floor named "家" at
                        // floor 0. It is created once and reused on later syncs.
                        FloorInfo floorinfo = null;
                        List<FloorInfo> list = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
                        if (list != null && list.size() > 0) {
                            floorinfo = list.get(0);
                        } else {
                            floorinfo = new FloorInfo();
                            floorinfo.setName("家");
                            floorinfo.setFloor(0);
                            Application.daoSession.getFloorInfoDao().save(floorinfo);
                        }

                        RoomInfo roomInfo;
                        // This default room is per floor and maker. It is the one a device joins
                        // when its zone is empty.
                        List<RoomInfo> roomlist = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Floorid.eq(floorinfo.getId())).list();
                        if (roomlist != null && roomlist.size() > 0) {
                            roomInfo = roomlist.get(0);
                        } else {
                            roomInfo = new RoomInfo();
                            roomInfo.setFloorid(floorinfo.getId());
                            roomInfo.setName("客厅");
                            roomInfo.setRemark(Maker);
                            roomInfo.setPosition("客厅");
                            roomInfo.setSort(0);
                            Application.daoSession.getRoomInfoDao().save(roomInfo);
                        }


                        // The body can be read only once, so this parsed object is the only copy
                        // of the response.
                        JSONObject jObj = new JSONObject(body.string());
                        Log.e("xiaozhihui", jObj.toString());
                        JSONObject payloaddata = jObj.optJSONObject("payload");
                        if (payloaddata != null) {
                            String code = payloaddata.optString("errorCode");
                            // After a token refresh is started, parsing still goes on. If the
                            // payload then has no discoveredAppliances, the method returns below
                            // without the upload or the broadcast.
                            if (code.equals("ACCESS_TOKEN_INVALIDATE")) {
                                refleshToken(null);
                            }
                            JSONArray appliances = payloaddata.optJSONArray("discoveredAppliances");


                            // With no appliance array, nothing is stored, uploaded or broadcast,
                            // although the floor and default room above may already have been
                            // created.
                            if (appliances == null) {
                                return;
                            }

                            for (int i = 0; i < appliances.length(); i++) {
                                JSONObject obj = appliances.optJSONObject(i);

                                JSONArray applianceTypes = obj.optJSONArray("applianceTypes");
                                // Entries with no applianceTypes are skipped, but they still use
                                // up an index i, which the scene sort order below takes as is.
                                if (applianceTypes == null || applianceTypes.length() <= 0) {
                                    continue;
                                }

                                String applianceId = obj.optString("applianceId");
                                String deviceName = obj.optString("deviceName");
                                JSONArray actions = obj.optJSONArray("actions");


                                // Only the first listed type decides how the appliance is stored.
                                String devicetype = applianceTypes.optString(0);
                                String zone = obj.optString("zone");
                                // Trigger entries are stored as scenes, not devices, so the
                                // ACTIVITY_TRIGGER and SCENE_TRIGGER cases in the switch below are
                                // never reached.
                                if (!devicetype.equals("ACTIVITY_TRIGGER") && !devicetype.equals("SCENE_TRIGGER")) {
                                    // optString returns "" for a missing key. An empty zone
                                    // therefore falls through to the default room named "客厅".
                                    if (zone != null && !zone.isEmpty()) {
                                        QueryBuilder<RoomInfo> builder = Application.daoSession.getRoomInfoDao().queryBuilder();
                                        WhereCondition condition = RoomInfoDao.Properties.Remark.eq(Maker);
                                        WhereCondition[] conditions = new WhereCondition[1];
                                        conditions[0] = RoomInfoDao.Properties.Name.eq(zone);
                                        // Both conditions must hold, so a zone room is matched on
                                        // name and maker only, on any floor.
                                        List<RoomInfo> roomlist1 = builder.where(condition, conditions).list();
                                        if (roomlist1 != null && roomlist1.size() > 0) {
                                            roomInfo = roomlist1.get(0);
                                        } else {
                                            roomInfo = new RoomInfo();
                                            roomInfo.setFloorid(floorinfo.getId());
                                            roomInfo.setName(zone);
                                            roomInfo.setRemark(Maker);
                                            roomInfo.setPosition(zone);
                                            roomInfo.setSort(0);
                                            Application.daoSession.getRoomInfoDao().save(roomInfo);
                                        }

                                    } else {
                                        List<RoomInfo> roomlist1 = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Name.eq("客厅")).list();
                                        if (roomlist1 != null && roomlist1.size() > 0) {
                                            roomInfo = roomlist1.get(0);
                                        } else {
                                            roomInfo = new RoomInfo();
                                            roomInfo.setFloorid(floorinfo.getId());
                                            roomInfo.setName("客厅");
                                            roomInfo.setRemark(Maker);
                                            roomInfo.setPosition("客厅");
                                            roomInfo.setSort(0);
                                            Application.daoSession.getRoomInfoDao().save(roomInfo);
                                        }
                                    }


                                    // A device is matched on maker, appliance id and room
                                    // together, so an appliance whose zone has changed is not
                                    // found here and gets a new row in the new room, while the old
                                    // row stays.
                                    List<DeviceInfo> devicelist = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker), DeviceInfoDao.Properties.Deviceid.eq(applianceId), DeviceInfoDao.Properties.Roomid.eq(roomInfo.getId())).list();
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    // An existing device only has its send type refreshed from
                                    // additionalApplianceDetails; its name, type, model and
                                    // commands are left as first stored.
                                    if (devicelist != null && devicelist.size() > 0) {
                                        deviceInfo = devicelist.get(0);
                                        deviceInfo.setSendtype(obj.optString("additionalApplianceDetails"));
                                        Application.daoSession.getDeviceInfoDao().save(deviceInfo);


                                    } else {
                                        deviceInfo = new DeviceInfo();
                                        deviceInfo.setType(devicetype);
                                        // Stays -1 for a type missing from the list below, and
                                        // then the second switch leaves the raw type in place.
                                        int aa = -1;
                                        switch (devicetype) {
                                            case "LIGHT":
                                                aa = 0;
                                                break;

                                            case "SWITCH":
                                                aa = 1;
                                                break;

                                            case "SOCKET":
                                                aa = 2;
                                                break;

                                            case "CURTAIN":
                                                aa = 3;
                                                break;

                                            case "CURT_SIMP":
                                                aa = 4;
                                                break;

                                            case "AIR_CONDITION":
                                                aa = 5;
                                                break;

                                            case "TV_SET":
                                                aa = 6;
                                                break;

                                            case "SET_TOP_BOX":
                                                aa = 7;
                                                break;

                                            case "AIR_MONITOR":
                                                aa = 8;
                                                break;

                                            case "AIR_PURIFIER":
                                                aa = 9;
                                                break;

                                            case "WATER_PURIFIER":
                                                aa = 10;
                                                break;

                                            case "HUMIDIFIER":
                                                aa = 11;
                                                break;

                                            case "FAN":
                                                aa = 12;
                                                break;

                                            case "WATER_HEATER":
                                                aa = 13;
                                                break;

                                            case "HEATER":
                                                aa = 14;
                                                break;

                                            case "WASHING_MACHINE":
                                                aa = 15;
                                                break;


                                            case "CLOTHES_RACK":
                                                aa = 16;
                                                break;


                                            case "GAS_STOVE":
                                                aa = 17;
                                                break;


                                            case "RANGE_HOOD":
                                                aa = 18;
                                                break;


                                            case "OVEN":
                                                aa = 19;
                                                break;


                                            case "MICROWAVE_OVEN":
                                                aa = 20;
                                                break;


                                            case "PRESSURE_COOKER":
                                                aa = 21;
                                                break;


                                            case "RICE_COOKER":
                                                aa = 22;
                                                break;


                                            case "INDUCTION_COOKER":
                                                aa = 23;
                                                break;


                                            case "HIGH_SPEED_BLENDER":
                                                aa = 24;
                                                break;


                                            case "SWEEPING_ROBOT":
                                                aa = 25;
                                                break;


                                            case "FRIDGE":
                                                aa = 26;
                                                break;


                                            case "PRINTER":
                                                aa = 27;
                                                break;


                                            case "AIR_FRESHER":
                                                aa = 28;
                                                break;


                                            case "KETTLE":
                                                aa = 29;
                                                break;


                                            case "WEBCAM":
                                                aa = 30;
                                                break;


                                            case "ROBOT":
                                                aa = 31;
                                                break;


                                            case "WINDOW_OPENER":
                                                aa = 32;
                                                break;


                                            case "DISINFECTION_CABINET":
                                                aa = 33;
                                                break;


                                            case "DISHWASHER":
                                                aa = 34;
                                                break;


                                            case "ELEVATOR":
                                                aa = 35;
                                                break;


                                            case "ACTIVITY_TRIGGER":
                                                aa = 36;
                                                break;


                                            case "SCENE_TRIGGER":
                                                aa = 37;
                                                break;


                                            case "SOFA":
                                                aa = 38;
                                                break;


                                            case "BED":
                                                aa = 39;
                                                break;


                                            case "SHOE_CABINET":
                                                aa = 40;
                                                break;


                                            case "STEAM_BOX":
                                                aa = 41;
                                                break;


                                            case "STEAM_OVEN":
                                                aa = 42;
                                                break;


                                            default:
                                                break;
                                        }
                                        // Only indexes 0, 1, 2, 3 and 5 get a local type name.
                                        // Every other type keeps the raw string set above; for
                                        // example, "CURT_SIMP" gives 4, has no case here, and
                                        // stays "CURT_SIMP".
                                        switch (aa) {
                                            case 0:
                                                deviceInfo.setType("灯");
                                                break;

                                            case 1:
                                                deviceInfo.setType("开关");
                                                break;

                                            case 2:
                                                deviceInfo.setType("插座");
                                                break;

                                            case 3:
                                                deviceInfo.setType("窗帘");
                                                break;

                                            case 5:
                                                deviceInfo.setType("空调");
                                                break;
                                        }


                                        deviceInfo.setDeviceid(applianceId);
                                        deviceInfo.setName(deviceName);
                                        // Reads the same entry as obj, so the model name comes
                                        // from the current appliance.
                                        deviceInfo.setMode(appliances.getJSONObject(i).optString("modelName"));
                                        deviceInfo.setRoomid(roomInfo.getId());
                                        deviceInfo.setSendtype(obj.optString("additionalApplianceDetails"));
                                        deviceInfo.setControllmode("TCP");
                                        deviceInfo.setMaker(Maker);
                                        // The device is saved before its commands are built so
                                        // that greenDAO has assigned its id, which
                                        // getActionCommand stores in each command.
                                        Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                        List<CommandInfo> commandlist = new ArrayList<>();


                                        // Each action string becomes zero or more commands for
                                        // this device, collected so they can be saved together.
                                        for (int j = 0; j < actions.length(); j++) {

                                            List<CommandInfo> commandlist1 = getActionCommand(devicetype, deviceInfo.getId(), actions.optString(j));
                                            commandlist.addAll(commandlist1);
                                        }

                                        // All commands for this device are written in one
                                        // transaction.
                                        Application.daoSession.getCommandInfoDao().saveInTx(commandlist);


                                    }


                                } else {
                                    List<SceneInfo> scenelist = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq(Maker), SceneInfoDao.Properties.Sceneid.eq(applianceId)).list();
                                    SceneInfo sceneInfo = null;
                                    if (scenelist != null && scenelist.size() > 0) {
                                        sceneInfo = scenelist.get(0);
                                    } else {
                                        sceneInfo = new SceneInfo();
                                    }

                                    // Scenes found by vendor and id are updated in place, so every
                                    // field below is overwritten on each sync.
                                    sceneInfo.setSubtitle(obj.optString("additionalApplianceDetails"));
                                    sceneInfo.setScenename(deviceName);
                                    sceneInfo.setSceneid(applianceId);
                                    sceneInfo.setSubtitle1(obj.optString("friendlyName"));
                                    sceneInfo.setRemark(devicetype);
                                    sceneInfo.setVendor(Maker);
                                    // The sort follows the position in the server's list. For
                                    // example, a scene at index 4 gets sort 4 even if some earlier
                                    // entries were devices or were skipped.
                                    sceneInfo.setSort(i);
                                    Application.daoSession.getSceneInfoDao().save(sceneInfo);


                                }

                            }

                            // The four uploads run one after another on their own thread, in this
                            // order: devices, actions, scenes, rooms.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Constant.uploadsync(null);
                                    Constant.uploadsyncaction(null);
                                    Constant.uploadsyncscene(null);
                                    Constant.uploadsyncroom(null);
                                }
                            }).start();


                            // The update broadcast goes out as soon as the upload thread starts,
                            // not when it finishes, so receivers see the local tables before the
                            // upload is done.
                            Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                            Application.application.sendBroadcast(intent);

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
