/*
 * Mirrors a cloud smart-home API into the local greenDAO database and sends control requests back
 * to it over HTTP. getdeviceinfo posts a discovery request and, from the reply, makes sure a home
 * floor and rooms exist. It then inserts or updates one device row per appliance, with preset
 * commands built by getActionCommand, or one scene row per trigger, and finally starts the uploads
 * and a broadcast. Controldeviceinfo and ControlScene post control requests built from those
 * stored rows. The two static tokens are shared by every instance: getuserinfo loads them from the
 * stored user row, and refleshToken renews them, saves them and schedules its own next run. A
 * reply from any of the three requests that reports an invalidated token starts a refresh.
 */
package com.sylanor.serialportapi.http.chuguan;

import android.content.Intent;
import android.preference.PreferenceManager;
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
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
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

/**
 * Each instance holds only the channel list and its own self-refresh Runnable. The tokens are
 * static, so a refresh done through one instance is seen by requests built by every other.
 * Handler.removeCallbacks matches a Runnable by identity, so the removal in refleshToken clears
 * only the refresh that this same instance scheduled.
 */
public class xiaozhihuiInterface {
    /**
     * Vendor tag that ties stored rows to this API: rooms carry it in remark, devices in maker,
     * and scenes and the user row in vendor. Every room, device, scene and user lookup here
     * filters on it, so rows tagged for other vendors are never matched or changed; only the floor
     * lookup ignores it. refleshToken and getActionCommand write the same text as a literal
     * instead of using this constant, so changing the constant alone would make their rows
     * disagree with the rest.
     */
    public final static String Maker = "小智慧";

    public final static String yuming = "www.xiaozhihui.vip";
    /** The API's address: the setting SETTING_URL (https://yuming when not set). */
    public static final String SETTING_URL = "xiaozhihui_url";

