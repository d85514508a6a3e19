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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulls the appliance list for this vendor from its cloud endpoint and mirrors it into the local
 * floor, room, scene, device and command tables.
 */
public class chuguanInterface {

    /**
     * This tag is written to the vendor, remark and maker columns, and every lookup here filters
     * on it. Changing it leaves existing rows unmatched.
     */
    public static final String Maker = "初冠";
    /**
     * Both tokens are shared by all instances and stay empty until getuserinfo finds a stored row.
     */
    public static String access_token = "";
    public static String refresh_token = "";
    public static final String yuming = "www.chuguansmart.com";
    /**
     * A JSON array of channel names. Format is given no arguments, so the text is used as written.
     */
    final String pindao = String.format("[{\"CName\": \"湖南卫视\" }, " +
            "{\"CName\": \"浙江卫视\" }, " +
            "{ \"CName\": \"江苏卫视\"}, " +
            "{\"CName\": \"安徽卫视\"}, " +
            "{\"CName\": \"北京卫视\"}, " +
            "{\"CName\": \"天津卫视\"}, " +
            "{\"CName\": \"山东卫视\"}, " +
            "{\"CName\": \"湖北卫视\"}, " +
            "{\"CName\": \"江西卫视\"}, " +
            "{\"CName\": \"四川卫视\"}, " +
            "{\"CName\": \"河南卫视\"}, " +
            "{\"CName\": \"东南卫视\"}, " +
            "{\"CName\": \"重庆卫视\"}, " +
            "{\"CName\": \"贵州卫视\"}, " +
            "{\"CName\": \"河北卫视\"}, " +
            "{\"CName\": \"吉林卫视\"}, " +
            "{\"CName\": \"广西卫视\"}, " +
            "{\"CName\": \"山西卫视\"}, " +
            "{\"CName\": \"陕西卫视\"}, " +
            "{\"CName\": \"内蒙古卫视\"}, " +
            "{\"CName\": \"宁夏卫视\"}, " +
            "{\"CName\": \"深圳卫视\"}, " +
            "{\"CName\": \"南方卫视\"}, " +
            "{\"CName\": \"辽宁卫视\"}, " +
            "{\"CName\": \"黑龙江卫视\"}, " +
            "{\"CName\": \"东方卫视\"}, " +
            "{\"CName\": \"云南卫视\"}, " +
            "{\"CName\": \"青海卫视\"}, " +
            "{\"CName\": \"新疆卫视\"}, " +
            "{\"CName\": \"甘肃卫视\"}, " +
            "{\"CName\": \"延边卫视\"}, " +
            "{\"CName\": \"旅游卫视\"}, " +
            "{\"CName\": \"广东卫视\"}, " +
            "{\"CName\": \"西藏卫视\"}, " +
            "{\"CName\": \"凤凰卫视\"}, " +
            "{\"CName\": \"湖南金鹰卡通\"}]");
    Runnable runnable = () -> refleshToken(null);

    /**
     * Loads tokens from the first UserInfo row for this vendor: the password column holds the
     * access token and wgpassword the refresh token. With no row, the tokens keep their current
     * values.
     */
    public void getuserinfo() {
        List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(
                UserInfoDao.Properties.Vendor.eq(chuguanInterface.Maker)).list();
        if (list != null && list.size() > 0) {
            access_token = list.get(0).getPassword();
            refresh_token = list.get(0).getWgpassword();

        }
    }

