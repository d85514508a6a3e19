/*
 * Mirrors one cloud account's appliances into the local floor, room, scene, device and command
 * tables, and sends control and scene requests back to the same HTTP endpoint. getdeviceinfo posts
 * a discovery request and, in its OkHttp callback, finds or creates rows and calls
 * getActionCommand for each advertised action to build CommandInfo rows. Controldeviceinfo later
 * turns a DeviceInfo and a CommandInfo back into a request. The token pair sits in static fields
 * shared by every instance: getuserinfo loads it from a UserInfo row, and refleshToken replaces
 * it, saves it and schedules its own next run. Discovery needs a token loaded beforehand.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulls the appliance list for this vendor from its cloud endpoint and mirrors it into the local
 * floor, room, scene, device and command tables.
 *
 * Maps an action name, and for mode actions a device type, to a fixed catalogue of CommandInfo
 * entries: a name, a request type, a remark and the command text to send. No state is kept between
 * calls apart from reading pindao.
 *
 * Sends control requests to the chuguan third-party endpoint. The two tokens are static, so every
 * instance shares them and the refresh below updates them for all of these calls.
 */
public class chuguanInterface {

    /**
     * Vendor tag written into the rows this class creates and matched by its queries. UserInfo
     * vendor, RoomInfo remark, SceneInfo vendor and DeviceInfo maker all hold it, so rows that
     * belong to other vendors are never picked up or overwritten here. Changing the text would
     * leave rows saved under the old value unmatched, and the next discovery would create a second
     * set of rooms, scenes and devices beside them. refleshToken and getActionCommand repeat the
     * same text as literals instead of reading this field, so an edit here does not reach them.
     */
    public static final String Maker = "初冠";
    /**
     * Process-wide token sent as payload.accessToken in discovery, device control and scene
     * control. It starts empty. getuserinfo copies it from the stored UserInfo password, and
     * refleshToken overwrites it when the server returns a new pair. Because the field is static,
     * a refresh started by one instance changes the token that every other instance sends next.
     * Controldeviceinfo and ControlScene take an empty string as the cue to load it from the
     * database; getdeviceinfo sends it as it stands.
     */
    public static String access_token = "";
    /**
     * Static partner of access_token, kept in the UserInfo wgpassword column. refleshToken checks
     * it first and, while it is null or empty, returns without sending anything or calling any
     * callback. Until getuserinfo or an earlier refresh has filled it, an expired access token
     * cannot be renewed, no refresh is scheduled, and the control methods never repeat a rejected
     * request.
     */
    public static String refresh_token = "";
    public static final String yuming = "www.chuguansmart.com";
    /** The API's address: the setting SETTING_URL (https://yuming when not set). */
    public static final String SETTING_URL = "chuguan_url";