    private static String baseUrl() {
        return PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, "https://" + yuming);
    }

    /**
     * Token used to obtain a new access_token from the OAuth2 token path. It is static and
     * mutable: getuserinfo fills it from the stored user row, and every successful refresh
     * replaces it with the value the server returns. An empty string means it has not been loaded,
     * and refleshToken returns at once without sending anything while it is empty or null.
     */
    public static String refresh_token = "";
    /**
     * Token placed into every request payload as accessToken. It stays empty until getuserinfo or
     * a successful refresh fills it. Controldeviceinfo and ControlScene reload it from the
     * database only while it is empty, so a stale but non-empty value is still sent. getdeviceinfo
     * sends it as it is, even when empty.
     */
    public static String access_token = "";

    // TV channel list
    final String pindao = String.format("[{\"CName\": \"\u6e56\u5357\u536b\u89c6\" }, {\"CName\": \"\u6d59\u6c5f\u536b\u89c6\" }, { \"CName\": \"\u6c5f\u82cf\u536b\u89c6\"}, {\"CName\": \"\u5b89\u5fbd\u536b\u89c6\"}, {\"CName\": \"\u5317\u4eac\u536b\u89c6\"}, {\"CName\": \"\u5929\u6d25\u536b\u89c6\"}, {\"CName\": \"\u5c71\u4e1c\u536b\u89c6\"}, {\"CName\": \"\u6e56\u5317\u536b\u89c6\"}, {\"CName\": \"\u6c5f\u897f\u536b\u89c6\"}, {\"CName\": \"\u56db\u5ddd\u536b\u89c6\"}, {\"CName\": \"\u6cb3\u5357\u536b\u89c6\"}, {\"CName\": \"\u4e1c\u5357\u536b\u89c6\"}, {\"CName\": \"\u91cd\u5e86\u536b\u89c6\"}, {\"CName\": \"\u8d35\u5dde\u536b\u89c6\"}, {\"CName\": \"\u6cb3\u5317\u536b\u89c6\"}, {\"CName\": \"\u5409\u6797\u536b\u89c6\"}, {\"CName\": \"\u5e7f\u897f\u536b\u89c6\"}, {\"CName\": \"\u5c71\u897f\u536b\u89c6\"}, {\"CName\": \"\u9655\u897f\u536b\u89c6\"}, {\"CName\": \"\u5185\u8499\u53e4\u536b\u89c6\"}, {\"CName\": \"\u5b81\u590f\u536b\u89c6\"}, {\"CName\": \"\u6df1\u5733\u536b\u89c6\"}, {\"CName\": \"\u5357\u65b9\u536b\u89c6\"}, {\"CName\": \"\u8fbd\u5b81\u536b\u89c6\"}, {\"CName\": \"\u9ed1\u9f99\u6c5f\u536b\u89c6\"}, {\"CName\": \"\u4e1c\u65b9\u536b\u89c6\"}, {\"CName\": \"\u4e91\u5357\u536b\u89c6\"}, {\"CName\": \"\u9752\u6d77\u536b\u89c6\"}, {\"CName\": \"\u65b0\u7586\u536b\u89c6\"}, {\"CName\": \"\u7518\u8083\u536b\u89c6\"}, {\"CName\": \"\u5ef6\u8fb9\u536b\u89c6\"}, {\"CName\": \"\u65c5\u6e38\u536b\u89c6\"}, {\"CName\": \"\u5e7f\u4e1c\u536b\u89c6\"}, {\"CName\": \"\u897f\u85cf\u536b\u89c6\"}, {\"CName\": \"\u51e4\u51f0\u536b\u89c6\"}, {\"CName\": \"\u6e56\u5357\u91d1\u9e70\u5361\u901a\"}]");

    /**
     * Wraps the token refresh so it can be handed to anything that takes a Runnable.
     *
     * Scheduled after each successful refresh so the token renews itself. It passes no callback,
     * so nobody is notified of the result.
     */
    Runnable runnable = () -> refleshToken(null);


    /**
     * Copies the stored credentials into the static tokens: the password column holds the access
     * token and wgpassword holds the refresh token, the same columns that refleshToken writes.
     * Only the first row whose vendor equals Maker is used. With no such row, both tokens keep
     * their current values, so an empty access_token stays empty. The database query runs
     * synchronously on the calling thread.
     */
    public void getuserinfo() {
        // Application.daoSession is used here without a null check, so the session must exist
        // before any caller reaches this method.
        List<UserInfo> infolist = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
        // Duplicate user rows for the vendor are tolerated: the first one the query lists wins.
        // refleshToken runs the same query and updates that same first row, so reads and writes
        // stay on one row.
        if (infolist != null && infolist.size() > 0) {
            // The access token goes into the static field that every request payload reads.
            access_token = infolist.get(0).getPassword();
            // The refresh token goes into the static field; once it is non-empty, refleshToken is
            // able to run.
            refresh_token = infolist.get(0).getWgpassword();

        }
    }


    /**
     * Starts an asynchronous discovery request and returns at once; all database work happens
     * later on the OkHttp callback thread. The request uses access_token exactly as it stands and
     * does not call getuserinfo, so the tokens should be loaded first. For a reply carrying a
     * payload and an appliance list, it upserts the floor, rooms, devices, commands and scenes,
     * then starts the uploads and sends the update broadcast.
     */
    public void getdeviceinfo() {
        // job1 is the whole request body. It nests a header object, which names the operation, and
        // a payload object, which carries the token; both are filled before being put into job1.
        JSONObject job1 = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject payload = new JSONObject();

        try {
            // The namespace and name select discovery in the server's handler. payloadVersion is
            // sent as the string 1, not as a number, and the control requests follow the same
            // convention.
            header.put("namespace", "ThirdParty.ConnectedHome.Discovery");
            header.put("name", "DiscoverAppliancesRequest");
            header.put("payloadVersion", "1");

            // The raw token travels inside the JSON body, not in an HTTP header. That is why only
            // the header object is logged below.
            payload.put("accessToken", access_token);

            // Nesting happens after the children are filled. JSONObject.put stores the reference,
            // so filling them afterwards would also have worked; the order here only reads
            // top-down.
            job1.put("header", header);
            job1.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // log only the header so the access token stays out of the log
        Log.e("xiaozhihui", header.toString());
        // The body is declared as UTF-8 JSON. OkHttp's RequestBody.create encodes the string in
        // the charset named by this media type.
        MediaType Json = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(Json, job1.toString());
        // This is the same endpoint the control requests use. The header namespace, not the path,
        // tells the server which operation is wanted.
        Request request = new Request.Builder().url(baseUrl() + "/Api/ThirdPartyHandler.ashx").post(body).build();
        // enqueue runs the callback on an OkHttp worker thread. Every database write below
        // therefore happens off the caller's thread, and two overlapping calls to this method can
        // interleave their upserts.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged. Nothing is stored, no retry is scheduled and
                // no broadcast is sent, so the local data keeps its previous state.
                Log.e("xiaozhihui", "查询设备信息出错");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked: any reply that has a body is parsed, including
                // error pages, which then fail in the JSON parse below.
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // If the database session is not ready, the reply is discarded. The body
                        // is closed first so that OkHttp can release the connection.
                        if (Application.daoSession == null) {
                            body.close();
                            return;
                        }

                        // Every room and device here hangs off one floor found by its fixed name.
                        // The lookup is by name only, not by Maker, so an existing floor with that
                        // name is shared with data from other vendors.
                        FloorInfo floorinfo = null;
                        // Only the first matching floor is used. A second floor with the same name
                        // would simply be ignored.
                        List<FloorInfo> list = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
                        if (list != null && list.size() > 0) {
                            floorinfo = list.get(0);
                        } else {
                            // A missing floor is created with floor number 0. save inserts the new
                            // row and fills in its id, which the room queries and the new rooms
                            // below rely on.
                            floorinfo = new FloorInfo();
                            floorinfo.setName("家");
                            floorinfo.setFloor(0);
                            Application.daoSession.getFloorInfoDao().save(floorinfo);
                        }

                        // roomInfo starts as this vendor's first room on the floor, or as a
                        // freshly created default room. Inside the loop it is reassigned for each
                        // appliance, so at any point it holds the room of the device being
                        // handled.
                        RoomInfo roomInfo;
                        // The match is on remark equal to Maker plus the floor id, so a default
                        // room is created at most once per floor for this vendor.
                        List<RoomInfo> roomlist = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Floorid.eq(floorinfo.getId())).list();
                        if (roomlist != null && roomlist.size() > 0) {
                            roomInfo = roomlist.get(0);
                        } else {
                            // The default room uses the same fixed text for its name and position,
                            // with sort 0. The loop's no-zone branch later looks rooms up by that
                            // name, so this row also serves as that fallback.
                            roomInfo = new RoomInfo();
                            roomInfo.setFloorid(floorinfo.getId());
                            roomInfo.setName("客厅");
                            roomInfo.setRemark(Maker);
                            roomInfo.setPosition("客厅");
                            roomInfo.setSort(0);
                            // Saved immediately so its id exists before any device row points at
                            // it through roomid.
                            Application.daoSession.getRoomInfoDao().save(roomInfo);
                        }


                        // string() consumes the body, which can be read only once, so the parsed
                        // object is the single source for everything below. A reply that is not
                        // JSON throws here into the catch, after the floor and default room have
                        // already been saved.
                        JSONObject jObj = new JSONObject(body.string());
                        Log.e("xiaozhihui", jObj.toString());
                        // Without a payload object, nothing is stored beyond the floor and the
                        // default room, and neither the uploads nor the broadcast happen.
                        JSONObject payloaddata = jObj.optJSONObject("payload");
                        if (payloaddata != null) {
                            String code = payloaddata.optString("errorCode");
                            // An invalid token starts a refresh with no callback, but processing
                            // goes on to read the appliance list from this same reply. Discovery
                            // is not repeated with the new token, so a later call is needed to
                            // fetch the list.
                            if (code.equals("ACCESS_TOKEN_INVALIDATE")) {
                                refleshToken(null);
                            }
                            // optJSONArray returns null both when the key is absent and when it
                            // holds something other than an array.
                            JSONArray appliances = payloaddata.optJSONArray("discoveredAppliances");


                            // Leaving here skips the uploads and the broadcast, so receivers are
                            // not told about the floor or room that may just have been created.
                            if (appliances == null) {
                                return;
                            }

                            // The loop index i doubles as the sort order for scenes, so scenes are
                            // ordered by their position in the server's list, with devices counted
                            // in between. For example, a scene at index 4 that follows four
                            // devices gets sort 4.
                            for (int i = 0; i < appliances.length(); i++) {
                                JSONObject obj = appliances.optJSONObject(i);

                                // Appliances without types are skipped entirely. Of those that
                                // have types, only the first entry is used below to classify the
                                // appliance.
                                JSONArray applianceTypes = obj.optJSONArray("applianceTypes");
                                if (applianceTypes == null || applianceTypes.length() <= 0) {
                                    continue;
                                }

                                // applianceId is the server's key for the appliance. It is stored
                                // as deviceid or sceneid, and the control requests send it back
                                // unchanged. optString returns an empty string when the key is
                                // missing.
                                String applianceId = obj.optString("applianceId");
                                // deviceName becomes the device name or scene name. It is written
                                // for new devices only, but for every scene on every discovery.
                                String deviceName = obj.optString("deviceName");
                                // actions lists the capability names that getActionCommand turns
                                // into commands. It is read only when a new device row is created.
                                JSONArray actions = obj.optJSONArray("actions");


                                // Classification uses only the first type. For example,
                                // applianceTypes ["LIGHT","SWITCH"] is treated as LIGHT, and
                                // SWITCH plays no part.
                                String devicetype = applianceTypes.optString(0);
                                // zone names the room. When it is present, a room with that name
                                // for this vendor is reused or created on the home floor.
                                String zone = obj.optString("zone");
                                // The two trigger types become scenes. Every other type, including
                                // values not listed in the mapping below, becomes a device.
                                if (!devicetype.equals("ACTIVITY_TRIGGER") && !devicetype.equals("SCENE_TRIGGER")) {
                                    if (zone != null && !zone.isEmpty()) {
                                        // The room is matched by vendor and zone name only, with
                                        // no floor filter, so a room with that name on any floor
                                        // is reused.
                                        QueryBuilder<RoomInfo> builder = Application.daoSession.getRoomInfoDao().queryBuilder();
                                        WhereCondition condition = RoomInfoDao.Properties.Remark.eq(Maker);
                                        // where(first, rest...) is given the second condition as
                                        // an explicit array. greenDAO combines all conditions with
                                        // AND, exactly as if both had been passed directly.
                                        WhereCondition[] conditions = new WhereCondition[1];
                                        conditions[0] = RoomInfoDao.Properties.Name.eq(zone);
                                        List<RoomInfo> roomlist1 = builder.where(condition, conditions).list();
                                        if (roomlist1 != null && roomlist1.size() > 0) {
                                            roomInfo = roomlist1.get(0);
                                        } else {
                                            // A new zone room goes onto the home floor, with the
                                            // zone text as both name and position and sort 0, so
                                            // it mirrors the default room's layout.
                                            roomInfo = new RoomInfo();
                                            roomInfo.setFloorid(floorinfo.getId());
                                            roomInfo.setName(zone);
                                            roomInfo.setRemark(Maker);
                                            roomInfo.setPosition(zone);
                                            roomInfo.setSort(0);
                                            // Saved before the device lookup so that the new
                                            // room's id can take part in the device match.
                                            Application.daoSession.getRoomInfoDao().save(roomInfo);
                                        }

                                    } else {
                                        // Appliances without a zone go to this vendor's room that
                                        // carries the default name. That room usually exists from
                                        // the setup step, unless the first room found there was
                                        // named differently; in that case it is created here.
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


                                    // A device is identified by vendor, applianceId and room
                                    // together. If the server moves an appliance to another zone,
                                    // no row matches, so a new device row with fresh commands is
                                    // created in the new room while the old row stays where it
                                    // was.
                                    List<DeviceInfo> devicelist = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker), DeviceInfoDao.Properties.Deviceid.eq(applianceId), DeviceInfoDao.Properties.Roomid.eq(roomInfo.getId())).list();
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    // For an existing device only sendtype is refreshed. Its name,
                                    // mode, type and commands keep their stored values even when
                                    // the server now reports different ones.
                                    if (devicelist != null && devicelist.size() > 0) {
                                        deviceInfo = devicelist.get(0);
                                        // sendtype holds the details object as JSON text, which
                                        // Controldeviceinfo parses back into a JSONObject.
                                        // optString turns a nested object into its JSON text and
                                        // yields an empty string when the key is missing; empty
                                        // text then fails that parse and the details are omitted
                                        // from control requests.
                                        deviceInfo.setSendtype(obj.optString("additionalApplianceDetails"));
                                        // save updates the row in place because it already has an
                                        // id.
                                        Application.daoSession.getDeviceInfoDao().save(deviceInfo);


                                    } else {
                                        // A new device row starts from a blank object and is
                                        // inserted by the save after the fields are set.
                                        deviceInfo = new DeviceInfo();
                                        // type first receives the raw server type. The second
                                        // switch below overwrites it only for the mapped cases.
                                        deviceInfo.setType(devicetype);
                                        // aa stays -1 unless the first switch recognises the type.
                                        // It is only an intermediate index and is read only by the
                                        // second switch.
                                        int aa = -1;
                                        // Translates the server type into an index in the order
                                        // listed. Any type not listed leaves aa at -1.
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
                                        // Only indexes 0, 1, 2, 3 and 5 replace the stored type
                                        // with a display name; every other index, including -1,
                                        // keeps the raw server type. For example, CURT_SIMP maps
                                        // to 4, which has no case here, so the stored type stays
                                        // CURT_SIMP. CURTAIN maps to 3 and so receives the curtain
                                        // display name.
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


                                        // deviceid keeps the server's applianceId, which
                                        // Controldeviceinfo sends back as applianceId.
                                        deviceInfo.setDeviceid(applianceId);
                                        deviceInfo.setName(deviceName);
                                        // modelName comes from the same array element as obj. An
                                        // absent value gives an empty mode.
                                        deviceInfo.setMode(appliances.getJSONObject(i).optString("modelName"));
                                        // The device is attached to the room chosen above: its
                                        // zone room, or the default room when it has no zone.
                                        deviceInfo.setRoomid(roomInfo.getId());
                                        // Same details text as on the update path, so new and
                                        // existing devices hold it in the same form.
                                        deviceInfo.setSendtype(obj.optString("additionalApplianceDetails"));
                                        // controllmode is set to the fixed text TCP. maker is the
                                        // field that the device lookup above filters on, so
                                        // changing what is written here would make the next
                                        // discovery miss the row and create a duplicate.
                                        deviceInfo.setControllmode("TCP");
                                        deviceInfo.setMaker(Maker);
                                        // Saved before the commands are built, because save
                                        // assigns the id that every CommandInfo stores as
                                        // deviceid. With the row unsaved, that id would be null.
                                        Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                        // All commands for all actions are collected first and
                                        // written in one transaction below.
                                        List<CommandInfo> commandlist = new ArrayList<>();


                                        // getActionCommand is called once per capability, and
                                        // unknown capability names contribute nothing. For
                                        // example, a light with setBrightnessPercentage and
                                        // setColor adds 101 + 370 = 471 rows.
                                        for (int j = 0; j < actions.length(); j++) {

                                            // devicetype is passed as actiontype so that setMode
                                            // and unSetMode can pick the mode list for this kind
                                            // of appliance.
                                            List<CommandInfo> commandlist1 = getActionCommand(devicetype, deviceInfo.getId(), actions.optString(j));
                                            commandlist.addAll(commandlist1);
                                        }

                                        // saveInTx writes the whole list in one transaction, so
                                        // either every command is stored or none is. An empty list
                                        // writes nothing.
                                        Application.daoSession.getCommandInfoDao().saveInTx(commandlist);


                                    }


                                } else {
                                    // Scenes are matched by vendor and applianceId only, not by
                                    // room, and they are updated in place on every discovery,
                                    // unlike devices.
                                    List<SceneInfo> scenelist = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq(Maker), SceneInfoDao.Properties.Sceneid.eq(applianceId)).list();
                                    SceneInfo sceneInfo = null;
                                    if (scenelist != null && scenelist.size() > 0) {
                                        sceneInfo = scenelist.get(0);
                                    } else {
                                        // A new scene has no id until the save below inserts it.
                                        sceneInfo = new SceneInfo();
                                    }

                                    // subtitle holds additionalApplianceDetails as JSON text,
                                    // which ControlScene parses back. subtitle1 holds
                                    // friendlyName, and remark records which of the two trigger
                                    // types it was.
                                    sceneInfo.setSubtitle(obj.optString("additionalApplianceDetails"));
                                    sceneInfo.setScenename(deviceName);
                                    sceneInfo.setSceneid(applianceId);
                                    sceneInfo.setSubtitle1(obj.optString("friendlyName"));
                                    sceneInfo.setRemark(devicetype);
                                    sceneInfo.setVendor(Maker);
                                    // sort is overwritten on every discovery with the current
                                    // index, so the local order follows the server's list.
                                    sceneInfo.setSort(i);
                                    // save inserts new scenes and updates found ones. Scenes that
                                    // the server no longer reports are left untouched.
                                    Application.daoSession.getSceneInfoDao().save(sceneInfo);


                                }

                            }

                            // The four upload calls run one after another on a new thread, each
                            // with a null argument, so this callback thread is not held. The
                            // broadcast below is sent without waiting for them and may go out
                            // before they finish.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Constant.uploadsync(null);
                                    Constant.uploadsyncaction(null);
                                    Constant.uploadsyncscene(null);
                                    Constant.uploadsyncroom(null);
                                }
                            }).start();


                            // The broadcast goes out after the local rows are saved, so receivers
                            // that read the database see the new data. It is sent whenever the
                            // appliance list was present, even when that list was empty.
                            Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                            Application.application.sendBroadcast(intent);

                        }
                    } catch (Exception e) {
                        // Any exception, from parsing or from the database, is only printed. Rows
                        // saved before the failure remain, and the rest of the list is not
                        // processed.
                        e.printStackTrace();
                    }

                    // Runs after both normal completion and a caught exception, releasing the
                    // connection.
                    body.close();
                }
            }
        });


    }

    // Builds the preset commands offered for an action; mode lists depend on the device type.
    public List<CommandInfo> getActionCommand(String actiontype, Long deviceid, String typedetail) {
        // Every entry receives the given deviceid and the vendor text as its icon. type becomes
        // the header name of the control request. remark, when set, becomes a payload key whose
        // value is sendcommand, parsed as a JSON object when it can be. Entries without remark
        // send only the appliance. An unknown typedetail returns this list empty, never null.
        List<CommandInfo> list = new ArrayList<CommandInfo>();
        // typedetail is the capability name from the discovery reply. Matching is exact and case
        // sensitive, so turnon would not match turnOn.
        switch (typedetail) {
            // One entry. Its sendcommand text light is not a JSON object, so Controldeviceinfo
            // sends it as a plain string: the payload gets "function": "light" beside the token
            // and the appliance.
            case "turnOn":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("打开");
                info.setType("TurnOnRequest");
                info.setRemark("function");
                info.setSendcommand("light");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // Sends one fixed value object under the key timestamp, the same every time; the entry
            // offers no way to pick a different value.
            case "timingTurnOn":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("定时打开");
                info.setType("TimingTurnOnRequest");
                info.setRemark("timestamp");
                info.setSendcommand("{\"value\": 1496741861 }");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // Mirror of turnOn: the same key and string value, with TurnOffRequest as the header
            // name.
            case "turnOff":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("关闭");
                info.setType("TurnOffRequest");
                info.setRemark("function");
                info.setSendcommand("light");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // Same fixed timestamp object as timingTurnOn, with TimingTurnOffRequest as the header
            // name.
            case "timingTurnOff":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("定时关闭");
                info.setType("TimingTurnOffRequest");
                info.setRemark("timestamp");
                info.setSendcommand("{\"value\": 1496741861 }");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // Two entries with the same request type and payload but different names, so either
            // name triggers the same pause.
            case "pause":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("暂停");
                info.setType("PauseRequest");
                info.setRemark("function");
                info.setSendcommand("light");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("停止");
                info1.setType("PauseRequest");
                info1.setRemark("function");
                info1.setSendcommand("light");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // No remark is set, so the payload carries only the token and the appliance.
            case "continue":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("继续");
                info.setType("ContinueRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // A single bare StartUpRequest. Like continue, it adds no payload key.
            case "engineStartUp":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("启动");
                info.setType("StartUpRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // 101 entries, one per percentage from 0 through 100. For example, i = 37 gives
            // sendcommand {"value": 37.0 }, which parses as an object, so the payload gets
            // "brightness": {"value": 37.0}.
            case "setBrightnessPercentage":
            {
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("亮度" + i);
                    info.setType("SetBrightnessPercentageRequest");
                    info.setRemark("brightness");
                    info.setSendcommand("{\"value\": " + i + ".0 }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            // First one bare entry with no remark, then 101 entries with deltas 0 through 100
            // under deltaPercentage, 102 entries in all. For example, i = 10 sends
            // "deltaPercentage": {"value": 10.0}. The bare entry sends no delta at all.
            case "incrementBrightnessPercentage":
            {
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("调亮");
                info1.setType("IncrementBrightnessPercentageRequest");
                info1.setIcon("小智慧");
                list.add(info1);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("调亮" + i);
                    info.setType("IncrementBrightnessPercentageRequest");
                    info.setRemark("deltaPercentage");
                    info.setSendcommand("{\"value\": " + i + ".0 }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            // Same layout as the increment case, using DecrementBrightnessPercentageRequest: one
            // bare entry, then deltas 0 through 100, 102 entries in total.
            case "decrementBrightnessPercentage":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("调暗");
                info.setType("DecrementBrightnessPercentageRequest");
                info.setIcon("小智慧");
                list.add(info);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("调暗" + i);
                    info1.setType("DecrementBrightnessPercentageRequest");
                    info1.setRemark("deltaPercentage");
                    info1.setSendcommand("{\"value\": " + i + ".0 }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            // Nine named colours come first, then 361 hue entries for 0 through 360, 370 entries
            // in total, each sending hue, saturation and brightness under the color key. The first
            // two named entries differ from the rest: one has saturation 0 and brightness 1, the
            // other saturation 1 and brightness 0. All the others use full saturation and
            // brightness.
            case "setColor":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("白");
                info.setType("SetColorRequest");
                info.setRemark("color");
                info.setSendcommand("{\"hue\": 0.0," +
                        "\"saturation\": 0.0000," +
                        "\"brightness\": 1.0000 }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("黑");
                info1.setType("SetColorRequest");
                info1.setRemark("color");
                info1.setSendcommand("{\"hue\": 0.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 0.0000 }");
                info1.setIcon("小智慧");
                list.add(info1);

                // Its hue is 4.0, not 0, so it does not send the same payload as the loop's hue-0
                // entry.
                CommandInfo info2 = new CommandInfo();
                info2.setDeviceid(deviceid);
                info2.setName("红");
                info2.setType("SetColorRequest");
                info2.setRemark("color");
                info2.setSendcommand("{\"hue\": 4.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info2.setIcon("小智慧");
                list.add(info2);

                CommandInfo info3 = new CommandInfo();
                info3.setDeviceid(deviceid);
                info3.setName("蓝");
                info3.setType("SetColorRequest");
                info3.setRemark("color");
                info3.setSendcommand("{\"hue\": 231.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info3.setIcon("小智慧");
                list.add(info3);

                // Sends hue 60.0 at full saturation and brightness, exactly the payload of the
                // loop entry for i = 60, so two names resolve to one request.
                CommandInfo info4 = new CommandInfo();
                info4.setDeviceid(deviceid);
                info4.setName("黄");
                info4.setType("SetColorRequest");
                info4.setRemark("color");
                info4.setSendcommand("{\"hue\": 60.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info4.setIcon("小智慧");
                list.add(info4);

                CommandInfo info5 = new CommandInfo();
                info5.setDeviceid(deviceid);
                info5.setName("绿");
                info5.setType("SetColorRequest");
                info5.setRemark("color");
                info5.setSendcommand("{\"hue\": 120.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info5.setIcon("小智慧");
                list.add(info5);

                CommandInfo info6 = new CommandInfo();
                info6.setDeviceid(deviceid);
                info6.setName("青");
                info6.setType("SetColorRequest");
                info6.setRemark("color");
                info6.setSendcommand("{\"hue\": 187.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info6.setIcon("小智慧");
                list.add(info6);

                CommandInfo info7 = new CommandInfo();
                info7.setDeviceid(deviceid);
                info7.setName("紫");
                info7.setType("SetColorRequest");
                info7.setRemark("color");
                info7.setSendcommand("{\"hue\": 291.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info7.setIcon("小智慧");
                list.add(info7);

                CommandInfo info8 = new CommandInfo();
                info8.setDeviceid(deviceid);
                info8.setName("橙");
                info8.setType("SetColorRequest");
                info8.setRemark("color");
                info8.setSendcommand("{\"hue\": 36.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info8.setIcon("小智慧");
                list.add(info8);

                // Hue steps of one degree. For example, i = 120 sends {"hue": 120.0,"saturation":
                // 1.0000,"brightness": 1.0000 }, the same payload as the named entry with hue
                // 120.0.
                for (int i = 0; i <= 360; i++) {
                    CommandInfo info9 = new CommandInfo();
                    info9.setDeviceid(deviceid);
                    info9.setName("颜色" + i);
                    info9.setType("SetColorRequest");
                    info9.setRemark("color");
                    info9.setSendcommand("{\"hue\": " + i + ".0," +
                            "\"saturation\": 1.0000," +
                            "\"brightness\": 1.0000 }");
                    info9.setIcon("小智慧");
                    list.add(info9);
                }
            }
            break;
            // 101 entries, deltas 0 through 100 under deltaPercentage. Unlike the brightness
            // steps, there is no bare entry.
            case "incrementColorTemperature":
            {
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("调高色温" + i);
                    info.setType("IncrementColorTemperatureRequest");
                    info.setRemark("deltaPercentage");
                    info.setSendcommand("{\"value\": " + i + ".0 }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            // Same as the increment case, using DecrementColorTemperatureRequest.
            case "decrementColorTemperature":
            {
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("调低色温" + i);
                    info.setType("DecrementColorTemperatureRequest");
                    info.setRemark("deltaPercentage");
                    info.setSendcommand("{\"value\": " + i + ".0 }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            // Entries for 0 through 100 under colorTemperatureInKelvin. Each value is bare digits
            // such as 50, which is not a JSON object, so Controldeviceinfo sends it as the string
            // "50" rather than as a number or an object.
            case "setColorTemperature":
            {
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("色温" + i);
                    info.setType("SetColorTemperatureRequest");
                    info.setRemark("colorTemperatureInKelvin");
                    info.setSendcommand("" + i);
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            // One bare entry, then 101 steps of 0 through 100 in Celsius under deltaValue. For
            // example, i = 3 sends "deltaValue": {"value": 3.0, "scale": "CELSIUS"}.
            case "incrementTemperature":
            {
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("升高温度");
                info1.setType("IncrementTemperatureRequest");
                info1.setIcon("小智慧");
                list.add(info1);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("温度调高" + i);
                    info.setType("IncrementTemperatureRequest");
                    info.setRemark("deltaValue");
                    info.setSendcommand("{\"value\": " + i + ".0," + "\"scale\": \"CELSIUS\" }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            // Same layout using DecrementTemperatureRequest: one bare entry, then 101 Celsius
            // steps.
            case "decrementTemperature":
            {
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("降低温度");
                info1.setType("DecrementTemperatureRequest");
                info1.setIcon("小智慧");
                list.add(info1);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("温度调低" + i);
                    info.setType("DecrementTemperatureRequest");
                    info.setRemark("deltaValue");
                    info.setSendcommand("{\"value\": " + i + ".0," + "\"scale\": \"CELSIUS\" }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            // Two entries per value, 202 in total, with identical payloads under two name forms,
            // so both spellings of a temperature resolve to the same request. For example, i = 26
            // gives two entries that both send "targetTemperature": {"value": 26.0, "scale":
            // "CELSIUS"}.
            case "setTemperature":
            {
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("温度" + i);
                    info.setType("SetTemperatureRequest");
                    info.setRemark("targetTemperature");
                    info.setSendcommand("{\"value\": " + i + ".0," + "\"scale\": \"CELSIUS\" }");
                    info.setIcon("小智慧");
                    list.add(info);

                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName(i + "度");
                    info1.setType("SetTemperatureRequest");
                    info1.setRemark("targetTemperature");
                    info1.setSendcommand("{\"value\": " + i + ".0," + "\"scale\": \"CELSIUS\" }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            // A single bare entry; no step size is sent.
            case "incrementFanSpeed":
            {
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("调大风速");
                info1.setType("IncrementFanSpeedRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // Bare counterpart of incrementFanSpeed.
            case "decrementFanSpeed":
            {
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("调小风速");
                info1.setType("DecrementFanSpeedRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // Six named levels sent as {"level": ...} with text values, then numbered levels 0
            // through 10 sent as {"value": n}, 17 entries in all, each under the fanSpeed key. For
            // example, i = 3 sends "fanSpeed": {"value": 3}, an integer.
            case "setFanSpeed":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("自动风");
                info.setType("SetFanSpeedRequest");
                info.setRemark("fanSpeed");
                info.setSendcommand("{\"level\": \"auto\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("最大风");
                info1.setType("SetFanSpeedRequest");
                info1.setRemark("fanSpeed");
                info1.setSendcommand("{\"level\": \"max\" }");
                info1.setIcon("小智慧");
                list.add(info1);

                CommandInfo info2 = new CommandInfo();
                info2.setDeviceid(deviceid);
                info2.setName("高风");
                info2.setType("SetFanSpeedRequest");
                info2.setRemark("fanSpeed");
                info2.setSendcommand("{\"level\": \"high\" }");
                info2.setIcon("小智慧");
                list.add(info2);

                CommandInfo info3 = new CommandInfo();
                info3.setDeviceid(deviceid);
                info3.setName("中风");
                info3.setType("SetFanSpeedRequest");
                info3.setRemark("fanSpeed");
                info3.setSendcommand("{\"level\": \"middle\" }");
                info3.setIcon("小智慧");
                list.add(info3);

                CommandInfo info4 = new CommandInfo();
                info4.setDeviceid(deviceid);
                info4.setName("低风");
                info4.setType("SetFanSpeedRequest");
                info4.setRemark("fanSpeed");
                info4.setSendcommand("{\"level\": \"low\" }");
                info4.setIcon("小智慧");
                list.add(info4);

                CommandInfo info5 = new CommandInfo();
                info5.setDeviceid(deviceid);
                info5.setName("最小风");
                info5.setType("SetFanSpeedRequest");
                info5.setRemark("fanSpeed");
                info5.setSendcommand("{\"level\": \"min\" }");
                info5.setIcon("小智慧");
                list.add(info5);

                for (int i = 0; i <= 10; i++) {
                    CommandInfo info6 = new CommandInfo();
                    info6.setDeviceid(deviceid);
                    info6.setName(i + "档");
                    info6.setType("SetFanSpeedRequest");
                    info6.setRemark("fanSpeed");
                    info6.setSendcommand("{\"value\": " + i + " }");
                    info6.setIcon("小智慧");
                    list.add(info6);
                }
            }
            break;
            // The mode list depends on actiontype, the device's first server type, and each
            // entry's sendcommand embeds that type. For example, for AIR_CONDITION the cooling
            // entry sends "mode": {"deviceType": "AIR_CONDITION", "value": "COOL"}. A type without
            // a case below adds nothing, so such a device gets no mode commands.
            case "setMode":
            {
                // Matching is on the exact type text; only the listed types produce entries.
                switch (actiontype) {
                    // 13 modes, from heating and cooling through the two swing directions, each
                    // with a distinct value.
                    case "AIR_CONDITION":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("制热");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HEAT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("制冷");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COOL\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("自动模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("送风");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAN\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("除湿");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DEHUMIDIFICATION\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("睡眠模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("净化模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CLEAN\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("负离子模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NAI\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("无风感模式");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_WIND_FEELING\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("上无风感模式");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_UP_WIND_FEELING\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("下无风感模式");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_DOWN_WIND_FEELING\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("上下扫风");
                        info11.setType("SetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"UP_DOWN_SWING\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("左右扫风");
                        info12.setType("SetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LEFT_RIGHT_SWING\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);
                    }
                    break;
                    // Four modes. Its HEAT value uses the same text as the air conditioner's
                    // heating mode; the deviceType in the payload tells the two apart.
                    case "AIR_FRESHER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("普通模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("自动模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("睡眠模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("加热模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HEAT\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    // Three modes, produced only when actiontype is exactly AIR_HEATER.
                    case "AIR_HEATER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("高热模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGH_HEAT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("低热模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LOW_HEAT\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("冷风模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COOL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    // Nine entries covering rinse, dispensing, three cup sizes and several water
                    // temperatures, all sent as mode values.
                    case "WATER_PURIFIER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("冲洗模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CLEAN\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("取水");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ADD_WATER\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("小杯");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SMALL_CUP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("中杯");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIDDLE_CUP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("大杯");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BIG_CUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("常温");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("开水");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BOILING\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("泡茶");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"TEA\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("冲奶");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MILK\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);
                    }
                    break;
                    // Seven entries; two different names share the SOUP value and so send
                    // identical requests.
                    case "INDUCTION_COOKER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("快速火模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUICK_FIRE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("温火模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLOW\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("煎炸模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("蒸煮模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("煨汤模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("汤粥模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("火锅模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOT_POT\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);
                    }
                    break;
                    // Three oven modes. THAW here is the same value the microwave list uses.
                    case "OVEN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("发酵模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FERMENTATION\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("双管模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DOUBLE_TUBE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("解冻模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"THAW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    // Eight entries but only four distinct values: three names send READING, two
                    // send MUSIC, two send LIE and one sends SIT, so several names act as
                    // synonyms.
                    case "SOFA":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("阅读模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("读书模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("看书模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("音乐模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUSIC\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("听音乐");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUSIC\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("平躺");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIE\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("躺姿");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("坐姿");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SIT\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);
                    }
                    break;
                    // Four bed modes, each with a distinct value. READING and SLEEP also appear in
                    // other types' lists.
                    case "BED":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("零重力");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ZERO_GREVITY\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("影院模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CINEMA\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("阅读模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("睡眠模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    // 18 entries with repeated values: SWING twice, NORMAL three times and BABY
                    // twice, so several names act as synonyms for one request.
                    case "FAN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("夜间模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NIGHT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("摆风模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SWING\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("摆动模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SWING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("单人模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SINGLE\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("多人模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MULTI\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("喷射模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPURT\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("扩散模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPREAD\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("安静模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUIET\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("正常风速");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("适中风速");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("一般风速");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("强效模式");
                        info11.setType("SetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"POWERFUL\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("静音风速");
                        info12.setType("SetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUTE\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("自然风速");
                        info13.setType("SetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NATURAL\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);

                        CommandInfo info14 = new CommandInfo();
                        info14.setDeviceid(deviceid);
                        info14.setName("无感风速");
                        info14.setType("SetModeRequest");
                        info14.setRemark("mode");
                        info14.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BABY\" }");
                        info14.setIcon("小智慧");
                        list.add(info14);

                        CommandInfo info15 = new CommandInfo();
                        info15.setDeviceid(deviceid);
                        info15.setName("轻微风速");
                        info15.setType("SetModeRequest");
                        info15.setRemark("mode");
                        info15.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BABY\" }");
                        info15.setIcon("小智慧");
                        list.add(info15);

                        CommandInfo info16 = new CommandInfo();
                        info16.setDeviceid(deviceid);
                        info16.setName("舒适风速");
                        info16.setType("SetModeRequest");
                        info16.setRemark("mode");
                        info16.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COMFORTABLE\" }");
                        info16.setIcon("小智慧");
                        list.add(info16);

                        CommandInfo info17 = new CommandInfo();
                        info17.setDeviceid(deviceid);
                        info17.setName("人感风速");
                        info17.setType("SetModeRequest");
                        info17.setRemark("mode");
                        info17.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FEEL\" }");
                        info17.setIcon("小智慧");
                        list.add(info17);
                    }
                    break;
                    // 21 entries. AUTO appears three times, FOCUS three times and ALONG_EDGE
                    // twice, so names for sweeping and for mopping share one server value.
                    case "SWEEPING_ROBOT":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("蛇形模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"S_STYLE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("防打扰模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ANTI_DISTURB\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("螺旋模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPIRAL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("弓形模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BOW\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("沿边模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"EDGE\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("延边清扫");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALONG_EDGE\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("延边拖地");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALONG_EDGE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("重点模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("自动模式");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("定点清扫");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("自动拖地");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("定点拖地");
                        info11.setType("SetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("自动清扫");
                        info12.setType("SetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("随机模式");
                        info13.setType("SetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"RANDOM\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);

                        CommandInfo info14 = new CommandInfo();
                        info14.setDeviceid(deviceid);
                        info14.setName("Z形模式");
                        info14.setType("SetModeRequest");
                        info14.setRemark("mode");
                        info14.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"Z_STYLE\" }");
                        info14.setIcon("小智慧");
                        list.add(info14);

                        CommandInfo info15 = new CommandInfo();
                        info15.setDeviceid(deviceid);
                        info15.setName("精细模式");
                        info15.setType("SetModeRequest");
                        info15.setRemark("mode");
                        info15.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FINE\" }");
                        info15.setIcon("小智慧");
                        list.add(info15);

                        CommandInfo info16 = new CommandInfo();
                        info16.setDeviceid(deviceid);
                        info16.setName("回充模式");
                        info16.setType("SetModeRequest");
                        info16.setRemark("mode");
                        info16.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CHARGE\" }");
                        info16.setIcon("小智慧");
                        list.add(info16);

                        CommandInfo info17 = new CommandInfo();
                        info17.setDeviceid(deviceid);
                        info17.setName("安静模式");
                        info17.setType("SetModeRequest");
                        info17.setRemark("mode");
                        info17.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUIET\" }");
                        info17.setIcon("小智慧");
                        list.add(info17);

                        CommandInfo info18 = new CommandInfo();
                        info18.setDeviceid(deviceid);
                        info18.setName("标准模式");
                        info18.setType("SetModeRequest");
                        info18.setRemark("mode");
                        info18.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STANDARD\" }");
                        info18.setIcon("小智慧");
                        list.add(info18);

                        CommandInfo info19 = new CommandInfo();
                        info19.setDeviceid(deviceid);
                        info19.setName("强力模式");
                        info19.setType("SetModeRequest");
                        info19.setRemark("mode");
                        info19.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"POWERFUL\" }");
                        info19.setIcon("小智慧");
                        list.add(info19);

                        CommandInfo info20 = new CommandInfo();
                        info20.setDeviceid(deviceid);
                        info20.setName("MAX模式");
                        info20.setType("SetModeRequest");
                        info20.setRemark("mode");
                        info20.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MAX\" }");
                        info20.setIcon("小智慧");
                        list.add(info20);
                    }
                    break;
                    // Three speed levels plus one cooking mode, each a distinct value.
                    case "RANGE_HOOD":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("高速");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGH\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("中速");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIDDLE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("低速");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LOW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("爆炒");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STIR_FRY\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    // 14 lighting modes, each with a distinct value.
                    case "LIGHT":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("阅读模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("睡眠模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("报警模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALARM\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("夜灯模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NIGHT_LIGHT\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("浪漫模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ROMANTIC\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("日落模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUNDOWN\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("日出模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUNRISE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("休闲模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"RELAX\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("照明模式");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIGHTING\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("太阳模式");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUN\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("星星模式");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STAR\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("节能模式");
                        info11.setType("SetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ENERGY_SAVING\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("月亮模式");
                        info12.setType("SetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MOON\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("蹦迪模式");
                        info13.setType("SetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"JUDI\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);
                    }
                    break;
                    // 11 programmes; SOUP and STEWING each appear twice under different names.
                    case "RICE_COOKER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("加热");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOTTING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("保温");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INSULATED\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("煮粥");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("煨汤");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("快速粥");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_SOUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("蒸煮");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("炖煮");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("蒸米饭");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL_RICE\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("杂粮饭");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIXED_RICE\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("小米饭");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SMALL_RICE\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("发芽饭");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"GERMINATED_RICE\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);
                    }
                    break;
                    // 11 purifier modes, each with a distinct value.
                    case "AIR_PURIFIER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("回家模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOME\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("离家模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"OUT\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("自动模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("手动模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MANUAL\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("静音模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUTE\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("睡眠模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("智能模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INTELLIGENT\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("负离子模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NAI\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("急速模式");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGHSPEED\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("除尘模式");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DUST_REMOVE\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("除甲醛模式");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HCHO_FREE\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);
                    }
                    break;
                    // Three modes. DRYING and AIR_DRY are the same values the shoe cabinet list
                    // sends.
                    case "CLOTHES_RACK":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("烘干");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRYING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("风干");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AIR_DRY\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("消毒");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DISINFECT\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    // Five washing programmes, each with a distinct value.
                    case "WASHING_MACHINE":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("标准模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STANDARD\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("干洗模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRY\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("洗烘模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"WASH_DRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("快洗模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_WASH\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("羽绒服模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DOWN_JACKET\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);
                    }
                    break;
                    // Six fridge modes, each with a distinct value.
                    case "FRIDGE":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("智能模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INTELLIGENT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("速冻模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_FREEZE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("速冷模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_COOL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("手动设定");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MANUAL\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("冰饮功能");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ICE_DRINK\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("假日模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOLIDY\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);
                    }
                    break;
                    // Three microwave modes, one of which shares THAW with the oven.
                    case "MICROWAVE_OVEN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("微波模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MICROWAVE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("烧烤模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BARBECUE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("解冻模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"THAW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    // Six shoe cabinet modes; the two drying values match the clothes rack's.
                    case "SHOE_CABINET":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("除臭");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DEODORIZATION\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("杀菌");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STERILIZATION\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("风干");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AIR_DRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("烘干");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRYING\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("自动模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("自定义");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CUSTOM\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);
                    }
                    break;
                }
            }
            // End of setMode: the list holds whatever the inner switch added, which may be
            // nothing.
            break;
            // 101 entries for 0 through 100 percent under the key deltValue, the exact text that
            // goes into the payload. Values are integers without a decimal part. For example, i =
            // 45 sends "deltValue": {"value": 45,"scale": "%"}.
            case "setHumidity":
            {
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("湿度" + i);
                    info.setType("SetHumidityRequest");
                    info.setRemark("deltValue");
                    info.setSendcommand("{\"value\": " + i + ",\"scale\": \"%\" }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            // Two entries whose values LOCKED and UNLOCKED are not JSON objects, so the payload
            // gets them as strings, for example "lockState": "LOCKED".
            case "setLockState":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("锁定");
                info.setType("SetLockStateRequest");
                info.setRemark("lockState");
                info.setSendcommand("LOCKED");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("解锁");
                info1.setType("SetLockStateRequest");
                info1.setRemark("lockState");
                info1.setSendcommand("UNLOCKED");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // Two bare entries with different names for stepping down one channel; no channel
            // number is sent.
            case "decrementTVChannel":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("上一个频道");
                info.setType("DecrementTVChannelRequest");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("上一个台");
                info1.setType("DecrementTVChannelRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // Counterpart for stepping up one channel, again with two names and no number.
            case "incrementTVChannel":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("下一个频道");
                info.setType("IncrementTVChannelRequest");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("下一个台");
                info1.setType("IncrementTVChannelRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // A channel-0 entry first, then numbered channels 1 through 15 sent by name, then one
            // entry per object in the pindao list.
            case "setTVChannel":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("设置频道");
                info.setType("SetTVChannelRequest");
                info.setRemark("deltaValue");
                info.setSendcommand("{\"value\": 0 }");
                info.setIcon("小智慧");
                list.add(info);

                // Each value is a string made of a fixed prefix and the number. For example, i = 5
                // sends the prefix followed by 5 inside {"value": ...}, as text, not as a number.
                for (int i = 1; i <= 15; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("中央" + i + "套");
                    info1.setType("SetTVChannelRequest");
                    info1.setRemark("deltaValue");
                    info1.setSendcommand("{\"value\": \"CCTV" + i + "\" }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
                // pindao is parsed on every call. Each element's CName becomes both the entry's
                // name and the value sent, so adding a channel to that string adds an entry here.
                try {
                    JSONArray jsonArray = new JSONArray(pindao);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            CommandInfo info1 = new CommandInfo();
                            info1.setDeviceid(deviceid);
                            info1.setName(jsonObject.optString("CName"));
                            info1.setType("SetTVChannelRequest");
                            info1.setRemark("deltaValue");
                            info1.setSendcommand("{\"value\": \"" + jsonObject.optString("CName") + "\" }");
                            info1.setIcon("小智慧");
                            list.add(info1);
                        } else {
                            // Stops at the first element that is not an object, so the channels
                            // after it are not added.
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // If pindao cannot be parsed, no channel-list entries are added, but the
                    // numbered entries above are still returned.
                    e.printStackTrace();
                }
            }
            break;
            // One bare entry, then 101 integer steps 0 through 100 under deltaValue. For example,
            // i = 20 sends "deltaValue": {"value": 20}, an integer, whereas the temperature steps
            // send 20.0.
            case "incrementVolume":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("调高音量");
                info.setType("IncrementVolumeRequest");
                info.setIcon("小智慧");
                list.add(info);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("音量调高" + i);
                    info1.setType("IncrementVolumeRequest");
                    info1.setRemark("deltaValue");
                    info1.setSendcommand("{\"value\": " + i + " }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            // Same layout, using DecrementVolumeRequest.
            case "decrementVolume":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("调低音量");
                info.setType("DecrementVolumeRequest");
                info.setIcon("小智慧");
                list.add(info);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("音量调低" + i);
                    info1.setType("DecrementVolumeRequest");
                    info1.setRemark("deltaValue");
                    info1.setSendcommand("{\"value\": " + i + " }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            // 101 absolute volumes 0 through 100, also under deltaValue, with no bare entry.
            case "setVolume":
            {
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("音量" + i);
                    info1.setType("SetVolumeRequest");
                    info1.setRemark("deltaValue");
                    info1.setSendcommand("{\"value\": " + i + " }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            // Mute and unmute share one request type and differ only in the on or off text inside
            // the value object.
            case "setVolumeMute":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("静音");
                info.setType("SetVolumeMuteRequest");
                info.setRemark("deltaValue");
                info.setSendcommand("{\"value\": \"on\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("取消静音");
                info1.setType("SetVolumeMuteRequest");
                info1.setRemark("deltaValue");
                info1.setSendcommand("{\"value\": \"off\" }");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // Two entries: one sends a fixed step of 0.5 metre under deltValue, with the 0.5 as a
            // string; the other is bare.
            case "decrementHeight":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("降低");
                info.setType("DecrementHeightRequest");
                info.setRemark("deltValue");
                info.setSendcommand("{\"value\": \"0.5\",\"scale\": \"METER\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("下降");
                info1.setType("DecrementHeightRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // Upward counterpart, with the same fixed 0.5 metre step and a bare entry.
            case "incrementHeight":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("升高");
                info.setType("IncrementHeightRequest");
                info.setRemark("deltValue");
                info.setSendcommand("{\"value\": \"0.5\",\"scale\": \"METER\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("上升");
                info1.setType("IncrementHeightRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // Bare ChargeTurnOnRequest with no payload key.
            case "chargeTurnOn":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("开始充电");
                info.setType("ChargeTurnOnRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // Bare ChargeTurnOffRequest with no payload key.
            case "chargeTurnOff":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("停止充电");
                info.setType("ChargeTurnOffRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // Two suction levels, each sent as {"value": ...} under the suction key.
            case "setSuction":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("吸力强劲档");
                info.setType("SetSuctionRequest");
                info.setRemark("suction");
                info.setSendcommand("{\"value\": \"STRONG\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("吸力标准档");
                info1.setType("SetSuctionRequest");
                info1.setRemark("suction");
                info1.setSendcommand("{\"value\": \"STANDARD\" }");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            // Six moves, each sending a value plus a type array that holds MOVE. For example, the
            // left entry sends "direction": {"value": "LEFT", "type": ["MOVE"]}.
            case "setDirection":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("向前");
                info.setType("SetDirectionRequest");
                info.setRemark("direction");
                info.setSendcommand("{\"value\": \"FORWARD\", \"type\": [\"MOVE\"] }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("向后");
                info1.setType("SetDirectionRequest");
                info1.setRemark("direction");
                info1.setSendcommand("{\"value\": \"BACKWARD\", \"type\": [\"MOVE\"] }");
                info1.setIcon("小智慧");
                list.add(info1);

                CommandInfo info2 = new CommandInfo();
                info2.setDeviceid(deviceid);
                info2.setName("向左");
                info2.setType("SetDirectionRequest");
                info2.setRemark("direction");
                info2.setSendcommand("{\"value\": \"LEFT\", \"type\": [\"MOVE\"] }");
                info2.setIcon("小智慧");
                list.add(info2);

                CommandInfo info3 = new CommandInfo();
                info3.setDeviceid(deviceid);
                info3.setName("向右");
                info3.setType("SetDirectionRequest");
                info3.setRemark("direction");
                info3.setSendcommand("{\"value\": \"RIGHT\", \"type\": [\"MOVE\"] }");
                info3.setIcon("小智慧");
                list.add(info3);

                CommandInfo info4 = new CommandInfo();
                info4.setDeviceid(deviceid);
                info4.setName("顺时针转");
                info4.setType("SetDirectionRequest");
                info4.setRemark("direction");
                info4.setSendcommand("{\"value\": \"CLOCKWISE\", \"type\": [\"MOVE\"] }");
                info4.setIcon("小智慧");
                list.add(info4);

                CommandInfo info5 = new CommandInfo();
                info5.setDeviceid(deviceid);
                info5.setName("逆时针转");
                info5.setType("SetDirectionRequest");
                info5.setRemark("direction");
                info5.setSendcommand("{\"value\": \"COUNTERCLOCKWISE\", \"type\": [\"MOVE\"] }");
                info5.setIcon("小智慧");
                list.add(info5);
            }
            break;
            // One entry with the fixed text 900 under timeInterval. Because it is not a JSON
            // object, it is sent as the string "900".
            case "setTimer":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("定时");
                info.setType("SetTimerRequest");
                info.setRemark("timeInterval");
                info.setSendcommand("900");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // Bare TimingCancelRequest with no payload key.
            case "timingCancel":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("取消定时");
                info.setType("TimingCancelRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // Bare ResetRequest with no payload key.
            case "reset":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("复位");
                info.setType("ResetRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            // Builds the same per-type lists as setMode, entry for entry, but with
            // UnsetModeRequest as the header name. A change to one list has to be made in both to
            // keep them aligned.
            case "unSetMode":
            {
                // Same exact type matching as in setMode; an unlisted type yields no entries.
                switch (actiontype) {
                    // Same 13 values as the setMode list. For example, the cooling entry sends
                    // header UnsetModeRequest with "mode": {"deviceType": "AIR_CONDITION",
                    // "value": "COOL"}.
                    case "AIR_CONDITION":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("制热");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HEAT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("制冷");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COOL\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("自动模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("送风");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAN\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("除湿");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DEHUMIDIFICATION\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("睡眠模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("净化模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CLEAN\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("负离子模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NAI\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("无风感模式");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_WIND_FEELING\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("上无风感模式");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_UP_WIND_FEELING\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("下无风感模式");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_DOWN_WIND_FEELING\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("上下扫风");
                        info11.setType("UnsetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"UP_DOWN_SWING\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("左右扫风");
                        info12.setType("UnsetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LEFT_RIGHT_SWING\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);
                    }
                    break;
                    // Same four values as the setMode list for this type.
                    case "AIR_FRESHER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("普通模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("自动模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("睡眠模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("加热模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HEAT\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    // Same three values as setMode, reached only for the exact type text
                    // AIR_HEATER.
                    case "AIR_HEATER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("高热模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGH_HEAT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("低热模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LOW_HEAT\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("冷风模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COOL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    // Same nine values as the setMode list for the water purifier.
                    case "WATER_PURIFIER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("冲洗模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CLEAN\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("取水");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ADD_WATER\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("小杯");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SMALL_CUP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("中杯");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIDDLE_CUP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("大杯");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BIG_CUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("常温");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("开水");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BOILING\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("泡茶");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"TEA\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("冲奶");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MILK\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);
                    }
                    break;
                    // Same seven entries, again with two names sharing SOUP.
                    case "INDUCTION_COOKER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("快速火模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUICK_FIRE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("温火模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLOW\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("煎炸模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("蒸煮模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("煨汤模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("汤粥模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("火锅模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOT_POT\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);
                    }
                    break;
                    // Same three oven values.
                    case "OVEN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("发酵模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FERMENTATION\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("双管模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DOUBLE_TUBE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("解冻模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"THAW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    // Same eight entries and four distinct values as the setMode sofa list.
                    case "SOFA":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("阅读模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("读书模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("看书模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("音乐模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUSIC\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("听音乐");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUSIC\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("平躺");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIE\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("躺姿");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("坐姿");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SIT\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);
                    }
                    break;
                    // Same four bed values.
                    case "BED":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("零重力");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ZERO_GREVITY\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("影院模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CINEMA\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("阅读模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("睡眠模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    // Same 18 fan entries, with the same repeated values.
                    case "FAN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("夜间模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NIGHT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("摆风模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SWING\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("摆动模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SWING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("单人模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SINGLE\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("多人模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MULTI\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("喷射模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPURT\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("扩散模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPREAD\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("安静模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUIET\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("正常风速");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("适中风速");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("一般风速");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("强效模式");
                        info11.setType("UnsetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"POWERFUL\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("静音风速");
                        info12.setType("UnsetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUTE\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("自然风速");
                        info13.setType("UnsetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NATURAL\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);

                        CommandInfo info14 = new CommandInfo();
                        info14.setDeviceid(deviceid);
                        info14.setName("无感风速");
                        info14.setType("UnsetModeRequest");
                        info14.setRemark("mode");
                        info14.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BABY\" }");
                        info14.setIcon("小智慧");
                        list.add(info14);

                        CommandInfo info15 = new CommandInfo();
                        info15.setDeviceid(deviceid);
                        info15.setName("轻微风速");
                        info15.setType("UnsetModeRequest");
                        info15.setRemark("mode");
                        info15.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BABY\" }");
                        info15.setIcon("小智慧");
                        list.add(info15);

                        CommandInfo info16 = new CommandInfo();
                        info16.setDeviceid(deviceid);
                        info16.setName("舒适风速");
                        info16.setType("UnsetModeRequest");
                        info16.setRemark("mode");
                        info16.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COMFORTABLE\" }");
                        info16.setIcon("小智慧");
                        list.add(info16);

                        CommandInfo info17 = new CommandInfo();
                        info17.setDeviceid(deviceid);
                        info17.setName("人感风速");
                        info17.setType("UnsetModeRequest");
                        info17.setRemark("mode");
                        info17.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FEEL\" }");
                        info17.setIcon("小智慧");
                        list.add(info17);
                    }
                    break;
                    // Same 21 entries; AUTO and FOCUS each still appear three times.
                    case "SWEEPING_ROBOT":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("蛇形模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"S_STYLE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("防打扰模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ANTI_DISTURB\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("螺旋模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPIRAL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("弓形模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BOW\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("沿边模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"EDGE\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("延边清扫");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALONG_EDGE\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("延边拖地");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALONG_EDGE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("重点模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("自动模式");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("定点清扫");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("自动拖地");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("定点拖地");
                        info11.setType("UnsetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("自动清扫");
                        info12.setType("UnsetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("随机模式");
                        info13.setType("UnsetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"RANDOM\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);

                        CommandInfo info14 = new CommandInfo();
                        info14.setDeviceid(deviceid);
                        info14.setName("Z形模式");
                        info14.setType("UnsetModeRequest");
                        info14.setRemark("mode");
                        info14.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"Z_STYLE\" }");
                        info14.setIcon("小智慧");
                        list.add(info14);

                        CommandInfo info15 = new CommandInfo();
                        info15.setDeviceid(deviceid);
                        info15.setName("精细模式");
                        info15.setType("UnsetModeRequest");
                        info15.setRemark("mode");
                        info15.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FINE\" }");
                        info15.setIcon("小智慧");
                        list.add(info15);

                        CommandInfo info16 = new CommandInfo();
                        info16.setDeviceid(deviceid);
                        info16.setName("回充模式");
                        info16.setType("UnsetModeRequest");
                        info16.setRemark("mode");
                        info16.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CHARGE\" }");
                        info16.setIcon("小智慧");
                        list.add(info16);

                        CommandInfo info17 = new CommandInfo();
                        info17.setDeviceid(deviceid);
                        info17.setName("安静模式");
                        info17.setType("UnsetModeRequest");
                        info17.setRemark("mode");
                        info17.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUIET\" }");
                        info17.setIcon("小智慧");
                        list.add(info17);

                        CommandInfo info18 = new CommandInfo();
                        info18.setDeviceid(deviceid);
                        info18.setName("标准模式");
                        info18.setType("UnsetModeRequest");
                        info18.setRemark("mode");
                        info18.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STANDARD\" }");
                        info18.setIcon("小智慧");
                        list.add(info18);

                        CommandInfo info19 = new CommandInfo();
                        info19.setDeviceid(deviceid);
                        info19.setName("强力模式");
                        info19.setType("UnsetModeRequest");
                        info19.setRemark("mode");
                        info19.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"POWERFUL\" }");
                        info19.setIcon("小智慧");
                        list.add(info19);

                        CommandInfo info20 = new CommandInfo();
                        info20.setDeviceid(deviceid);
                        info20.setName("MAX模式");
                        info20.setType("UnsetModeRequest");
                        info20.setRemark("mode");
                        info20.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MAX\" }");
                        info20.setIcon("小智慧");
                        list.add(info20);
                    }
                    break;
                    // Same four range hood values.
                    case "RANGE_HOOD":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("高速");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGH\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("中速");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIDDLE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("低速");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LOW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("爆炒");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STIR_FRY\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    // Same 14 lighting values.
                    case "LIGHT":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("阅读模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("睡眠模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("报警模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALARM\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("夜灯模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NIGHT_LIGHT\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("浪漫模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ROMANTIC\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("日落模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUNDOWN\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("日出模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUNRISE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("休闲模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"RELAX\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("照明模式");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIGHTING\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("太阳模式");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUN\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("星星模式");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STAR\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("节能模式");
                        info11.setType("UnsetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ENERGY_SAVING\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("月亮模式");
                        info12.setType("UnsetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MOON\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("蹦迪模式");
                        info13.setType("UnsetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"JUDI\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);
                    }
                    break;
                    // Same 11 rice cooker programmes, with SOUP and STEWING still doubled.
                    case "RICE_COOKER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("加热");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOTTING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("保温");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INSULATED\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("煮粥");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("煨汤");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("快速粥");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_SOUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("蒸煮");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("炖煮");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("蒸米饭");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL_RICE\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("杂粮饭");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIXED_RICE\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("小米饭");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SMALL_RICE\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("发芽饭");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"GERMINATED_RICE\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);
                    }
                    break;
                    // Same 11 purifier values.
                    case "AIR_PURIFIER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("回家模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOME\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("离家模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"OUT\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("自动模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("手动模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MANUAL\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("静音模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUTE\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("睡眠模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("智能模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INTELLIGENT\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("负离子模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NAI\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("急速模式");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGHSPEED\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("除尘模式");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DUST_REMOVE\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("除甲醛模式");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HCHO_FREE\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);
                    }
                    break;
                    // Same three clothes rack values.
                    case "CLOTHES_RACK":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("烘干");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRYING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("风干");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AIR_DRY\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("消毒");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DISINFECT\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    // Same five washing programmes.
                    case "WASHING_MACHINE":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("标准模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STANDARD\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("干洗模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRY\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("洗烘模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"WASH_DRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("快洗模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_WASH\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("羽绒服模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DOWN_JACKET\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);
                    }
                    break;
                    // Same six fridge values.
                    case "FRIDGE":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("智能模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INTELLIGENT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("速冻模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_FREEZE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("速冷模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_COOL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("手动设定");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MANUAL\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("冰饮功能");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ICE_DRINK\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("假日模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOLIDY\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);
                    }
                    break;
                    // Same three microwave values.
                    case "MICROWAVE_OVEN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("微波模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MICROWAVE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("烧烤模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BARBECUE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("解冻模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"THAW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    // Same six shoe cabinet values.
                    case "SHOE_CABINET":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("除臭");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DEODORIZATION\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("杀菌");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STERILIZATION\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("风干");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AIR_DRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("烘干");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRYING\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("自动模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("自定义");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CUSTOM\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);
                    }
                    break;
                }
            }
            break;
        }

        // The returned list is new on every call and never null; the discovery code concatenates
        // these lists and saves them.
        return list;
    }

    /**
     * Sends one stored command for one stored device and reports through callback, which may be
     * null. The request is built synchronously from deviceInfo and commandInfo, and the answer
     * arrives later on an OkHttp thread. On an invalidated token the callback is told at once, and
     * the whole call is repeated after a successful refresh, so the same callback can receive an
     * error and later a response.
     */
    public void Controldeviceinfo(final DeviceInfo deviceInfo, final CommandInfo commandInfo, final HttpCallback<String> callback) {
        //加载用户信息
        if(access_token.isEmpty()) {
            // Tokens are loaded from the database only when none is held; a stale but non-empty
            // token is sent and corrected only through the invalid-token path below.
            getuserinfo();
        }
        JSONObject json =new JSONObject();
        JSONObject header =new JSONObject();
        JSONObject payload =new JSONObject();
        // deviceinfo becomes the appliance object: the details plus applianceId.
        JSONObject deviceinfo =new JSONObject();
        try{
            header.put("namespace","ThirdParty.ConnectedHome.Control");
            // The stored command type is the operation name, for example
            // SetBrightnessPercentageRequest for a brightness entry from getActionCommand.
            header.put("name",commandInfo.getType());
            header.put("payloadVersion","1");
            // getSendtype should hold JSON object text. If it does not parse, the details are left
            // out and the rest of the request is still built.
            try{
                deviceinfo.put("additionalApplianceDetails",new JSONObject(deviceInfo.getSendtype()));
            }catch (JSONException e){
                e.printStackTrace();
            }
            // applianceId comes from the stored deviceid, which is the server's own id saved
            // during discovery.
            deviceinfo.put("applianceId",deviceInfo.getDeviceid());

            payload.put("accessToken",access_token);
            payload.put("appliance",deviceinfo);
            // Example with a brightness command: remark brightness and sendcommand {"value": 37.0
            // } give "brightness": {"value": 37.0}. A lock command with remark lockState and
            // sendcommand LOCKED fails the object parse and gives "lockState": "LOCKED". A null or
            // empty remark adds no key.
            if(commandInfo.getRemark()!=null&&!commandInfo.getRemark().isEmpty()){
                try{
                    // Only a JSON object parses here; plain text, bare numbers such as 50 and JSON
                    // arrays all fall to the catch and are sent as strings.
                    JSONObject patrol_switch=new JSONObject(commandInfo.getSendcommand());
                    payload.put(commandInfo.getRemark(),patrol_switch);
                }catch (JSONException e){
                    payload.put(commandInfo.getRemark(),commandInfo.getSendcommand());
                }
            }
            json.put("header",header);
            json.put("payload",payload);
            // properties is always sent as an empty array.
            json.put("properties",new JSONArray());
            Log.e("xiaozhihui",header.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        //生成请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Posted as UTF-8 JSON to the handler endpoint under baseUrl, so a changed setting applies
        // to this call.
        final Request request = new Request.Builder()
                .url(baseUrl() + "/Api/ThirdPartyHandler.ashx")
                .post(requestBody)
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches the callback with a fixed message and a null request
                // and exception, so callers cannot tell the cause from the arguments.
                Log.e("xiaozhihui","控制设备出错");
                if(callback!=null){
                    callback.onError(null,null,"网络访问出错");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; any reply with a body is parsed and judged only
                // by its payload.
                ResponseBody body=response.body();
                if(body!=null){
                    try {
                        // The body is read into mm once and logged in full before parsing, so even
                        // a non-JSON reply shows up in the log.
                        String mm=body.string();
                        Log.e("xiaozhihui",mm);
                        JSONObject data = new JSONObject(mm);
                        JSONObject result=data.optJSONObject("payload");
                        // When the reply has no payload object, neither onResponse nor onError is
                        // called; only the body is closed.
                        if(result!=null){
                            if(result.optString("errorCode").equals("ACCESS_TOKEN_INVALIDATE")){
                                // The refresh carries its own callback. On success it repeats this
                                // whole call with the same arguments and the new static token; on
                                // error it forwards the refresh error to the caller. A repeat can
                                // itself start another refresh if the token is still reported
                                // invalid.
                                refleshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if(callback!=null){
                                            callback.onError(request,e,errormsg);
                                        }
                                    }
                                    @Override
                                    public void onResponse(String response) {
                                        Controldeviceinfo(deviceInfo,commandInfo,callback);
                                    }
                                });
                                // Reported right away, before the refresh finishes; the repeated
                                // call later reports again through the same callback.
                                if(callback!=null){
                                    callback.onError(null,null,"token失效");
                                }
                            }else{
                                if(callback!=null){
                                    // The caller receives the reply's top-level result field as
                                    // text, an empty string if it is missing. Any errorCode other
                                    // than the invalid-token one still takes this success path.
                                    callback.onResponse(data.optString("result"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback!=null){
                            // Parse errors and exceptions thrown from inside the callback both end
                            // up here, and the exception's message becomes the error text.
                            callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                        }
                    }
                    // Closing after the read releases the connection; it runs on both the normal
                    // path and the exception path.
                    body.close();
                }
            }
        });
    }

    /**
     * Triggers a stored scene on the server, with the same token handling and callback contract as
     * Controldeviceinfo: an invalid token gives an immediate error and, after a successful
     * refresh, a repeat of this call.
     */
    public void ControlScene(final SceneInfo sceneInfo, final HttpCallback<String> callback){
        //加载用户信息
        if(access_token.isEmpty()) {
            // Same lazy token load as for device control.
            getuserinfo();
        }
        JSONObject json =new JSONObject();
        JSONObject header =new JSONObject();
        JSONObject payload =new JSONObject();
        JSONObject deviceinfo =new JSONObject();
        try{
            header.put("namespace","ThirdParty.ConnectedHome.Control");
            // The header name is fixed; no command is chosen per scene.
            header.put("name","TurnOnRequest");
            header.put("payloadVersion","1");
            // getSubtitle should hold JSON object text; if it does not parse, the details are left
            // out. The scene id is sent as the appliance id, and scenes are always triggered with
            // TurnOnRequest.
            try{
                deviceinfo.put("additionalApplianceDetails",new JSONObject(sceneInfo.getSubtitle()));
            }catch (JSONException e){
                e.printStackTrace();
            }
            deviceinfo.put("applianceId",sceneInfo.getSceneid());

            payload.put("accessToken",access_token);
            // No command-specific key is added, so the payload holds only the token and the
            // appliance.
            payload.put("appliance",deviceinfo);
            json.put("header",header);
            json.put("payload",payload);
            // properties is sent as an empty array, as for devices.
            json.put("properties",new JSONArray());
            Log.e("xiaozhihui",header.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        //生成请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        final Request request = new Request.Builder()
                .url(baseUrl() + "/Api/ThirdPartyHandler.ashx")
                .post(requestBody)
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("xiaozhihui","控制设备出错");
                if(callback!=null){
                    callback.onError(null,null,"网络访问出错");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body=response.body();
                if(body!=null){
                    try {
                        String mm=body.string();
                        // Unlike device control, the reply is parsed before it is logged, so a
                        // non-JSON body is never logged and goes straight to the catch.
                        JSONObject data = new JSONObject(mm);
                        Log.e("xiaozhihui",data.toString());
                        JSONObject result=data.optJSONObject("payload");
                        if(result!=null){
                            // Same invalid-token branch; the repeat reuses the same sceneInfo.
                            if(result.optString("errorCode").equals("ACCESS_TOKEN_INVALIDATE")){
                                refleshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if(callback!=null){
                                            callback.onError(request,e,errormsg);
                                        }
                                    }
                                    @Override
                                    public void onResponse(String response) {
                                        ControlScene(sceneInfo,callback);
                                    }
                                });
                                if(callback!=null){
                                    // The immediate error comes before the refresh finishes, just
                                    // as for devices.
                                    callback.onError(null,null,"token失效");
                                }
                            }else{
                                if(callback!=null){
                                    // Success returns the top-level result text, or an empty
                                    // string if it is absent.
                                    callback.onResponse(data.optString("result"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback!=null){
                            // The exception's message becomes the error text passed to the caller.
                            callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                        }
                    }
                    // Released on both the normal path and the exception path.
                    body.close();
                }
            }
        });
    }

    /**
     * Exchanges refresh_token for a new token pair and saves it. callback may be null; when one is
     * given, onBefore is called before sending and onAfter once the exchange ends, whether or not
     * it succeeded. A reply without both tokens, or one that fails to parse, calls neither
     * onResponse nor onError, only onAfter.
     */
    public void refleshToken(final HttpCallback<String> callback){
        // With no refresh token nothing is sent and the callback hears nothing, not even onBefore
        // or onAfter, so a caller waiting on it gets no answer.
        if(refresh_token==null||refresh_token.isEmpty()){
            return;
        }
        //生成表单实体对象
        RequestBody formBuilder = new FormBody.Builder()
                .add("code", "")
                .add("grant_type", "refresh_token")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .add("refresh_token", refresh_token)
                .build();
       // The form is posted to the OAuth2 token path under baseUrl using the refresh_token grant;
       // the code field is sent empty.
       final Request request = new Request.Builder()
                .url(baseUrl() + "/OAuth2/GetToken")
                .post(formBuilder)//传递请求体
                .build();
        // onBefore runs synchronously on the caller's thread, before the request is queued.
        if(callback!=null){
            callback.onBefore(request);
        }
        // Response handling runs on an OkHttp thread, so the static tokens change there while
        // other threads may be building requests.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback!=null){
                    // The error text is empty; the exception carries the cause.
                    callback.onError(request,e,"");
                    callback.onAfter();
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body=response.body();
                if(body!=null){
                    try {
                        String mm=body.string();
                        JSONObject data = new JSONObject(mm);
                        // Adds the local time the reply was handled into the JSON, which is then
                        // kept in the user row's remark along with the rest of the reply.
                        data.put("currenttime",new Date(System.currentTimeMillis()));
                        // Both keys must be present. If either is missing, the stored tokens and
                        // any pending scheduled refresh stay as they were.
                        if(data.has("access_token")&&data.has("refresh_token")){
                            // The static fields change first, so requests built from now on use
                            // the new pair even before the database write completes.
                            access_token=data.optString("access_token");
                            refresh_token=data.optString("refresh_token");
                            UserInfo userInfo=null;
                            // Same query as getuserinfo, with text equal to Maker, so the row
                            // updated here is the one read there.
                            List<UserInfo> userInfos= Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq( "小智慧")).list();
                            if(userInfos!=null&&userInfos.size()>0){
                                userInfo=userInfos.get(0);
                            }else{
                                // When no row exists yet, a new one is created and the save below
                                // inserts it.
                                userInfo=new UserInfo();
                            }
                            userInfo.setPassword(data.optString("access_token"));
                            userInfo.setWgpassword(data.optString("refresh_token"));
                            userInfo.setVendor("小智慧");
                            // remark keeps the whole token reply plus the added time, so fields
                            // such as expires_in can be read from the database later.
                            userInfo.setRemark(data.toString());
                            // save updates the existing row or inserts the new one, depending on
                            // whether it already has an id.
                            Application.daoSession.getUserInfoDao().save(userInfo);
                            // refresh again when the new token expires
                            Application.handler.removeCallbacks(runnable);
                            // expires_in is in seconds, so 7200 schedules the next refresh after
                            // 7,200,000 ms. A missing value reads as 0 and schedules no refresh.
                            // The earlier removeCallbacks keeps only one refresh pending.
                            if(data.optLong("expires_in")>0){
                                Application.handler.postDelayed(runnable,data.optLong("expires_in")*1000);
                            }
                            if(callback!=null){
                                // The new access token is passed on; Controldeviceinfo and
                                // ControlScene treat this as the signal to repeat their request.
                                callback.onResponse(access_token);
                            }
                        }
                    } catch (Exception e) {
                        // Parse and database errors are only printed; the callback still receives
                        // onAfter below.
                        e.printStackTrace();
                    }
                    // Released whether the reply was used or rejected.
                    body.close();
                }
                // Reached for every reply, with or without a body, so onAfter is called exactly
                // once per response.
                if(callback!=null){
                    callback.onAfter();
                }
            }
        });
    }
}