    public void getdeviceinfo() {
        JSONObject Json2 = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            header.put("namespace", "ThirdParty.ConnectedHome.Discovery");
            header.put("name", "DiscoverAppliancesRequest");
            header.put("payloadVersion", "1");
            // With no stored user, the request goes out with an empty token.
            payload.put("accessToken", access_token);


            Json2.put("header", header);
            Json2.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the header is logged, which keeps the access token in the payload out of the log.
        Log.e("chuguan", header.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Json2.toString());
        final Request request = new Request.Builder().url("https://" + yuming + "/Api/ThirdPartyHandler.ashx")
                .post(body).build();

        // Enqueue returns at once and the callback runs on an OkHttp worker thread, so callers
        // cannot rely on the tables being updated when this method returns.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("chuguan", "查询设备信息出错");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // Without a DAO session nothing can be stored, so the reply is dropped
                        // unread.
                        if (Application.daoSession == null) {
                            return;
                        }

                        // The floor and default room are ensured before the body is parsed, so
                        // they exist even when the reply is an error.
                        FloorInfo floorInfo;
                        List<FloorInfo> floorInfos = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
                        if (floorInfos != null && floorInfos.size() > 0) {
                            floorInfo = floorInfos.get(0);
                        } else {
                            floorInfo = new FloorInfo();
                            floorInfo.setName("家");
                            floorInfo.setFloor(0);
                            Application.daoSession.getFloorInfoDao().save(floorInfo);
                        }


                        RoomInfo roomInfo;
                        List<RoomInfo> roomInfos = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker),
                                RoomInfoDao.Properties.Floorid.eq(floorInfo.getId())).list();
                        if (roomInfos != null && roomInfos.size() > 0) {
                            roomInfo = roomInfos.get(0);
                        } else {
                            roomInfo = new RoomInfo();
                            roomInfo.setFloorid(floorInfo.getId());
                            roomInfo.setName("客厅");
                            roomInfo.setRemark(Maker);
                            roomInfo.setPosition("客厅");
                            roomInfo.setSort(0);
                            Application.daoSession.getRoomInfoDao().save(roomInfo);
                        }

                        // body.string() consumes the stream, so the body cannot be read a second
                        // time.
                        JSONObject Json = new JSONObject(body.string());
                        Log.e("chuguan", Json.toString());
                        JSONObject json1 = Json.optJSONObject("payload");
                        if (json1 != null) {
                            String tokencode = json1.optString("errorCode");
                            // Execution continues after the refresh starts. If this payload
                            // carries no appliance list, the null check below ends the callback.
                            if (tokencode.equals("ACCESS_TOKEN_INVALIDATE")) {
                                refleshToken(null);
                            }


                            JSONArray appliances = json1.optJSONArray("discoveredAppliances");

                            if (appliances == null) {
                                return;
                            }

                            for (int i = 0; i < appliances.length(); i++) {
                                JSONObject json = appliances.optJSONObject(i);
                                JSONArray applianceTypes = json.optJSONArray("applianceTypes");
                                if (applianceTypes == null || applianceTypes.length() <= 0) {
                                    continue;
                                }

                                String applianceId = json.optString("applianceId");
                                String deviceName = json.optString("deviceName");
                                JSONArray actions = json.optJSONArray("actions");
                                // Only the first listed type decides whether the entry is stored
                                // as a scene and how a device is typed.
                                String applianceType = applianceTypes.optString(0);
                                String zone = json.optString("zone");

                                // Triggers are stored as scenes, not devices
                                if (applianceType.equals("ACTIVITY_TRIGGER") || applianceType.equals("SCENE_TRIGGER")) {
                                    SceneInfo sceneInfo;
                                    List<SceneInfo> sceneInfos = Application.daoSession.getSceneInfoDao().queryBuilder()
                                            .where(SceneInfoDao.Properties.Vendor.eq(Maker),
                                                    SceneInfoDao.Properties.Sceneid.eq(applianceId)).list();
                                    if (sceneInfos != null && sceneInfos.size() > 0) {
                                        sceneInfo = sceneInfos.get(0);
                                    } else {
                                        sceneInfo = new SceneInfo();
                                    }
                                    // optString renders a nested object as its JSON text, so the
                                    // whole details object is stored as a string. The device send
                                    // type below takes the same value.
                                    sceneInfo.setSubtitle(json.optString("additionalApplianceDetails"));
                                    sceneInfo.setScenename(deviceName);
                                    sceneInfo.setSceneid(applianceId);
                                    sceneInfo.setSubtitle1(json.optString("friendlyName"));
                                    sceneInfo.setRemark(applianceType);
                                    sceneInfo.setVendor(Maker);
                                    // Sort is the index among all appliances, not among scenes
                                    // alone, so gaps are normal. For a response of device, scene,
                                    // scene, the scenes get sort 1 and 2.
                                    sceneInfo.setSort(i);
                                    Application.daoSession.getSceneInfoDao().save(sceneInfo);
                                    continue;
                                }


                                // Rooms are matched by name and Maker only, not by floor, and a
                                // new zone creates a room under the "家" floor. An empty zone falls
                                // back to the default room.
                                if (zone != null && !zone.isEmpty()) {
                                    List<RoomInfo> listArea = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker),
                                            RoomInfoDao.Properties.Name.eq(zone)).list();

                                    if (listArea != null && listArea.size() > 0) {
                                        roomInfo = listArea.get(0);
                                    } else {
                                        roomInfo = new RoomInfo();
                                        roomInfo.setFloorid(floorInfo.getId());
                                        roomInfo.setName(zone);
                                        roomInfo.setRemark(Maker);
                                        roomInfo.setPosition(zone);
                                        roomInfo.setSort(0);
                                        Application.daoSession.getRoomInfoDao().save(roomInfo);
                                    }
                                } else {
                                    // This finds the default room ensured above, since it uses the
                                    // same name and Maker tag.
                                    List<RoomInfo> listArea = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker),
                                            RoomInfoDao.Properties.Name.eq("客厅")).list();

                                    if (listArea != null && listArea.size() > 0) {
                                        roomInfo = listArea.get(0);
                                    } else {
                                        roomInfo = new RoomInfo();
                                        roomInfo.setFloorid(floorInfo.getId());
                                        roomInfo.setName("客厅");
                                        roomInfo.setRemark(Maker);
                                        roomInfo.setPosition("客厅");
                                        roomInfo.setSort(0);
                                        Application.daoSession.getRoomInfoDao().save(roomInfo);
                                    }
                                }

                                // The match includes the room id, so a device reported under a
                                // different zone than before gets a new row in that room while the
                                // earlier row stays.
                                DeviceInfo deviceInfo;
                                List<DeviceInfo> deviceInfos = Application.daoSession.getDeviceInfoDao()
                                        .queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),
                                                DeviceInfoDao.Properties.Deviceid.eq(applianceId),
                                                DeviceInfoDao.Properties.Roomid.eq(roomInfo.getId())).list();
                                deviceInfo = new DeviceInfo();
                                // Known devices only get their send details refreshed. The
                                // continue skips name, type and command creation, so repeated
                                // discovery does not duplicate commands.
                                if (deviceInfos != null && deviceInfos.size() > 0) {
                                    deviceInfo = deviceInfos.get(0);
                                    deviceInfo.setSendtype(json.optString("additionalApplianceDetails"));
                                    Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                    continue;
                                }

                                // The raw vendor type is the default. Only the five cases that
                                // call setType replace it with a local label; every other listed
                                // or unlisted type keeps the raw string.
                                deviceInfo.setType(applianceType);
                                switch (applianceType) {
                                    // 灯光
                                    case "LIGHT":
                                        deviceInfo.setType("灯");
                                        break;
                                    case "SWITCH":
                                        deviceInfo.setType("开关");
                                        break;
                                    case "SOCKET":
                                        deviceInfo.setType("插座");
                                        break;
                                    case "CURTAIN":
                                        deviceInfo.setType("窗帘");
                                        break;
                                    case "CURT_SIMP":
                                        break;
                                    case "AIR_CONDITION":
                                        deviceInfo.setType("空调");
                                        break;
                                    case "ACTIVITY_TRIGGER":
                                        break;
                                    case "AIR_FRESHER":
                                        break;
                                    case "AIR_MONITOR":
                                        break;
                                    case "AIR_PURIFIER":
                                        break;
                                    case "BED":
                                        break;
                                    case "CLOTHES_RACK":
                                        break;
                                    case "DISHWASHER":
                                        break;
                                    case "DISINFECTION_CABINET":
                                        break;
                                    case "ELEVATOR":
                                        break;
                                    case "FAN":
                                        break;
                                    case "FRIDGE":
                                        break;
                                    case "GAS_STOVE":
                                        break;
                                    case "HEATER":
                                        break;
                                    case "HIGH_SPEED_BLENDER":
                                        break;
                                    case "HUMIDIFIER":
                                        break;
                                    case "INDUCTION_COOKER":
                                        break;
                                    case "KETTLE":
                                        break;
                                    case "MICROWAVE_OVEN":
                                        break;
                                    case "OVEN":
                                        break;
                                    case "PRESSURE_COOKER":
                                        break;
                                    case "PRINTER":
                                        break;
                                    case "RANGE_HOOD":
                                        break;
                                    case "RICE_COOKER":
                                        break;
                                    case "ROBOT":
                                        break;
                                    case "SCENE_TRIGGER":
                                        break;
                                    case "SET_TOP_BOX":
                                        break;
                                    case "SHOE_CABINET":
                                        break;
                                    case "SOFA":
                                        break;
                                    case "SWEEPING_ROBOT":
                                        break;
                                    case "STEAM_BOX":
                                        break;
                                    case "STEAM_OVEN":
                                        break;
                                    case "TV_SET":
                                        break;
                                    case "WASHING_MACHINE":
                                        break;
                                    case "WATER_HEATER":
                                        break;
                                    case "WATER_PURIFIER":
                                        break;
                                    case "WEBCAM":
                                        break;
                                    case "WINDOW_OPENER":
                                        break;
                                }

                                deviceInfo.setDeviceid(applianceId);
                                deviceInfo.setName(deviceName);
                                deviceInfo.setMode(appliances.getJSONObject(i).optString("modelName"));
                                deviceInfo.setRoomid(roomInfo.getId());
                                deviceInfo.setSendtype(json.optString("additionalApplianceDetails"));
                                deviceInfo.setControllmode("TCP");
                                deviceInfo.setMaker(Maker);
                                // The device row is saved before its commands are built because
                                // greenDAO assigns the id on insert, and each command is tied to
                                // deviceInfo.getId().
                                Application.daoSession.getDeviceInfoDao().save(deviceInfo);

                                // Commands are built only for newly created devices, and all of
                                // one device's commands are saved in a single transaction.
                                List<CommandInfo> commandInfos = new ArrayList();
                                for (int i1 = 0; i1 < actions.length(); i1++) {
                                    List<CommandInfo> list = getActionCommand(applianceType, deviceInfo.getId(), actions.optString(i1));
                                    commandInfos.addAll(list);
                                }
                                Application.daoSession.getCommandInfoDao().saveInTx(commandInfos);

                            }

                            // The uploads run on a new thread, so this callback finishes without
                            // waiting for them, and the broadcast below may go out before they
                            // complete.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Constant.uploadsync(null);
                                    Constant.uploadsyncaction(null);
                                    Constant.uploadsyncscene(null);
                                    Constant.uploadsyncroom(null);
                                }
                            }).start();
                            // Receivers of this action are told that the local home data has
                            // changed.
                            Intent intentAction = new Intent("yjy.smarthome.updatehomeinfo");
                            Application.application.sendBroadcast(intentAction);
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