    /**
     * Reads the default SharedPreferences of the application context on every call instead of
     * caching the value, so an address changed in settings applies to the very next discovery,
     * control or token request without a restart. Callers append paths that start with a slash, so
     * a stored address needs its scheme and no trailing slash; a trailing slash would produce a
     * doubled slash before Api or OAuth2.
     */
    private static String baseUrl() {
        return PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, "https://" + yuming);
    }
    /**
     * JSON array text of 36 objects, each holding only a CName key. The setTVChannel case parses
     * it on every call and turns each object into one command, in the order listed here.
     * String.format gets no arguments and the text has no percent signs, so the result equals the
     * literal. Each CName serves both as the command name and as the quoted value sent to the
     * server, so adding a channel needs only one more object with a CName.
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
    /**
     * Timed refresh job that refleshToken posts to Application.handler. It passes a null callback,
     * so a scheduled refresh reports to nobody. When that refresh succeeds, refleshToken posts
     * this same object again with the new expiry, which chains refreshes for as long as replies
     * carry a positive expires_in. It is an instance field, so each chuguanInterface has its own
     * job, and removeCallbacks in refleshToken cancels only the job posted through the same
     * instance.
     */
    Runnable runnable = () -> refleshToken(null);

    /**
     * Loads the saved token pair into the static fields with a synchronous database query on the
     * calling thread. refleshToken writes access_token to password and refresh_token to wgpassword
     * of the same vendor row, so this reads back exactly what the last successful refresh stored,
     * including after a restart. Only the control methods call it, and only when access_token is
     * empty; getdeviceinfo relies on the caller having run it before discovery.
     */
    public void getuserinfo() {
        List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(
                UserInfoDao.Properties.Vendor.eq(chuguanInterface.Maker)).list();
        // With no matching row the statics keep their previous values, usually empty strings. If
        // several rows carry the vendor tag, only the first one returned is used, which is also
        // the row refleshToken updates, so reads and writes stay on the same record.
        if (list != null && list.size() > 0) {
            access_token = list.get(0).getPassword();
            refresh_token = list.get(0).getWgpassword();

        }
    }

    /**
     * Starts discovery and returns immediately; all parsing and database work happens later in the
     * OkHttp callback. It sends access_token as it currently stands and never calls getuserinfo,
     * so with an empty token the request still goes out and the server's error reply only starts a
     * refresh. On a good reply it merges the appliances into the database, starts the upload
     * thread and broadcasts that home data changed.
     */
    public void getdeviceinfo() {
        JSONObject Json2 = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject payload = new JSONObject();
        // Builds {"header": {namespace, name, payloadVersion}, "payload": {accessToken}}.
        // JSONObject.put throws only for a null key or a non-finite number, and neither can occur
        // with these constant keys and string values, so the catch is not expected to run. If it
        // did, whatever had already been added would still be sent below.
        try {
            header.put("namespace", "ThirdParty.ConnectedHome.Discovery");
            header.put("name", "DiscoverAppliancesRequest");
            header.put("payloadVersion", "1");
            payload.put("accessToken", access_token);


            Json2.put("header", header);
            Json2.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the header is logged; the payload, which carries the access token, does not reach
        // the log.
        Log.e("chuguan", header.toString());
        // OkHttp 3 form of RequestBody.create with the media type first. The charset parameter
        // makes OkHttp encode the JSON text as UTF-8, so non-ASCII text in the payload is sent
        // intact.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Json2.toString());
        // Discovery and control share this one path; the server tells them apart only by the
        // namespace and name in the header.
        final Request request = new Request.Builder().url(baseUrl() + "/Api/ThirdPartyHandler.ashx")
                .post(body).build();

        // enqueue hands the call to OkHttp's dispatcher and runs the callback on one of its worker
        // threads, so every database write below happens off the main thread. Two discovery calls
        // started close together can run their callbacks at the same time against the same tables,
        // and each does its own find-or-create.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged. Nothing is retried, no broadcast is sent and
                // the database stays as it was, so callers see no change.
                Log.e("chuguan", "查询设备信息出错");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response without a body is ignored entirely, broadcast included.
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // Without a DAO session no table can be read or written, so the response
                        // is dropped right after its body is closed, which returns the connection
                        // to OkHttp.
                        if (Application.daoSession == null) {
                            body.close();
                            return;
                        }

                        // The home floor is the first floor named 家, created with floor number 0
                        // when missing. This happens before the reply is parsed, so even an error
                        // reply leaves this floor, and the default room below, in the database.
                        FloorInfo floorInfo;
                        List<FloorInfo> floorInfos = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
                        if (floorInfos != null && floorInfos.size() > 0) {
                            floorInfo = floorInfos.get(0);
                        } else {
                            floorInfo = new FloorInfo();
                            floorInfo.setName("家");
                            floorInfo.setFloor(0);
                            // save inserts because the new object has no id, and greenDAO then
                            // sets the generated key on it, so floorInfo.getId() is already valid
                            // for the room rows created next.
                            Application.daoSession.getFloorInfoDao().save(floorInfo);
                        }


                        // Default room: the first Maker-tagged room on the home floor, matched on
                        // remark and floor id rather than on name, or else a new room named 客厅.
                        // Every device in the loop reassigns roomInfo from its own zone, so this
                        // value only holds until the first device; its lasting effect is that a
                        // Maker-tagged room exists on the floor after any reply.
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

                        // body.string() reads the whole reply into memory and can be called only
                        // once. A reply that is not a JSON object throws here and goes to the
                        // catch, after the floor and room rows above have already been saved.
                        JSONObject Json = new JSONObject(body.string());
                        Log.e("chuguan", Json.toString());
                        // optJSONObject returns null instead of throwing, so a reply without a
                        // payload object skips the appliances, the uploads and the broadcast.
                        JSONObject json1 = Json.optJSONObject("payload");
                        if (json1 != null) {
                            // optString returns an empty string when errorCode is absent, so the
                            // comparison below never meets null.
                            String tokencode = json1.optString("errorCode");
                            if (tokencode.equals("ACCESS_TOKEN_INVALIDATE")) {
                                // Starts an asynchronous refresh with no callback and carries on
                                // parsing this same reply. Discovery is not sent again when the
                                // new token arrives, so the devices load only on a later
                                // getdeviceinfo call.
                                refleshToken(null);
                            }


                            // An error reply normally carries no discoveredAppliances, so the null
                            // check below ends processing there, without the upload thread or the
                            // broadcast. An empty array instead runs the loop zero times and still
                            // reaches both.
                            JSONArray appliances = json1.optJSONArray("discoveredAppliances");

                            if (appliances == null) {
                                return;
                            }

                            // Appliances are handled one at a time in server order. The index i
                            // counts every array element, skipped entries and devices included,
                            // and becomes the sort value of scenes; for example the array [device,
                            // scene, scene] saves sort 1 and sort 2 for the two scenes.
                            for (int i = 0; i < appliances.length(); i++) {
                                JSONObject json = appliances.optJSONObject(i);
                                // applianceTypes must be a non-empty array. Elements without it
                                // are skipped with no room, device or scene row, and only its
                                // first entry is used as the type.
                                JSONArray applianceTypes = json.optJSONArray("applianceTypes");
                                if (applianceTypes == null || applianceTypes.length() <= 0) {
                                    continue;
                                }

                                // optString gives an empty string for a missing key, so
                                // applianceId, deviceName and zone are never null, though they may
                                // be empty. optJSONArray gives null when actions is missing.
                                String applianceId = json.optString("applianceId");
                                String deviceName = json.optString("deviceName");
                                JSONArray actions = json.optJSONArray("actions");
                                // The first type decides everything below: trigger or device, the
                                // stored type label, and which mode commands getActionCommand
                                // produces.
                                String applianceType = applianceTypes.optString(0);
                                String zone = json.optString("zone");

                                // Triggers are stored as scenes, not devices
                                if (applianceType.equals("ACTIVITY_TRIGGER") || applianceType.equals("SCENE_TRIGGER")) {
                                    SceneInfo sceneInfo;
                                    // Scenes are keyed by vendor tag plus applianceId, so
                                    // rediscovery rewrites the same row; a new SceneInfo is built
                                    // only when no row matches, and save then inserts it.
                                    List<SceneInfo> sceneInfos = Application.daoSession.getSceneInfoDao().queryBuilder()
                                            .where(SceneInfoDao.Properties.Vendor.eq(Maker),
                                                    SceneInfoDao.Properties.Sceneid.eq(applianceId)).list();
                                    if (sceneInfos != null && sceneInfos.size() > 0) {
                                        sceneInfo = sceneInfos.get(0);
                                    } else {
                                        sceneInfo = new SceneInfo();
                                    }
                                    // additionalApplianceDetails is stored as JSON text in
                                    // subtitle, and ControlScene parses it back into an object.
                                    // When the field holds a nested object, optString returns its
                                    // JSON text, so the round trip keeps its contents; when it is
                                    // missing, an empty string is stored.
                                    sceneInfo.setSubtitle(json.optString("additionalApplianceDetails"));
                                    sceneInfo.setScenename(deviceName);
                                    sceneInfo.setSceneid(applianceId);
                                    // friendlyName goes into subtitle1, next to the deviceName
                                    // kept as scenename.
                                    sceneInfo.setSubtitle1(json.optString("friendlyName"));
                                    // remark keeps the raw trigger type, ACTIVITY_TRIGGER or
                                    // SCENE_TRIGGER, so the two kinds stay distinguishable after
                                    // saving.
                                    sceneInfo.setRemark(applianceType);
                                    sceneInfo.setVendor(Maker);
                                    sceneInfo.setSort(i);
                                    // save updates an existing row or inserts a new one; either
                                    // way every field set above is written, so values from an
                                    // earlier discovery are replaced.
                                    Application.daoSession.getSceneInfoDao().save(sceneInfo);
                                    // Triggers skip room, device and command handling: they get no
                                    // DeviceInfo and no CommandInfo rows, and roomInfo keeps
                                    // whatever the previous device set.
                                    continue;
                                }


                                // zone cannot be null here because optString returns an empty
                                // string, so the test amounts to non-empty. A named zone maps to
                                // the Maker-tagged room with that name; floor id is not part of
                                // this query, so the room may sit on any floor.
                                if (zone != null && !zone.isEmpty()) {
                                    List<RoomInfo> listArea = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker),
                                            RoomInfoDao.Properties.Name.eq(zone)).list();

                                    if (listArea != null && listArea.size() > 0) {
                                        roomInfo = listArea.get(0);
                                    } else {
                                        // A zone seen for the first time gets a room on the home
                                        // floor with the zone text as both name and position and
                                        // sort 0, the same shape as the default room.
                                        roomInfo = new RoomInfo();
                                        roomInfo.setFloorid(floorInfo.getId());
                                        roomInfo.setName(zone);
                                        roomInfo.setRemark(Maker);
                                        roomInfo.setPosition(zone);
                                        roomInfo.setSort(0);
                                        Application.daoSession.getRoomInfoDao().save(roomInfo);
                                    }
                                } else {
                                    // Appliances without a zone go to the Maker-tagged room named
                                    // 客厅, normally the default room made before the loop; a new
                                    // one is created only if no such room exists by now.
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

                                DeviceInfo deviceInfo;
                                // Existing devices match on vendor tag, applianceId and room id
                                // together. An appliance whose zone now points at another room
                                // finds no match here, so it is saved as a new row with fresh
                                // commands while the row in the earlier room stays.
                                List<DeviceInfo> deviceInfos = Application.daoSession.getDeviceInfoDao()
                                        .queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),
                                                DeviceInfoDao.Properties.Deviceid.eq(applianceId),
                                                DeviceInfoDao.Properties.Roomid.eq(roomInfo.getId())).list();
                                // The fresh object is created before the check and is simply
                                // dropped when a stored device is found.
                                deviceInfo = new DeviceInfo();
                                // For a known device only the details text is refreshed; name,
                                // type, mode, room and commands stay as saved. Command rows are
                                // therefore generated once, when the device first appears, and
                                // actions the server adds later produce no new rows.
                                if (deviceInfos != null && deviceInfos.size() > 0) {
                                    deviceInfo = deviceInfos.get(0);
                                    deviceInfo.setSendtype(json.optString("additionalApplianceDetails"));
                                    Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                    continue;
                                }

                                // The raw type is stored first and the switch overwrites it only
                                // for LIGHT, SWITCH, SOCKET, CURTAIN and AIR_CONDITION, which get
                                // Chinese labels. Every other case, and any type not listed, keeps
                                // the raw string; for example FAN is saved as FAN while LIGHT is
                                // saved as 灯.
                                deviceInfo.setType(applianceType);
                                switch (applianceType) {
                                    // 灯光
                                    case "LIGHT":
                                        // LIGHT becomes 灯 in the stored type, but getActionCommand
                                        // still receives the raw LIGHT, which is what its mode
                                        // case matches.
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
                                    // CURT_SIMP and each case below it only break, so those types
                                    // behave exactly like a type missing from the switch and keep
                                    // the raw name set above.
                                    case "CURT_SIMP":
                                        break;
                                    // AIR_CONDITION is saved as 空调, while its thirteen mode
                                    // commands are still built from the raw AIR_CONDITION passed
                                    // to getActionCommand.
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

                                // The remaining fields come straight from the appliance object;
                                // controllmode TCP and the vendor tag are the same for every
                                // device this class creates.
                                deviceInfo.setDeviceid(applianceId);
                                deviceInfo.setName(deviceName);
                                // modelName is read through appliances.getJSONObject(i), the same
                                // object as json, and kept in mode.
                                deviceInfo.setMode(appliances.getJSONObject(i).optString("modelName"));
                                deviceInfo.setRoomid(roomInfo.getId());
                                // Controldeviceinfo parses sendtype back into
                                // additionalApplianceDetails, so this field must hold the JSON
                                // text the server sent; if it does not parse there, the control
                                // request goes out without details.
                                deviceInfo.setSendtype(json.optString("additionalApplianceDetails"));
                                deviceInfo.setControllmode("TCP");
                                deviceInfo.setMaker(Maker);
                                // The device is saved before its commands because insert assigns
                                // the id that getActionCommand writes into each command's
                                // deviceid; before save, getId() would still be null.
                                Application.daoSession.getDeviceInfoDao().save(deviceInfo);

                                // One getActionCommand call per advertised action, each adding
                                // zero or more commands. The raw applianceType is passed rather
                                // than the translated label, because the mode cases switch on the
                                // server's type names. For example, a LIGHT advertising turnOn and
                                // setBrightnessPercentage yields 1 + 101 = 102 rows.
                                List<CommandInfo> commandInfos = new ArrayList();
                                for (int i1 = 0; i1 < actions.length(); i1++) {
                                    // optString returns an empty string for a missing element, so
                                    // the action passed here is never null, and an empty name
                                    // falls to the default case and yields no commands.
                                    List<CommandInfo> list = getActionCommand(applianceType, deviceInfo.getId(), actions.optString(i1));
                                    commandInfos.addAll(list);
                                }
                                // saveInTx writes the whole list in one transaction, so a device's
                                // commands are stored together; if an exception comes first, the
                                // device row stays without any commands.
                                Application.daoSession.getCommandInfoDao().saveInTx(commandInfos);

                            }

                            // Runs once, after all appliances are processed. The four upload calls
                            // run one after another, in this order, on a new plain thread, so they
                            // do not hold the OkHttp callback thread; each receives null as its
                            // argument.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Constant.uploadsync(null);
                                    Constant.uploadsyncaction(null);
                                    Constant.uploadsyncscene(null);
                                    Constant.uploadsyncroom(null);
                                }
                            }).start();
                            // Sent right after the thread starts, so receivers may run before the
                            // uploads finish. The intent carries no extras, so receivers have to
                            // re-read the tables to see the new rows.
                            Intent intentAction = new Intent("yjy.smarthome.updatehomeinfo");
                            Application.application.sendBroadcast(intentAction);
                        }


                    } catch (Exception e) {
                        // Any exception, whether from JSON, the database or a null value, ends
                        // processing for the remaining appliances. Rows saved before it stay,
                        // since no transaction spans the whole loop, and neither the uploads nor
                        // the broadcast happen.
                        e.printStackTrace();
                    }
                    // Reached after normal completion or a caught exception; it releases the
                    // connection back to OkHttp.
                    body.close();
                }
            }
        });

    }

    /**
     * Factory that builds unsaved CommandInfo objects without touching the database or network;
     * the caller saves them. Each gets deviceid, a Chinese name, the request type that
     * Controldeviceinfo sends as header name, usually a remark naming the payload key plus a send
     * command holding its value, and the fixed icon tag. Unknown actions, and mode actions for
     * unlisted types, return an empty list. A null action, or a null type for the mode actions,
     * throws NullPointerException from the string switch.
     */
    public List<CommandInfo> getActionCommand(String type, Long deviceid, String action) {
        // A new list on each call, returned even when nothing matched, so callers never receive
        // null and can addAll directly.
        List<CommandInfo> commandInfos = new ArrayList<CommandInfo>();
        switch (action) {
            // Remark function with value light: Controldeviceinfo fails to parse light as a JSON
            // object and so sends payload.function as the plain string "light".
            case "turnOn":
                CommandInfo commandInfo59 = new CommandInfo();
                commandInfo59.setDeviceid(deviceid);
                commandInfo59.setName("打开");
                commandInfo59.setType("TurnOnRequest");
                commandInfo59.setRemark("function");
                commandInfo59.setSendcommand("light");
                commandInfo59.setIcon("初冠");
                commandInfos.add(commandInfo59);
                break;
            // Remark timestamp with a fixed value object; Controldeviceinfo parses it and sends
            // payload.timestamp as {"value": ...}. The number is a constant in the text, so this
            // entry sends that same number each time it is used unless the stored command is
            // changed.
            case "timingTurnOn":
                CommandInfo commandInfo64 = new CommandInfo();
                commandInfo64.setDeviceid(deviceid);
                commandInfo64.setName("定时打开");
                commandInfo64.setType("TimingTurnOnRequest");
                commandInfo64.setRemark("timestamp");
                commandInfo64.setSendcommand("{\"value\": 1496741861 }");
                commandInfo64.setIcon("初冠");
                commandInfos.add(commandInfo64);
                break;
            // Mirror of turnOn with TurnOffRequest; the payload is again function set to the plain
            // string light.
            case "turnOff":
                CommandInfo commandInfo60 = new CommandInfo();
                commandInfo60.setDeviceid(deviceid);
                commandInfo60.setName("关闭");
                commandInfo60.setType("TurnOffRequest");
                commandInfo60.setRemark("function");
                commandInfo60.setSendcommand("light");
                commandInfo60.setIcon("初冠");
                commandInfos.add(commandInfo60);
                break;
            // Same fixed timestamp object as timingTurnOn, sent under TimingTurnOffRequest.
            case "timingTurnOff":
                CommandInfo commandInfo65 = new CommandInfo();
                commandInfo65.setDeviceid(deviceid);
                commandInfo65.setName("定时关闭");
                commandInfo65.setType("TimingTurnOffRequest");
                commandInfo65.setRemark("timestamp");
                commandInfo65.setSendcommand("{\"value\": 1496741861 }");
                commandInfo65.setIcon("初冠");
                commandInfos.add(commandInfo65);
                break;
            // Two entries, 暂停 and 停止, share PauseRequest and an identical payload, so choosing
            // either name sends the same request.
            case "pause":
                CommandInfo commandInfo61 = new CommandInfo();
                commandInfo61.setDeviceid(deviceid);
                commandInfo61.setName("暂停");
                commandInfo61.setType("PauseRequest");
                commandInfo61.setRemark("function");
                commandInfo61.setSendcommand("light");
                commandInfo61.setIcon("初冠");
                commandInfos.add(commandInfo61);
                CommandInfo commandInfo62 = new CommandInfo();
                commandInfo62.setDeviceid(deviceid);
                commandInfo62.setName("停止");
                commandInfo62.setType("PauseRequest");
                commandInfo62.setRemark("function");
                commandInfo62.setSendcommand("light");
                commandInfo62.setIcon("初冠");
                commandInfos.add(commandInfo62);
                break;
            // No remark and no send command, so Controldeviceinfo adds no extra payload key and
            // the request carries only the token and the appliance.
            case "continue":
                CommandInfo commandInfo63 = new CommandInfo();
                commandInfo63.setDeviceid(deviceid);
                commandInfo63.setName("继续");
                commandInfo63.setType("ContinueRequest");
                commandInfo63.setIcon("初冠");
                commandInfos.add(commandInfo63);
                break;
            // Bare StartUpRequest with no payload field beyond the token and the appliance.
            case "engineStartUp":
                CommandInfo commandInfo52 = new CommandInfo();
                commandInfo52.setDeviceid(deviceid);
                commandInfo52.setName("启动");
                commandInfo52.setType("StartUpRequest");
                commandInfo52.setIcon("初冠");
                commandInfos.add(commandInfo52);
                break;
            // 101 entries, one per percent from 0 to 100 inclusive. Step 40, for example, gives
            // the name 亮度40 and the send command {"value": 40.0 }, which Controldeviceinfo parses
            // and sends as payload.brightness.
            case "setBrightnessPercentage":
                for (int brightness = 0; brightness <= 100; brightness++) {
                    CommandInfo commandInfo5 = new CommandInfo();
                    commandInfo5.setDeviceid(deviceid);
                    commandInfo5.setName("亮度" + brightness);
                    commandInfo5.setType("SetBrightnessPercentageRequest");
                    commandInfo5.setRemark("brightness");
                    // The integer is written with a literal .0 suffix, so the server receives a
                    // decimal number rather than an integer.
                    commandInfo5.setSendcommand("{" + "\"value\": " + brightness + ".0 }");
                    commandInfo5.setIcon("初冠");
                    commandInfos.add(commandInfo5);
                }
                break;
            // A bare 调亮 entry without payload, then 调亮0 to 调亮100 under remark deltaPercentage, 102
            // entries in all. The bare one sends no deltaPercentage field at all.
            case "incrementBrightnessPercentage":
                CommandInfo commandInfo42 = new CommandInfo();
                commandInfo42.setDeviceid(deviceid);
                commandInfo42.setName("调亮");
                commandInfo42.setType("IncrementBrightnessPercentageRequest");
                commandInfo42.setIcon("初冠");
                commandInfos.add(commandInfo42);
                for (int brightness = 0; brightness <= 100; brightness++) {
                    CommandInfo commandInfo7 = new CommandInfo();
                    commandInfo7.setDeviceid(deviceid);
                    commandInfo7.setName("调亮" + brightness);
                    commandInfo7.setType("IncrementBrightnessPercentageRequest");
                    commandInfo7.setRemark("deltaPercentage");
                    commandInfo7.setSendcommand("{" + "\"value\": " + brightness + ".0 }");
                    commandInfo7.setIcon("初冠");
                    commandInfos.add(commandInfo7);
                }
                break;
            // Same layout as the increment case: a bare 调暗 plus 101 stepped entries, each step
            // written as a decimal under deltaPercentage, 102 entries.
            case "decrementBrightnessPercentage":
                CommandInfo commandInfo43 = new CommandInfo();
                commandInfo43.setDeviceid(deviceid);
                commandInfo43.setName("调暗");
                commandInfo43.setType("DecrementBrightnessPercentageRequest");
                commandInfo43.setIcon("初冠");
                commandInfos.add(commandInfo43);
                for (int brightness = 0; brightness <= 100; brightness++) {
                    CommandInfo commandInfo8 = new CommandInfo();
                    commandInfo8.setDeviceid(deviceid);
                    commandInfo8.setName("调暗" + brightness);
                    commandInfo8.setType("DecrementBrightnessPercentageRequest");
                    commandInfo8.setRemark("deltaPercentage");
                    commandInfo8.setSendcommand("{" + "\"value\": " + brightness + ".0 }");
                    commandInfo8.setIcon("初冠");
                    commandInfos.add(commandInfo8);
                }
                break;
            // Nine named colours, then one entry per whole hue from 0 to 360, 370 entries in all,
            // every one under remark color. Named colours use full saturation and brightness
            // except 白 (saturation 0) and 黑 (brightness 0). Where a named hue equals a loop step
            // the payloads match, e.g. 绿 sends the same hue 120.0 payload as 颜色120.
            case "setColor":
                CommandInfo commandInfo9 = new CommandInfo();
                commandInfo9.setDeviceid(deviceid);
                commandInfo9.setName("白");
                commandInfo9.setType("SetColorRequest");
                commandInfo9.setRemark("color");
                // Hue, saturation and brightness are fixed text; Controldeviceinfo parses the
                // object and sends it as payload.color.
                commandInfo9.setSendcommand("{" + "\"hue\": 0.0," +
                        "\"saturation\": 0.0000," + "\"brightness\": 1.0000 }");
                commandInfo9.setIcon("初冠");
                commandInfos.add(commandInfo9);

                CommandInfo commandInfo10 = new CommandInfo();
                commandInfo10.setDeviceid(deviceid);
                commandInfo10.setName("黑");
                commandInfo10.setType("SetColorRequest");
                commandInfo10.setRemark("color");
                commandInfo10.setSendcommand("{" + "\"hue\": 0.0," +
                        "\"saturation\": 1.0000," + "\"brightness\": 0.0000 }");
                commandInfo10.setIcon("初冠");
                commandInfos.add(commandInfo10);

                CommandInfo commandInfo11 = new CommandInfo();
                commandInfo11.setDeviceid(deviceid);
                commandInfo11.setName("红");
                commandInfo11.setType("SetColorRequest");
                commandInfo11.setRemark("color");
                commandInfo11.setSendcommand("{" + "\"hue\": 4.0," +
                        "\"saturation\": 1.0000," + "\"brightness\": 1.0000 }");
                commandInfo11.setIcon("初冠");
                commandInfos.add(commandInfo11);

                CommandInfo commandInfo12 = new CommandInfo();
                commandInfo12.setDeviceid(deviceid);
                commandInfo12.setName("蓝");
                commandInfo12.setType("SetColorRequest");
                commandInfo12.setRemark("color");
                commandInfo12.setSendcommand("{" + "\"hue\": 231.0," +
                        "\"saturation\": 1.0000," + "\"brightness\": 1.0000 }");
                commandInfo12.setIcon("初冠");
                commandInfos.add(commandInfo12);

                CommandInfo commandInfo13 = new CommandInfo();
                commandInfo13.setDeviceid(deviceid);
                commandInfo13.setName("黄");
                commandInfo13.setType("SetColorRequest");
                commandInfo13.setRemark("color");
                commandInfo13.setSendcommand("{" + "\"hue\": 60.0," +
                        "\"saturation\": 1.0000," + "\"brightness\": 1.0000 }");
                commandInfo13.setIcon("初冠");
                commandInfos.add(commandInfo13);

                CommandInfo commandInfo14 = new CommandInfo();
                commandInfo14.setDeviceid(deviceid);
                commandInfo14.setName("绿");
                commandInfo14.setType("SetColorRequest");
                commandInfo14.setRemark("color");
                commandInfo14.setSendcommand("{" + "\"hue\": 120.0," +
                        "\"saturation\": 1.0000," + "\"brightness\": 1.0000 }");
                commandInfo14.setIcon("初冠");
                commandInfos.add(commandInfo14);

                CommandInfo commandInfo15 = new CommandInfo();
                commandInfo15.setDeviceid(deviceid);
                commandInfo15.setName("青");
                commandInfo15.setType("SetColorRequest");
                commandInfo15.setRemark("color");
                commandInfo15.setSendcommand("{" + "\"hue\": 187.0," +
                        "\"saturation\": 1.0000," + "\"brightness\": 1.0000 }");
                commandInfo15.setIcon("初冠");
                commandInfos.add(commandInfo15);

                CommandInfo commandInfo16 = new CommandInfo();
                commandInfo16.setDeviceid(deviceid);
                commandInfo16.setName("紫");
                commandInfo16.setType("SetColorRequest");
                commandInfo16.setRemark("color");
                commandInfo16.setSendcommand("{" + "\"hue\": 291.0," +
                        "\"saturation\": 1.0000," + "\"brightness\": 1.0000 }");
                commandInfo16.setIcon("初冠");
                commandInfos.add(commandInfo16);

                CommandInfo commandInfo17 = new CommandInfo();
                commandInfo17.setDeviceid(deviceid);
                commandInfo17.setName("橙");
                commandInfo17.setType("SetColorRequest");
                commandInfo17.setRemark("color");
                commandInfo17.setSendcommand("{" + "\"hue\": 36.0," +
                        "\"saturation\": 1.0000," + "\"brightness\": 1.0000 }");
                commandInfo17.setIcon("初冠");
                commandInfos.add(commandInfo17);

                // The bound is inclusive, so both 颜色0 and 颜色360 exist and send hue 0.0 and 360.0
                // respectively.
                for (int hue = 0; hue <= 360; hue++) {
                    CommandInfo commandInfo18 = new CommandInfo();
                    commandInfo18.setDeviceid(deviceid);
                    commandInfo18.setName("颜色" + hue);
                    commandInfo18.setType("SetColorRequest");
                    commandInfo18.setRemark("color");
                    commandInfo18.setSendcommand("{" + "\"hue\": " + hue + ".0," +
                            "\"saturation\": 1.0000," + "\"brightness\": 1.0000 }");
                    commandInfo18.setIcon("初冠");
                    commandInfos.add(commandInfo18);
                }
                break;
            // 101 stepped entries and no bare entry, unlike brightness. The value is a 0 to 100
            // step under deltaPercentage, not a Kelvin figure; for example 调高色温25 sends {"value":
            // 25.0 }.
            case "incrementColorTemperature":
                for (int colorTemperatureInKelvin = 0; colorTemperatureInKelvin <= 100; colorTemperatureInKelvin++) {
                    CommandInfo commandInfo19 = new CommandInfo();
                    commandInfo19.setDeviceid(deviceid);
                    commandInfo19.setName("调高色温" + colorTemperatureInKelvin);
                    commandInfo19.setType("IncrementColorTemperatureRequest");
                    commandInfo19.setRemark("deltaPercentage");
                    commandInfo19.setSendcommand("{" + "\"value\": " + colorTemperatureInKelvin + ".0 }");
                    commandInfo19.setIcon("初冠");
                    commandInfos.add(commandInfo19);
                }
                break;
            // Same 101 steps as the increment case, under DecrementColorTemperatureRequest with
            // names 调低色温0 to 调低色温100.
            case "decrementColorTemperature":
                for (int colorTemperatureInKelvin = 0; colorTemperatureInKelvin <= 100; colorTemperatureInKelvin++) {
                    CommandInfo commandInfo20 = new CommandInfo();
                    commandInfo20.setDeviceid(deviceid);
                    commandInfo20.setName("调低色温" + colorTemperatureInKelvin);
                    commandInfo20.setType("DecrementColorTemperatureRequest");
                    commandInfo20.setRemark("deltaPercentage");
                    commandInfo20.setSendcommand("{" + "\"value\": " + colorTemperatureInKelvin + ".0 }");
                    commandInfo20.setIcon("初冠");
                    commandInfos.add(commandInfo20);
                }
                break;
            // Here the send command is a bare number such as 50, not an object. Controldeviceinfo
            // cannot parse that as a JSON object and falls back to the string, sending
            // payload.colorTemperatureInKelvin as "50".
            case "setColorTemperature":
                for (int colorTemperatureInKelvin = 0; colorTemperatureInKelvin <= 100; colorTemperatureInKelvin++) {
                    CommandInfo commandInfo21 = new CommandInfo();
                    commandInfo21.setDeviceid(deviceid);
                    commandInfo21.setName("色温" + colorTemperatureInKelvin);
                    commandInfo21.setType("SetColorTemperatureRequest");
                    commandInfo21.setRemark("colorTemperatureInKelvin");
                    commandInfo21.setSendcommand(colorTemperatureInKelvin + "");
                    commandInfo21.setIcon("初冠");
                    commandInfos.add(commandInfo21);
                }
                break;
            // Bare 升高温度 plus 101 stepped entries, 102 in all. Each step carries a CELSIUS scale
            // under remark deltaValue; for example 温度调高2 sends {"value": 2.0,"scale": "CELSIUS" }.
            case "incrementTemperature":
                CommandInfo commandInfo44 = new CommandInfo();
                commandInfo44.setDeviceid(deviceid);
                commandInfo44.setName("升高温度");
                commandInfo44.setType("IncrementTemperatureRequest");
                commandInfo44.setIcon("初冠");
                commandInfos.add(commandInfo44);
                for (int targetTemperature = 0; targetTemperature <= 100; targetTemperature++) {
                    CommandInfo commandInfo22 = new CommandInfo();
                    commandInfo22.setDeviceid(deviceid);
                    commandInfo22.setName("温度调高" + targetTemperature);
                    commandInfo22.setType("IncrementTemperatureRequest");
                    commandInfo22.setRemark("deltaValue");
                    commandInfo22.setSendcommand("{" + "\"value\": " + targetTemperature + ".0," + "\"scale\": \"CELSIUS\" }");
                    commandInfo22.setIcon("初冠");
                    commandInfos.add(commandInfo22);
                }
                break;
            // Decrement counterpart: a bare 降低温度 and 101 stepped CELSIUS entries named 温度调低0 to
            // 温度调低100.
            case "decrementTemperature":
                CommandInfo commandInfo45 = new CommandInfo();
                commandInfo45.setDeviceid(deviceid);
                commandInfo45.setName("降低温度");
                commandInfo45.setType("DecrementTemperatureRequest");
                commandInfo45.setIcon("初冠");
                commandInfos.add(commandInfo45);
                for (int targetTemperature = 0; targetTemperature <= 100; targetTemperature++) {
                    CommandInfo commandInfo23 = new CommandInfo();
                    commandInfo23.setDeviceid(deviceid);
                    commandInfo23.setName("温度调低" + targetTemperature);
                    commandInfo23.setType("DecrementTemperatureRequest");
                    commandInfo23.setRemark("deltaValue");
                    commandInfo23.setSendcommand("{" + "\"value\": " + targetTemperature + ".0," + "\"scale\": \"CELSIUS\" }");
                    commandInfo23.setIcon("初冠");
                    commandInfos.add(commandInfo23);
                }
                break;
            // Two entries per degree, 温度N and N度, with identical payloads, giving 202 entries for
            // 0 to 100. For example 26 yields 温度26 and 26度, both sending targetTemperature
            // {"value": 26.0,"scale": "CELSIUS" }.
            case "setTemperature":
                for (int targetTemperature = 0; targetTemperature <= 100; targetTemperature++) {
                    CommandInfo commandInfo24 = new CommandInfo();
                    commandInfo24.setDeviceid(deviceid);
                    commandInfo24.setName("温度" + targetTemperature);
                    commandInfo24.setType("SetTemperatureRequest");
                    commandInfo24.setRemark("targetTemperature");
                    commandInfo24.setSendcommand("{" + "\"value\": " + targetTemperature + ".0," + "\"scale\": \"CELSIUS\" }");
                    commandInfo24.setIcon("初冠");
                    commandInfos.add(commandInfo24);

                    CommandInfo commandInfo25 = new CommandInfo();
                    commandInfo25.setDeviceid(deviceid);
                    commandInfo25.setName(targetTemperature + "度");
                    commandInfo25.setType("SetTemperatureRequest");
                    commandInfo25.setRemark("targetTemperature");
                    commandInfo25.setSendcommand("{" + "\"value\": " + targetTemperature + ".0," + "\"scale\": \"CELSIUS\" }");
                    commandInfo25.setIcon("初冠");
                    commandInfos.add(commandInfo25);

                }
                break;
            // Bare entry only; this action has no stepped speeds.
            case "incrementFanSpeed":
                CommandInfo commandInfo46 = new CommandInfo();
                commandInfo46.setDeviceid(deviceid);
                commandInfo46.setName("调大风速");
                commandInfo46.setType("IncrementFanSpeedRequest");
                commandInfo46.setIcon("初冠");
                commandInfos.add(commandInfo46);
                break;
            // Bare 调小风速 only, sent as DecrementFanSpeedRequest without a payload field.
            case "decrementFanSpeed":
                CommandInfo commandInfo47 = new CommandInfo();
                commandInfo47.setDeviceid(deviceid);
                commandInfo47.setName("调小风速");
                commandInfo47.setType("DecrementFanSpeedRequest");
                commandInfo47.setIcon("初冠");
                commandInfos.add(commandInfo47);
                break;
            // Six named levels that send a level string, then gears 0档 to 10档 that send an integer
            // value, 17 entries in all under remark fanSpeed. For example 高风 sends {"level":
            // "high" } and 3档 sends {"value": 3 }.
            case "setFanSpeed":
                CommandInfo commandInfo19 = new CommandInfo();
                commandInfo19.setDeviceid(deviceid);
                commandInfo19.setName("自动风");
                commandInfo19.setType("SetFanSpeedRequest");
                commandInfo19.setRemark("fanSpeed");
                commandInfo19.setSendcommand("{" + "\"level\": \"auto\" }");
                commandInfo19.setIcon("初冠");
                commandInfos.add(commandInfo19);

                CommandInfo commandInfo20 = new CommandInfo();
                commandInfo20.setDeviceid(deviceid);
                commandInfo20.setName("最大风");
                commandInfo20.setType("SetFanSpeedRequest");
                commandInfo20.setRemark("fanSpeed");
                commandInfo20.setSendcommand("{" + "\"level\": \"max\" }");
                commandInfo20.setIcon("初冠");
                commandInfos.add(commandInfo20);

                CommandInfo commandInfo21 = new CommandInfo();
                commandInfo21.setDeviceid(deviceid);
                commandInfo21.setName("高风");
                commandInfo21.setType("SetFanSpeedRequest");
                commandInfo21.setRemark("fanSpeed");
                commandInfo21.setSendcommand("{" + "\"level\": \"high\" }");
                commandInfo21.setIcon("初冠");
                commandInfos.add(commandInfo21);

                CommandInfo commandInfo22 = new CommandInfo();
                commandInfo22.setDeviceid(deviceid);
                commandInfo22.setName("中风");
                commandInfo22.setType("SetFanSpeedRequest");
                commandInfo22.setRemark("fanSpeed");
                commandInfo22.setSendcommand("{" + "\"level\": \"middle\" }");
                commandInfo22.setIcon("初冠");
                commandInfos.add(commandInfo22);

                CommandInfo commandInfo23 = new CommandInfo();
                commandInfo23.setDeviceid(deviceid);
                commandInfo23.setName("低风");
                commandInfo23.setType("SetFanSpeedRequest");
                commandInfo23.setRemark("fanSpeed");
                commandInfo23.setSendcommand("{" + "\"level\": \"low\" }");
                commandInfo23.setIcon("初冠");
                commandInfos.add(commandInfo23);

                CommandInfo commandInfo24 = new CommandInfo();
                commandInfo24.setDeviceid(deviceid);
                commandInfo24.setName("最小风");
                commandInfo24.setType("SetFanSpeedRequest");
                commandInfo24.setRemark("fanSpeed");
                commandInfo24.setSendcommand("{" + "\"level\": \"min\" }");
                commandInfo24.setIcon("初冠");
                commandInfos.add(commandInfo24);

                // Gears use a plain integer with no decimal part, unlike the brightness and
                // temperature steps, and the bound 10 is inclusive, giving 11 gears.
                for (int percentage = 0; percentage <= 10; percentage++) {
                    CommandInfo commandInfo25 = new CommandInfo();
                    commandInfo25.setDeviceid(deviceid);
                    commandInfo25.setName(percentage + "档");
                    commandInfo25.setType("SetFanSpeedRequest");
                    commandInfo25.setRemark("fanSpeed");
                    commandInfo25.setSendcommand("{" + "\"value\": " + percentage + " }");
                    commandInfo25.setIcon("初冠");
                    commandInfos.add(commandInfo25);
                }

                break;
            // Mode lists depend on the device type passed in; each entry uses remark mode and an
            // object holding the type and a mode value. For example AIR_CONDITION with 制冷 gives
            // {"deviceType": "AIR_CONDITION","value": "COOL" }, sent as payload.mode. Types with
            // no case, such as SWITCH, SOCKET or CURTAIN, produce nothing.
            case "setMode":
                switch (type) {
                    // Six shoe-cabinet modes with one distinct value each: deodorising,
                    // sterilising, air dry, drying, auto and custom.
                    case "SHOE_CABINET"://鞋柜
                        CommandInfo commandInfo110 = new CommandInfo();
                        commandInfo110.setDeviceid(deviceid);
                        commandInfo110.setName("除臭");
                        commandInfo110.setType("SetModeRequest");
                        commandInfo110.setRemark("mode");
                        // The type parameter is pasted into the text, so deviceType carries
                        // exactly the server's type name, here SHOE_CABINET; a type containing a
                        // quote would break the JSON and be sent as a plain string instead.
                        commandInfo110.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DEODORIZATION\" }");
                        commandInfo110.setIcon("初冠");
                        commandInfos.add(commandInfo110);

                        CommandInfo commandInfo111 = new CommandInfo();
                        commandInfo111.setDeviceid(deviceid);
                        commandInfo111.setName("杀菌");
                        commandInfo111.setType("SetModeRequest");
                        commandInfo111.setRemark("mode");
                        commandInfo111.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STERILIZATION\" }");
                        commandInfo111.setIcon("初冠");
                        commandInfos.add(commandInfo111);

                        CommandInfo commandInfo112 = new CommandInfo();
                        commandInfo112.setDeviceid(deviceid);
                        commandInfo112.setName("风干");
                        commandInfo112.setType("SetModeRequest");
                        commandInfo112.setRemark("mode");
                        commandInfo112.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AIR_DRY\" }");
                        commandInfo112.setIcon("初冠");
                        commandInfos.add(commandInfo112);

                        CommandInfo commandInfo113 = new CommandInfo();
                        commandInfo113.setDeviceid(deviceid);
                        commandInfo113.setName("烘干");
                        commandInfo113.setType("SetModeRequest");
                        commandInfo113.setRemark("mode");
                        commandInfo113.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DRYING\" }");
                        commandInfo113.setIcon("初冠");
                        commandInfos.add(commandInfo113);

                        CommandInfo commandInfo114 = new CommandInfo();
                        commandInfo114.setDeviceid(deviceid);
                        commandInfo114.setName("自动模式");
                        commandInfo114.setType("SetModeRequest");
                        commandInfo114.setRemark("mode");
                        commandInfo114.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo114.setIcon("初冠");
                        commandInfos.add(commandInfo114);

                        CommandInfo commandInfo115 = new CommandInfo();
                        commandInfo115.setDeviceid(deviceid);
                        commandInfo115.setName("自定义");
                        commandInfo115.setType("SetModeRequest");
                        commandInfo115.setRemark("mode");
                        commandInfo115.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CUSTOM\" }");
                        commandInfo115.setIcon("初冠");
                        commandInfos.add(commandInfo115);
                        break;
                    // Thirteen air-conditioner modes: the five running modes, sleep, clean, NAI,
                    // three wind-feeling variants and two swing directions. Every value is
                    // distinct, so each name maps to its own request.
                    case "AIR_CONDITION"://空调
                        CommandInfo commandInfo92 = new CommandInfo();
                        commandInfo92.setDeviceid(deviceid);
                        commandInfo92.setName("制热");
                        commandInfo92.setType("SetModeRequest");
                        commandInfo92.setRemark("mode");
                        commandInfo92.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HEAT\" }");
                        commandInfo92.setIcon("初冠");
                        commandInfos.add(commandInfo92);

                        CommandInfo commandInfo93 = new CommandInfo();
                        commandInfo93.setDeviceid(deviceid);
                        commandInfo93.setName("制冷");
                        commandInfo93.setType("SetModeRequest");
                        commandInfo93.setRemark("mode");
                        commandInfo93.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"COOL\" }");
                        commandInfo93.setIcon("初冠");
                        commandInfos.add(commandInfo93);

                        CommandInfo commandInfo94 = new CommandInfo();
                        commandInfo94.setDeviceid(deviceid);
                        commandInfo94.setName("自动模式");
                        commandInfo94.setType("SetModeRequest");
                        commandInfo94.setRemark("mode");
                        commandInfo94.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo94.setIcon("初冠");
                        commandInfos.add(commandInfo94);

                        CommandInfo commandInfo95 = new CommandInfo();
                        commandInfo95.setDeviceid(deviceid);
                        commandInfo95.setName("送风");
                        commandInfo95.setType("SetModeRequest");
                        commandInfo95.setRemark("mode");
                        commandInfo95.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAN\" }");
                        commandInfo95.setIcon("初冠");
                        commandInfos.add(commandInfo95);

                        CommandInfo commandInfo96 = new CommandInfo();
                        commandInfo96.setDeviceid(deviceid);
                        commandInfo96.setName("除湿");
                        commandInfo96.setType("SetModeRequest");
                        commandInfo96.setRemark("mode");
                        commandInfo96.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DEHUMIDIFICATION\" }");
                        commandInfo96.setIcon("初冠");
                        commandInfos.add(commandInfo96);

                        CommandInfo commandInfo97 = new CommandInfo();
                        commandInfo97.setDeviceid(deviceid);
                        commandInfo97.setName("睡眠模式");
                        commandInfo97.setType("SetModeRequest");
                        commandInfo97.setRemark("mode");
                        commandInfo97.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo97.setIcon("初冠");
                        commandInfos.add(commandInfo97);

                        CommandInfo commandInfo98 = new CommandInfo();
                        commandInfo98.setDeviceid(deviceid);
                        commandInfo98.setName("净化模式");
                        commandInfo98.setType("SetModeRequest");
                        commandInfo98.setRemark("mode");
                        commandInfo98.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CLEAN\" }");
                        commandInfo98.setIcon("初冠");
                        commandInfos.add(commandInfo98);

                        CommandInfo commandInfo99 = new CommandInfo();
                        commandInfo99.setDeviceid(deviceid);
                        commandInfo99.setName("负离子模式");
                        commandInfo99.setType("SetModeRequest");
                        commandInfo99.setRemark("mode");
                        commandInfo99.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NAI\" }");
                        commandInfo99.setIcon("初冠");
                        commandInfos.add(commandInfo99);

                        CommandInfo commandInfo100 = new CommandInfo();
                        commandInfo100.setDeviceid(deviceid);
                        commandInfo100.setName("无风感模式");
                        commandInfo100.setType("SetModeRequest");
                        commandInfo100.setRemark("mode");
                        commandInfo100.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NO_WIND_FEELING\" }");
                        commandInfo100.setIcon("初冠");
                        commandInfos.add(commandInfo100);

                        CommandInfo commandInfo101 = new CommandInfo();
                        commandInfo101.setDeviceid(deviceid);
                        commandInfo101.setName("上无风感模式");
                        commandInfo101.setType("SetModeRequest");
                        commandInfo101.setRemark("mode");
                        commandInfo101.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NO_UP_WIND_FEELING\" }");
                        commandInfo101.setIcon("初冠");
                        commandInfos.add(commandInfo101);

                        CommandInfo commandInfo102 = new CommandInfo();
                        commandInfo102.setDeviceid(deviceid);
                        commandInfo102.setName("下无风感模式");
                        commandInfo102.setType("SetModeRequest");
                        commandInfo102.setRemark("mode");
                        commandInfo102.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NO_DOWN_WIND_FEELING\" }");
                        commandInfo102.setIcon("初冠");
                        commandInfos.add(commandInfo102);

                        CommandInfo commandInfo103 = new CommandInfo();
                        commandInfo103.setDeviceid(deviceid);
                        commandInfo103.setName("上下扫风");
                        commandInfo103.setType("SetModeRequest");
                        commandInfo103.setRemark("mode");
                        commandInfo103.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"UP_DOWN_SWING\" }");
                        commandInfo103.setIcon("初冠");
                        commandInfos.add(commandInfo103);

                        CommandInfo commandInfo104 = new CommandInfo();
                        commandInfo104.setDeviceid(deviceid);
                        commandInfo104.setName("左右扫风");
                        commandInfo104.setType("SetModeRequest");
                        commandInfo104.setRemark("mode");
                        commandInfo104.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LEFT_RIGHT_SWING\" }");
                        commandInfo104.setIcon("初冠");
                        commandInfos.add(commandInfo104);
                        break;
                    // Four range-hood modes: three speeds and a stir-fry mode; for example 爆炒
                    // sends {"deviceType": "RANGE_HOOD","value": "STIR_FRY" } under payload.mode.
                    case "RANGE_HOOD"://油烟机
                        CommandInfo commandInfo160 = new CommandInfo();
                        commandInfo160.setDeviceid(deviceid);
                        commandInfo160.setName("高速");
                        commandInfo160.setType("SetModeRequest");
                        commandInfo160.setRemark("mode");
                        commandInfo160.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HIGH\" }");
                        commandInfo160.setIcon("初冠");
                        commandInfos.add(commandInfo160);

                        CommandInfo commandInfo161 = new CommandInfo();
                        commandInfo161.setDeviceid(deviceid);
                        commandInfo161.setName("中速");
                        commandInfo161.setType("SetModeRequest");
                        commandInfo161.setRemark("mode");
                        commandInfo161.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MIDDLE\" }");
                        commandInfo161.setIcon("初冠");
                        commandInfos.add(commandInfo161);

                        CommandInfo commandInfo162 = new CommandInfo();
                        commandInfo162.setDeviceid(deviceid);
                        commandInfo162.setName("低速");
                        commandInfo162.setType("SetModeRequest");
                        commandInfo162.setRemark("mode");
                        commandInfo162.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LOW\" }");
                        commandInfo162.setIcon("初冠");
                        commandInfos.add(commandInfo162);

                        CommandInfo commandInfo163 = new CommandInfo();
                        commandInfo163.setDeviceid(deviceid);
                        commandInfo163.setName("爆炒");
                        commandInfo163.setType("SetModeRequest");
                        commandInfo163.setRemark("mode");
                        commandInfo163.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STIR_FRY\" }");
                        commandInfo163.setIcon("初冠");
                        commandInfos.add(commandInfo163);
                        break;
                    // Three clothes-rack modes. DRYING and AIR_DRY are the same values the shoe
                    // cabinet uses, but deviceType differs, so the requests are not identical.
                    case "CLOTHES_RACK"://晾衣架
                        CommandInfo commandInfo128 = new CommandInfo();
                        commandInfo128.setDeviceid(deviceid);
                        commandInfo128.setName("烘干");
                        commandInfo128.setType("SetModeRequest");
                        commandInfo128.setRemark("mode");
                        commandInfo128.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DRYING\" }");
                        commandInfo128.setIcon("初冠");
                        commandInfos.add(commandInfo128);

                        CommandInfo commandInfo129 = new CommandInfo();
                        commandInfo129.setDeviceid(deviceid);
                        commandInfo129.setName("风干");
                        commandInfo129.setType("SetModeRequest");
                        commandInfo129.setRemark("mode");
                        commandInfo129.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AIR_DRY\" }");
                        commandInfo129.setIcon("初冠");
                        commandInfos.add(commandInfo129);

                        CommandInfo commandInfo130 = new CommandInfo();
                        commandInfo130.setDeviceid(deviceid);
                        commandInfo130.setName("消毒");
                        commandInfo130.setType("SetModeRequest");
                        commandInfo130.setRemark("mode");
                        commandInfo130.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DISINFECT\" }");
                        commandInfo130.setIcon("初冠");
                        commandInfos.add(commandInfo130);
                        break;
                    // Four fresh-air modes; NORMAL, AUTO, SLEEP and HEAT each appear once.
                    case "AIR_FRESHER"://新风机
                        CommandInfo commandInfo116 = new CommandInfo();
                        commandInfo116.setDeviceid(deviceid);
                        commandInfo116.setName("普通模式");
                        commandInfo116.setType("SetModeRequest");
                        commandInfo116.setRemark("mode");
                        commandInfo116.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo116.setIcon("初冠");
                        commandInfos.add(commandInfo116);

                        CommandInfo commandInfo117 = new CommandInfo();
                        commandInfo117.setDeviceid(deviceid);
                        commandInfo117.setName("自动模式");
                        commandInfo117.setType("SetModeRequest");
                        commandInfo117.setRemark("mode");
                        commandInfo117.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo117.setIcon("初冠");
                        commandInfos.add(commandInfo117);

                        CommandInfo commandInfo118 = new CommandInfo();
                        commandInfo118.setDeviceid(deviceid);
                        commandInfo118.setName("睡眠模式");
                        commandInfo118.setType("SetModeRequest");
                        commandInfo118.setRemark("mode");
                        commandInfo118.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo118.setIcon("初冠");
                        commandInfos.add(commandInfo118);

                        CommandInfo commandInfo119 = new CommandInfo();
                        commandInfo119.setDeviceid(deviceid);
                        commandInfo119.setName("加热模式");
                        commandInfo119.setType("SetModeRequest");
                        commandInfo119.setRemark("mode");
                        commandInfo119.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HEAT\" }");
                        commandInfo119.setIcon("初冠");
                        commandInfos.add(commandInfo119);
                        break;
                    // Nine water modes: flush, draw water, three cup sizes and four temperature or
                    // drink choices. CLEAN is named 冲洗模式 here, while the air conditioner sends the
                    // same value as 净化模式.
                    case "WATER_PURIFIER"://饮水机
                        CommandInfo commandInfo143 = new CommandInfo();
                        commandInfo143.setDeviceid(deviceid);
                        commandInfo143.setName("冲洗模式");
                        commandInfo143.setType("SetModeRequest");
                        commandInfo143.setRemark("mode");
                        commandInfo143.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CLEAN\" }");
                        commandInfo143.setIcon("初冠");
                        commandInfos.add(commandInfo143);

                        CommandInfo commandInfo144 = new CommandInfo();
                        commandInfo144.setDeviceid(deviceid);
                        commandInfo144.setName("取水");
                        commandInfo144.setType("SetModeRequest");
                        commandInfo144.setRemark("mode");
                        commandInfo144.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ADD_WATER\" }");
                        commandInfo144.setIcon("初冠");
                        commandInfos.add(commandInfo144);

                        CommandInfo commandInfo145 = new CommandInfo();
                        commandInfo145.setDeviceid(deviceid);
                        commandInfo145.setName("小杯");
                        commandInfo145.setType("SetModeRequest");
                        commandInfo145.setRemark("mode");
                        commandInfo145.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SMALL_CUP\" }");
                        commandInfo145.setIcon("初冠");
                        commandInfos.add(commandInfo145);

                        CommandInfo commandInfo146 = new CommandInfo();
                        commandInfo146.setDeviceid(deviceid);
                        commandInfo146.setName("中杯");
                        commandInfo146.setType("SetModeRequest");
                        commandInfo146.setRemark("mode");
                        commandInfo146.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MIDDLE_CUP\" }");
                        commandInfo146.setIcon("初冠");
                        commandInfos.add(commandInfo146);

                        CommandInfo commandInfo147 = new CommandInfo();
                        commandInfo147.setDeviceid(deviceid);
                        commandInfo147.setName("大杯");
                        commandInfo147.setType("SetModeRequest");
                        commandInfo147.setRemark("mode");
                        commandInfo147.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BIG_CUP\" }");
                        commandInfo147.setIcon("初冠");
                        commandInfos.add(commandInfo147);

                        CommandInfo commandInfo148 = new CommandInfo();
                        commandInfo148.setDeviceid(deviceid);
                        commandInfo148.setName("常温");
                        commandInfo148.setType("SetModeRequest");
                        commandInfo148.setRemark("mode");
                        commandInfo148.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo148.setIcon("初冠");
                        commandInfos.add(commandInfo148);

                        CommandInfo commandInfo149 = new CommandInfo();
                        commandInfo149.setDeviceid(deviceid);
                        commandInfo149.setName("开水");
                        commandInfo149.setType("SetModeRequest");
                        commandInfo149.setRemark("mode");
                        commandInfo149.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BOILING\" }");
                        commandInfo149.setIcon("初冠");
                        commandInfos.add(commandInfo149);

                        CommandInfo commandInfo150 = new CommandInfo();
                        commandInfo150.setDeviceid(deviceid);
                        commandInfo150.setName("泡茶");
                        commandInfo150.setType("SetModeRequest");
                        commandInfo150.setRemark("mode");
                        commandInfo150.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"TEA\" }");
                        commandInfo150.setIcon("初冠");
                        commandInfos.add(commandInfo150);

                        CommandInfo commandInfo151 = new CommandInfo();
                        commandInfo151.setDeviceid(deviceid);
                        commandInfo151.setName("冲奶");
                        commandInfo151.setType("SetModeRequest");
                        commandInfo151.setRemark("mode");
                        commandInfo151.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MILK\" }");
                        commandInfo151.setIcon("初冠");
                        commandInfos.add(commandInfo151);
                        break;
                    // Three heater modes sent with deviceType AIR_HEATER. getdeviceinfo's label
                    // switch lists HEATER; a device reported with that type matches no case here
                    // and gets no mode entries.
                    case "AIR_HEATER"://空气加热器
                        CommandInfo commandInfo164 = new CommandInfo();
                        commandInfo164.setDeviceid(deviceid);
                        commandInfo164.setName("高热模式");
                        commandInfo164.setType("SetModeRequest");
                        commandInfo164.setRemark("mode");
                        commandInfo164.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HIGH_HEAT\" }");
                        commandInfo164.setIcon("初冠");
                        commandInfos.add(commandInfo164);

                        CommandInfo commandInfo165 = new CommandInfo();
                        commandInfo165.setDeviceid(deviceid);
                        commandInfo165.setName("低热模式");
                        commandInfo165.setType("SetModeRequest");
                        commandInfo165.setRemark("mode");
                        commandInfo165.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LOW_HEAT\" }");
                        commandInfo165.setIcon("初冠");
                        commandInfos.add(commandInfo165);

                        CommandInfo commandInfo166 = new CommandInfo();
                        commandInfo166.setDeviceid(deviceid);
                        commandInfo166.setName("冷风模式");
                        commandInfo166.setType("SetModeRequest");
                        commandInfo166.setRemark("mode");
                        commandInfo166.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"COOL\" }");
                        commandInfo166.setIcon("初冠");
                        commandInfos.add(commandInfo166);
                        break;

                    // Eleven rice-cooker entries, but two pairs share a value: 煮粥 and 煲汤 both send
                    // SOUP, and 蒸煮 and 炖煮 both send STEWING, so each pair sends the same request.
                    case "RICE_COOKER"://电饭煲
                        CommandInfo commandInfo177 = new CommandInfo();
                        commandInfo177.setDeviceid(deviceid);
                        commandInfo177.setName("加热");
                        commandInfo177.setType("SetModeRequest");
                        commandInfo177.setRemark("mode");
                        commandInfo177.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HOTTING\" }");
                        commandInfo177.setIcon("初冠");
                        commandInfos.add(commandInfo177);

                        CommandInfo commandInfo178 = new CommandInfo();
                        commandInfo178.setDeviceid(deviceid);
                        commandInfo178.setName("保温");
                        commandInfo178.setType("SetModeRequest");
                        commandInfo178.setRemark("mode");
                        commandInfo178.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"INSULATED\" }");
                        commandInfo178.setIcon("初冠");
                        commandInfos.add(commandInfo178);

                        CommandInfo commandInfo179 = new CommandInfo();
                        commandInfo179.setDeviceid(deviceid);
                        commandInfo179.setName("煮粥");
                        commandInfo179.setType("SetModeRequest");
                        commandInfo179.setRemark("mode");
                        commandInfo179.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SOUP\" }");
                        commandInfo179.setIcon("初冠");
                        commandInfos.add(commandInfo179);

                        CommandInfo commandInfo180 = new CommandInfo();
                        commandInfo180.setDeviceid(deviceid);
                        commandInfo180.setName("煲汤");
                        commandInfo180.setType("SetModeRequest");
                        commandInfo180.setRemark("mode");
                        commandInfo180.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SOUP\" }");
                        commandInfo180.setIcon("初冠");
                        commandInfos.add(commandInfo180);

                        CommandInfo commandInfo181 = new CommandInfo();
                        commandInfo181.setDeviceid(deviceid);
                        commandInfo181.setName("快速粥");
                        commandInfo181.setType("SetModeRequest");
                        commandInfo181.setRemark("mode");
                        commandInfo181.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAST_SOUP\" }");
                        commandInfo181.setIcon("初冠");
                        commandInfos.add(commandInfo181);

                        CommandInfo commandInfo182 = new CommandInfo();
                        commandInfo182.setDeviceid(deviceid);
                        commandInfo182.setName("蒸煮");
                        commandInfo182.setType("SetModeRequest");
                        commandInfo182.setRemark("mode");
                        commandInfo182.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STEWING\" }");
                        commandInfo182.setIcon("初冠");
                        commandInfos.add(commandInfo182);

                        CommandInfo commandInfo183 = new CommandInfo();
                        commandInfo183.setDeviceid(deviceid);
                        commandInfo183.setName("炖煮");
                        commandInfo183.setType("SetModeRequest");
                        commandInfo183.setRemark("mode");
                        commandInfo183.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STEWING\" }");
                        commandInfo183.setIcon("初冠");
                        commandInfos.add(commandInfo183);

                        CommandInfo commandInfo184 = new CommandInfo();
                        commandInfo184.setDeviceid(deviceid);
                        commandInfo184.setName("蒸米饭");
                        commandInfo184.setType("SetModeRequest");
                        commandInfo184.setRemark("mode");
                        commandInfo184.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL_RICE\" }");
                        commandInfo184.setIcon("初冠");
                        commandInfos.add(commandInfo184);

                        CommandInfo commandInfo185 = new CommandInfo();
                        commandInfo185.setDeviceid(deviceid);
                        commandInfo185.setName("杂粮饭");
                        commandInfo185.setType("SetModeRequest");
                        commandInfo185.setRemark("mode");
                        commandInfo185.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MIXED_RICE\" }");
                        commandInfo185.setIcon("初冠");
                        commandInfos.add(commandInfo185);

                        CommandInfo commandInfo186 = new CommandInfo();
                        commandInfo186.setDeviceid(deviceid);
                        commandInfo186.setName("小米饭");
                        commandInfo186.setType("SetModeRequest");
                        commandInfo186.setRemark("mode");
                        commandInfo186.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SMALL_RICE\" }");
                        commandInfo186.setIcon("初冠");
                        commandInfos.add(commandInfo186);

                        CommandInfo commandInfo187 = new CommandInfo();
                        commandInfo187.setDeviceid(deviceid);
                        commandInfo187.setName("发芽饭");
                        commandInfo187.setType("SetModeRequest");
                        commandInfo187.setRemark("mode");
                        commandInfo187.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"GERMINATED_RICE\" }");
                        commandInfo187.setIcon("初冠");
                        commandInfos.add(commandInfo187);
                        break;

                    // Seven induction-cooker entries; 煲汤模式 and 汤粥模式 both send SOUP, so they
                    // produce identical requests.
                    case "INDUCTION_COOKER"://电磁炉
                        CommandInfo commandInfo200 = new CommandInfo();
                        commandInfo200.setDeviceid(deviceid);
                        commandInfo200.setName("快速火模式");
                        commandInfo200.setType("SetModeRequest");
                        commandInfo200.setRemark("mode");
                        commandInfo200.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"QUICK_FIRE\" }");
                        commandInfo200.setIcon("初冠");
                        commandInfos.add(commandInfo200);

                        CommandInfo commandInfo201 = new CommandInfo();
                        commandInfo201.setDeviceid(deviceid);
                        commandInfo201.setName("温火模式");
                        commandInfo201.setType("SetModeRequest");
                        commandInfo201.setRemark("mode");
                        commandInfo201.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLOW\" }");
                        commandInfo201.setIcon("初冠");
                        commandInfos.add(commandInfo201);

                        CommandInfo commandInfo202 = new CommandInfo();
                        commandInfo202.setDeviceid(deviceid);
                        commandInfo202.setName("煎炸模式");
                        commandInfo202.setType("SetModeRequest");
                        commandInfo202.setRemark("mode");
                        commandInfo202.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FRY\" }");
                        commandInfo202.setIcon("初冠");
                        commandInfos.add(commandInfo202);

                        CommandInfo commandInfo203 = new CommandInfo();
                        commandInfo203.setDeviceid(deviceid);
                        commandInfo203.setName("蒸煮模式");
                        commandInfo203.setType("SetModeRequest");
                        commandInfo203.setRemark("mode");
                        commandInfo203.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STEWING\" }");
                        commandInfo203.setIcon("初冠");
                        commandInfos.add(commandInfo203);

                        CommandInfo commandInfo204 = new CommandInfo();
                        commandInfo204.setDeviceid(deviceid);
                        commandInfo204.setName("煲汤模式");
                        commandInfo204.setType("SetModeRequest");
                        commandInfo204.setRemark("mode");
                        commandInfo204.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SOUP\" }");
                        commandInfo204.setIcon("初冠");
                        commandInfos.add(commandInfo204);

                        CommandInfo commandInfo205 = new CommandInfo();
                        commandInfo205.setDeviceid(deviceid);
                        commandInfo205.setName("汤粥模式");
                        commandInfo205.setType("SetModeRequest");
                        commandInfo205.setRemark("mode");
                        commandInfo205.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SOUP\" }");
                        commandInfo205.setIcon("初冠");
                        commandInfos.add(commandInfo205);

                        CommandInfo commandInfo206 = new CommandInfo();
                        commandInfo206.setDeviceid(deviceid);
                        commandInfo206.setName("火锅模式");
                        commandInfo206.setType("SetModeRequest");
                        commandInfo206.setRemark("mode");
                        commandInfo206.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HOT_POT\" }");
                        commandInfo206.setIcon("初冠");
                        commandInfos.add(commandInfo206);
                        break;
                    // Six fridge modes, all distinct. Values go out verbatim, so the exact text
                    // HOLIDY is what the server receives for 假日模式.
                    case "FRIDGE"://冰箱
                        CommandInfo commandInfo219 = new CommandInfo();
                        commandInfo219.setDeviceid(deviceid);
                        commandInfo219.setName("智能模式");
                        commandInfo219.setType("SetModeRequest");
                        commandInfo219.setRemark("mode");
                        commandInfo219.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"INTELLIGENT\" }");
                        commandInfo219.setIcon("初冠");
                        commandInfos.add(commandInfo219);

                        CommandInfo commandInfo220 = new CommandInfo();
                        commandInfo220.setDeviceid(deviceid);
                        commandInfo220.setName("速冻模式");
                        commandInfo220.setType("SetModeRequest");
                        commandInfo220.setRemark("mode");
                        commandInfo220.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAST_FREEZE\" }");
                        commandInfo220.setIcon("初冠");
                        commandInfos.add(commandInfo220);

                        CommandInfo commandInfo221 = new CommandInfo();
                        commandInfo221.setDeviceid(deviceid);
                        commandInfo221.setName("速冷模式");
                        commandInfo221.setType("SetModeRequest");
                        commandInfo221.setRemark("mode");
                        commandInfo221.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAST_COOL\" }");
                        commandInfo221.setIcon("初冠");
                        commandInfos.add(commandInfo221);

                        CommandInfo commandInfo222 = new CommandInfo();
                        commandInfo222.setDeviceid(deviceid);
                        commandInfo222.setName("手动设定");
                        commandInfo222.setType("SetModeRequest");
                        commandInfo222.setRemark("mode");
                        commandInfo222.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MANUAL\" }");
                        commandInfo222.setIcon("初冠");
                        commandInfos.add(commandInfo222);

                        CommandInfo commandInfo223 = new CommandInfo();
                        commandInfo223.setDeviceid(deviceid);
                        commandInfo223.setName("冰饮功能");
                        commandInfo223.setType("SetModeRequest");
                        commandInfo223.setRemark("mode");
                        commandInfo223.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ICE_DRINK\" }");
                        commandInfo223.setIcon("初冠");
                        commandInfos.add(commandInfo223);

                        CommandInfo commandInfo224 = new CommandInfo();
                        commandInfo224.setDeviceid(deviceid);
                        commandInfo224.setName("假日模式");
                        commandInfo224.setType("SetModeRequest");
                        commandInfo224.setRemark("mode");
                        commandInfo224.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HOLIDY\" }");
                        commandInfo224.setIcon("初冠");
                        commandInfos.add(commandInfo224);
                        break;

                    // Three oven modes. THAW is shared with the microwave case and differs only by
                    // deviceType.
                    case "OVEN"://烤箱
                        CommandInfo commandInfo237 = new CommandInfo();
                        commandInfo237.setDeviceid(deviceid);
                        commandInfo237.setName("发酵模式");
                        commandInfo237.setType("SetModeRequest");
                        commandInfo237.setRemark("mode");
                        commandInfo237.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FERMENTATION\" }");
                        commandInfo237.setIcon("初冠");
                        commandInfos.add(commandInfo237);

                        CommandInfo commandInfo238 = new CommandInfo();
                        commandInfo238.setDeviceid(deviceid);
                        commandInfo238.setName("双管模式");
                        commandInfo238.setType("SetModeRequest");
                        commandInfo238.setRemark("mode");
                        commandInfo238.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DOUBLE_TUBE\" }");
                        commandInfo238.setIcon("初冠");
                        commandInfos.add(commandInfo238);

                        CommandInfo commandInfo239 = new CommandInfo();
                        commandInfo239.setDeviceid(deviceid);
                        commandInfo239.setName("解冻模式");
                        commandInfo239.setType("SetModeRequest");
                        commandInfo239.setRemark("mode");
                        commandInfo239.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"THAW\" }");
                        commandInfo239.setIcon("初冠");
                        commandInfos.add(commandInfo239);
                        break;
                    // Three microwave modes: microwave, barbecue and thaw; for example 烧烤模式 sends
                    // {"deviceType": "MICROWAVE_OVEN","value": "BARBECUE" }.
                    case "MICROWAVE_OVEN"://微波炉
                        CommandInfo commandInfo246 = new CommandInfo();
                        commandInfo246.setDeviceid(deviceid);
                        commandInfo246.setName("微波模式");
                        commandInfo246.setType("SetModeRequest");
                        commandInfo246.setRemark("mode");
                        commandInfo246.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MICROWAVE\" }");
                        commandInfo246.setIcon("初冠");
                        commandInfos.add(commandInfo246);

                        CommandInfo commandInfo247 = new CommandInfo();
                        commandInfo247.setDeviceid(deviceid);
                        commandInfo247.setName("烧烤模式");
                        commandInfo247.setType("SetModeRequest");
                        commandInfo247.setRemark("mode");
                        commandInfo247.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BARBECUE\" }");
                        commandInfo247.setIcon("初冠");
                        commandInfos.add(commandInfo247);

                        CommandInfo commandInfo248 = new CommandInfo();
                        commandInfo248.setDeviceid(deviceid);
                        commandInfo248.setName("解冻模式");
                        commandInfo248.setType("SetModeRequest");
                        commandInfo248.setRemark("mode");
                        commandInfo248.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"THAW\" }");
                        commandInfo248.setIcon("初冠");
                        commandInfos.add(commandInfo248);
                        break;
                    // Twenty-one robot entries with repeated values: ALONG_EDGE for 延边清扫 and 延边拖地;
                    // FOCUS for 重点模式, 定点清扫 and 定点拖地; AUTO for 自动模式, 自动拖地 and 自动清扫. Names within
                    // each group send identical requests.
                    case "SWEEPING_ROBOT"://扫地机器人
                        CommandInfo commandInfo300 = new CommandInfo();
                        commandInfo300.setDeviceid(deviceid);
                        commandInfo300.setName("蛇形模式");
                        commandInfo300.setType("SetModeRequest");
                        commandInfo300.setRemark("mode");
                        commandInfo300.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"S_STYLE\" }");
                        commandInfo300.setIcon("初冠");
                        commandInfos.add(commandInfo300);

                        CommandInfo commandInfo301 = new CommandInfo();
                        commandInfo301.setDeviceid(deviceid);
                        commandInfo301.setName("防打扰模式");
                        commandInfo301.setType("SetModeRequest");
                        commandInfo301.setRemark("mode");
                        commandInfo301.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ANTI_DISTURB\" }");
                        commandInfo301.setIcon("初冠");
                        commandInfos.add(commandInfo301);

                        CommandInfo commandInfo302 = new CommandInfo();
                        commandInfo302.setDeviceid(deviceid);
                        commandInfo302.setName("螺旋模式");
                        commandInfo302.setType("SetModeRequest");
                        commandInfo302.setRemark("mode");
                        commandInfo302.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SPIRAL\" }");
                        commandInfo302.setIcon("初冠");
                        commandInfos.add(commandInfo302);

                        CommandInfo commandInfo303 = new CommandInfo();
                        commandInfo303.setDeviceid(deviceid);
                        commandInfo303.setName("弓形模式");
                        commandInfo303.setType("SetModeRequest");
                        commandInfo303.setRemark("mode");
                        commandInfo303.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BOW\" }");
                        commandInfo303.setIcon("初冠");
                        commandInfos.add(commandInfo303);

                        CommandInfo commandInfo304 = new CommandInfo();
                        commandInfo304.setDeviceid(deviceid);
                        commandInfo304.setName("沿边模式");
                        commandInfo304.setType("SetModeRequest");
                        commandInfo304.setRemark("mode");
                        commandInfo304.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"EDGE\" }");
                        commandInfo304.setIcon("初冠");
                        commandInfos.add(commandInfo304);

                        CommandInfo commandInfo305 = new CommandInfo();
                        commandInfo305.setDeviceid(deviceid);
                        commandInfo305.setName("延边清扫");
                        commandInfo305.setType("SetModeRequest");
                        commandInfo305.setRemark("mode");
                        commandInfo305.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ALONG_EDGE\" }");
                        commandInfo305.setIcon("初冠");
                        commandInfos.add(commandInfo305);

                        CommandInfo commandInfo306 = new CommandInfo();
                        commandInfo306.setDeviceid(deviceid);
                        commandInfo306.setName("延边拖地");
                        commandInfo306.setType("SetModeRequest");
                        commandInfo306.setRemark("mode");
                        commandInfo306.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ALONG_EDGE\" }");
                        commandInfo306.setIcon("初冠");
                        commandInfos.add(commandInfo306);

                        CommandInfo commandInfo307 = new CommandInfo();
                        commandInfo307.setDeviceid(deviceid);
                        commandInfo307.setName("重点模式");
                        commandInfo307.setType("SetModeRequest");
                        commandInfo307.setRemark("mode");
                        commandInfo307.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FOCUS\" }");
                        commandInfo307.setIcon("初冠");
                        commandInfos.add(commandInfo307);

                        CommandInfo commandInfo308 = new CommandInfo();
                        commandInfo308.setDeviceid(deviceid);
                        commandInfo308.setName("自动模式");
                        commandInfo308.setType("SetModeRequest");
                        commandInfo308.setRemark("mode");
                        commandInfo308.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo308.setIcon("初冠");
                        commandInfos.add(commandInfo308);

                        CommandInfo commandInfo309 = new CommandInfo();
                        commandInfo309.setDeviceid(deviceid);
                        commandInfo309.setName("定点清扫");
                        commandInfo309.setType("SetModeRequest");
                        commandInfo309.setRemark("mode");
                        commandInfo309.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FOCUS\" }");
                        commandInfo309.setIcon("初冠");
                        commandInfos.add(commandInfo309);

                        CommandInfo commandInfo310 = new CommandInfo();
                        commandInfo310.setDeviceid(deviceid);
                        commandInfo310.setName("自动拖地");
                        commandInfo310.setType("SetModeRequest");
                        commandInfo310.setRemark("mode");
                        commandInfo310.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo310.setIcon("初冠");
                        commandInfos.add(commandInfo310);

                        CommandInfo commandInfo311 = new CommandInfo();
                        commandInfo311.setDeviceid(deviceid);
                        commandInfo311.setName("定点拖地");
                        commandInfo311.setType("SetModeRequest");
                        commandInfo311.setRemark("mode");
                        commandInfo311.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FOCUS\" }");
                        commandInfo311.setIcon("初冠");
                        commandInfos.add(commandInfo311);

                        CommandInfo commandInfo312 = new CommandInfo();
                        commandInfo312.setDeviceid(deviceid);
                        commandInfo312.setName("自动清扫");
                        commandInfo312.setType("SetModeRequest");
                        commandInfo312.setRemark("mode");
                        commandInfo312.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo312.setIcon("初冠");
                        commandInfos.add(commandInfo312);

                        CommandInfo commandInfo313 = new CommandInfo();
                        commandInfo313.setDeviceid(deviceid);
                        commandInfo313.setName("随机模式");
                        commandInfo313.setType("SetModeRequest");
                        commandInfo313.setRemark("mode");
                        commandInfo313.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"RANDOM\" }");
                        commandInfo313.setIcon("初冠");
                        commandInfos.add(commandInfo313);

                        CommandInfo commandInfo314 = new CommandInfo();
                        commandInfo314.setDeviceid(deviceid);
                        commandInfo314.setName("Z形模式");
                        commandInfo314.setType("SetModeRequest");
                        commandInfo314.setRemark("mode");
                        commandInfo314.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"Z_STYLE\" }");
                        commandInfo314.setIcon("初冠");
                        commandInfos.add(commandInfo314);

                        CommandInfo commandInfo315 = new CommandInfo();
                        commandInfo315.setDeviceid(deviceid);
                        commandInfo315.setName("精细模式");
                        commandInfo315.setType("SetModeRequest");
                        commandInfo315.setRemark("mode");
                        commandInfo315.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FINE\" }");
                        commandInfo315.setIcon("初冠");
                        commandInfos.add(commandInfo315);

                        CommandInfo commandInfo316 = new CommandInfo();
                        commandInfo316.setDeviceid(deviceid);
                        commandInfo316.setName("回充模式");
                        commandInfo316.setType("SetModeRequest");
                        commandInfo316.setRemark("mode");
                        commandInfo316.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CHARGE\" }");
                        commandInfo316.setIcon("初冠");
                        commandInfos.add(commandInfo316);

                        CommandInfo commandInfo317 = new CommandInfo();
                        commandInfo317.setDeviceid(deviceid);
                        commandInfo317.setName("安静模式");
                        commandInfo317.setType("SetModeRequest");
                        commandInfo317.setRemark("mode");
                        commandInfo317.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"QUIET\" }");
                        commandInfo317.setIcon("初冠");
                        commandInfos.add(commandInfo317);

                        CommandInfo commandInfo318 = new CommandInfo();
                        commandInfo318.setDeviceid(deviceid);
                        commandInfo318.setName("标准模式");
                        commandInfo318.setType("SetModeRequest");
                        commandInfo318.setRemark("mode");
                        commandInfo318.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STANDARD\" }");
                        commandInfo318.setIcon("初冠");
                        commandInfos.add(commandInfo318);

                        CommandInfo commandInfo319 = new CommandInfo();
                        commandInfo319.setDeviceid(deviceid);
                        commandInfo319.setName("强力模式");
                        commandInfo319.setType("SetModeRequest");
                        commandInfo319.setRemark("mode");
                        commandInfo319.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"POWERFUL\" }");
                        commandInfo319.setIcon("初冠");
                        commandInfos.add(commandInfo319);

                        CommandInfo commandInfo320 = new CommandInfo();
                        commandInfo320.setDeviceid(deviceid);
                        commandInfo320.setName("MAX模式");
                        commandInfo320.setType("SetModeRequest");
                        commandInfo320.setRemark("mode");
                        commandInfo320.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MAX\" }");
                        commandInfo320.setIcon("初冠");
                        commandInfos.add(commandInfo320);
                        break;
                    // Eleven purifier modes, all with distinct values, including NAI, which the
                    // air conditioner also uses.
                    case "AIR_PURIFIER"://空气净化器
                        CommandInfo commandInfo330 = new CommandInfo();
                        commandInfo330.setDeviceid(deviceid);
                        commandInfo330.setName("回家模式");
                        commandInfo330.setType("SetModeRequest");
                        commandInfo330.setRemark("mode");
                        commandInfo330.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HOME\" }");
                        commandInfo330.setIcon("初冠");
                        commandInfos.add(commandInfo330);

                        CommandInfo commandInfo331 = new CommandInfo();
                        commandInfo331.setDeviceid(deviceid);
                        commandInfo331.setName("离家模式");
                        commandInfo331.setType("SetModeRequest");
                        commandInfo331.setRemark("mode");
                        commandInfo331.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"OUT\" }");
                        commandInfo331.setIcon("初冠");
                        commandInfos.add(commandInfo331);

                        CommandInfo commandInfo332 = new CommandInfo();
                        commandInfo332.setDeviceid(deviceid);
                        commandInfo332.setName("自动模式");
                        commandInfo332.setType("SetModeRequest");
                        commandInfo332.setRemark("mode");
                        commandInfo332.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo332.setIcon("初冠");
                        commandInfos.add(commandInfo332);

                        CommandInfo commandInfo333 = new CommandInfo();
                        commandInfo333.setDeviceid(deviceid);
                        commandInfo333.setName("手动模式");
                        commandInfo333.setType("SetModeRequest");
                        commandInfo333.setRemark("mode");
                        commandInfo333.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MANUAL\" }");
                        commandInfo333.setIcon("初冠");
                        commandInfos.add(commandInfo333);

                        CommandInfo commandInfo334 = new CommandInfo();
                        commandInfo334.setDeviceid(deviceid);
                        commandInfo334.setName("静音模式");
                        commandInfo334.setType("SetModeRequest");
                        commandInfo334.setRemark("mode");
                        commandInfo334.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MUTE\" }");
                        commandInfo334.setIcon("初冠");
                        commandInfos.add(commandInfo334);

                        CommandInfo commandInfo335 = new CommandInfo();
                        commandInfo335.setDeviceid(deviceid);
                        commandInfo335.setName("睡眠模式");
                        commandInfo335.setType("SetModeRequest");
                        commandInfo335.setRemark("mode");
                        commandInfo335.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo335.setIcon("初冠");
                        commandInfos.add(commandInfo335);

                        CommandInfo commandInfo336 = new CommandInfo();
                        commandInfo336.setDeviceid(deviceid);
                        commandInfo336.setName("智能模式");
                        commandInfo336.setType("SetModeRequest");
                        commandInfo336.setRemark("mode");
                        commandInfo336.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"INTELLIGENT\" }");
                        commandInfo336.setIcon("初冠");
                        commandInfos.add(commandInfo336);

                        CommandInfo commandInfo337 = new CommandInfo();
                        commandInfo337.setDeviceid(deviceid);
                        commandInfo337.setName("负离子模式");
                        commandInfo337.setType("SetModeRequest");
                        commandInfo337.setRemark("mode");
                        commandInfo337.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NAI\" }");
                        commandInfo337.setIcon("初冠");
                        commandInfos.add(commandInfo337);

                        CommandInfo commandInfo338 = new CommandInfo();
                        commandInfo338.setDeviceid(deviceid);
                        commandInfo338.setName("急速模式");
                        commandInfo338.setType("SetModeRequest");
                        commandInfo338.setRemark("mode");
                        commandInfo338.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HIGHSPEED\" }");
                        commandInfo338.setIcon("初冠");
                        commandInfos.add(commandInfo338);

                        CommandInfo commandInfo339 = new CommandInfo();
                        commandInfo339.setDeviceid(deviceid);
                        commandInfo339.setName("除尘模式");
                        commandInfo339.setType("SetModeRequest");
                        commandInfo339.setRemark("mode");
                        commandInfo339.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DUST_REMOVE\" }");
                        commandInfo339.setIcon("初冠");
                        commandInfos.add(commandInfo339);

                        CommandInfo commandInfo340 = new CommandInfo();
                        commandInfo340.setDeviceid(deviceid);
                        commandInfo340.setName("除甲醛模式");
                        commandInfo340.setType("SetModeRequest");
                        commandInfo340.setRemark("mode");
                        commandInfo340.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HCHO_FREE\" }");
                        commandInfo340.setIcon("初冠");
                        commandInfos.add(commandInfo340);
                        break;
                    // Eighteen fan entries over fewer distinct values: SWING twice, NORMAL for
                    // 正常风速, 适中风速 and 一般风速, and BABY for 无感风速 and 轻微风速. Names within a group send
                    // the same request.
                    case "FAN"://电风扇
                        CommandInfo commandInfo252 = new CommandInfo();
                        commandInfo252.setDeviceid(deviceid);
                        commandInfo252.setName("夜间模式");
                        commandInfo252.setType("SetModeRequest");
                        commandInfo252.setRemark("mode");
                        commandInfo252.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NIGHT\" }");
                        commandInfo252.setIcon("初冠");
                        commandInfos.add(commandInfo252);

                        CommandInfo commandInfo253 = new CommandInfo();
                        commandInfo253.setDeviceid(deviceid);
                        commandInfo253.setName("摆风模式");
                        commandInfo253.setType("SetModeRequest");
                        commandInfo253.setRemark("mode");
                        commandInfo253.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SWING\" }");
                        commandInfo253.setIcon("初冠");
                        commandInfos.add(commandInfo253);

                        CommandInfo commandInfo254 = new CommandInfo();
                        commandInfo254.setDeviceid(deviceid);
                        commandInfo254.setName("摆动模式");
                        commandInfo254.setType("SetModeRequest");
                        commandInfo254.setRemark("mode");
                        commandInfo254.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SWING\" }");
                        commandInfo254.setIcon("初冠");
                        commandInfos.add(commandInfo254);

                        CommandInfo commandInfo255 = new CommandInfo();
                        commandInfo255.setDeviceid(deviceid);
                        commandInfo255.setName("单人模式");
                        commandInfo255.setType("SetModeRequest");
                        commandInfo255.setRemark("mode");
                        commandInfo255.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SINGLE\" }");
                        commandInfo255.setIcon("初冠");
                        commandInfos.add(commandInfo255);

                        CommandInfo commandInfo256 = new CommandInfo();
                        commandInfo256.setDeviceid(deviceid);
                        commandInfo256.setName("多人模式");
                        commandInfo256.setType("SetModeRequest");
                        commandInfo256.setRemark("mode");
                        commandInfo256.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MULTI\" }");
                        commandInfo256.setIcon("初冠");
                        commandInfos.add(commandInfo256);

                        CommandInfo commandInfo257 = new CommandInfo();
                        commandInfo257.setDeviceid(deviceid);
                        commandInfo257.setName("喷射模式");
                        commandInfo257.setType("SetModeRequest");
                        commandInfo257.setRemark("mode");
                        commandInfo257.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SPURT\" }");
                        commandInfo257.setIcon("初冠");
                        commandInfos.add(commandInfo257);

                        CommandInfo commandInfo258 = new CommandInfo();
                        commandInfo258.setDeviceid(deviceid);
                        commandInfo258.setName("扩散模式");
                        commandInfo258.setType("SetModeRequest");
                        commandInfo258.setRemark("mode");
                        commandInfo258.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SPREAD\" }");
                        commandInfo258.setIcon("初冠");
                        commandInfos.add(commandInfo258);

                        CommandInfo commandInfo259 = new CommandInfo();
                        commandInfo259.setDeviceid(deviceid);
                        commandInfo259.setName("安静模式");
                        commandInfo259.setType("SetModeRequest");
                        commandInfo259.setRemark("mode");
                        commandInfo259.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"QUIET\" }");
                        commandInfo259.setIcon("初冠");
                        commandInfos.add(commandInfo259);

                        CommandInfo commandInfo260 = new CommandInfo();
                        commandInfo260.setDeviceid(deviceid);
                        commandInfo260.setName("正常风速");
                        commandInfo260.setType("SetModeRequest");
                        commandInfo260.setRemark("mode");
                        commandInfo260.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo260.setIcon("初冠");
                        commandInfos.add(commandInfo260);

                        CommandInfo commandInfo261 = new CommandInfo();
                        commandInfo261.setDeviceid(deviceid);
                        commandInfo261.setName("适中风速");
                        commandInfo261.setType("SetModeRequest");
                        commandInfo261.setRemark("mode");
                        commandInfo261.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo261.setIcon("初冠");
                        commandInfos.add(commandInfo261);

                        CommandInfo commandInfo262 = new CommandInfo();
                        commandInfo262.setDeviceid(deviceid);
                        commandInfo262.setName("一般风速");
                        commandInfo262.setType("SetModeRequest");
                        commandInfo262.setRemark("mode");
                        commandInfo262.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo262.setIcon("初冠");
                        commandInfos.add(commandInfo262);

                        CommandInfo commandInfo263 = new CommandInfo();
                        commandInfo263.setDeviceid(deviceid);
                        commandInfo263.setName("强效模式");
                        commandInfo263.setType("SetModeRequest");
                        commandInfo263.setRemark("mode");
                        commandInfo263.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"POWERFUL\" }");
                        commandInfo263.setIcon("初冠");
                        commandInfos.add(commandInfo263);

                        CommandInfo commandInfo264 = new CommandInfo();
                        commandInfo264.setDeviceid(deviceid);
                        commandInfo264.setName("静音风速");
                        commandInfo264.setType("SetModeRequest");
                        commandInfo264.setRemark("mode");
                        commandInfo264.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MUTE\" }");
                        commandInfo264.setIcon("初冠");
                        commandInfos.add(commandInfo264);

                        CommandInfo commandInfo265 = new CommandInfo();
                        commandInfo265.setDeviceid(deviceid);
                        commandInfo265.setName("自然风速");
                        commandInfo265.setType("SetModeRequest");
                        commandInfo265.setRemark("mode");
                        commandInfo265.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NATURAL\" }");
                        commandInfo265.setIcon("初冠");
                        commandInfos.add(commandInfo265);

                        CommandInfo commandInfo266 = new CommandInfo();
                        commandInfo266.setDeviceid(deviceid);
                        commandInfo266.setName("无感风速");
                        commandInfo266.setType("SetModeRequest");
                        commandInfo266.setRemark("mode");
                        commandInfo266.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BABY\" }");
                        commandInfo266.setIcon("初冠");
                        commandInfos.add(commandInfo266);

                        CommandInfo commandInfo267 = new CommandInfo();
                        commandInfo267.setDeviceid(deviceid);
                        commandInfo267.setName("轻微风速");
                        commandInfo267.setType("SetModeRequest");
                        commandInfo267.setRemark("mode");
                        commandInfo267.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BABY\" }");
                        commandInfo267.setIcon("初冠");
                        commandInfos.add(commandInfo267);

                        CommandInfo commandInfo268 = new CommandInfo();
                        commandInfo268.setDeviceid(deviceid);
                        commandInfo268.setName("舒适风速");
                        commandInfo268.setType("SetModeRequest");
                        commandInfo268.setRemark("mode");
                        commandInfo268.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"COMFORTABLE\" }");
                        commandInfo268.setIcon("初冠");
                        commandInfos.add(commandInfo268);

                        CommandInfo commandInfo269 = new CommandInfo();
                        commandInfo269.setDeviceid(deviceid);
                        commandInfo269.setName("人感风速");
                        commandInfo269.setType("SetModeRequest");
                        commandInfo269.setRemark("mode");
                        commandInfo269.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FEEL\" }");
                        commandInfo269.setIcon("初冠");
                        commandInfos.add(commandInfo269);
                        break;
                    // Five washing-machine programmes, each with its own value.
                    case "WASHING_MACHINE"://洗衣机
                        CommandInfo commandInfo272 = new CommandInfo();
                        commandInfo272.setDeviceid(deviceid);
                        commandInfo272.setName("标准模式");
                        commandInfo272.setType("SetModeRequest");
                        commandInfo272.setRemark("mode");
                        commandInfo272.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STANDARD\" }");
                        commandInfo272.setIcon("初冠");
                        commandInfos.add(commandInfo272);

                        CommandInfo commandInfo273 = new CommandInfo();
                        commandInfo273.setDeviceid(deviceid);
                        commandInfo273.setName("干洗模式");
                        commandInfo273.setType("SetModeRequest");
                        commandInfo273.setRemark("mode");
                        commandInfo273.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DRY\" }");
                        commandInfo273.setIcon("初冠");
                        commandInfos.add(commandInfo273);

                        CommandInfo commandInfo274 = new CommandInfo();
                        commandInfo274.setDeviceid(deviceid);
                        commandInfo274.setName("洗烘模式");
                        commandInfo274.setType("SetModeRequest");
                        commandInfo274.setRemark("mode");
                        commandInfo274.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"WASH_DRY\" }");
                        commandInfo274.setIcon("初冠");
                        commandInfos.add(commandInfo274);

                        CommandInfo commandInfo275 = new CommandInfo();
                        commandInfo275.setDeviceid(deviceid);
                        commandInfo275.setName("快洗模式");
                        commandInfo275.setType("SetModeRequest");
                        commandInfo275.setRemark("mode");
                        commandInfo275.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAST_WASH\" }");
                        commandInfo275.setIcon("初冠");
                        commandInfos.add(commandInfo275);

                        CommandInfo commandInfo276 = new CommandInfo();
                        commandInfo276.setDeviceid(deviceid);
                        commandInfo276.setName("羽绒服模式");
                        commandInfo276.setType("SetModeRequest");
                        commandInfo276.setRemark("mode");
                        commandInfo276.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DOWN_JACKET\" }");
                        commandInfo276.setIcon("初冠");
                        commandInfos.add(commandInfo276);
                        break;
                    // Four bed positions. The value ZERO_GREVITY is sent verbatim, spelling
                    // included.
                    case "BED"://床
                        CommandInfo commandInfo30 = new CommandInfo();
                        commandInfo30.setDeviceid(deviceid);
                        commandInfo30.setName("零重力");
                        commandInfo30.setType("SetModeRequest");
                        commandInfo30.setRemark("mode");
                        commandInfo30.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ZERO_GREVITY\" }");
                        commandInfo30.setIcon("初冠");
                        commandInfos.add(commandInfo30);

                        CommandInfo commandInfo31 = new CommandInfo();
                        commandInfo31.setDeviceid(deviceid);
                        commandInfo31.setName("影院模式");
                        commandInfo31.setType("SetModeRequest");
                        commandInfo31.setRemark("mode");
                        commandInfo31.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CINEMA\" }");
                        commandInfo31.setIcon("初冠");
                        commandInfos.add(commandInfo31);

                        CommandInfo commandInfo32 = new CommandInfo();
                        commandInfo32.setDeviceid(deviceid);
                        commandInfo32.setName("阅读模式");
                        commandInfo32.setType("SetModeRequest");
                        commandInfo32.setRemark("mode");
                        commandInfo32.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo32.setIcon("初冠");
                        commandInfos.add(commandInfo32);

                        CommandInfo commandInfo33 = new CommandInfo();
                        commandInfo33.setDeviceid(deviceid);
                        commandInfo33.setName("睡眠模式");
                        commandInfo33.setType("SetModeRequest");
                        commandInfo33.setRemark("mode");
                        commandInfo33.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo33.setIcon("初冠");
                        commandInfos.add(commandInfo33);
                        break;
                    // Fourteen light modes, all distinct, from reading and sleep to scene effects
                    // such as sunrise, sunset and star.
                    case "LIGHT"://灯
                        CommandInfo commandInfo278 = new CommandInfo();
                        commandInfo278.setDeviceid(deviceid);
                        commandInfo278.setName("阅读模式");
                        commandInfo278.setType("SetModeRequest");
                        commandInfo278.setRemark("mode");
                        commandInfo278.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo278.setIcon("初冠");
                        commandInfos.add(commandInfo278);

                        CommandInfo commandInfo279 = new CommandInfo();
                        commandInfo279.setDeviceid(deviceid);
                        commandInfo279.setName("睡眠模式");
                        commandInfo279.setType("SetModeRequest");
                        commandInfo279.setRemark("mode");
                        commandInfo279.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo279.setIcon("初冠");
                        commandInfos.add(commandInfo279);

                        CommandInfo commandInfo080 = new CommandInfo();
                        commandInfo080.setDeviceid(deviceid);
                        commandInfo080.setName("报警模式");
                        commandInfo080.setType("SetModeRequest");
                        commandInfo080.setRemark("mode");
                        commandInfo080.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ALARM\" }");
                        commandInfo080.setIcon("初冠");
                        commandInfos.add(commandInfo080);

                        CommandInfo commandInfo081 = new CommandInfo();
                        commandInfo081.setDeviceid(deviceid);
                        commandInfo081.setName("夜灯模式");
                        commandInfo081.setType("SetModeRequest");
                        commandInfo081.setRemark("mode");
                        commandInfo081.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NIGHT_LIGHT\" }");
                        commandInfo081.setIcon("初冠");
                        commandInfos.add(commandInfo081);

                        CommandInfo commandInfo082 = new CommandInfo();
                        commandInfo082.setDeviceid(deviceid);
                        commandInfo082.setName("浪漫模式");
                        commandInfo082.setType("SetModeRequest");
                        commandInfo082.setRemark("mode");
                        commandInfo082.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ROMANTIC\" }");
                        commandInfo082.setIcon("初冠");
                        commandInfos.add(commandInfo082);

                        CommandInfo commandInfo083 = new CommandInfo();
                        commandInfo083.setDeviceid(deviceid);
                        commandInfo083.setName("日落模式");
                        commandInfo083.setType("SetModeRequest");
                        commandInfo083.setRemark("mode");
                        commandInfo083.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SUNDOWN\" }");
                        commandInfo083.setIcon("初冠");
                        commandInfos.add(commandInfo083);

                        CommandInfo commandInfo084 = new CommandInfo();
                        commandInfo084.setDeviceid(deviceid);
                        commandInfo084.setName("日出模式");
                        commandInfo084.setType("SetModeRequest");
                        commandInfo084.setRemark("mode");
                        commandInfo084.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SUNRISE\" }");
                        commandInfo084.setIcon("初冠");
                        commandInfos.add(commandInfo084);

                        CommandInfo commandInfo085 = new CommandInfo();
                        commandInfo085.setDeviceid(deviceid);
                        commandInfo085.setName("休闲模式");
                        commandInfo085.setType("SetModeRequest");
                        commandInfo085.setRemark("mode");
                        commandInfo085.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"RELAX\" }");
                        commandInfo085.setIcon("初冠");
                        commandInfos.add(commandInfo085);

                        CommandInfo commandInfo086 = new CommandInfo();
                        commandInfo086.setDeviceid(deviceid);
                        commandInfo086.setName("照明模式");
                        commandInfo086.setType("SetModeRequest");
                        commandInfo086.setRemark("mode");
                        commandInfo086.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LIGHTING\" }");
                        commandInfo086.setIcon("初冠");
                        commandInfos.add(commandInfo086);

                        CommandInfo commandInfo087 = new CommandInfo();
                        commandInfo087.setDeviceid(deviceid);
                        commandInfo087.setName("太阳模式");
                        commandInfo087.setType("SetModeRequest");
                        commandInfo087.setRemark("mode");
                        commandInfo087.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SUN\" }");
                        commandInfo087.setIcon("初冠");
                        commandInfos.add(commandInfo087);

                        CommandInfo commandInfo088 = new CommandInfo();
                        commandInfo088.setDeviceid(deviceid);
                        commandInfo088.setName("星星模式");
                        commandInfo088.setType("SetModeRequest");
                        commandInfo088.setRemark("mode");
                        commandInfo088.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STAR\" }");
                        commandInfo088.setIcon("初冠");
                        commandInfos.add(commandInfo088);

                        CommandInfo commandInfo089 = new CommandInfo();
                        commandInfo089.setDeviceid(deviceid);
                        commandInfo089.setName("节能模式");
                        commandInfo089.setType("SetModeRequest");
                        commandInfo089.setRemark("mode");
                        commandInfo089.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ENERGY_SAVING\" }");
                        commandInfo089.setIcon("初冠");
                        commandInfos.add(commandInfo089);

                        CommandInfo commandInfo090 = new CommandInfo();
                        commandInfo090.setDeviceid(deviceid);
                        commandInfo090.setName("月亮模式");
                        commandInfo090.setType("SetModeRequest");
                        commandInfo090.setRemark("mode");
                        commandInfo090.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MOON\" }");
                        commandInfo090.setIcon("初冠");
                        commandInfos.add(commandInfo090);

                        CommandInfo commandInfo091 = new CommandInfo();
                        commandInfo091.setDeviceid(deviceid);
                        commandInfo091.setName("蹦迪模式");
                        commandInfo091.setType("SetModeRequest");
                        commandInfo091.setRemark("mode");
                        commandInfo091.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"JUDI\" }");
                        commandInfo091.setIcon("初冠");
                        commandInfos.add(commandInfo091);
                        break;
                    // Eight sofa entries over four values: READING three times, MUSIC twice, LIE
                    // twice and SIT once.
                    case "SOFA"://沙发
                        CommandInfo commandInfo34 = new CommandInfo();
                        commandInfo34.setDeviceid(deviceid);
                        commandInfo34.setName("阅读模式");
                        commandInfo34.setType("SetModeRequest");
                        commandInfo34.setRemark("mode");
                        commandInfo34.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo34.setIcon("初冠");
                        commandInfos.add(commandInfo34);

                        CommandInfo commandInfo35 = new CommandInfo();
                        commandInfo35.setDeviceid(deviceid);
                        commandInfo35.setName("读书模式");
                        commandInfo35.setType("SetModeRequest");
                        commandInfo35.setRemark("mode");
                        commandInfo35.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo35.setIcon("初冠");
                        commandInfos.add(commandInfo35);

                        CommandInfo commandInfo36 = new CommandInfo();
                        commandInfo36.setDeviceid(deviceid);
                        commandInfo36.setName("看书模式");
                        commandInfo36.setType("SetModeRequest");
                        commandInfo36.setRemark("mode");
                        commandInfo36.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo36.setIcon("初冠");
                        commandInfos.add(commandInfo36);

                        CommandInfo commandInfo37 = new CommandInfo();
                        commandInfo37.setDeviceid(deviceid);
                        commandInfo37.setName("音乐模式");
                        commandInfo37.setType("SetModeRequest");
                        commandInfo37.setRemark("mode");
                        commandInfo37.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MUSIC\" }");
                        commandInfo37.setIcon("初冠");
                        commandInfos.add(commandInfo37);

                        CommandInfo commandInfo38 = new CommandInfo();
                        commandInfo38.setDeviceid(deviceid);
                        commandInfo38.setName("听音乐");
                        commandInfo38.setType("SetModeRequest");
                        commandInfo38.setRemark("mode");
                        commandInfo38.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MUSIC\" }");
                        commandInfo38.setIcon("初冠");
                        commandInfos.add(commandInfo38);

                        CommandInfo commandInfo39 = new CommandInfo();
                        commandInfo39.setDeviceid(deviceid);
                        commandInfo39.setName("平躺");
                        commandInfo39.setType("SetModeRequest");
                        commandInfo39.setRemark("mode");
                        commandInfo39.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LIE\" }");
                        commandInfo39.setIcon("初冠");
                        commandInfos.add(commandInfo39);

                        CommandInfo commandInfo40 = new CommandInfo();
                        commandInfo40.setDeviceid(deviceid);
                        commandInfo40.setName("躺姿");
                        commandInfo40.setType("SetModeRequest");
                        commandInfo40.setRemark("mode");
                        commandInfo40.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LIE\" }");
                        commandInfo40.setIcon("初冠");
                        commandInfos.add(commandInfo40);

                        CommandInfo commandInfo41 = new CommandInfo();
                        commandInfo41.setDeviceid(deviceid);
                        commandInfo41.setName("坐姿");
                        commandInfo41.setType("SetModeRequest");
                        commandInfo41.setRemark("mode");
                        commandInfo41.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SIT\" }");
                        commandInfo41.setIcon("初冠");
                        commandInfos.add(commandInfo41);
                        break;
                    // Any other type, including ones getdeviceinfo labels such as SWITCH or
                    // CURTAIN, adds nothing, and the setMode action then returns an empty list.
                    default:
                }
                break;
            // Uses the same type table, names and send commands as setMode; only the request type
            // differs, UnsetModeRequest. A device advertising both actions therefore gets two rows
            // with the same name for each mode, e.g. 制冷 as SetModeRequest and again as
            // UnsetModeRequest, and a lookup by name alone would match both.
            case "unSetMode":
                switch (type) {
                    // Same six shoe-cabinet values as in setMode, sent with UnsetModeRequest; for
                    // example 杀菌 carries {"deviceType": "SHOE_CABINET","value": "STERILIZATION" }.
                    case "SHOE_CABINET"://鞋柜
                        CommandInfo commandInfo110 = new CommandInfo();
                        commandInfo110.setDeviceid(deviceid);
                        commandInfo110.setName("除臭");
                        commandInfo110.setType("UnsetModeRequest");
                        commandInfo110.setRemark("mode");
                        commandInfo110.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DEODORIZATION\" }");
                        commandInfo110.setIcon("初冠");
                        commandInfos.add(commandInfo110);

                        CommandInfo commandInfo111 = new CommandInfo();
                        commandInfo111.setDeviceid(deviceid);
                        commandInfo111.setName("杀菌");
                        commandInfo111.setType("UnsetModeRequest");
                        commandInfo111.setRemark("mode");
                        commandInfo111.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STERILIZATION\" }");
                        commandInfo111.setIcon("初冠");
                        commandInfos.add(commandInfo111);

                        CommandInfo commandInfo112 = new CommandInfo();
                        commandInfo112.setDeviceid(deviceid);
                        commandInfo112.setName("风干");
                        commandInfo112.setType("UnsetModeRequest");
                        commandInfo112.setRemark("mode");
                        commandInfo112.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AIR_DRY\" }");
                        commandInfo112.setIcon("初冠");
                        commandInfos.add(commandInfo112);

                        CommandInfo commandInfo113 = new CommandInfo();
                        commandInfo113.setDeviceid(deviceid);
                        commandInfo113.setName("烘干");
                        commandInfo113.setType("UnsetModeRequest");
                        commandInfo113.setRemark("mode");
                        commandInfo113.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DRYING\" }");
                        commandInfo113.setIcon("初冠");
                        commandInfos.add(commandInfo113);

                        CommandInfo commandInfo114 = new CommandInfo();
                        commandInfo114.setDeviceid(deviceid);
                        commandInfo114.setName("自动模式");
                        commandInfo114.setType("UnsetModeRequest");
                        commandInfo114.setRemark("mode");
                        commandInfo114.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo114.setIcon("初冠");
                        commandInfos.add(commandInfo114);

                        CommandInfo commandInfo115 = new CommandInfo();
                        commandInfo115.setDeviceid(deviceid);
                        commandInfo115.setName("自定义");
                        commandInfo115.setType("UnsetModeRequest");
                        commandInfo115.setRemark("mode");
                        commandInfo115.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CUSTOM\" }");
                        commandInfo115.setIcon("初冠");
                        commandInfos.add(commandInfo115);
                        break;
                    // The thirteen air-conditioner values again; a device advertising both mode
                    // actions ends up with 26 air-conditioner mode rows, two per name.
                    case "AIR_CONDITION"://空调
                        CommandInfo commandInfo92 = new CommandInfo();
                        commandInfo92.setDeviceid(deviceid);
                        commandInfo92.setName("制热");
                        commandInfo92.setType("UnsetModeRequest");
                        commandInfo92.setRemark("mode");
                        commandInfo92.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HEAT\" }");
                        commandInfo92.setIcon("初冠");
                        commandInfos.add(commandInfo92);

                        CommandInfo commandInfo93 = new CommandInfo();
                        commandInfo93.setDeviceid(deviceid);
                        commandInfo93.setName("制冷");
                        commandInfo93.setType("UnsetModeRequest");
                        commandInfo93.setRemark("mode");
                        commandInfo93.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"COOL\" }");
                        commandInfo93.setIcon("初冠");
                        commandInfos.add(commandInfo93);

                        CommandInfo commandInfo94 = new CommandInfo();
                        commandInfo94.setDeviceid(deviceid);
                        commandInfo94.setName("自动模式");
                        commandInfo94.setType("UnsetModeRequest");
                        commandInfo94.setRemark("mode");
                        commandInfo94.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo94.setIcon("初冠");
                        commandInfos.add(commandInfo94);

                        CommandInfo commandInfo95 = new CommandInfo();
                        commandInfo95.setDeviceid(deviceid);
                        commandInfo95.setName("送风");
                        commandInfo95.setType("UnsetModeRequest");
                        commandInfo95.setRemark("mode");
                        commandInfo95.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAN\" }");
                        commandInfo95.setIcon("初冠");
                        commandInfos.add(commandInfo95);

                        CommandInfo commandInfo96 = new CommandInfo();
                        commandInfo96.setDeviceid(deviceid);
                        commandInfo96.setName("除湿");
                        commandInfo96.setType("UnsetModeRequest");
                        commandInfo96.setRemark("mode");
                        commandInfo96.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DEHUMIDIFICATION\" }");
                        commandInfo96.setIcon("初冠");
                        commandInfos.add(commandInfo96);

                        CommandInfo commandInfo97 = new CommandInfo();
                        commandInfo97.setDeviceid(deviceid);
                        commandInfo97.setName("睡眠模式");
                        commandInfo97.setType("UnsetModeRequest");
                        commandInfo97.setRemark("mode");
                        commandInfo97.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo97.setIcon("初冠");
                        commandInfos.add(commandInfo97);

                        CommandInfo commandInfo98 = new CommandInfo();
                        commandInfo98.setDeviceid(deviceid);
                        commandInfo98.setName("净化模式");
                        commandInfo98.setType("UnsetModeRequest");
                        commandInfo98.setRemark("mode");
                        commandInfo98.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CLEAN\" }");
                        commandInfo98.setIcon("初冠");
                        commandInfos.add(commandInfo98);

                        CommandInfo commandInfo99 = new CommandInfo();
                        commandInfo99.setDeviceid(deviceid);
                        commandInfo99.setName("负离子模式");
                        commandInfo99.setType("UnsetModeRequest");
                        commandInfo99.setRemark("mode");
                        commandInfo99.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NAI\" }");
                        commandInfo99.setIcon("初冠");
                        commandInfos.add(commandInfo99);

                        CommandInfo commandInfo100 = new CommandInfo();
                        commandInfo100.setDeviceid(deviceid);
                        commandInfo100.setName("无风感模式");
                        commandInfo100.setType("UnsetModeRequest");
                        commandInfo100.setRemark("mode");
                        commandInfo100.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NO_WIND_FEELING\" }");
                        commandInfo100.setIcon("初冠");
                        commandInfos.add(commandInfo100);

                        CommandInfo commandInfo101 = new CommandInfo();
                        commandInfo101.setDeviceid(deviceid);
                        commandInfo101.setName("上无风感模式");
                        commandInfo101.setType("UnsetModeRequest");
                        commandInfo101.setRemark("mode");
                        commandInfo101.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NO_UP_WIND_FEELING\" }");
                        commandInfo101.setIcon("初冠");
                        commandInfos.add(commandInfo101);

                        CommandInfo commandInfo102 = new CommandInfo();
                        commandInfo102.setDeviceid(deviceid);
                        commandInfo102.setName("下无风感模式");
                        commandInfo102.setType("UnsetModeRequest");
                        commandInfo102.setRemark("mode");
                        commandInfo102.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NO_DOWN_WIND_FEELING\" }");
                        commandInfo102.setIcon("初冠");
                        commandInfos.add(commandInfo102);

                        CommandInfo commandInfo103 = new CommandInfo();
                        commandInfo103.setDeviceid(deviceid);
                        commandInfo103.setName("上下扫风");
                        commandInfo103.setType("UnsetModeRequest");
                        commandInfo103.setRemark("mode");
                        commandInfo103.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"UP_DOWN_SWING\" }");
                        commandInfo103.setIcon("初冠");
                        commandInfos.add(commandInfo103);

                        CommandInfo commandInfo104 = new CommandInfo();
                        commandInfo104.setDeviceid(deviceid);
                        commandInfo104.setName("左右扫风");
                        commandInfo104.setType("UnsetModeRequest");
                        commandInfo104.setRemark("mode");
                        commandInfo104.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LEFT_RIGHT_SWING\" }");
                        commandInfo104.setIcon("初冠");
                        commandInfos.add(commandInfo104);
                        break;
                    // Four range-hood values in unset form, from 高速 HIGH to 爆炒 STIR_FRY.
                    case "RANGE_HOOD"://油烟机
                        CommandInfo commandInfo160 = new CommandInfo();
                        commandInfo160.setDeviceid(deviceid);
                        commandInfo160.setName("高速");
                        commandInfo160.setType("UnsetModeRequest");
                        commandInfo160.setRemark("mode");
                        commandInfo160.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HIGH\" }");
                        commandInfo160.setIcon("初冠");
                        commandInfos.add(commandInfo160);

                        CommandInfo commandInfo161 = new CommandInfo();
                        commandInfo161.setDeviceid(deviceid);
                        commandInfo161.setName("中速");
                        commandInfo161.setType("UnsetModeRequest");
                        commandInfo161.setRemark("mode");
                        commandInfo161.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MIDDLE\" }");
                        commandInfo161.setIcon("初冠");
                        commandInfos.add(commandInfo161);

                        CommandInfo commandInfo162 = new CommandInfo();
                        commandInfo162.setDeviceid(deviceid);
                        commandInfo162.setName("低速");
                        commandInfo162.setType("UnsetModeRequest");
                        commandInfo162.setRemark("mode");
                        commandInfo162.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LOW\" }");
                        commandInfo162.setIcon("初冠");
                        commandInfos.add(commandInfo162);

                        CommandInfo commandInfo163 = new CommandInfo();
                        commandInfo163.setDeviceid(deviceid);
                        commandInfo163.setName("爆炒");
                        commandInfo163.setType("UnsetModeRequest");
                        commandInfo163.setRemark("mode");
                        commandInfo163.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STIR_FRY\" }");
                        commandInfo163.setIcon("初冠");
                        commandInfos.add(commandInfo163);
                        break;
                    // Three clothes-rack values in unset form, including DISINFECT for 消毒.
                    case "CLOTHES_RACK"://晾衣架
                        CommandInfo commandInfo128 = new CommandInfo();
                        commandInfo128.setDeviceid(deviceid);
                        commandInfo128.setName("烘干");
                        commandInfo128.setType("UnsetModeRequest");
                        commandInfo128.setRemark("mode");
                        commandInfo128.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DRYING\" }");
                        commandInfo128.setIcon("初冠");
                        commandInfos.add(commandInfo128);

                        CommandInfo commandInfo129 = new CommandInfo();
                        commandInfo129.setDeviceid(deviceid);
                        commandInfo129.setName("风干");
                        commandInfo129.setType("UnsetModeRequest");
                        commandInfo129.setRemark("mode");
                        commandInfo129.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AIR_DRY\" }");
                        commandInfo129.setIcon("初冠");
                        commandInfos.add(commandInfo129);

                        CommandInfo commandInfo130 = new CommandInfo();
                        commandInfo130.setDeviceid(deviceid);
                        commandInfo130.setName("消毒");
                        commandInfo130.setType("UnsetModeRequest");
                        commandInfo130.setRemark("mode");
                        commandInfo130.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DISINFECT\" }");
                        commandInfo130.setIcon("初冠");
                        commandInfos.add(commandInfo130);
                        break;
                    // Four fresh-air values in unset form.
                    case "AIR_FRESHER"://新风机
                        CommandInfo commandInfo116 = new CommandInfo();
                        commandInfo116.setDeviceid(deviceid);
                        commandInfo116.setName("普通模式");
                        commandInfo116.setType("UnsetModeRequest");
                        commandInfo116.setRemark("mode");
                        commandInfo116.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo116.setIcon("初冠");
                        commandInfos.add(commandInfo116);

                        CommandInfo commandInfo117 = new CommandInfo();
                        commandInfo117.setDeviceid(deviceid);
                        commandInfo117.setName("自动模式");
                        commandInfo117.setType("UnsetModeRequest");
                        commandInfo117.setRemark("mode");
                        commandInfo117.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo117.setIcon("初冠");
                        commandInfos.add(commandInfo117);

                        CommandInfo commandInfo118 = new CommandInfo();
                        commandInfo118.setDeviceid(deviceid);
                        commandInfo118.setName("睡眠模式");
                        commandInfo118.setType("UnsetModeRequest");
                        commandInfo118.setRemark("mode");
                        commandInfo118.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo118.setIcon("初冠");
                        commandInfos.add(commandInfo118);

                        CommandInfo commandInfo119 = new CommandInfo();
                        commandInfo119.setDeviceid(deviceid);
                        commandInfo119.setName("加热模式");
                        commandInfo119.setType("UnsetModeRequest");
                        commandInfo119.setRemark("mode");
                        commandInfo119.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HEAT\" }");
                        commandInfo119.setIcon("初冠");
                        commandInfos.add(commandInfo119);
                        break;
                    // Nine water-purifier values in unset form, with the same names as in setMode,
                    // so CLEAN stays named 冲洗模式.
                    case "WATER_PURIFIER"://饮水机
                        CommandInfo commandInfo143 = new CommandInfo();
                        commandInfo143.setDeviceid(deviceid);
                        commandInfo143.setName("冲洗模式");
                        commandInfo143.setType("UnsetModeRequest");
                        commandInfo143.setRemark("mode");
                        commandInfo143.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CLEAN\" }");
                        commandInfo143.setIcon("初冠");
                        commandInfos.add(commandInfo143);

                        CommandInfo commandInfo144 = new CommandInfo();
                        commandInfo144.setDeviceid(deviceid);
                        commandInfo144.setName("取水");
                        commandInfo144.setType("UnsetModeRequest");
                        commandInfo144.setRemark("mode");
                        commandInfo144.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ADD_WATER\" }");
                        commandInfo144.setIcon("初冠");
                        commandInfos.add(commandInfo144);

                        CommandInfo commandInfo145 = new CommandInfo();
                        commandInfo145.setDeviceid(deviceid);
                        commandInfo145.setName("小杯");
                        commandInfo145.setType("UnsetModeRequest");
                        commandInfo145.setRemark("mode");
                        commandInfo145.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SMALL_CUP\" }");
                        commandInfo145.setIcon("初冠");
                        commandInfos.add(commandInfo145);

                        CommandInfo commandInfo146 = new CommandInfo();
                        commandInfo146.setDeviceid(deviceid);
                        commandInfo146.setName("中杯");
                        commandInfo146.setType("UnsetModeRequest");
                        commandInfo146.setRemark("mode");
                        commandInfo146.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MIDDLE_CUP\" }");
                        commandInfo146.setIcon("初冠");
                        commandInfos.add(commandInfo146);

                        CommandInfo commandInfo147 = new CommandInfo();
                        commandInfo147.setDeviceid(deviceid);
                        commandInfo147.setName("大杯");
                        commandInfo147.setType("UnsetModeRequest");
                        commandInfo147.setRemark("mode");
                        commandInfo147.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BIG_CUP\" }");
                        commandInfo147.setIcon("初冠");
                        commandInfos.add(commandInfo147);

                        CommandInfo commandInfo148 = new CommandInfo();
                        commandInfo148.setDeviceid(deviceid);
                        commandInfo148.setName("常温");
                        commandInfo148.setType("UnsetModeRequest");
                        commandInfo148.setRemark("mode");
                        commandInfo148.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo148.setIcon("初冠");
                        commandInfos.add(commandInfo148);

                        CommandInfo commandInfo149 = new CommandInfo();
                        commandInfo149.setDeviceid(deviceid);
                        commandInfo149.setName("开水");
                        commandInfo149.setType("UnsetModeRequest");
                        commandInfo149.setRemark("mode");
                        commandInfo149.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BOILING\" }");
                        commandInfo149.setIcon("初冠");
                        commandInfos.add(commandInfo149);

                        CommandInfo commandInfo150 = new CommandInfo();
                        commandInfo150.setDeviceid(deviceid);
                        commandInfo150.setName("泡茶");
                        commandInfo150.setType("UnsetModeRequest");
                        commandInfo150.setRemark("mode");
                        commandInfo150.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"TEA\" }");
                        commandInfo150.setIcon("初冠");
                        commandInfos.add(commandInfo150);

                        CommandInfo commandInfo151 = new CommandInfo();
                        commandInfo151.setDeviceid(deviceid);
                        commandInfo151.setName("冲奶");
                        commandInfo151.setType("UnsetModeRequest");
                        commandInfo151.setRemark("mode");
                        commandInfo151.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MILK\" }");
                        commandInfo151.setIcon("初冠");
                        commandInfos.add(commandInfo151);
                        break;
                    // AIR_HEATER again; as in setMode, a device reported as HEATER gets nothing
                    // from this switch.
                    case "AIR_HEATER"://空气加热器
                        CommandInfo commandInfo164 = new CommandInfo();
                        commandInfo164.setDeviceid(deviceid);
                        commandInfo164.setName("高热模式");
                        commandInfo164.setType("UnsetModeRequest");
                        commandInfo164.setRemark("mode");
                        commandInfo164.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HIGH_HEAT\" }");
                        commandInfo164.setIcon("初冠");
                        commandInfos.add(commandInfo164);

                        CommandInfo commandInfo165 = new CommandInfo();
                        commandInfo165.setDeviceid(deviceid);
                        commandInfo165.setName("低热模式");
                        commandInfo165.setType("UnsetModeRequest");
                        commandInfo165.setRemark("mode");
                        commandInfo165.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LOW_HEAT\" }");
                        commandInfo165.setIcon("初冠");
                        commandInfos.add(commandInfo165);

                        CommandInfo commandInfo166 = new CommandInfo();
                        commandInfo166.setDeviceid(deviceid);
                        commandInfo166.setName("冷风模式");
                        commandInfo166.setType("UnsetModeRequest");
                        commandInfo166.setRemark("mode");
                        commandInfo166.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"COOL\" }");
                        commandInfo166.setIcon("初冠");
                        commandInfos.add(commandInfo166);
                        break;

                    // Eleven rice-cooker entries in unset form, with the same SOUP and STEWING
                    // pairs sharing one request each.
                    case "RICE_COOKER"://电饭煲
                        CommandInfo commandInfo177 = new CommandInfo();
                        commandInfo177.setDeviceid(deviceid);
                        commandInfo177.setName("加热");
                        commandInfo177.setType("UnsetModeRequest");
                        commandInfo177.setRemark("mode");
                        commandInfo177.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HOTTING\" }");
                        commandInfo177.setIcon("初冠");
                        commandInfos.add(commandInfo177);

                        CommandInfo commandInfo178 = new CommandInfo();
                        commandInfo178.setDeviceid(deviceid);
                        commandInfo178.setName("保温");
                        commandInfo178.setType("UnsetModeRequest");
                        commandInfo178.setRemark("mode");
                        commandInfo178.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"INSULATED\" }");
                        commandInfo178.setIcon("初冠");
                        commandInfos.add(commandInfo178);

                        CommandInfo commandInfo179 = new CommandInfo();
                        commandInfo179.setDeviceid(deviceid);
                        commandInfo179.setName("煮粥");
                        commandInfo179.setType("UnsetModeRequest");
                        commandInfo179.setRemark("mode");
                        commandInfo179.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SOUP\" }");
                        commandInfo179.setIcon("初冠");
                        commandInfos.add(commandInfo179);

                        CommandInfo commandInfo180 = new CommandInfo();
                        commandInfo180.setDeviceid(deviceid);
                        commandInfo180.setName("煲汤");
                        commandInfo180.setType("UnsetModeRequest");
                        commandInfo180.setRemark("mode");
                        commandInfo180.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SOUP\" }");
                        commandInfo180.setIcon("初冠");
                        commandInfos.add(commandInfo180);

                        CommandInfo commandInfo181 = new CommandInfo();
                        commandInfo181.setDeviceid(deviceid);
                        commandInfo181.setName("快速粥");
                        commandInfo181.setType("UnsetModeRequest");
                        commandInfo181.setRemark("mode");
                        commandInfo181.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAST_SOUP\" }");
                        commandInfo181.setIcon("初冠");
                        commandInfos.add(commandInfo181);

                        CommandInfo commandInfo182 = new CommandInfo();
                        commandInfo182.setDeviceid(deviceid);
                        commandInfo182.setName("蒸煮");
                        commandInfo182.setType("UnsetModeRequest");
                        commandInfo182.setRemark("mode");
                        commandInfo182.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STEWING\" }");
                        commandInfo182.setIcon("初冠");
                        commandInfos.add(commandInfo182);

                        CommandInfo commandInfo183 = new CommandInfo();
                        commandInfo183.setDeviceid(deviceid);
                        commandInfo183.setName("炖煮");
                        commandInfo183.setType("UnsetModeRequest");
                        commandInfo183.setRemark("mode");
                        commandInfo183.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STEWING\" }");
                        commandInfo183.setIcon("初冠");
                        commandInfos.add(commandInfo183);

                        CommandInfo commandInfo184 = new CommandInfo();
                        commandInfo184.setDeviceid(deviceid);
                        commandInfo184.setName("蒸米饭");
                        commandInfo184.setType("UnsetModeRequest");
                        commandInfo184.setRemark("mode");
                        commandInfo184.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL_RICE\" }");
                        commandInfo184.setIcon("初冠");
                        commandInfos.add(commandInfo184);

                        CommandInfo commandInfo185 = new CommandInfo();
                        commandInfo185.setDeviceid(deviceid);
                        commandInfo185.setName("杂粮饭");
                        commandInfo185.setType("UnsetModeRequest");
                        commandInfo185.setRemark("mode");
                        commandInfo185.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MIXED_RICE\" }");
                        commandInfo185.setIcon("初冠");
                        commandInfos.add(commandInfo185);

                        CommandInfo commandInfo186 = new CommandInfo();
                        commandInfo186.setDeviceid(deviceid);
                        commandInfo186.setName("小米饭");
                        commandInfo186.setType("UnsetModeRequest");
                        commandInfo186.setRemark("mode");
                        commandInfo186.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SMALL_RICE\" }");
                        commandInfo186.setIcon("初冠");
                        commandInfos.add(commandInfo186);

                        CommandInfo commandInfo187 = new CommandInfo();
                        commandInfo187.setDeviceid(deviceid);
                        commandInfo187.setName("发芽饭");
                        commandInfo187.setType("UnsetModeRequest");
                        commandInfo187.setRemark("mode");
                        commandInfo187.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"GERMINATED_RICE\" }");
                        commandInfo187.setIcon("初冠");
                        commandInfos.add(commandInfo187);
                        break;

                    // Seven induction-cooker entries in unset form; the two SOUP names again send
                    // the same request.
                    case "INDUCTION_COOKER"://电磁炉
                        CommandInfo commandInfo200 = new CommandInfo();
                        commandInfo200.setDeviceid(deviceid);
                        commandInfo200.setName("快速火模式");
                        commandInfo200.setType("UnsetModeRequest");
                        commandInfo200.setRemark("mode");
                        commandInfo200.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"QUICK_FIRE\" }");
                        commandInfo200.setIcon("初冠");
                        commandInfos.add(commandInfo200);

                        CommandInfo commandInfo201 = new CommandInfo();
                        commandInfo201.setDeviceid(deviceid);
                        commandInfo201.setName("温火模式");
                        commandInfo201.setType("UnsetModeRequest");
                        commandInfo201.setRemark("mode");
                        commandInfo201.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLOW\" }");
                        commandInfo201.setIcon("初冠");
                        commandInfos.add(commandInfo201);

                        CommandInfo commandInfo202 = new CommandInfo();
                        commandInfo202.setDeviceid(deviceid);
                        commandInfo202.setName("煎炸模式");
                        commandInfo202.setType("UnsetModeRequest");
                        commandInfo202.setRemark("mode");
                        commandInfo202.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FRY\" }");
                        commandInfo202.setIcon("初冠");
                        commandInfos.add(commandInfo202);

                        CommandInfo commandInfo203 = new CommandInfo();
                        commandInfo203.setDeviceid(deviceid);
                        commandInfo203.setName("蒸煮模式");
                        commandInfo203.setType("UnsetModeRequest");
                        commandInfo203.setRemark("mode");
                        commandInfo203.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STEWING\" }");
                        commandInfo203.setIcon("初冠");
                        commandInfos.add(commandInfo203);

                        CommandInfo commandInfo204 = new CommandInfo();
                        commandInfo204.setDeviceid(deviceid);
                        commandInfo204.setName("煲汤模式");
                        commandInfo204.setType("UnsetModeRequest");
                        commandInfo204.setRemark("mode");
                        commandInfo204.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SOUP\" }");
                        commandInfo204.setIcon("初冠");
                        commandInfos.add(commandInfo204);

                        CommandInfo commandInfo205 = new CommandInfo();
                        commandInfo205.setDeviceid(deviceid);
                        commandInfo205.setName("汤粥模式");
                        commandInfo205.setType("UnsetModeRequest");
                        commandInfo205.setRemark("mode");
                        commandInfo205.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SOUP\" }");
                        commandInfo205.setIcon("初冠");
                        commandInfos.add(commandInfo205);

                        CommandInfo commandInfo206 = new CommandInfo();
                        commandInfo206.setDeviceid(deviceid);
                        commandInfo206.setName("火锅模式");
                        commandInfo206.setType("UnsetModeRequest");
                        commandInfo206.setRemark("mode");
                        commandInfo206.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HOT_POT\" }");
                        commandInfo206.setIcon("初冠");
                        commandInfos.add(commandInfo206);
                        break;
                    // Six fridge values in unset form, HOLIDY included as written.
                    case "FRIDGE"://冰箱
                        CommandInfo commandInfo219 = new CommandInfo();
                        commandInfo219.setDeviceid(deviceid);
                        commandInfo219.setName("智能模式");
                        commandInfo219.setType("UnsetModeRequest");
                        commandInfo219.setRemark("mode");
                        commandInfo219.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"INTELLIGENT\" }");
                        commandInfo219.setIcon("初冠");
                        commandInfos.add(commandInfo219);

                        CommandInfo commandInfo220 = new CommandInfo();
                        commandInfo220.setDeviceid(deviceid);
                        commandInfo220.setName("速冻模式");
                        commandInfo220.setType("UnsetModeRequest");
                        commandInfo220.setRemark("mode");
                        commandInfo220.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAST_FREEZE\" }");
                        commandInfo220.setIcon("初冠");
                        commandInfos.add(commandInfo220);

                        CommandInfo commandInfo221 = new CommandInfo();
                        commandInfo221.setDeviceid(deviceid);
                        commandInfo221.setName("速冷模式");
                        commandInfo221.setType("UnsetModeRequest");
                        commandInfo221.setRemark("mode");
                        commandInfo221.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAST_COOL\" }");
                        commandInfo221.setIcon("初冠");
                        commandInfos.add(commandInfo221);

                        CommandInfo commandInfo222 = new CommandInfo();
                        commandInfo222.setDeviceid(deviceid);
                        commandInfo222.setName("手动设定");
                        commandInfo222.setType("UnsetModeRequest");
                        commandInfo222.setRemark("mode");
                        commandInfo222.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MANUAL\" }");
                        commandInfo222.setIcon("初冠");
                        commandInfos.add(commandInfo222);

                        CommandInfo commandInfo223 = new CommandInfo();
                        commandInfo223.setDeviceid(deviceid);
                        commandInfo223.setName("冰饮功能");
                        commandInfo223.setType("UnsetModeRequest");
                        commandInfo223.setRemark("mode");
                        commandInfo223.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ICE_DRINK\" }");
                        commandInfo223.setIcon("初冠");
                        commandInfos.add(commandInfo223);

                        CommandInfo commandInfo224 = new CommandInfo();
                        commandInfo224.setDeviceid(deviceid);
                        commandInfo224.setName("假日模式");
                        commandInfo224.setType("UnsetModeRequest");
                        commandInfo224.setRemark("mode");
                        commandInfo224.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HOLIDY\" }");
                        commandInfo224.setIcon("初冠");
                        commandInfos.add(commandInfo224);
                        break;

                    // Three oven values in unset form.
                    case "OVEN"://烤箱
                        CommandInfo commandInfo237 = new CommandInfo();
                        commandInfo237.setDeviceid(deviceid);
                        commandInfo237.setName("发酵模式");
                        commandInfo237.setType("UnsetModeRequest");
                        commandInfo237.setRemark("mode");
                        commandInfo237.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FERMENTATION\" }");
                        commandInfo237.setIcon("初冠");
                        commandInfos.add(commandInfo237);

                        CommandInfo commandInfo238 = new CommandInfo();
                        commandInfo238.setDeviceid(deviceid);
                        commandInfo238.setName("双管模式");
                        commandInfo238.setType("UnsetModeRequest");
                        commandInfo238.setRemark("mode");
                        commandInfo238.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DOUBLE_TUBE\" }");
                        commandInfo238.setIcon("初冠");
                        commandInfos.add(commandInfo238);

                        CommandInfo commandInfo239 = new CommandInfo();
                        commandInfo239.setDeviceid(deviceid);
                        commandInfo239.setName("解冻模式");
                        commandInfo239.setType("UnsetModeRequest");
                        commandInfo239.setRemark("mode");
                        commandInfo239.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"THAW\" }");
                        commandInfo239.setIcon("初冠");
                        commandInfos.add(commandInfo239);
                        break;
                    // Three microwave values in unset form.
                    case "MICROWAVE_OVEN"://微波炉
                        CommandInfo commandInfo246 = new CommandInfo();
                        commandInfo246.setDeviceid(deviceid);
                        commandInfo246.setName("微波模式");
                        commandInfo246.setType("UnsetModeRequest");
                        commandInfo246.setRemark("mode");
                        commandInfo246.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MICROWAVE\" }");
                        commandInfo246.setIcon("初冠");
                        commandInfos.add(commandInfo246);

                        CommandInfo commandInfo247 = new CommandInfo();
                        commandInfo247.setDeviceid(deviceid);
                        commandInfo247.setName("烧烤模式");
                        commandInfo247.setType("UnsetModeRequest");
                        commandInfo247.setRemark("mode");
                        commandInfo247.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BARBECUE\" }");
                        commandInfo247.setIcon("初冠");
                        commandInfos.add(commandInfo247);

                        CommandInfo commandInfo248 = new CommandInfo();
                        commandInfo248.setDeviceid(deviceid);
                        commandInfo248.setName("解冻模式");
                        commandInfo248.setType("UnsetModeRequest");
                        commandInfo248.setRemark("mode");
                        commandInfo248.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"THAW\" }");
                        commandInfo248.setIcon("初冠");
                        commandInfos.add(commandInfo248);
                        break;
                    // Twenty-one robot entries in unset form, with the same repeated ALONG_EDGE,
                    // FOCUS and AUTO groups.
                    case "SWEEPING_ROBOT"://扫地机器人
                        CommandInfo commandInfo300 = new CommandInfo();
                        commandInfo300.setDeviceid(deviceid);
                        commandInfo300.setName("蛇形模式");
                        commandInfo300.setType("UnsetModeRequest");
                        commandInfo300.setRemark("mode");
                        commandInfo300.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"S_STYLE\" }");
                        commandInfo300.setIcon("初冠");
                        commandInfos.add(commandInfo300);

                        CommandInfo commandInfo301 = new CommandInfo();
                        commandInfo301.setDeviceid(deviceid);
                        commandInfo301.setName("防打扰模式");
                        commandInfo301.setType("UnsetModeRequest");
                        commandInfo301.setRemark("mode");
                        commandInfo301.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ANTI_DISTURB\" }");
                        commandInfo301.setIcon("初冠");
                        commandInfos.add(commandInfo301);

                        CommandInfo commandInfo302 = new CommandInfo();
                        commandInfo302.setDeviceid(deviceid);
                        commandInfo302.setName("螺旋模式");
                        commandInfo302.setType("UnsetModeRequest");
                        commandInfo302.setRemark("mode");
                        commandInfo302.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SPIRAL\" }");
                        commandInfo302.setIcon("初冠");
                        commandInfos.add(commandInfo302);

                        CommandInfo commandInfo303 = new CommandInfo();
                        commandInfo303.setDeviceid(deviceid);
                        commandInfo303.setName("弓形模式");
                        commandInfo303.setType("UnsetModeRequest");
                        commandInfo303.setRemark("mode");
                        commandInfo303.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BOW\" }");
                        commandInfo303.setIcon("初冠");
                        commandInfos.add(commandInfo303);

                        CommandInfo commandInfo304 = new CommandInfo();
                        commandInfo304.setDeviceid(deviceid);
                        commandInfo304.setName("沿边模式");
                        commandInfo304.setType("UnsetModeRequest");
                        commandInfo304.setRemark("mode");
                        commandInfo304.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"EDGE\" }");
                        commandInfo304.setIcon("初冠");
                        commandInfos.add(commandInfo304);

                        CommandInfo commandInfo305 = new CommandInfo();
                        commandInfo305.setDeviceid(deviceid);
                        commandInfo305.setName("延边清扫");
                        commandInfo305.setType("UnsetModeRequest");
                        commandInfo305.setRemark("mode");
                        commandInfo305.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ALONG_EDGE\" }");
                        commandInfo305.setIcon("初冠");
                        commandInfos.add(commandInfo305);

                        CommandInfo commandInfo306 = new CommandInfo();
                        commandInfo306.setDeviceid(deviceid);
                        commandInfo306.setName("延边拖地");
                        commandInfo306.setType("UnsetModeRequest");
                        commandInfo306.setRemark("mode");
                        commandInfo306.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ALONG_EDGE\" }");
                        commandInfo306.setIcon("初冠");
                        commandInfos.add(commandInfo306);

                        CommandInfo commandInfo307 = new CommandInfo();
                        commandInfo307.setDeviceid(deviceid);
                        commandInfo307.setName("重点模式");
                        commandInfo307.setType("UnsetModeRequest");
                        commandInfo307.setRemark("mode");
                        commandInfo307.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FOCUS\" }");
                        commandInfo307.setIcon("初冠");
                        commandInfos.add(commandInfo307);

                        CommandInfo commandInfo308 = new CommandInfo();
                        commandInfo308.setDeviceid(deviceid);
                        commandInfo308.setName("自动模式");
                        commandInfo308.setType("UnsetModeRequest");
                        commandInfo308.setRemark("mode");
                        commandInfo308.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo308.setIcon("初冠");
                        commandInfos.add(commandInfo308);

                        CommandInfo commandInfo309 = new CommandInfo();
                        commandInfo309.setDeviceid(deviceid);
                        commandInfo309.setName("定点清扫");
                        commandInfo309.setType("UnsetModeRequest");
                        commandInfo309.setRemark("mode");
                        commandInfo309.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FOCUS\" }");
                        commandInfo309.setIcon("初冠");
                        commandInfos.add(commandInfo309);

                        CommandInfo commandInfo310 = new CommandInfo();
                        commandInfo310.setDeviceid(deviceid);
                        commandInfo310.setName("自动拖地");
                        commandInfo310.setType("UnsetModeRequest");
                        commandInfo310.setRemark("mode");
                        commandInfo310.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo310.setIcon("初冠");
                        commandInfos.add(commandInfo310);

                        CommandInfo commandInfo311 = new CommandInfo();
                        commandInfo311.setDeviceid(deviceid);
                        commandInfo311.setName("定点拖地");
                        commandInfo311.setType("UnsetModeRequest");
                        commandInfo311.setRemark("mode");
                        commandInfo311.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FOCUS\" }");
                        commandInfo311.setIcon("初冠");
                        commandInfos.add(commandInfo311);

                        CommandInfo commandInfo312 = new CommandInfo();
                        commandInfo312.setDeviceid(deviceid);
                        commandInfo312.setName("自动清扫");
                        commandInfo312.setType("UnsetModeRequest");
                        commandInfo312.setRemark("mode");
                        commandInfo312.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo312.setIcon("初冠");
                        commandInfos.add(commandInfo312);

                        CommandInfo commandInfo313 = new CommandInfo();
                        commandInfo313.setDeviceid(deviceid);
                        commandInfo313.setName("随机模式");
                        commandInfo313.setType("UnsetModeRequest");
                        commandInfo313.setRemark("mode");
                        commandInfo313.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"RANDOM\" }");
                        commandInfo313.setIcon("初冠");
                        commandInfos.add(commandInfo313);

                        CommandInfo commandInfo314 = new CommandInfo();
                        commandInfo314.setDeviceid(deviceid);
                        commandInfo314.setName("Z形模式");
                        commandInfo314.setType("UnsetModeRequest");
                        commandInfo314.setRemark("mode");
                        commandInfo314.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"Z_STYLE\" }");
                        commandInfo314.setIcon("初冠");
                        commandInfos.add(commandInfo314);

                        CommandInfo commandInfo315 = new CommandInfo();
                        commandInfo315.setDeviceid(deviceid);
                        commandInfo315.setName("精细模式");
                        commandInfo315.setType("UnsetModeRequest");
                        commandInfo315.setRemark("mode");
                        commandInfo315.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FINE\" }");
                        commandInfo315.setIcon("初冠");
                        commandInfos.add(commandInfo315);

                        CommandInfo commandInfo316 = new CommandInfo();
                        commandInfo316.setDeviceid(deviceid);
                        commandInfo316.setName("回充模式");
                        commandInfo316.setType("UnsetModeRequest");
                        commandInfo316.setRemark("mode");
                        commandInfo316.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CHARGE\" }");
                        commandInfo316.setIcon("初冠");
                        commandInfos.add(commandInfo316);

                        CommandInfo commandInfo317 = new CommandInfo();
                        commandInfo317.setDeviceid(deviceid);
                        commandInfo317.setName("安静模式");
                        commandInfo317.setType("UnsetModeRequest");
                        commandInfo317.setRemark("mode");
                        commandInfo317.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"QUIET\" }");
                        commandInfo317.setIcon("初冠");
                        commandInfos.add(commandInfo317);

                        CommandInfo commandInfo318 = new CommandInfo();
                        commandInfo318.setDeviceid(deviceid);
                        commandInfo318.setName("标准模式");
                        commandInfo318.setType("UnsetModeRequest");
                        commandInfo318.setRemark("mode");
                        commandInfo318.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STANDARD\" }");
                        commandInfo318.setIcon("初冠");
                        commandInfos.add(commandInfo318);

                        CommandInfo commandInfo319 = new CommandInfo();
                        commandInfo319.setDeviceid(deviceid);
                        commandInfo319.setName("强力模式");
                        commandInfo319.setType("UnsetModeRequest");
                        commandInfo319.setRemark("mode");
                        commandInfo319.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"POWERFUL\" }");
                        commandInfo319.setIcon("初冠");
                        commandInfos.add(commandInfo319);

                        CommandInfo commandInfo320 = new CommandInfo();
                        commandInfo320.setDeviceid(deviceid);
                        commandInfo320.setName("MAX模式");
                        commandInfo320.setType("UnsetModeRequest");
                        commandInfo320.setRemark("mode");
                        commandInfo320.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MAX\" }");
                        commandInfo320.setIcon("初冠");
                        commandInfos.add(commandInfo320);
                        break;
                    // Eleven purifier values in unset form, each distinct.
                    case "AIR_PURIFIER"://空气净化器
                        CommandInfo commandInfo330 = new CommandInfo();
                        commandInfo330.setDeviceid(deviceid);
                        commandInfo330.setName("回家模式");
                        commandInfo330.setType("UnsetModeRequest");
                        commandInfo330.setRemark("mode");
                        commandInfo330.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HOME\" }");
                        commandInfo330.setIcon("初冠");
                        commandInfos.add(commandInfo330);

                        CommandInfo commandInfo331 = new CommandInfo();
                        commandInfo331.setDeviceid(deviceid);
                        commandInfo331.setName("离家模式");
                        commandInfo331.setType("UnsetModeRequest");
                        commandInfo331.setRemark("mode");
                        commandInfo331.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"OUT\" }");
                        commandInfo331.setIcon("初冠");
                        commandInfos.add(commandInfo331);

                        CommandInfo commandInfo332 = new CommandInfo();
                        commandInfo332.setDeviceid(deviceid);
                        commandInfo332.setName("自动模式");
                        commandInfo332.setType("UnsetModeRequest");
                        commandInfo332.setRemark("mode");
                        commandInfo332.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"AUTO\" }");
                        commandInfo332.setIcon("初冠");
                        commandInfos.add(commandInfo332);

                        CommandInfo commandInfo333 = new CommandInfo();
                        commandInfo333.setDeviceid(deviceid);
                        commandInfo333.setName("手动模式");
                        commandInfo333.setType("UnsetModeRequest");
                        commandInfo333.setRemark("mode");
                        commandInfo333.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MANUAL\" }");
                        commandInfo333.setIcon("初冠");
                        commandInfos.add(commandInfo333);

                        CommandInfo commandInfo334 = new CommandInfo();
                        commandInfo334.setDeviceid(deviceid);
                        commandInfo334.setName("静音模式");
                        commandInfo334.setType("UnsetModeRequest");
                        commandInfo334.setRemark("mode");
                        commandInfo334.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MUTE\" }");
                        commandInfo334.setIcon("初冠");
                        commandInfos.add(commandInfo334);

                        CommandInfo commandInfo335 = new CommandInfo();
                        commandInfo335.setDeviceid(deviceid);
                        commandInfo335.setName("睡眠模式");
                        commandInfo335.setType("UnsetModeRequest");
                        commandInfo335.setRemark("mode");
                        commandInfo335.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo335.setIcon("初冠");
                        commandInfos.add(commandInfo335);

                        CommandInfo commandInfo336 = new CommandInfo();
                        commandInfo336.setDeviceid(deviceid);
                        commandInfo336.setName("智能模式");
                        commandInfo336.setType("UnsetModeRequest");
                        commandInfo336.setRemark("mode");
                        commandInfo336.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"INTELLIGENT\" }");
                        commandInfo336.setIcon("初冠");
                        commandInfos.add(commandInfo336);

                        CommandInfo commandInfo337 = new CommandInfo();
                        commandInfo337.setDeviceid(deviceid);
                        commandInfo337.setName("负离子模式");
                        commandInfo337.setType("UnsetModeRequest");
                        commandInfo337.setRemark("mode");
                        commandInfo337.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NAI\" }");
                        commandInfo337.setIcon("初冠");
                        commandInfos.add(commandInfo337);

                        CommandInfo commandInfo338 = new CommandInfo();
                        commandInfo338.setDeviceid(deviceid);
                        commandInfo338.setName("急速模式");
                        commandInfo338.setType("UnsetModeRequest");
                        commandInfo338.setRemark("mode");
                        commandInfo338.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HIGHSPEED\" }");
                        commandInfo338.setIcon("初冠");
                        commandInfos.add(commandInfo338);

                        CommandInfo commandInfo339 = new CommandInfo();
                        commandInfo339.setDeviceid(deviceid);
                        commandInfo339.setName("除尘模式");
                        commandInfo339.setType("UnsetModeRequest");
                        commandInfo339.setRemark("mode");
                        commandInfo339.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DUST_REMOVE\" }");
                        commandInfo339.setIcon("初冠");
                        commandInfos.add(commandInfo339);

                        CommandInfo commandInfo340 = new CommandInfo();
                        commandInfo340.setDeviceid(deviceid);
                        commandInfo340.setName("除甲醛模式");
                        commandInfo340.setType("UnsetModeRequest");
                        commandInfo340.setRemark("mode");
                        commandInfo340.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"HCHO_FREE\" }");
                        commandInfo340.setIcon("初冠");
                        commandInfos.add(commandInfo340);
                        break;
                    // Eighteen fan entries in unset form, sharing the same SWING, NORMAL and BABY
                    // values as in setMode.
                    case "FAN"://电风扇
                        CommandInfo commandInfo252 = new CommandInfo();
                        commandInfo252.setDeviceid(deviceid);
                        commandInfo252.setName("夜间模式");
                        commandInfo252.setType("UnsetModeRequest");
                        commandInfo252.setRemark("mode");
                        commandInfo252.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NIGHT\" }");
                        commandInfo252.setIcon("初冠");
                        commandInfos.add(commandInfo252);

                        CommandInfo commandInfo253 = new CommandInfo();
                        commandInfo253.setDeviceid(deviceid);
                        commandInfo253.setName("摆风模式");
                        commandInfo253.setType("UnsetModeRequest");
                        commandInfo253.setRemark("mode");
                        commandInfo253.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SWING\" }");
                        commandInfo253.setIcon("初冠");
                        commandInfos.add(commandInfo253);

                        CommandInfo commandInfo254 = new CommandInfo();
                        commandInfo254.setDeviceid(deviceid);
                        commandInfo254.setName("摆动模式");
                        commandInfo254.setType("UnsetModeRequest");
                        commandInfo254.setRemark("mode");
                        commandInfo254.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SWING\" }");
                        commandInfo254.setIcon("初冠");
                        commandInfos.add(commandInfo254);

                        CommandInfo commandInfo255 = new CommandInfo();
                        commandInfo255.setDeviceid(deviceid);
                        commandInfo255.setName("单人模式");
                        commandInfo255.setType("UnsetModeRequest");
                        commandInfo255.setRemark("mode");
                        commandInfo255.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SINGLE\" }");
                        commandInfo255.setIcon("初冠");
                        commandInfos.add(commandInfo255);

                        CommandInfo commandInfo256 = new CommandInfo();
                        commandInfo256.setDeviceid(deviceid);
                        commandInfo256.setName("多人模式");
                        commandInfo256.setType("UnsetModeRequest");
                        commandInfo256.setRemark("mode");
                        commandInfo256.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MULTI\" }");
                        commandInfo256.setIcon("初冠");
                        commandInfos.add(commandInfo256);

                        CommandInfo commandInfo257 = new CommandInfo();
                        commandInfo257.setDeviceid(deviceid);
                        commandInfo257.setName("喷射模式");
                        commandInfo257.setType("UnsetModeRequest");
                        commandInfo257.setRemark("mode");
                        commandInfo257.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SPURT\" }");
                        commandInfo257.setIcon("初冠");
                        commandInfos.add(commandInfo257);

                        CommandInfo commandInfo258 = new CommandInfo();
                        commandInfo258.setDeviceid(deviceid);
                        commandInfo258.setName("扩散模式");
                        commandInfo258.setType("UnsetModeRequest");
                        commandInfo258.setRemark("mode");
                        commandInfo258.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SPREAD\" }");
                        commandInfo258.setIcon("初冠");
                        commandInfos.add(commandInfo258);

                        CommandInfo commandInfo259 = new CommandInfo();
                        commandInfo259.setDeviceid(deviceid);
                        commandInfo259.setName("安静模式");
                        commandInfo259.setType("UnsetModeRequest");
                        commandInfo259.setRemark("mode");
                        commandInfo259.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"QUIET\" }");
                        commandInfo259.setIcon("初冠");
                        commandInfos.add(commandInfo259);

                        CommandInfo commandInfo260 = new CommandInfo();
                        commandInfo260.setDeviceid(deviceid);
                        commandInfo260.setName("正常风速");
                        commandInfo260.setType("UnsetModeRequest");
                        commandInfo260.setRemark("mode");
                        commandInfo260.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo260.setIcon("初冠");
                        commandInfos.add(commandInfo260);

                        CommandInfo commandInfo261 = new CommandInfo();
                        commandInfo261.setDeviceid(deviceid);
                        commandInfo261.setName("适中风速");
                        commandInfo261.setType("UnsetModeRequest");
                        commandInfo261.setRemark("mode");
                        commandInfo261.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo261.setIcon("初冠");
                        commandInfos.add(commandInfo261);

                        CommandInfo commandInfo262 = new CommandInfo();
                        commandInfo262.setDeviceid(deviceid);
                        commandInfo262.setName("一般风速");
                        commandInfo262.setType("UnsetModeRequest");
                        commandInfo262.setRemark("mode");
                        commandInfo262.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NORMAL\" }");
                        commandInfo262.setIcon("初冠");
                        commandInfos.add(commandInfo262);

                        CommandInfo commandInfo263 = new CommandInfo();
                        commandInfo263.setDeviceid(deviceid);
                        commandInfo263.setName("强效模式");
                        commandInfo263.setType("UnsetModeRequest");
                        commandInfo263.setRemark("mode");
                        commandInfo263.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"POWERFUL\" }");
                        commandInfo263.setIcon("初冠");
                        commandInfos.add(commandInfo263);

                        CommandInfo commandInfo264 = new CommandInfo();
                        commandInfo264.setDeviceid(deviceid);
                        commandInfo264.setName("静音风速");
                        commandInfo264.setType("UnsetModeRequest");
                        commandInfo264.setRemark("mode");
                        commandInfo264.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MUTE\" }");
                        commandInfo264.setIcon("初冠");
                        commandInfos.add(commandInfo264);

                        CommandInfo commandInfo265 = new CommandInfo();
                        commandInfo265.setDeviceid(deviceid);
                        commandInfo265.setName("自然风速");
                        commandInfo265.setType("UnsetModeRequest");
                        commandInfo265.setRemark("mode");
                        commandInfo265.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NATURAL\" }");
                        commandInfo265.setIcon("初冠");
                        commandInfos.add(commandInfo265);

                        CommandInfo commandInfo266 = new CommandInfo();
                        commandInfo266.setDeviceid(deviceid);
                        commandInfo266.setName("无感风速");
                        commandInfo266.setType("UnsetModeRequest");
                        commandInfo266.setRemark("mode");
                        commandInfo266.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BABY\" }");
                        commandInfo266.setIcon("初冠");
                        commandInfos.add(commandInfo266);

                        CommandInfo commandInfo267 = new CommandInfo();
                        commandInfo267.setDeviceid(deviceid);
                        commandInfo267.setName("轻微风速");
                        commandInfo267.setType("UnsetModeRequest");
                        commandInfo267.setRemark("mode");
                        commandInfo267.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"BABY\" }");
                        commandInfo267.setIcon("初冠");
                        commandInfos.add(commandInfo267);

                        CommandInfo commandInfo268 = new CommandInfo();
                        commandInfo268.setDeviceid(deviceid);
                        commandInfo268.setName("舒适风速");
                        commandInfo268.setType("UnsetModeRequest");
                        commandInfo268.setRemark("mode");
                        commandInfo268.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"COMFORTABLE\" }");
                        commandInfo268.setIcon("初冠");
                        commandInfos.add(commandInfo268);

                        CommandInfo commandInfo269 = new CommandInfo();
                        commandInfo269.setDeviceid(deviceid);
                        commandInfo269.setName("人感风速");
                        commandInfo269.setType("UnsetModeRequest");
                        commandInfo269.setRemark("mode");
                        commandInfo269.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FEEL\" }");
                        commandInfo269.setIcon("初冠");
                        commandInfos.add(commandInfo269);
                        break;
                    // Five washing-machine values in unset form.
                    case "WASHING_MACHINE"://洗衣机
                        CommandInfo commandInfo272 = new CommandInfo();
                        commandInfo272.setDeviceid(deviceid);
                        commandInfo272.setName("标准模式");
                        commandInfo272.setType("UnsetModeRequest");
                        commandInfo272.setRemark("mode");
                        commandInfo272.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STANDARD\" }");
                        commandInfo272.setIcon("初冠");
                        commandInfos.add(commandInfo272);

                        CommandInfo commandInfo273 = new CommandInfo();
                        commandInfo273.setDeviceid(deviceid);
                        commandInfo273.setName("干洗模式");
                        commandInfo273.setType("UnsetModeRequest");
                        commandInfo273.setRemark("mode");
                        commandInfo273.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DRY\" }");
                        commandInfo273.setIcon("初冠");
                        commandInfos.add(commandInfo273);

                        CommandInfo commandInfo274 = new CommandInfo();
                        commandInfo274.setDeviceid(deviceid);
                        commandInfo274.setName("洗烘模式");
                        commandInfo274.setType("UnsetModeRequest");
                        commandInfo274.setRemark("mode");
                        commandInfo274.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"WASH_DRY\" }");
                        commandInfo274.setIcon("初冠");
                        commandInfos.add(commandInfo274);

                        CommandInfo commandInfo275 = new CommandInfo();
                        commandInfo275.setDeviceid(deviceid);
                        commandInfo275.setName("快洗模式");
                        commandInfo275.setType("UnsetModeRequest");
                        commandInfo275.setRemark("mode");
                        commandInfo275.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"FAST_WASH\" }");
                        commandInfo275.setIcon("初冠");
                        commandInfos.add(commandInfo275);

                        CommandInfo commandInfo276 = new CommandInfo();
                        commandInfo276.setDeviceid(deviceid);
                        commandInfo276.setName("羽绒服模式");
                        commandInfo276.setType("UnsetModeRequest");
                        commandInfo276.setRemark("mode");
                        commandInfo276.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"DOWN_JACKET\" }");
                        commandInfo276.setIcon("初冠");
                        commandInfos.add(commandInfo276);
                        break;
                    // Four bed values in unset form, ZERO_GREVITY included as written.
                    case "BED"://床
                        CommandInfo commandInfo30 = new CommandInfo();
                        commandInfo30.setDeviceid(deviceid);
                        commandInfo30.setName("零重力");
                        commandInfo30.setType("UnsetModeRequest");
                        commandInfo30.setRemark("mode");
                        commandInfo30.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ZERO_GREVITY\" }");
                        commandInfo30.setIcon("初冠");
                        commandInfos.add(commandInfo30);

                        CommandInfo commandInfo31 = new CommandInfo();
                        commandInfo31.setDeviceid(deviceid);
                        commandInfo31.setName("影院模式");
                        commandInfo31.setType("UnsetModeRequest");
                        commandInfo31.setRemark("mode");
                        commandInfo31.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"CINEMA\" }");
                        commandInfo31.setIcon("初冠");
                        commandInfos.add(commandInfo31);

                        CommandInfo commandInfo32 = new CommandInfo();
                        commandInfo32.setDeviceid(deviceid);
                        commandInfo32.setName("阅读模式");
                        commandInfo32.setType("UnsetModeRequest");
                        commandInfo32.setRemark("mode");
                        commandInfo32.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo32.setIcon("初冠");
                        commandInfos.add(commandInfo32);

                        CommandInfo commandInfo33 = new CommandInfo();
                        commandInfo33.setDeviceid(deviceid);
                        commandInfo33.setName("睡眠模式");
                        commandInfo33.setType("UnsetModeRequest");
                        commandInfo33.setRemark("mode");
                        commandInfo33.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo33.setIcon("初冠");
                        commandInfos.add(commandInfo33);
                        break;
                    // Fourteen light values in unset form, e.g. 日出模式 carries {"deviceType":
                    // "LIGHT","value": "SUNRISE" }.
                    case "LIGHT"://灯
                        CommandInfo commandInfo278 = new CommandInfo();
                        commandInfo278.setDeviceid(deviceid);
                        commandInfo278.setName("阅读模式");
                        commandInfo278.setType("UnsetModeRequest");
                        commandInfo278.setRemark("mode");
                        commandInfo278.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo278.setIcon("初冠");
                        commandInfos.add(commandInfo278);

                        CommandInfo commandInfo279 = new CommandInfo();
                        commandInfo279.setDeviceid(deviceid);
                        commandInfo279.setName("睡眠模式");
                        commandInfo279.setType("UnsetModeRequest");
                        commandInfo279.setRemark("mode");
                        commandInfo279.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SLEEP\" }");
                        commandInfo279.setIcon("初冠");
                        commandInfos.add(commandInfo279);

                        CommandInfo commandInfo080 = new CommandInfo();
                        commandInfo080.setDeviceid(deviceid);
                        commandInfo080.setName("报警模式");
                        commandInfo080.setType("UnsetModeRequest");
                        commandInfo080.setRemark("mode");
                        commandInfo080.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ALARM\" }");
                        commandInfo080.setIcon("初冠");
                        commandInfos.add(commandInfo080);

                        CommandInfo commandInfo081 = new CommandInfo();
                        commandInfo081.setDeviceid(deviceid);
                        commandInfo081.setName("夜灯模式");
                        commandInfo081.setType("UnsetModeRequest");
                        commandInfo081.setRemark("mode");
                        commandInfo081.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"NIGHT_LIGHT\" }");
                        commandInfo081.setIcon("初冠");
                        commandInfos.add(commandInfo081);

                        CommandInfo commandInfo082 = new CommandInfo();
                        commandInfo082.setDeviceid(deviceid);
                        commandInfo082.setName("浪漫模式");
                        commandInfo082.setType("UnsetModeRequest");
                        commandInfo082.setRemark("mode");
                        commandInfo082.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ROMANTIC\" }");
                        commandInfo082.setIcon("初冠");
                        commandInfos.add(commandInfo082);

                        CommandInfo commandInfo083 = new CommandInfo();
                        commandInfo083.setDeviceid(deviceid);
                        commandInfo083.setName("日落模式");
                        commandInfo083.setType("UnsetModeRequest");
                        commandInfo083.setRemark("mode");
                        commandInfo083.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SUNDOWN\" }");
                        commandInfo083.setIcon("初冠");
                        commandInfos.add(commandInfo083);

                        CommandInfo commandInfo084 = new CommandInfo();
                        commandInfo084.setDeviceid(deviceid);
                        commandInfo084.setName("日出模式");
                        commandInfo084.setType("UnsetModeRequest");
                        commandInfo084.setRemark("mode");
                        commandInfo084.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SUNRISE\" }");
                        commandInfo084.setIcon("初冠");
                        commandInfos.add(commandInfo084);

                        CommandInfo commandInfo085 = new CommandInfo();
                        commandInfo085.setDeviceid(deviceid);
                        commandInfo085.setName("休闲模式");
                        commandInfo085.setType("UnsetModeRequest");
                        commandInfo085.setRemark("mode");
                        commandInfo085.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"RELAX\" }");
                        commandInfo085.setIcon("初冠");
                        commandInfos.add(commandInfo085);

                        CommandInfo commandInfo086 = new CommandInfo();
                        commandInfo086.setDeviceid(deviceid);
                        commandInfo086.setName("照明模式");
                        commandInfo086.setType("UnsetModeRequest");
                        commandInfo086.setRemark("mode");
                        commandInfo086.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LIGHTING\" }");
                        commandInfo086.setIcon("初冠");
                        commandInfos.add(commandInfo086);

                        CommandInfo commandInfo087 = new CommandInfo();
                        commandInfo087.setDeviceid(deviceid);
                        commandInfo087.setName("太阳模式");
                        commandInfo087.setType("UnsetModeRequest");
                        commandInfo087.setRemark("mode");
                        commandInfo087.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SUN\" }");
                        commandInfo087.setIcon("初冠");
                        commandInfos.add(commandInfo087);

                        CommandInfo commandInfo088 = new CommandInfo();
                        commandInfo088.setDeviceid(deviceid);
                        commandInfo088.setName("星星模式");
                        commandInfo088.setType("UnsetModeRequest");
                        commandInfo088.setRemark("mode");
                        commandInfo088.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"STAR\" }");
                        commandInfo088.setIcon("初冠");
                        commandInfos.add(commandInfo088);

                        CommandInfo commandInfo089 = new CommandInfo();
                        commandInfo089.setDeviceid(deviceid);
                        commandInfo089.setName("节能模式");
                        commandInfo089.setType("UnsetModeRequest");
                        commandInfo089.setRemark("mode");
                        commandInfo089.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"ENERGY_SAVING\" }");
                        commandInfo089.setIcon("初冠");
                        commandInfos.add(commandInfo089);

                        CommandInfo commandInfo090 = new CommandInfo();
                        commandInfo090.setDeviceid(deviceid);
                        commandInfo090.setName("月亮模式");
                        commandInfo090.setType("UnsetModeRequest");
                        commandInfo090.setRemark("mode");
                        commandInfo090.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MOON\" }");
                        commandInfo090.setIcon("初冠");
                        commandInfos.add(commandInfo090);

                        CommandInfo commandInfo091 = new CommandInfo();
                        commandInfo091.setDeviceid(deviceid);
                        commandInfo091.setName("蹦迪模式");
                        commandInfo091.setType("UnsetModeRequest");
                        commandInfo091.setRemark("mode");
                        commandInfo091.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"JUDI\" }");
                        commandInfo091.setIcon("初冠");
                        commandInfos.add(commandInfo091);
                        break;
                    // Eight sofa entries over four values in unset form.
                    case "SOFA"://沙发
                        CommandInfo commandInfo34 = new CommandInfo();
                        commandInfo34.setDeviceid(deviceid);
                        commandInfo34.setName("阅读模式");
                        commandInfo34.setType("UnsetModeRequest");
                        commandInfo34.setRemark("mode");
                        commandInfo34.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo34.setIcon("初冠");
                        commandInfos.add(commandInfo34);

                        CommandInfo commandInfo35 = new CommandInfo();
                        commandInfo35.setDeviceid(deviceid);
                        commandInfo35.setName("读书模式");
                        commandInfo35.setType("UnsetModeRequest");
                        commandInfo35.setRemark("mode");
                        commandInfo35.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo35.setIcon("初冠");
                        commandInfos.add(commandInfo35);

                        CommandInfo commandInfo36 = new CommandInfo();
                        commandInfo36.setDeviceid(deviceid);
                        commandInfo36.setName("看书模式");
                        commandInfo36.setType("UnsetModeRequest");
                        commandInfo36.setRemark("mode");
                        commandInfo36.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"READING\" }");
                        commandInfo36.setIcon("初冠");
                        commandInfos.add(commandInfo36);

                        CommandInfo commandInfo37 = new CommandInfo();
                        commandInfo37.setDeviceid(deviceid);
                        commandInfo37.setName("音乐模式");
                        commandInfo37.setType("UnsetModeRequest");
                        commandInfo37.setRemark("mode");
                        commandInfo37.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MUSIC\" }");
                        commandInfo37.setIcon("初冠");
                        commandInfos.add(commandInfo37);

                        CommandInfo commandInfo38 = new CommandInfo();
                        commandInfo38.setDeviceid(deviceid);
                        commandInfo38.setName("听音乐");
                        commandInfo38.setType("UnsetModeRequest");
                        commandInfo38.setRemark("mode");
                        commandInfo38.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"MUSIC\" }");
                        commandInfo38.setIcon("初冠");
                        commandInfos.add(commandInfo38);

                        CommandInfo commandInfo39 = new CommandInfo();
                        commandInfo39.setDeviceid(deviceid);
                        commandInfo39.setName("平躺");
                        commandInfo39.setType("UnsetModeRequest");
                        commandInfo39.setRemark("mode");
                        commandInfo39.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LIE\" }");
                        commandInfo39.setIcon("初冠");
                        commandInfos.add(commandInfo39);

                        CommandInfo commandInfo40 = new CommandInfo();
                        commandInfo40.setDeviceid(deviceid);
                        commandInfo40.setName("躺姿");
                        commandInfo40.setType("UnsetModeRequest");
                        commandInfo40.setRemark("mode");
                        commandInfo40.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"LIE\" }");
                        commandInfo40.setIcon("初冠");
                        commandInfos.add(commandInfo40);

                        CommandInfo commandInfo41 = new CommandInfo();
                        commandInfo41.setDeviceid(deviceid);
                        commandInfo41.setName("坐姿");
                        commandInfo41.setType("UnsetModeRequest");
                        commandInfo41.setRemark("mode");
                        commandInfo41.setSendcommand("{" + "\"deviceType\": " + "\"" + type + "\"," + "\"value\": \"SIT\" }");
                        commandInfo41.setIcon("初冠");
                        commandInfos.add(commandInfo41);
                        break;
                    // Unlisted types add nothing, so unSetMode for them returns an empty list.
                    default:
                }
                break;
            // Two bare-string values, LOCKED and UNLOCKED, under remark lockState. Neither parses
            // as a JSON object, so Controldeviceinfo sends payload.lockState as a plain string.
            case "setLockState":
                CommandInfo commandInfo80 = new CommandInfo();
                commandInfo80.setDeviceid(deviceid);
                commandInfo80.setName("锁定");
                commandInfo80.setType("SetLockStateRequest");
                commandInfo80.setRemark("lockState");
                commandInfo80.setSendcommand("LOCKED");
                commandInfo80.setIcon("初冠");
                commandInfos.add(commandInfo80);

                CommandInfo commandInfo81 = new CommandInfo();
                commandInfo81.setDeviceid(deviceid);
                commandInfo81.setName("解锁");
                commandInfo81.setType("SetLockStateRequest");
                commandInfo81.setRemark("lockState");
                commandInfo81.setSendcommand("UNLOCKED");
                commandInfo81.setIcon("初冠");
                commandInfos.add(commandInfo81);
                break;
            // Two names for the same bare DecrementTVChannelRequest, so either sends an identical
            // request with no payload field.
            case "decrementTVChannel":
                CommandInfo commandInfo85 = new CommandInfo();
                commandInfo85.setDeviceid(deviceid);
                commandInfo85.setName("上一个频道");
                commandInfo85.setType("DecrementTVChannelRequest");
                commandInfo85.setIcon("初冠");
                commandInfos.add(commandInfo85);

                CommandInfo commandInfo857 = new CommandInfo();
                commandInfo857.setDeviceid(deviceid);
                commandInfo857.setName("上一个台");
                commandInfo857.setType("DecrementTVChannelRequest");
                commandInfo857.setIcon("初冠");
                commandInfos.add(commandInfo857);
                break;
            // Two names for the same bare IncrementTVChannelRequest.
            case "incrementTVChannel":
                CommandInfo commandInfo86 = new CommandInfo();
                commandInfo86.setDeviceid(deviceid);
                commandInfo86.setName("下一个频道");
                commandInfo86.setType("IncrementTVChannelRequest");
                commandInfo86.setIcon("初冠");
                commandInfos.add(commandInfo86);

                CommandInfo commandInfo867 = new CommandInfo();
                commandInfo867.setDeviceid(deviceid);
                commandInfo867.setName("下一个台");
                commandInfo867.setType("IncrementTVChannelRequest");
                commandInfo867.setIcon("初冠");
                commandInfos.add(commandInfo867);
                break;
            // 1 + 15 + 36 = 52 entries under remark deltaValue. 设置频道 sends the number 0, while
            // every later entry sends a quoted string; for example 中央5套 sends {"value": "CCTV5" }.
            case "setTVChannel":
                CommandInfo commandInfo87 = new CommandInfo();
                commandInfo87.setDeviceid(deviceid);
                commandInfo87.setName("设置频道");
                commandInfo87.setType("SetTVChannelRequest");
                commandInfo87.setRemark("deltaValue");
                commandInfo87.setSendcommand("{" + "\"value\": " + 0 + " }");
                commandInfo87.setIcon("初冠");
                commandInfos.add(commandInfo87);
                // Numbered channels run from 1 to 15 inclusive, giving 中央1套 through 中央15套.
                for (int channelNumber = 1; channelNumber <= 15; channelNumber++) {
                    CommandInfo commandInfo88 = new CommandInfo();
                    commandInfo88.setDeviceid(deviceid);
                    commandInfo88.setName("中央" + channelNumber + "套");
                    commandInfo88.setType("SetTVChannelRequest");
                    commandInfo88.setRemark("deltaValue");
                    commandInfo88.setSendcommand("{" + "\"value\": \"CCTV" + channelNumber + "\" }");
                    commandInfo88.setIcon("初冠");
                    commandInfos.add(commandInfo88);

                }

                // channel list held as JSON text in the pindao field
                try {
                    // Parsed on every call. pindao is fixed text that parses, so the catch runs
                    // only if that text is edited into invalid JSON; the CCTV entries already
                    // added are then still returned.
                    JSONArray jsonArray = new JSONArray(pindao);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // break rather than continue: the first element that is not an object ends
                        // the list, and any channels after it are left out.
                        if (jsonObject == null) {
                            break;
                        }
                        CommandInfo commandInfo89 = new CommandInfo();
                        commandInfo89.setDeviceid(deviceid);
                        // The CName serves as the name and, in quotes, as the value; for example
                        // 湖南卫视 sends {"value": "湖南卫视" }.
                        commandInfo89.setName(jsonObject.optString("CName"));
                        commandInfo89.setType("SetTVChannelRequest");
                        commandInfo89.setRemark("deltaValue");
                        commandInfo89.setSendcommand("{" + "\"value\": \"" + jsonObject.optString("CName") + "\" }");
                        commandInfo89.setIcon("初冠");
                        commandInfos.add(commandInfo89);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Bare 调高音量 plus 101 integer steps from 0 to 100, 102 entries in all; volume steps
            // carry no decimal part and no scale.
            case "incrementVolume":
                CommandInfo commandInfo90 = new CommandInfo();
                commandInfo90.setDeviceid(deviceid);
                commandInfo90.setName("调高音量");
                commandInfo90.setType("IncrementVolumeRequest");
                commandInfo90.setIcon("初冠");
                commandInfos.add(commandInfo90);
                for (int deltaValue = 0; deltaValue <= 100; deltaValue++) {
                    CommandInfo commandInfo91 = new CommandInfo();
                    commandInfo91.setDeviceid(deviceid);
                    commandInfo91.setName("音量调高" + deltaValue);
                    commandInfo91.setType("IncrementVolumeRequest");
                    commandInfo91.setRemark("deltaValue");
                    commandInfo91.setSendcommand("{" + "\"value\": " + deltaValue + " }");
                    commandInfo91.setIcon("初冠");
                    commandInfos.add(commandInfo91);
                }
                break;
            // Bare 调低音量 and 101 integer steps, mirroring the increment case under
            // DecrementVolumeRequest.
            case "decrementVolume":
                CommandInfo commandInfo92 = new CommandInfo();
                commandInfo92.setDeviceid(deviceid);
                commandInfo92.setName("调低音量");
                commandInfo92.setType("DecrementVolumeRequest");
                commandInfo92.setIcon("初冠");
                commandInfos.add(commandInfo92);
                for (int deltaValue = 0; deltaValue <= 100; deltaValue++) {
                    CommandInfo commandInfo93 = new CommandInfo();
                    commandInfo93.setDeviceid(deviceid);
                    commandInfo93.setName("音量调低" + deltaValue);
                    commandInfo93.setType("DecrementVolumeRequest");
                    commandInfo93.setRemark("deltaValue");
                    commandInfo93.setSendcommand("{" + "\"value\": " + deltaValue + " }");
                    commandInfo93.setIcon("初冠");
                    commandInfos.add(commandInfo93);
                }
                break;
            // 101 absolute levels from 0 to 100. The payload key is deltaValue even though the
            // value is a target level, e.g. 音量30 sends deltaValue {"value": 30 }.
            case "setVolume":
                for (int volume = 0; volume <= 100; volume++) {
                    CommandInfo commandInfo94 = new CommandInfo();
                    commandInfo94.setDeviceid(deviceid);
                    commandInfo94.setName("音量" + volume);
                    commandInfo94.setType("SetVolumeRequest");
                    commandInfo94.setRemark("deltaValue");
                    commandInfo94.setSendcommand("{" + "\"value\": " + volume + " }");
                    commandInfo94.setIcon("初冠");
                    commandInfos.add(commandInfo94);
                }
                break;
            // Mute and unmute send the strings on and off inside an object under remark
            // deltaValue.
            case "setVolumeMute":
                CommandInfo commandInfo95 = new CommandInfo();
                commandInfo95.setDeviceid(deviceid);
                commandInfo95.setName("静音");
                commandInfo95.setType("SetVolumeMuteRequest");
                commandInfo95.setRemark("deltaValue");
                commandInfo95.setSendcommand("{" + "\"value\": \"on\" }");
                commandInfo95.setIcon("初冠");
                commandInfos.add(commandInfo95);

                CommandInfo commandInfo96 = new CommandInfo();
                commandInfo96.setDeviceid(deviceid);
                commandInfo96.setName("取消静音");
                commandInfo96.setType("SetVolumeMuteRequest");
                commandInfo96.setRemark("deltaValue");
                commandInfo96.setSendcommand("{" + "\"value\": \"off\" }");
                commandInfo96.setIcon("初冠");
                commandInfos.add(commandInfo96);
                break;
            // 降低 sends a 0.5 METER step, the number quoted as a string, under remark deltValue,
            // and that exact spelling is the key the server receives; 下降 is bare and sends no
            // payload field.
            case "decrementHeight":
                CommandInfo commandInfo97 = new CommandInfo();
                commandInfo97.setDeviceid(deviceid);
                commandInfo97.setName("降低");
                commandInfo97.setType("DecrementHeightRequest");
                commandInfo97.setRemark("deltValue");
                commandInfo97.setSendcommand("{" + "\"value\": \"0.5\"," + "\"scale\": \"METER\" }");
                commandInfo97.setIcon("初冠");
                commandInfos.add(commandInfo97);

                CommandInfo commandInfo98 = new CommandInfo();
                commandInfo98.setDeviceid(deviceid);
                commandInfo98.setName("下降");
                commandInfo98.setType("DecrementHeightRequest");
                commandInfo98.setIcon("初冠");
                commandInfos.add(commandInfo98);
                break;
            // Mirror of decrementHeight: 升高 carries the 0.5 METER step under deltValue, while 上升
            // carries none.
            case "incrementHeight":
                CommandInfo commandInfo99 = new CommandInfo();
                commandInfo99.setDeviceid(deviceid);
                commandInfo99.setName("升高");
                commandInfo99.setType("IncrementHeightRequest");
                commandInfo99.setRemark("deltValue");
                commandInfo99.setSendcommand("{" + "\"value\": \"0.5\"," + "\"scale\": \"METER\" }");
                commandInfo99.setIcon("初冠");
                commandInfos.add(commandInfo99);

                CommandInfo commandInfo991 = new CommandInfo();
                commandInfo991.setDeviceid(deviceid);
                commandInfo991.setName("上升");
                commandInfo991.setType("IncrementHeightRequest");
                commandInfo991.setIcon("初冠");
                commandInfos.add(commandInfo991);
                break;
            // Bare charge start, with no payload beyond the token and the appliance.
            case "chargeTurnOn":
                CommandInfo commandInfo100 = new CommandInfo();
                commandInfo100.setDeviceid(deviceid);
                commandInfo100.setName("开始充电");
                commandInfo100.setType("ChargeTurnOnRequest");
                commandInfo100.setIcon("初冠");
                commandInfos.add(commandInfo100);
                break;
            // Bare charge stop, with no payload beyond the token and the appliance.
            case "chargeTurnOff":
                CommandInfo commandInfo101 = new CommandInfo();
                commandInfo101.setDeviceid(deviceid);
                commandInfo101.setName("停止充电");
                commandInfo101.setType("ChargeTurnOffRequest");
                commandInfo101.setIcon("初冠");
                commandInfos.add(commandInfo101);
                break;
            // Two suction levels, STRONG and STANDARD, each parsed and sent as a payload.suction
            // object.
            case "setSuction":
                CommandInfo commandInfo102 = new CommandInfo();
                commandInfo102.setDeviceid(deviceid);
                commandInfo102.setName("吸力强劲档");
                commandInfo102.setType("SetSuctionRequest");
                commandInfo102.setRemark("suction");
                commandInfo102.setSendcommand("{" + "\"value\": \"STRONG\" }");
                commandInfo102.setIcon("初冠");
                commandInfos.add(commandInfo102);

                CommandInfo commandInfo103 = new CommandInfo();
                commandInfo103.setDeviceid(deviceid);
                commandInfo103.setName("吸力标准档");
                commandInfo103.setType("SetSuctionRequest");
                commandInfo103.setRemark("suction");
                commandInfo103.setSendcommand("{" + "\"value\": \"STANDARD\" }");
                commandInfo103.setIcon("初冠");
                commandInfos.add(commandInfo103);
                break;
            // Six directions, each with its value and a type array holding MOVE, sent as
            // payload.direction; for example 向左 gives {"value": "LEFT", "type": ["MOVE"] }.
            case "setDirection":
                CommandInfo commandInfo104 = new CommandInfo();
                commandInfo104.setDeviceid(deviceid);
                commandInfo104.setName("向前");
                commandInfo104.setType("SetDirectionRequest");
                commandInfo104.setRemark("direction");
                commandInfo104.setSendcommand("{" + "\"value\": \"FORWARD\", " + "\"type\": [\"MOVE\"] }");
                commandInfo104.setIcon("初冠");
                commandInfos.add(commandInfo104);

                CommandInfo commandInfo105 = new CommandInfo();
                commandInfo105.setDeviceid(deviceid);
                commandInfo105.setName("向后");
                commandInfo105.setType("SetDirectionRequest");
                commandInfo105.setRemark("direction");
                commandInfo105.setSendcommand("{" + "\"value\": \"BACKWARD\", " + "\"type\": [\"MOVE\"] }");
                commandInfo105.setIcon("初冠");
                commandInfos.add(commandInfo105);

                CommandInfo commandInfo106 = new CommandInfo();
                commandInfo106.setDeviceid(deviceid);
                commandInfo106.setName("向左");
                commandInfo106.setType("SetDirectionRequest");
                commandInfo106.setRemark("direction");
                commandInfo106.setSendcommand("{" + "\"value\": \"LEFT\", " + "\"type\": [\"MOVE\"] }");
                commandInfo106.setIcon("初冠");
                commandInfos.add(commandInfo106);

                CommandInfo commandInfo107 = new CommandInfo();
                commandInfo107.setDeviceid(deviceid);
                commandInfo107.setName("向右");
                commandInfo107.setType("SetDirectionRequest");
                commandInfo107.setRemark("direction");
                commandInfo107.setSendcommand("{" + "\"value\": \"RIGHT\", " + "\"type\": [\"MOVE\"] }");
                commandInfo107.setIcon("初冠");
                commandInfos.add(commandInfo107);

                CommandInfo commandInfo108 = new CommandInfo();
                commandInfo108.setDeviceid(deviceid);
                commandInfo108.setName("顺时针转");
                commandInfo108.setType("SetDirectionRequest");
                commandInfo108.setRemark("direction");
                commandInfo108.setSendcommand("{" + "\"value\": \"CLOCKWISE\", " + "\"type\": [\"MOVE\"] }");
                commandInfo108.setIcon("初冠");
                commandInfos.add(commandInfo108);

                CommandInfo commandInfo109 = new CommandInfo();
                commandInfo109.setDeviceid(deviceid);
                commandInfo109.setName("逆时针转");
                commandInfo109.setType("SetDirectionRequest");
                commandInfo109.setRemark("direction");
                commandInfo109.setSendcommand("{" + "\"value\": \"COUNTERCLOCKWISE\", " + "\"type\": [\"MOVE\"] }");
                commandInfo109.setIcon("初冠");
                commandInfos.add(commandInfo109);
                break;
            // The send command 900 is a bare number, not an object, so Controldeviceinfo falls
            // back to the string and sends payload.timeInterval as "900".
            case "setTimer":
                CommandInfo commandInfo112 = new CommandInfo();
                commandInfo112.setDeviceid(deviceid);
                commandInfo112.setName("定时");
                commandInfo112.setType("SetTimerRequest");
                commandInfo112.setRemark("timeInterval");
                commandInfo112.setSendcommand("900");
                commandInfo112.setIcon("初冠");
                commandInfos.add(commandInfo112);
                break;
            // Bare cancel with no payload field.
            case "timingCancel":
                CommandInfo commandInfo113 = new CommandInfo();
                commandInfo113.setDeviceid(deviceid);
                commandInfo113.setName("取消定时");
                commandInfo113.setType("TimingCancelRequest");
                commandInfo113.setIcon("初冠");
                commandInfos.add(commandInfo113);
                break;
            // Bare reset with no payload field.
            case "reset":
                CommandInfo commandInfo114 = new CommandInfo();
                commandInfo114.setDeviceid(deviceid);
                commandInfo114.setName("复位");
                commandInfo114.setType("ResetRequest");
                commandInfo114.setIcon("初冠");
                commandInfos.add(commandInfo114);
                break;
            // 101 humidity levels from 0 to 100, each an integer with a percent scale under remark
            // deltValue; for example 湿度45 sends {"value": 45,"scale": "%" }.
            case "setHumidity":
                for (int humidity = 0; humidity <= 100; humidity++) {
                    CommandInfo commandInfo111 = new CommandInfo();
                    commandInfo111.setDeviceid(deviceid);
                    commandInfo111.setName("湿度" + humidity);
                    commandInfo111.setType("SetHumidityRequest");
                    commandInfo111.setRemark("deltValue");
                    commandInfo111.setSendcommand("{" + "\"value\": " + humidity + "," + "\"scale\": \"%\" }");
                    commandInfo111.setIcon("初冠");
                    commandInfos.add(commandInfo111);
                }
                break;
            // Any other action yields no rows, so a device advertising it simply has no command
            // for it.
            default:
        }
        return commandInfos;
    }

    /**
     * Sends one command for one device and reports through responcallback, which may be null. The
     * header name is the command's type, the appliance block is rebuilt from the device's stored
     * details and server id, and the command's remark and send command become an extra payload
     * field. Everything after enqueue happens on an OkHttp thread. With an expired token the
     * caller first gets onError and, if the refresh succeeds, a second callback later from the
     * repeated request.
     */
    public  void Controldeviceinfo(DeviceInfo device, CommandInfo commandInfo, HttpCallback<String> responcallback){
        // Loads stored tokens only when none is held in memory; if the database has none either,
        // the request goes out with an empty accessToken and the server's reply decides the
        // outcome.
        if(access_token.isEmpty()){
            getuserinfo();
        }

        JSONObject sendjson = new JSONObject();
        JSONObject deviceobj = new JSONObject();
        JSONObject appliance =new JSONObject();
        JSONObject payload =new JSONObject();
        try {
            // Control requests use the Control namespace; only the name changes from one command
            // to the next.
            deviceobj.put("namespace", "ThirdParty.ConnectedHome.Control");
            deviceobj.put("name", commandInfo.getType());
            deviceobj.put("payloadVersion", "1");
            // getSendtype() should hold JSON object text. If it does not parse, the details are
            // left out and the rest of the request is still built.
            try {
                appliance.put("additionalApplianceDetails", new JSONObject(device.getSendtype()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // applianceId is the server's id saved by discovery, not the local row key.
            appliance.put("applianceId", device.getDeviceid());
            payload.put("accessToken", access_token);
            payload.put("appliance", appliance);
            // remark names the payload key and the send command its value. The value is tried as a
            // JSON object first and falls back to the raw string: brightness with {"value": 40.0 }
            // becomes a nested object, while lockState with LOCKED becomes "LOCKED". Commands
            // without a remark, such as reset, add nothing.
            if(commandInfo.getRemark()!=null && !commandInfo.getRemark().isEmpty()){
                try {
                    JSONObject rmt =new JSONObject(commandInfo.getSendcommand());
                    payload.put(commandInfo.getRemark(), rmt);
                }catch (JSONException e){
                    payload.put(commandInfo.getRemark(), commandInfo.getSendcommand());
                }
            }
            sendjson.put("header", deviceobj);
            sendjson.put("payload", payload);
            // Control and scene requests include an empty properties array; discovery does not
            // send one.
            sendjson.put("properties", new JSONArray());
            // Only the header is logged, so the token in the payload stays out of the log.
            Log.e("chuguan", deviceobj.toString());
        } catch (JSONException e) {
            // If building the JSON failed midway, the partly filled object is still sent below.
            e.printStackTrace();
        }

        //新建一个请求对象
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),sendjson.toString());
        // Same endpoint as discovery; the header tells the server which request this is.
        Request request = new Request.Builder()
                .url(baseUrl() + "/Api/ThirdPartyHandler.ashx")
                .post(body)
                .build();
        //发送请求获取响应
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回错误时执行
                Log.e("chuguan", "控制设备出错");
                // A network failure reports a fixed message with a null request and a null
                // exception, so the IOException itself does not reach the caller.
                if(responcallback!=null){
                    responcallback.onError(null, null, "网络访问出错");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功时执行
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        // The body is read once into strres, so the same text can be both logged
                        // and parsed.
                        String strres = responseBody.string();
                        Log.e("chuguan", strres);
                        JSONObject resobj = new JSONObject(strres);
                        JSONObject payload = resobj.optJSONObject("payload");
                        // A reply without a payload object produces no callback at all; the caller
                        // hears neither success nor failure.
                        if(payload!=null){
                            if(payload.optString("errorCode").equals("ACCESS_TOKEN_INVALIDATE")){
                                // On ACCESS_TOKEN_INVALIDATE a refresh starts whose success
                                // handler calls this method again with the same device, command
                                // and callback, resending the command with the new token. A
                                // network failure of the refresh goes to the caller's onError with
                                // the refresh request and its exception.
                                refleshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if(responcallback!=null){
                                            responcallback.onError(request, e, errormsg);
                                        }
                                    }

                                    @Override
                                    public void onResponse(String strresoonse) {
                                        Controldeviceinfo(device, commandInfo, responcallback);
                                    }
                                });
                                // Called right after the refresh starts, before its outcome is
                                // known, so the caller sees token失效 first and may later receive
                                // the repeated request's result as well.
                                if(responcallback!=null){
                                    responcallback.onError(null, null, "token失效");
                                }
                            }else{
                                if(responcallback!=null){
                                    // Success forwards only the top-level result field as text;
                                    // optString yields an empty string when it is missing, and the
                                    // rest of the reply is not passed on.
                                    responcallback.onResponse(resobj.optString("result"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures land here, and so does an exception thrown by the
                        // caller's own onResponse, since that call sits inside the try; the caller
                        // then also receives onError with the exception message.
                        e.printStackTrace();
                        if(responcallback!=null){
                            responcallback.onError(null, null, e==null?"未知错误！":e.getMessage());
                        }
                    }
                    // Closed after the try, on both success and caught failure.
                    responseBody.close();
                }
            }
        });
    }
    /**
     * Runs a stored scene by sending TurnOnRequest with the scene id and its saved details as the
     * appliance. Unlike device control there is no extra payload field. Token loading, error
     * reporting and the refresh-and-repeat path follow Controldeviceinfo.
     */
    public  void ControlScene(SceneInfo sceneInfo, HttpCallback<String> responcallback){
        // Same lazy token load as Controldeviceinfo: the database is read only while access_token
        // is empty.
        if(access_token.isEmpty()){
            getuserinfo();
        }

        JSONObject sendjson = new JSONObject();
        JSONObject deviceobj = new JSONObject();
        JSONObject appliance =new JSONObject();
        JSONObject payload =new JSONObject();
        try {
             deviceobj.put("namespace", "ThirdParty.ConnectedHome.Control");
            // Every scene is started with TurnOnRequest; no other request name is sent for scenes.
            deviceobj.put("name", "TurnOnRequest");
            deviceobj.put("payloadVersion", "1");
            // getSubtitle() should hold JSON object text, as getSendtype() should for devices; if
            // it does not parse, the details are left out.
            try {
                appliance.put("additionalApplianceDetails", new JSONObject(sceneInfo.getSubtitle()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // sceneid holds the applianceId that discovery saved for the trigger.
            appliance.put("applianceId", sceneInfo.getSceneid());
            payload.put("accessToken", access_token);
            payload.put("appliance", appliance);

            sendjson.put("header", deviceobj);
            sendjson.put("payload", payload);
            // Same empty properties array as device control.
            sendjson.put("properties", new JSONArray());
            Log.e("chuguan", deviceobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //新建一个请求对象
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),sendjson.toString());
        Request request = new Request.Builder()
                .url(baseUrl() + "/Api/ThirdPartyHandler.ashx")
                .post(body)
                .build();
        //发送请求获取响应
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回错误时执行
                Log.e("chuguan", "控制设备出错");
                // Same fixed network-error message as device control, without the IOException.
                if(responcallback!=null){
                    responcallback.onError(null, null, "网络访问出错");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功时执行
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        // Parsed straight from the body; the log prints the re-serialised object
                        // rather than the raw text.
                        JSONObject resobj = new JSONObject(responseBody.string());
                        Log.e("chuguan",
                                resobj.toString());
                        JSONObject payload = resobj.optJSONObject("payload");
                        if(payload!=null){
                            // Expired-token reply: refresh, and on success run this scene request
                            // again with the same arguments.
                            if(payload.optString("errorCode").equals("ACCESS_TOKEN_INVALIDATE")){
                                refleshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if(responcallback!=null){
                                            responcallback.onError(request, e, errormsg);
                                        }
                                    }

                                    @Override
                                    public void onResponse(String strresoonse) {
                                        // Repeats the scene request once the new pair is in the
                                        // statics, so the new token is read when the request is
                                        // rebuilt.
                                        ControlScene(sceneInfo, responcallback);
                                    }
                                });
                                // Reported at once, before the refresh completes, as in
                                // Controldeviceinfo.
                                if(responcallback!=null){
                                    responcallback.onError(null, null, "token失效");
                                }
                            }else{
                                if(responcallback!=null){
                                    // Only the top-level result field reaches the caller.
                                    responcallback.onResponse(resobj.optString("result"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(responcallback!=null){
                            // Covers parse errors and exceptions from the caller's own onResponse,
                            // as in Controldeviceinfo.
                            responcallback.onError(null, null, e==null?"未知错误！":e.getMessage());
                        }
                    }
                    responseBody.close();
                }
            }
        });
    }
    /**
     * Exchanges refresh_token for a new pair with a form POST to the OAuth2 token path. Without a
     * refresh token it sends nothing and calls no callback. On success it updates the statics,
     * saves them to the vendor UserInfo row and reschedules itself from expires_in. Callback
     * order: onBefore before sending, then onError and onAfter on network failure, or onResponse
     * only when both tokens came back, followed by onAfter.
     */
    public void refleshToken(HttpCallback<String> responcallback){
        if(refresh_token!=null&& !refresh_token.isEmpty()) {
            // Form fields for a refresh_token grant, with an empty code field and the client
            // credentials sent as form values rather than in a header.
            RequestBody body = new FormBody.Builder()
                    .add("code", "")
                    .add("grant_type", "refresh_token")
                    .add("client_id", "YOUR_CLIENT_ID")
                    .add("client_secret", "YOUR_CLIENT_SECRET")
                    .add("refresh_token", refresh_token)
                    .build();
            // The log line names the action but not the token.
            Log.e("refresh_token", "refreshing token");
            // Token requests use the OAuth2 path on the same base address, not the
            // ThirdPartyHandler path.
            Request request = new Request.Builder()
                    .url(baseUrl() + "/OAuth2/GetToken")
                    .post(body)
                    .build();

            // onBefore runs on the calling thread, before the request is queued.
            if(responcallback!=null){
                responcallback.onBefore(request);
            }

            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // onError receives the built request, the IOException and an empty message;
                    // onAfter follows right after.
                    if(responcallback!=null){
                        responcallback.onError(request, e, "");
                        responcallback.onAfter();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //请求成功时执行
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            // A reply that is not a JSON object throws here and is caught below
                            // without any onError.
                            JSONObject resobj = new JSONObject(responseBody.string());
                            // The reply is stamped with a currenttime field before it is stored,
                            // so the saved remark records when the pair arrived.
                            resobj.put("currenttime", new Date(System.currentTimeMillis()));
                            Log.e("chuguan", "token response received");
                            // Both tokens must be present. An error reply without them changes
                            // nothing, saves nothing, leaves the existing schedule in place and
                            // skips onResponse, though onAfter still runs.
                            if(resobj.has("access_token") && resobj.has("refresh_token")){
                                access_token = resobj.optString("access_token");
                                refresh_token = resobj.optString("refresh_token");
                                // Updates the first UserInfo row whose vendor equals the Maker
                                // text, or creates one, so getuserinfo reads this pair back after
                                // a restart.
                                List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("初冠")).list();
                                UserInfo userInfo = null;
                                if(list!=null && list.size()>0){
                                    userInfo =list.get(0);
                                }else{
                                    userInfo=new UserInfo();
                                }
                                userInfo.setPassword(resobj.optString("access_token"));
                                userInfo.setWgpassword(resobj.optString("refresh_token"));
                                userInfo.setVendor("初冠");
                                // remark keeps the whole reply, expiry and currenttime included.
                                userInfo.setRemark(resobj.toString());
                                // save updates the found row or inserts the new one.
                                Application.daoSession.getUserInfoDao().save(userInfo);

                                // schedule the next refresh when the new token expires
                                Application.handler.removeCallbacks(runnable);
                                // expires_in is in seconds. For example, 7200 gives a delay of
                                // 7,200,000 ms. When the field is missing, optLong returns 0 and
                                // no refresh is scheduled.
                                if(resobj.optLong("expires_in")>0){
                                    // The delay is counted on Application.handler's looper;
                                    // removeCallbacks just before means an early refresh replaces
                                    // the pending timer instead of adding a second one.
                                    Application.handler.postDelayed(runnable, resobj.optLong("expires_in")*1000);
                                }
                                // onResponse passes an empty string; the control methods use it
                                // only as the signal to repeat their request.
                                if(responcallback!=null){
                                    responcallback.onResponse("");
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions, including a null daoSession, are printed and swallowed;
                            // onError is not called on this path, only onAfter below.
                            e.printStackTrace();
                        }
                        // Closed whether parsing succeeded or not.
                        responseBody.close();
                    }
                    // Runs after every reply, with or without a body, once the body has been
                    // closed.
                    if(responcallback!=null){
                        responcallback.onAfter();
                    }
                }
            });
        }
    }
}
