package com.sylanor.serialportapi.http.kangsheng;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selrelio.open.utils.Md5Utils;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.nettyclient.CurrentUser;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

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
 * Holds no mutable state besides its final fields, so any code may build an instance when needed;
 * the endpoint URLs are fixed from the settings at that moment.
 */
public class kangshengInterface {


    /**
     * Base vendor label. Each DeviceInfo.maker, SceneInfo.vendor, UserInfo.vendor, RoomInfo.remark
     * and CommandInfo.icon written here gets either this value or this value with "智能" appended,
     * depending on the interface setting, so the two interface versions keep separate records.
     */
    public final static String Maker = "康晟";
    /**
     * Built-in device catalog for getdeviceinfo: 52 name/type pairs, where type becomes
     * DeviceInfo.type and CommandInfo.type. The three types that contain "air_condition" also get
     * temperature commands. String.format receives no arguments, so the text passes through
     * unchanged only while it holds no % sign.
     */
    final String Deviceinfos_ks = String.format("[{\"name\":\"廊灯\",\"type\":\"BD_corridor_light_room\"}," +
            "{\"name\":\"玄关灯\",\"type\":\"BD_porch_light_room\"}," +
            "{\"name\":\"浴室灯\",\"type\":\"BD_bathroom_light_room\"}," +
            "{\"name\":\"浴缸灯\",\"type\":\"BD_bathtub_lamp_room\"}," +
            "{\"name\":\"镜前灯\",\"type\":\"BD_mirror_light_room\"}," +
            "{\"name\":\"镜前射灯\",\"type\":\"BD_mirror_spotlight_room\"}," +
            "{\"name\":\"镜前壁灯\",\"type\":\"BD_mirror_wall_lamp_room\"}," +
            "{\"name\":\"排气扇\",\"type\":\"BD_pqs_room\"}," +
            "{\"name\":\"吧台灯\",\"type\":\"BD_bar_lamp_room\"}," +
            "{\"name\":\"行李架灯\",\"type\":\"BD_luggage_rack_lamp_room\"}," +
            "{\"name\":\"休闲灯\",\"type\":\"BD_leisure_lamp_room\"}," +
            "{\"name\":\"吊灯\",\"type\":\"BD_pendant_light_room\"}," +
            "{\"name\":\"壁灯\",\"type\":\"BD_wall_light_room\"}," +
            "{\"name\":\"床头灯\",\"type\":\"BD_bedside_light_room\"}," +
            "{\"name\":\"左床头灯\",\"type\":\"BD_left_bedside_lamp_room\"}," +
            "{\"name\":\"右床头灯\",\"type\":\"BD_right_bedside_lamp_room\"}," +
            "{\"name\":\"阅读灯\",\"type\":\"BD_reading_light_room\"}," +
            "{\"name\":\"左阅读灯\",\"type\":\"BD_left_reading_light_room\"}," +
            "{\"name\":\"右阅读灯\",\"type\":\"BD_right_reading_light_room\"}," +
            "{\"name\":\"调光灯\",\"type\":\"BD_dimming_lamp_room\"}," +
            "{\"name\":\"左调光灯\",\"type\":\"BD_left_dimming_lamp_room\"}," +
            "{\"name\":\"右调光灯\",\"type\":\"BD_right_dimming_lamp_room\"}," +
            "{\"name\":\"氛围灯\",\"type\":\"BD_fwlight_room\"}," +
            "{\"name\":\"灯带\",\"type\":\"BD_dengdai_room\"}," +
            "{\"name\":\"筒灯\",\"type\":\"BD-tongd_room\"}," +
            "{\"name\":\"射灯\",\"type\":\"BD_spotlight_room\"}," +
            "{\"name\":\"电视射灯\",\"type\":\"BD_tv_spotlight_room\"}," +
            "{\"name\":\"吸顶灯\",\"type\":\"BD__xddeng_room\"}," +
            "{\"name\":\"饰品灯\",\"type\":\"BD_ornament_lamp_room\"}," +
            "{\"name\":\"夜灯\",\"type\":\"BD_night_light_room\"}," +
            "{\"name\":\"落地灯\",\"type\":\"BD_floor_light_room\"}," +
            "{\"name\":\"台灯\",\"type\":\"BD_desk_light_room\"}," +
            "{\"name\":\"电视\",\"type\":\"BD_television_room\"}," +
            "{\"name\":\"窗帘\",\"type\":\"BD_window_curtains_room\"}," +
            "{\"name\":\"窗纱\",\"type\":\"BD_window_screening_room\"}," +
            "{\"name\":\"浴帘\",\"type\":\"BD_shower_curtain_room\"}," +
            "{\"name\":\"空调\",\"type\":\"BD_air_condition_room\"}," +
            "{\"name\":\"客厅窗帘\",\"type\":\"BD_window_curtains_living_room\"}," +
            "{\"name\":\"客厅窗纱\",\"type\":\"BD_window_screening_living_room\"}," +
            "{\"name\":\"客厅筒灯\",\"type\":\"BD_tongd_living_room\"}," +
            "{\"name\":\"客厅灯带\",\"type\":\"BD_dengdai_living_room\"}," +
            "{\"name\":\"客厅吸顶灯\",\"type\":\"BD_xddeng_living_room\"}," +
            "{\"name\":\"客厅排气扇\",\"type\":\"BD_pqs_living_room\"}," +
            "{\"name\":\"客厅吊灯\",\"type\":\"BD_pendant_light_living_room\"}," +
            "{\"name\":\"客厅壁灯\",\"type\":\"BD_wall_light_living_room\"}," +
            "{\"name\":\"客厅廊灯\",\"type\":\"BD_corridor_light_living_room\"}," +
            "{\"name\":\"客厅镜前灯\",\"type\":\"BD_mirror_light_living_room\"}," +
            "{\"name\":\"客厅浴室灯\",\"type\":\"BD_bathroom_light_living_room\"}," +
            "{\"name\":\"客厅空调\",\"type\":\"BD_air_condition_living_room\"}," +
            "{\"name\":\"卧室空调\",\"type\":\"BD_air_condition_bedroom\"}," +
            "{\"name\":\"卧室窗帘\",\"type\":\"BD_window_curtains_bedroom\"}," +
            "{\"name\":\"卧室窗纱\",\"type\":\"BD_window_screening_bedroom\"}]");
    /**
     * Built-in scene catalog of 10 name/type pairs. getdeviceinfo stores each type as
     * SceneInfo.sceneid, and ControlScene sends that value as payload.appliance.applianceId.
     */
    final String Scenes_ks = String.format("[{\"name\":\"明亮模式\",\"type\":\"BD_bright_mode_room\"}," +
            "{\"name\":\"温馨模式\",\"type\":\"BD_wenxin_room\"}," +
            "{\"name\":\"阅读模式\",\"type\":\"reading-scene_room\"}," +
            "{\"name\":\"浪漫模式\",\"type\":\"BD_romantic_room\"}," +
            "{\"name\":\"睡眠模式\",\"type\":\"BD_sleep_mode_room\"}," +
            "{\"name\":\"工作模式\",\"type\":\"BD_work_mode_room\"}," +
            "{\"name\":\"淋浴模式\",\"type\":\"BD_bath_mode_room\"}," +
            "{\"name\":\"起床模式\",\"type\":\"BD_wakeup_mode_room\"}," +
            "{\"name\":\"柔和模式\",\"type\":\"BD_soft_mode_room\"}," +
            "{\"name\":\"休闲模式\",\"type\":\"BD_leisure_mode_room\"}]");
    /**
     * Channel names for the setTVChannel action in getActionCommand. Each CName becomes both the
     * command name and its remark, and Controldeviceinfo sends the remark as
     * payload.deltaValue.value of a SetTVChannelRequest. The array holds 36 entries.
     */
    final String pindao = String.format("[{\"CName\": \"湖南卫视\" }, {\"CName\": \"浙江卫视\" }, { \"CName\": \"江苏卫视\"}, {\"CName\": \"安徽卫视\"}, {\"CName\": \"北京卫视\"}, {\"CName\": \"天津卫视\"}, {\"CName\": \"山东卫视\"}, {\"CName\": \"湖北卫视\"}, {\"CName\": \"江西卫视\"}, {\"CName\": \"四川卫视\"}, {\"CName\": \"河南卫视\"}, {\"CName\": \"东南卫视\"}, {\"CName\": \"重庆卫视\"}, {\"CName\": \"贵州卫视\"}, {\"CName\": \"河北卫视\"}, {\"CName\": \"吉林卫视\"}, {\"CName\": \"广西卫视\"}, {\"CName\": \"山西卫视\"}, {\"CName\": \"陕西卫视\"}, {\"CName\": \"内蒙古卫视\"}, {\"CName\": \"宁夏卫视\"}, {\"CName\": \"深圳卫视\"}, {\"CName\": \"南方卫视\"}, {\"CName\": \"辽宁卫视\"}, {\"CName\": \"黑龙江卫视\"}, {\"CName\": \"东方卫视\"}, {\"CName\": \"云南卫视\"}, {\"CName\": \"青海卫视\"}, {\"CName\": \"新疆卫视\"}, {\"CName\": \"甘肃卫视\"}, {\"CName\": \"延边卫视\"}, {\"CName\": \"旅游卫视\"}, {\"CName\": \"广东卫视\"}, {\"CName\": \"西藏卫视\"}, {\"CName\": \"凤凰卫视\"}, {\"CName\": \"湖南金鹰卡通\"}]");


    /** Settings (default SharedPreferences) naming the old and new hosts; the fixed hosts are the defaults. */
    public static final String SETTING_OLD_URL = "kangsheng_old_url";
    /**
     * The stored value must be a scheme and host with no trailing path, because the endpoint
     * fields append a path that starts with "/".
     */
    public static final String SETTING_NEW_URL = "kangsheng_new_url";

    /**
     * Reads a string setting from the app's default SharedPreferences and returns the fixed
     * fallback when the key is absent. Application.application must already be set before any
     * instance of this class is constructed.
     */
    private static String host(String setting, String fixed) {
        return PreferenceManager.getDefaultSharedPreferences(Application.application).getString(setting, fixed);
    }

    /**
     * Control endpoint on the old interface, used by Controldeviceinfo, ControlScene and
     * Finddeviceinfo. Like the other URL fields, it is computed once per instance, so a later
     * change to the host setting reaches only instances built after that change.
     */
    public final String url_kk_old = host(SETTING_OLD_URL, "https://phone.rcu-vendor.example:5656") + "/prod-api/biaduControl.do";

    /**
     * Control endpoint on the new interface, chosen when Preferences.getKangshengUrl() returns 2.
     */
    public final String url_kk_new = host(SETTING_NEW_URL, "https://rcu.rcu-vendor.example") + "/hotel-api/rcu/assistant/control";

    /**
     * Guest-request endpoint on the old interface, used only by updatecustomerNeeds.
     */
    public final String url_kx_old = host(SETTING_OLD_URL, "https://phone.rcu-vendor.example:5656") + "/prod-api/getbaidu.do";

    /**
     * Guest-request endpoint on the new interface, used only by updatecustomerNeeds when the
     * interface setting is 2.
     */
    public final String url_kx_new = host(SETTING_NEW_URL, "https://rcu.rcu-vendor.example") + "/hotel-api/rcu/assistant/demand";


    /**
     * Seeds the database with the built-in catalog for the current vendor label. The first call
     * does the work, and later calls stop early because the UserInfo row for that label already
     * exists. Errors are printed and swallowed, so the caller gets no signal either way.
     */
    public void getdeviceinfo() {

        try {
            String kksmaker = Maker;
            // The label is chosen here and reused for every row below; switching the setting
            // between calls seeds a second, separate set of rows under the other label.
            if (Preferences.getKangshengUrl() != 2) {
                kksmaker = Maker;
            } else {
                kksmaker = Maker + "智能";
            }
            // With no DAO session nothing happens at all: no rows, no upload, no broadcast.
            if (Application.daoSession != null) {
                List<UserInfo> userInfoDaos = Application.daoSession.getUserInfoDao().queryBuilder()
                        .where(UserInfoDao.Properties.Vendor.eq(kksmaker)).list();
                // The vendor's UserInfo row acts as a once-only marker. If it exists, the method
                // returns before touching floors, rooms, devices or scenes, so deleting that row
                // is the only way shown here to allow seeding again.
                if (userInfoDaos != null && userInfoDaos.size() > 0) {
                    return;
                } else {
                    // The marker row is written before any catalog row. If a later step throws,
                    // the marker still stays, and the next call returns at the check above without
                    // finishing the seed.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserName("");
                    userInfo.setPassword("");
                    userInfo.setVendor(kksmaker);
                    Application.daoSession.getUserInfoDao().save(userInfo);
                }
                FloorInfo floorInfo = null;
                // The floor named "家" is shared by every vendor; the first match is reused, so
                // duplicate floors with that name are never added here once one exists.
                List<FloorInfo> floorInfoDaos = Application.daoSession.getFloorInfoDao().queryBuilder()
                        .where(FloorInfoDao.Properties.Name.eq("家")).list();
                if (floorInfoDaos != null && floorInfoDaos.size() > 0) {
                    floorInfo = floorInfoDaos.get(0);
                } else {
                    floorInfo = new FloorInfo();
                    floorInfo.setName("家");
                    // A new shared floor gets floor number 0. Its id is assigned by save, and the
                    // room query below needs that id.
                    floorInfo.setFloor(0);
                    Application.daoSession.getFloorInfoDao().save(floorInfo);
                }
                //默认添加一个房间
                RoomInfo roomInfo = null;
                // Rooms are matched on two fields, the vendor label in remark and the shared floor
                // id, so each vendor label gets at most one default room created here.
                // Finddeviceinfo uses the same lookup and therefore adds its devices to this same
                // room.
                List<RoomInfo> roomInfoDaos = Application.daoSession.getRoomInfoDao().queryBuilder()
                        .where(RoomInfoDao.Properties.Remark.eq(kksmaker), RoomInfoDao.Properties.Floorid.eq(floorInfo.getId()))
                        .list();
                if (roomInfoDaos != null && roomInfoDaos.size() > 0) {
                    roomInfo = roomInfoDaos.get(0);
                } else {
                    roomInfo = new RoomInfo();
                    roomInfo.setFloorid(floorInfo.getId());
                    roomInfo.setName("房间");
                    roomInfo.setRemark(kksmaker);
                    roomInfo.setPosition("客厅");
                    roomInfo.setSort(0);
                    // Saving assigns the room id that every DeviceInfo.roomid below points to.
                    Application.daoSession.getRoomInfoDao().save(roomInfo);
                }
                // Parsing the constant catalog; a JSONException here jumps to the outer catch with
                // only the user, floor and room rows written.
                JSONArray deviceinfos = new JSONArray(Deviceinfos_ks);
                Log.e(kksmaker,deviceinfos.toString());
                for (int i = 0; i < deviceinfos.length(); i++) {
                    JSONObject object = deviceinfos.optJSONObject(i);
                    String name = object.optString("name");
                    String type = object.optString("type");

                    //保存设备信息
                    DeviceInfo deviceInfo = new DeviceInfo();
                    // The catalog type doubles as the device type; deviceid stays empty because
                    // these entries are not tied to a discovered appliance.
                    deviceInfo.setType(type);
                    deviceInfo.setDeviceid("");
                    deviceInfo.setName(name);
                    deviceInfo.setMode("");
                    deviceInfo.setRoomid(roomInfo.getId());
                    deviceInfo.setSendtype("");
                    deviceInfo.setControllmode("TCP");
                    deviceInfo.setMaker(kksmaker);
                    // The device must be saved before its commands are built, since each
                    // CommandInfo stores deviceInfo.getId() as its device id.
                    Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                    //保存控制信息
                    List<CommandInfo> commandInfoList = new ArrayList<>();
                    // Every catalog device gets the same two commands, whose sendcommand values
                    // become header.name in Controldeviceinfo; icon carries the vendor label
                    // rather than an image.
                    CommandInfo commandInfo0 = new CommandInfo();
                    commandInfo0.setDeviceid(deviceInfo.getId());
                    commandInfo0.setName("打开");
                    commandInfo0.setType(type);
                    commandInfo0.setRemark("");
                    commandInfo0.setSendcommand("TurnOnRequest");
                    commandInfo0.setIcon(kksmaker); // 存放品牌
                    commandInfoList.add(commandInfo0);

                    CommandInfo commandInfo1 = new CommandInfo();
                    commandInfo1.setDeviceid(deviceInfo.getId());
                    commandInfo1.setName("关闭");
                    commandInfo1.setType(type);
                    commandInfo1.setRemark("");
                    commandInfo1.setSendcommand("TurnOffRequest");
                    commandInfo1.setIcon(kksmaker); // 存放品牌
                    commandInfoList.add(commandInfo1);
                    Log.e(kksmaker,deviceinfos.toString());
                    // 空调温度设置
                    if (type.contains("air_condition")){
                        // 温度
                        for (int j = 0; j <= 100; j++) {
                            // Runs only for the three air-conditioner types and adds two entries
                            // for each value from 0 to 100, which is 202 rows. For example, j = 25
                            // gives the names "温度25" and "25度", both with remark "25";
                            // Controldeviceinfo parses that remark into
                            // {"value":25,"scale":"CELSIUS"} under targetTemperature.
                            CommandInfo commandInfo_wendu = new CommandInfo();
                            commandInfo_wendu.setDeviceid(deviceInfo.getId());
                            commandInfo_wendu.setName("温度"+j );
                            commandInfo_wendu.setType(type );
                            commandInfo_wendu.setRemark(j+"" );
                            commandInfo_wendu.setSendcommand("SetTemperatureRequest");
                            commandInfo_wendu.setIcon(kksmaker); // 存放品牌
                            commandInfoList.add(commandInfo_wendu);

                            // A second name for the same temperature request; both rows share the
                            // device id, command and remark, and differ only in name.
                            CommandInfo commandInfo_dawu = new CommandInfo();
                            commandInfo_dawu.setDeviceid(deviceInfo.getId());
                            commandInfo_dawu.setName(""+j+"度" );
                            commandInfo_dawu.setType(type );
                            commandInfo_dawu.setRemark(j+"" );
                            commandInfo_dawu.setSendcommand("SetTemperatureRequest");
                            commandInfo_dawu.setIcon(kksmaker); // 存放品牌
                            commandInfoList.add(commandInfo_dawu);
                        }
                    }

                    // Each device's commands are written in one transaction. Over the whole
                    // catalog that is 49 × 2 + 3 × 204 = 710 CommandInfo rows across the 52
                    // devices.
                    Application.daoSession.getCommandInfoDao().saveInTx(commandInfoList);

                }
                // Scenes are collected into one list and saved together after the loop. Sort
                // follows the catalog order, 0 to 9.
                JSONArray Scenes = new JSONArray(Scenes_ks);
                List<SceneInfo> sceneInfoList = new ArrayList<>();
                for (int i = 0; i < Scenes.length(); i++) {
                    JSONObject object = Scenes.optJSONObject(i);
                    String scenename = object.optString("name");
                    String sceneid = object.optString("type");
                    SceneInfo sceneInfo = new SceneInfo();
                    // Subtitle holds the request name that ControlScene puts in header.name, so
                    // every catalog scene can only be switched on.
                    sceneInfo.setSubtitle("TurnOnRequest");
                    sceneInfo.setScenename(scenename);
                    sceneInfo.setSceneid(sceneid);
                    sceneInfo.setRemark("");
                    sceneInfo.setVendor(kksmaker);
                    sceneInfo.setSort(i);
                    sceneInfoList.add(sceneInfo);
                }

                // The two all-lights scenes share one sceneid and differ only in subtitle, which
                // makes ControlScene send TurnOnRequest for one and TurnOffRequest for the other.
                // Neither scene gets a sort value set here. With them the list holds 12 scenes.
                SceneInfo sceneInfo_allon = new SceneInfo();
                sceneInfo_allon.setSubtitle("TurnOnRequest");
                sceneInfo_allon.setScenename("打开所有灯");
                sceneInfo_allon.setSceneid("BD_all_lights_no_group");
                sceneInfo_allon.setRemark("");
                sceneInfo_allon.setVendor(kksmaker);
                sceneInfoList.add(sceneInfo_allon);

                SceneInfo sceneInfo_alloff = new SceneInfo();
                sceneInfo_alloff.setSubtitle("TurnOffRequest");
                sceneInfo_alloff.setScenename("关闭所有灯");
                sceneInfo_alloff.setSceneid("BD_all_lights_no_group");
                sceneInfo_alloff.setRemark("");
                sceneInfo_alloff.setVendor(kksmaker);
                sceneInfoList.add(sceneInfo_alloff);


                // Written in one transaction after all devices; a failure before this line leaves
                // devices saved without any scenes.
                Application.daoSession.getSceneInfoDao().saveInTx(sceneInfoList);

                // The four uploads run in this fixed order on a new thread, so the database writes
                // above are already finished when they start; the method does not wait for them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //给服务器发送请求同步自己的控制信息
                        Constant.uploadsync(null);
                        Constant.uploadsyncaction(null);
                        Constant.uploadsyncscene(null);
                        Constant.uploadsyncroom(null);

                    }
                }).start();
                //通知主界面刷新列表
                Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                // Sent right after the upload thread starts, so the UI refresh does not wait for
                // the uploads to finish.
                Application.application.sendBroadcast(intent);

            }

        } catch (Exception e) {
            // Any failure, including a DAO error, is only printed; rows written before the failure
            // are kept.
            e.printStackTrace();
        }
    }


    // 上传客需
    public void updatecustomerNeeds(String needs, final HttpCallback<String> callback) {
        // Picks the guest-request endpoint from the same setting that selects the control
        // endpoint.
        String url2 = url_kx_old;
        if (Preferences.getKangshengUrl() != 2) {
            url2 = url_kx_old;
        } else {
            url2 = url_kx_new;
        }
        JSONObject jsonRequest = new JSONObject();
        try {
            // createTime is the current time in whole seconds, and the same value goes into both
            // the JSON body and the signed string.
            long l = System.currentTimeMillis() / 1000;
            int messageid = (int) Math.random();
            jsonRequest.put("messageId", messageid);
            // shopId and shopName come from the stored hotel settings; the guest's text travels in
            // content.
            jsonRequest.put("shopId", Preferences.getHotelId());  // 酒店id
            jsonRequest.put("shopName", Preferences.getHotelName());
            jsonRequest.put("devicePosName", "背景音乐");
            jsonRequest.put("rewriteQuery", "");
            jsonRequest.put("originalQuery", "");
            jsonRequest.put("content", needs);
            jsonRequest.put("clientId", "YOUR_CLIENT_ID");
            // cuid identifies this device by the MAC value from CurrentUser.getNewMac(); the
            // control requests use the same value.
            jsonRequest.put("cuid", CurrentUser.getNewMac());
            jsonRequest.put("createTime", l);
            // The signature input is built by appending key=value pieces in alphabetical key order
            // with no separators, then appending the client secret. Md5Utils.md5 of that whole
            // string is sent as sign, so the server check depends on both this exact order and
            // this exact text.
            StringBuilder sb = new StringBuilder();
            sb.append("clientId=" + "YOUR_CLIENT_ID");
            sb.append("content =" + needs);
            sb.append("createTime=" + l);
            sb.append("cuid=" + CurrentUser.getNewMac());
            sb.append("devicePosName=" + "背景音乐");
            sb.append("messageId=" + messageid);
            sb.append("originalQuery=" + "");
            sb.append("rewriteQuery=" + "");
            sb.append("shopId=" + "");
            sb.append("shopName=" + "");
            sb.append("YOUR_CLIENT_SECRET");
            jsonRequest.put("sign", Md5Utils.md5(sb.toString()));
            Log.e("kangsheng", jsonRequest.toString());
            Log.e("kangsheng url", url2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the OkHttp RequestBody.create(MediaType, String) form, which encodes the JSON text
        // as UTF-8 for the declared media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());
        final Request request = new Request.Builder()
                .url(url2)
                .post(body)
                .build();
        // enqueue returns at once. onFailure and onResponse run later on an OkHttp worker thread,
        // so a callback that touches views must switch to the main thread itself.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("kangsheng", "上传客需出错");
                if (callback != null) {
                    // Network failures give a fixed message, and the IOException detail is
                    // dropped.
                    callback.onError(null, null, "网络访问出错");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responsebody = response.body();
                // With a null body no callback method is called at all.
                if (responsebody != null) {
                    try {
                        String res = responsebody.string();
                        Log.e("kangsheng", res);
                        JSONObject allJson = new JSONObject(res);
                        // optInt returns 0 when errno is missing or not numeric, so a reply
                        // without errno counts as success and the whole JSON text goes to
                        // onResponse.
                        int errno = allJson.optInt("errno");
                        if (errno == 0) {
                            if (callback != null)
                                callback.onResponse(allJson.toString());
                        } else {
                            if (callback != null) {
                                // A non-zero errno reports the server's errmsg text, or an empty
                                // string if errmsg is absent.
                                callback.onError(null, null, allJson.optString("errmsg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // Covers a body that is not a JSON object and any exception thrown by
                            // the callback itself; the exception message is passed on.
                            callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                        }
                    }
                    // Runs after both the success and the error paths, but only when the body is
                    // not null.
                    responsebody.close();
                }
            }
        });

    }

    // 控制设备
    public void Controldeviceinfo(String type, CommandInfo commandInfo, final HttpCallback<String> callback) {
        // Sends one command for one appliance. The type argument becomes
        // payload.appliance.applianceId, and the CommandInfo supplies header.name and, for some
        // commands, a value built from its remark.
        String url = url_kk_old;
        if (Preferences.getKangshengUrl() != 2) {
            url = url_kk_old;
        } else {
            url = url_kk_new;
        }

        JSONObject rootjson = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject appliance = new JSONObject();
        try {
            // The stored sendcommand text is sent unchanged as the request name, so the
            // CommandInfo rows created in this class define what the service receives.
            header.put("name", commandInfo.getSendcommand());
            // Remark must hold integer text here: "25" becomes {"value":25,"scale":"CELSIUS"} in
            // payload.targetTemperature. A non-numeric remark throws NumberFormatException, which
            // is not caught by the JSONException handler, so it escapes to the caller before any
            // request is sent.
            if ("SetTemperatureRequest".equals(commandInfo.getSendcommand())) {
                JSONObject jsonObject = new JSONObject();
                int i = Integer.parseInt(commandInfo.getRemark());
                jsonObject.put("value", i);
                jsonObject.put("scale", "CELSIUS");
                payload.put("targetTemperature", jsonObject);
            } else if ("SetTVChannelRequest".equals(commandInfo.getSendcommand())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", commandInfo.getRemark());
                payload.put("deltaValue", jsonObject);
            } else if ("DecrementTemperatureRequest".equals(commandInfo.getSendcommand()) || "IncrementTemperatureRequest".equals(commandInfo.getSendcommand())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", Integer.parseInt(commandInfo.getRemark()));
                jsonObject.put("scale", "CELSIUS");
                payload.put("deltaValue", jsonObject);
            } else if ("SetFanSpeedRequest".equals(commandInfo.getSendcommand())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", Integer.parseInt(commandInfo.getRemark()));
                jsonObject.put("scale", "档");
                payload.put("fanSpeed", jsonObject);
            } else if ("SetModeRequest".equals(commandInfo.getSendcommand())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", commandInfo.getRemark());
                payload.put("mode", jsonObject);
            }

            // Any other request name adds no value field, so only header.name and the appliance
            // identify the action; the empty additionalApplianceDetails object is always present.
            JSONObject additionalApplianceDetails = new JSONObject();
            appliance.put("additionalApplianceDetails", additionalApplianceDetails);
            // For a temperature command on the catalog air conditioner the full body becomes
            // {"header":{"name":"SetTemperatureRequest"},"payload":{"targetTemperature":{...},"cuid":...,"appliance":{"additionalApplianceDetails":{},"applianceId":"BD_air_condition_room"}}}.
            appliance.put("applianceId", type);

            // The same MAC-based value used by updatecustomerNeeds identifies the caller as
            // payload.cuid.
            String sn = CurrentUser.getNewMac();

            payload.put("cuid", sn);
            payload.put("appliance", appliance);

            rootjson.put("header", header);
            rootjson.put("payload", payload);

            Log.e("kangsheng 1", rootjson.toString());
            Log.e("kangsheng url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rootjson.toString());
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // Asynchronous like the other requests; the callbacks below run on an OkHttp worker
        // thread.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("kangsheng", "控制设备出错");
                if (callback != null) {
                    callback.onError(null, null, "网络访问出错");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responsebody = response.body();
                if (responsebody != null) {
                    try {
                        String res = responsebody.string();
                        JSONObject allJson = new JSONObject(res);
                        Log.e("kangsheng 5", allJson.toString());

                        // Success here is the presence of a payload object, not an errno field; on
                        // success the whole response text goes to onResponse.
                        JSONObject payload = allJson.optJSONObject("payload");

                        if (payload != null) {
                            if (callback != null)
                                callback.onResponse(allJson.toString());
                        } else {
                            // Without payload, the server's errorTipMsg, if present, is spoken
                            // through Constant.speakText and the callback gets neither onResponse
                            // nor onError.
                            if (allJson.has("errorTipMsg"))
                                Constant.speakText(allJson.optString("errorTipMsg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                        }
                    }
                    // Closed after handling, on every path where the body is not null.
                    responsebody.close();
                }
            }
        });

    }

    /**
     * Triggers a stored scene. The request keeps the shape that Controldeviceinfo uses but never
     * carries a value: header.name is the scene's subtitle and applianceId is its sceneid.
     */
    public void ControlScene(SceneInfo sceneInfo, final HttpCallback<String> callback) {
        String url = url_kk_old;
        if (Preferences.getKangshengUrl() != 2) {
            url = url_kk_old;
        } else {
            url = url_kk_new;
        }

        JSONObject rootjson = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject appliance = new JSONObject();
        try {
            // Subtitle is TurnOnRequest or TurnOffRequest for scenes written by getdeviceinfo and
            // Finddeviceinfo, so the same sceneid can be switched either way through two SceneInfo
            // rows.
            header.put("name", sceneInfo.getSubtitle());


            JSONObject additionalApplianceDetails = new JSONObject();
            appliance.put("additionalApplianceDetails", additionalApplianceDetails);
            // For the all-lights scenes this is the shared id BD_all_lights_no_group, and only the
            // header name tells them apart.
            appliance.put("applianceId", sceneInfo.getSceneid());

            String sn = CurrentUser.getNewMac();

            payload.put("cuid", sn);
            payload.put("appliance", appliance);
            rootjson.put("header", header);
            rootjson.put("payload", payload);

            Log.e("kangsheng 2", rootjson.toString());
            Log.e("kangsheng url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rootjson.toString());
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // The reply is handled exactly as in Controldeviceinfo: payload present means success, and
        // otherwise errorTipMsg is spoken and no callback runs.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("kangsheng", "控制设备出错");
                if (callback != null) {
                    callback.onError(null, null, "网络访问出错");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responsebody = response.body();
                if (responsebody != null) {
                    try {
                        String res = responsebody.string();
                        JSONObject allJson = new JSONObject(res);
                        Log.e("kangsheng", allJson.toString());
                        JSONObject payload = allJson.optJSONObject("payload");
                        // On success the callback receives the whole response text, not just the
                        // payload.
                        if (payload != null) {
                            if (callback != null)
                                callback.onResponse(allJson.toString());
                        } else {
                            // A reply with neither payload nor errorTipMsg produces no callback
                            // and no speech.
                            if (allJson.has("errorTipMsg"))
                                Constant.speakText(allJson.optString("errorTipMsg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                        }
                    }
                    responsebody.close();
                }
            }
        });

    }

    //发现设备
    public void Finddeviceinfo(final HttpCallback<String> callback) {
        // The endpoint and the vendor label are chosen together, so discovered rows always carry
        // the label that matches the interface queried.
        String url = url_kk_old;
        String kksmaker = Maker;
        if (Preferences.getKangshengUrl() != 2) {
            url = url_kk_old;
            kksmaker = Maker;
        } else {
            url = url_kk_new;
            kksmaker = Maker + "智能";
        }


        JSONObject rootjson = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            // A discovery request carries header.name DiscoverAppliancesRequest and payloadVersion
            // "1"; every other field except cuid is sent as an empty string.
            header.put("payloadVersion", "1");
            header.put("name", "DiscoverAppliancesRequest");
            header.put("namespace", "");
            header.put("messageId", "");
            String sn = CurrentUser.getNewMac();

            payload.put("accessToken", "");
            payload.put("cuid", sn);
            payload.put("openUid", "");
            payload.put("botId", "");
            payload.put("sign", "");

            rootjson.put("header", header);
            rootjson.put("payload", payload);

            Log.e("kangsheng 4", rootjson.toString());
            Log.e("kangsheng url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rootjson.toString());
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // The label is copied into a final local because the anonymous Callback can capture only
        // effectively final variables, and kksmaker is assigned more than once above.
        final String finalKksmaker = kksmaker;
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("kangsheng", "发现设备出错");
                if (callback != null) {
                    callback.onError(null, null, "网络访问出错");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responsebody = response.body();
                if (responsebody != null) {
                    try {

                        String res = responsebody.string();
                        // An empty reply ends the handler with no callback and no database
                        // changes.
                        if (res == null || res.isEmpty()) {
                            return;
                        }
                        Log.e("kangsheng", res);
                        JSONObject allJson = new JSONObject(res);
                        JSONObject payload = allJson.optJSONObject("payload");
                        // Without a payload object the handler does nothing further and calls no
                        // callback.
                        if (payload != null) {
                            Log.e("Finddeviceinfo", payload.toString());
                            try {
                                //在数据库保存品牌账号，再保存发现的设备和场景
                                if (Application.daoSession != null) {
                                    // Unlike getdeviceinfo, an existing UserInfo row does not stop
                                    // this path; the row is only added when missing, so discovery
                                    // can run many times.
                                    List<UserInfo> userInfoDaoList = Application.daoSession.getUserInfoDao().queryBuilder()
                                            .where(UserInfoDao.Properties.Vendor.eq(finalKksmaker)).list();
                                    if (userInfoDaoList != null && userInfoDaoList.size() > 0) {

                                    } else {
                                        UserInfo userInfo = new UserInfo();
                                        userInfo.setUserName("");
                                        userInfo.setPassword("");
                                        userInfo.setVendor(finalKksmaker);
                                        Application.daoSession.getUserInfoDao().save(userInfo);
                                    }
                                    FloorInfo floorInfo = null;
                                    // Same shared-floor lookup as in getdeviceinfo, so both paths
                                    // reuse one "家" floor.
                                    List<FloorInfo> floorInfoDaos = Application.daoSession.getFloorInfoDao().queryBuilder()
                                            .where(FloorInfoDao.Properties.Name.eq("家")).list();
                                    if (floorInfoDaos != null && floorInfoDaos.size() > 0) {
                                        floorInfo = floorInfoDaos.get(0);
                                    } else {
                                        floorInfo = new FloorInfo();
                                        floorInfo.setName("家");
                                        floorInfo.setFloor(0);
                                        Application.daoSession.getFloorInfoDao().save(floorInfo);
                                    }
                                    //默认添加一个房间
                                    RoomInfo roomInfo = null;
                                    // Uses the same remark-and-floor key as getdeviceinfo, so
                                    // discovered devices land in the same default room as the
                                    // seeded catalog for this vendor label.
                                    List<RoomInfo> roomInfoDaos = Application.daoSession.getRoomInfoDao().queryBuilder()
                                            .where(RoomInfoDao.Properties.Remark.eq(finalKksmaker), RoomInfoDao.Properties.Floorid.eq(floorInfo.getId()))
                                            .list();
                                    if (roomInfoDaos != null && roomInfoDaos.size() > 0) {
                                        roomInfo = roomInfoDaos.get(0);
                                    } else {
                                        roomInfo = new RoomInfo();
                                        roomInfo.setFloorid(floorInfo.getId());
                                        roomInfo.setName("房间");
                                        roomInfo.setRemark(finalKksmaker);
                                        roomInfo.setPosition("客厅");
                                        roomInfo.setSort(0);
                                        Application.daoSession.getRoomInfoDao().save(roomInfo);
                                    }
                                    JSONArray discoveredAppliances = payload.optJSONArray("discoveredAppliances");
                                    Log.e(finalKksmaker, discoveredAppliances.toString());
                                    // A missing discoveredAppliances array returns before the
                                    // upload, the broadcast and the callback below.
                                    if (discoveredAppliances != null) {
                                        for (int i = 0; i < discoveredAppliances.length(); i++) {
                                            JSONObject object = discoveredAppliances.optJSONObject(i);
                                            String friendlyName = object.optString("friendlyName");
                                            String applianceId = object.optString("applianceId");
                                            JSONArray actions = object.optJSONArray("actions");
                                            JSONArray nicknames = object.optJSONArray("nicknames");
                                            JSONArray applianceTypes = object.optJSONArray("applianceTypes");
                                            // An entry is stored only when applianceTypes is
                                            // present and not empty, because the inner check
                                            // requires both; an entry with a friendlyName but no
                                            // types is skipped.
                                            if (!friendlyName.isEmpty() || applianceTypes != null) {
                                                if (applianceTypes != null && applianceTypes.length() > 0) {
                                                    // Only the first listed type decides whether the
                                                    // entry is also a scene; later types are ignored.
                                                    String type = applianceTypes.optString(0); // 这里只取第一个

                                                    // A SCENE_TRIGGER entry becomes a SceneInfo that can
                                                    // only be switched on, with sort taken from its
                                                    // index in the response. It then still falls through
                                                    // to the device code below, so it is stored as a
                                                    // device too.
                                                    if (type.equals("SCENE_TRIGGER")) {
                                                        SceneInfo sceneInfo = new SceneInfo();
                                                        sceneInfo.setSubtitle("TurnOnRequest");
                                                        sceneInfo.setScenename(friendlyName);
                                                        sceneInfo.setSceneid(applianceId);
                                                        sceneInfo.setRemark("");
                                                        sceneInfo.setVendor(finalKksmaker);
                                                        sceneInfo.setSort(i);

                                                        // Up to three nicknames fill subtitle1 to subtitle3
                                                        // in order; a fourth and later nicknames are not
                                                        // stored on the scene. nicknames must be present for
                                                        // this loop.
                                                        for (int j = 0; j < nicknames.length(); j++) {

                                                            if (j == 0)
                                                                sceneInfo.setSubtitle1(nicknames.optString(j));
                                                            else if (j == 1)
                                                                sceneInfo.setSubtitle2(nicknames.optString(j));
                                                            else if (j == 2)
                                                                sceneInfo.setSubtitle3(nicknames.optString(j));
                                                        }
                                                        Application.daoSession.getSceneInfoDao().save(sceneInfo);
                                                    }
                                                    //保存设备信息
                                                    List<DeviceInfo> deviceInfoDaos = Application.daoSession.getDeviceInfoDao().queryBuilder()
                                                            .where(DeviceInfoDao.Properties.Maker.eq(finalKksmaker),
                                                                    DeviceInfoDao.Properties.Deviceid.eq(friendlyName),
                                                                    DeviceInfoDao.Properties.Roomid.eq(roomInfo.getId())).list();
                                                    // Duplicates are detected by vendor label, room and
                                                    // deviceid, and deviceid holds the friendlyName, so
                                                    // a repeated discovery with the same name adds no
                                                    // second device. The device type holds the
                                                    // applianceId.
                                                    if (deviceInfoDaos == null || deviceInfoDaos.size() <= 0) {
                                                        DeviceInfo deviceInfo = new DeviceInfo();
                                                        deviceInfo.setType(applianceId);
                                                        deviceInfo.setDeviceid(friendlyName);
                                                        deviceInfo.setName(friendlyName);
                                                        deviceInfo.setMode("");
                                                        deviceInfo.setRoomid(roomInfo.getId());
                                                        deviceInfo.setSendtype("");
                                                        deviceInfo.setControllmode("TCP");
                                                        deviceInfo.setMaker(finalKksmaker);
                                                        Application.daoSession.getDeviceInfoDao().save(deviceInfo);

                                                        //保存控制信息
                                                        List<CommandInfo> commandInfos = new ArrayList<>();

                                                        // Each action name from the response is expanded by
                                                        // getActionCommand; names it does not know add
                                                        // nothing, so a device can end up with no commands.
                                                        for (int k = 0; k < actions.length(); k++) {
                                                            String action = actions.optString(k);
                                                            List<CommandInfo> actioncommand = getActionCommand(applianceId, deviceInfo.getId(), action);
                                                            commandInfos.addAll(actioncommand);
                                                        }
                                                        // All commands for this device are written in one
                                                        // transaction after the device row exists, because
                                                        // each one refers to its id.
                                                        Application.daoSession.getCommandInfoDao().saveInTx(commandInfos);


                                                    }
                                                    // Each non-empty nickname becomes its own device
                                                    // with the same applianceId and a full copy of the
                                                    // commands. For example, a friendlyName "lamp" with
                                                    // nicknames ["light","main light"] yields up to
                                                    // three devices, and each is skipped if a device
                                                    // with that name already exists in the room.
                                                    for (int k = 0; k < nicknames.length(); k++) {
                                                        //保存设备信息

                                                        List<DeviceInfo> deviceInfoDaos3 = Application.daoSession.getDeviceInfoDao().queryBuilder()
                                                                .where(DeviceInfoDao.Properties.Maker.eq(finalKksmaker),
                                                                        DeviceInfoDao.Properties.Deviceid.eq(nicknames.optString(k)),
                                                                        DeviceInfoDao.Properties.Roomid.eq(roomInfo.getId())).list();
                                                        // The same vendor, deviceid and room key as above
                                                        // decides whether the alias already exists.
                                                        if ((deviceInfoDaos3 == null || deviceInfoDaos3.size() <= 0) && nicknames.optString(k) != null && !nicknames.optString(k).isEmpty()) {
                                                            DeviceInfo deviceInfo = new DeviceInfo();
                                                            deviceInfo.setType(applianceId);
                                                            deviceInfo.setDeviceid(nicknames.optString(k));
                                                            deviceInfo.setName(nicknames.optString(k));
                                                            deviceInfo.setMode("");
                                                            deviceInfo.setRoomid(roomInfo.getId());
                                                            deviceInfo.setSendtype("");
                                                            deviceInfo.setControllmode("TCP");
                                                            deviceInfo.setMaker(finalKksmaker);
                                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);

                                                            //保存控制信息
                                                            List<CommandInfo> commandInfos = new ArrayList<>();

                                                            for (int m = 0; m < actions.length(); m++) {
                                                                String action = actions.optString(m);
                                                                List<CommandInfo> actioncommand = getActionCommand(applianceId, deviceInfo.getId(), action);
                                                                commandInfos.addAll(actioncommand);
                                                            }
                                                            // Each alias gets its own command rows pointing at
                                                            // its own device id, built from the same action
                                                            // list.
                                                            Application.daoSession.getCommandInfoDao().saveInTx(commandInfos);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    } else
                                        return;
                                    // Same background upload sequence as in getdeviceinfo, started
                                    // only after every discovered entry has been processed.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //给服务器发送请求同步自己的控制信息
                                            Constant.uploadsync(null);
                                            Constant.uploadsyncaction(null);
                                            Constant.uploadsyncscene(null);
                                            Constant.uploadsyncroom(null);
                                        }
                                    }).start();
                                    //通知主界面刷新列表
                                    Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                                    // The refresh broadcast is sent right away and does not wait
                                    // for the uploads.
                                    Application.application.sendBroadcast(intent);

                                }
                            } catch (Exception e) {
                                // Database errors are only printed. Execution continues to the
                                // callback below, so the caller still sees success even if storing
                                // failed partway.
                                e.printStackTrace();
                            }


                            // Unlike the control requests, the callback gets only the payload
                            // object's text, not the whole response.
                            if (callback != null)
                                callback.onResponse(payload.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the body is not a JSON object or the callback throws; the
                        // exception message is passed on.
                        if (callback != null) {
                            callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                        }
                    }
                    // Not reached on the early return for an empty reply above, but reached on
                    // every other path.
                    responsebody.close();
                }
            }
        });

    }

    // 根据动作名生成对应的控制命令
    public List<CommandInfo> getActionCommand(String type, Long DeviceID, String action) {
        // 根据接口版本区分品牌
        String kksmaker = Maker;
        // The label is chosen again from the setting at call time, so command rows built during
        // discovery carry the label of the interface in use.
        if (Preferences.getKangshengUrl() != 2) {
            kksmaker = Maker;
        } else {
            kksmaker = Maker + "智能";
        }
        // Collects new, unsaved CommandInfo rows for one action of one device; the caller saves
        // them. An action name with no matching case returns an empty list, and several actions
        // accept two spellings.
        List<CommandInfo> lightList = new ArrayList<>();
        switch (action) {
            // On and off give one row each, typed with the appliance id and with an empty remark.
            case "turnOn": { // 打开
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("打开");
                commandInfo.setType(type);
                commandInfo.setRemark("");
                commandInfo.setSendcommand("TurnOnRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);
            }
            break;
            case "turnOff": { // 关闭
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("关闭");
                commandInfo.setType(type);
                commandInfo.setRemark("");
                commandInfo.setSendcommand("TurnOffRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);
            }
            break;
            // 101 rows for 0 to 100 percent, typed "百分比" instead of the appliance id. For example,
            // j = 50 gives the name "亮度50" and the remark "50.0".
            case "setBrightnessPercentage": { // 百分比

                // 亮度
                for (int j = 0; j <= 100; j++) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(DeviceID);
                    commandInfo.setName("亮度" + j);
                    commandInfo.setType("百分比");
                    commandInfo.setRemark(j + ".0");
                    commandInfo.setSendcommand("SetBrightnessPercentageRequest");
                    commandInfo.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo);
                }
            }
            break;
            // One plain dim command with an empty remark, followed by 101 numbered steps whose
            // remarks use the same "j.0" form, which gives 102 rows in all.
            case "decrementBrightnessPercentage": { // 降低亮度百分比
                CommandInfo commandInfo0 = new CommandInfo();
                commandInfo0.setDeviceid(DeviceID);
                commandInfo0.setName("调暗");
                commandInfo0.setType(type);
                commandInfo0.setRemark("");
                commandInfo0.setSendcommand("DecrementBrightnessPercentageRequest");
                commandInfo0.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo0);

                // 降低亮度百分比
                for (int j = 0; j <= 100; j++) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(DeviceID);
                    commandInfo.setName("调暗" + j);
                    commandInfo.setType("百分比");
                    commandInfo.setRemark(j + ".0");
                    commandInfo.setSendcommand("DecrementBrightnessPercentageRequest");
                    commandInfo.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo);
                }
            }
            break;
            // Mirrors the dimming case: one plain brighten command plus 101 numbered steps, 102
            // rows.
            case "incrementBrightnessPercentage": { // 增加亮度百分比
                CommandInfo commandInfo0 = new CommandInfo();
                commandInfo0.setDeviceid(DeviceID);
                commandInfo0.setName("调亮");
                commandInfo0.setType(type);
                commandInfo0.setRemark("");
                commandInfo0.setSendcommand("IncrementBrightnessPercentageRequest");
                commandInfo0.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo0);

                // 增加亮度百分比
                for (int j = 0; j <= 100; j++) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(DeviceID);
                    commandInfo.setName("调亮" + j);
                    commandInfo.setType("百分比");
                    commandInfo.setRemark(j + ".0");
                    commandInfo.setSendcommand("IncrementBrightnessPercentageRequest");
                    commandInfo.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo);
                }
            }
            break;
            // Timed commands store a fixed numeric remark and give one row each.
            case "timingTurnOn": { // 设置定时打开时间戳
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("定时打开");
                commandInfo.setType(type);
                commandInfo.setRemark("1496741861");
                commandInfo.setSendcommand("TimingTurnOnRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);
            }
            break;
            case "timingTurnOff": { // 设置定时关闭时间戳
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("定时关闭");
                commandInfo.setType(type);
                commandInfo.setRemark("1496741861");
                commandInfo.setSendcommand("TimingTurnOffRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);
            }
            break;
            // Color temperature uses remarks without the ".0" suffix, so j = 30 gives remark "30";
            // 101 rows from 0 to 100.
            case "setColorTemperature": { // 设置色温

                for (int j = 0; j <= 100; j++) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(DeviceID);
                    commandInfo.setName("色温" + j);
                    commandInfo.setType("百分比");
                    commandInfo.setRemark(j + "");
                    commandInfo.setSendcommand("SetColorTemperatureRequest");
                    commandInfo.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo);
                }
            }
            break;
            // Same 0 to 100 range and remark form as setColorTemperature, with the decrement
            // request name.
            case "decrementColorTemperature": { // 降低色温
                for (int j = 0; j <= 100; j++) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(DeviceID);
                    commandInfo.setName("调低色温" + j);
                    commandInfo.setType("百分比");
                    commandInfo.setRemark(j + "");
                    commandInfo.setSendcommand("DecrementColorTemperatureRequest");
                    commandInfo.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo);
                }
            }
            break;
            // Same 0 to 100 range and remark form, with the increment request name.
            case "incrementColorTemperature": { // 增加色温
                for (int j = 0; j <= 100; j++) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(DeviceID);
                    commandInfo.setName("调高色温" + j);
                    commandInfo.setType("百分比");
                    commandInfo.setRemark(j + "");
                    commandInfo.setSendcommand("IncrementColorTemperatureRequest");
                    commandInfo.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo);
                }
            }
            break;
            // Gives five rows in the order HEAT, COOL, AUTO, FAN, DEHUMIDIFICATION; each remark is
            // the mode word that Controldeviceinfo sends as payload.mode.value.
            case "setMode": // 设置模式
            case "SetModeRequest":
                // SetModeRequest：HEAT（制热）、COOL（制冷）、DEHUMIDIFICATION（除湿）、FAN（送风）、AUTO（自动）
            {
                CommandInfo commandInfo3 = new CommandInfo();
                commandInfo3.setDeviceid(DeviceID);
                commandInfo3.setName("制热");
                commandInfo3.setType(type);
                commandInfo3.setRemark("HEAT");
                commandInfo3.setSendcommand("SetModeRequest");
                commandInfo3.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo3);

                CommandInfo commandInfo2 = new CommandInfo();
                commandInfo2.setDeviceid(DeviceID);
                commandInfo2.setName("制冷");
                commandInfo2.setType(type);
                commandInfo2.setRemark("COOL");
                commandInfo2.setSendcommand("SetModeRequest");
                commandInfo2.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo2);

                CommandInfo commandInfo0 = new CommandInfo();
                commandInfo0.setDeviceid(DeviceID);
                commandInfo0.setName("自动模式");
                commandInfo0.setType(type);
                commandInfo0.setRemark("AUTO");
                commandInfo0.setSendcommand("SetModeRequest");
                commandInfo0.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo0);

                CommandInfo commandInfo1 = new CommandInfo();
                commandInfo1.setDeviceid(DeviceID);
                commandInfo1.setName("送风");
                commandInfo1.setType(type);
                commandInfo1.setRemark("FAN");
                commandInfo1.setSendcommand("SetModeRequest");
                commandInfo1.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo1);

                CommandInfo commandInfo4 = new CommandInfo();
                commandInfo4.setDeviceid(DeviceID);
                commandInfo4.setName("除湿");
                commandInfo4.setType(type);
                commandInfo4.setRemark("DEHUMIDIFICATION");
                commandInfo4.setSendcommand("SetModeRequest");
                commandInfo4.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo4);


            }
            break;
            // Five named presets come first: two with remark "8", then "5", "1" and a text remark.
            // Eleven numbered steps from 0 to 10 follow, such as "3档" with remark "3", which makes
            // 16 rows. Controldeviceinfo parses each remark with Integer.parseInt.
            case "setFanSpeed": // 设置风速
            {
                CommandInfo commandInfo3 = new CommandInfo();
                commandInfo3.setDeviceid(DeviceID);
                commandInfo3.setName("最大风");
                commandInfo3.setType(type);
                commandInfo3.setRemark("8");
                commandInfo3.setSendcommand("SetFanSpeedRequest");
                commandInfo3.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo3);

                CommandInfo commandInfo2 = new CommandInfo();
                commandInfo2.setDeviceid(DeviceID);
                commandInfo2.setName("高风");
                commandInfo2.setType(type);
                commandInfo2.setRemark("8");
                commandInfo2.setSendcommand("SetFanSpeedRequest");
                commandInfo2.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo2);

                CommandInfo commandInfo0 = new CommandInfo();
                commandInfo0.setDeviceid(DeviceID);
                commandInfo0.setName("中风");
                commandInfo0.setType(type);
                commandInfo0.setRemark("5");
                commandInfo0.setSendcommand("SetFanSpeedRequest");
                commandInfo0.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo0);

                CommandInfo commandInfo1 = new CommandInfo();
                commandInfo1.setDeviceid(DeviceID);
                commandInfo1.setName("低风");
                commandInfo1.setType(type);
                commandInfo1.setRemark("1");
                commandInfo1.setSendcommand("SetFanSpeedRequest");
                commandInfo1.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo1);

                CommandInfo commandInfo4 = new CommandInfo();
                commandInfo4.setDeviceid(DeviceID);
                commandInfo4.setName("最小风");
                commandInfo4.setType(type);
                commandInfo4.setRemark("min");
                commandInfo4.setSendcommand("SetFanSpeedRequest");
                commandInfo4.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo4);

                for (int j = 0; j <= 10; j++) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(DeviceID);
                    commandInfo.setName(j + "档");
                    commandInfo.setType(type);
                    commandInfo.setRemark(j + "");
                    commandInfo.setSendcommand("SetFanSpeedRequest");
                    commandInfo.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo);
                }


            }
            break;
            case "setTemperature": // 设置温度
            {
                // For discovered devices the range is only 16 to 30, which is 15 values × 2 names
                // = 30 rows, narrower than the 0 to 100 range that getdeviceinfo gives catalog air
                // conditioners. The rows are also typed "百分比" here.
                for (int j = 16; j <= 30; j++) {
                    CommandInfo commandInfo_wendu = new CommandInfo();
                    commandInfo_wendu.setDeviceid(DeviceID);
                    commandInfo_wendu.setName("温度" + j);
                    commandInfo_wendu.setType("百分比");
                    commandInfo_wendu.setRemark(j + "");
                    commandInfo_wendu.setSendcommand("SetTemperatureRequest");
                    commandInfo_wendu.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo_wendu);

                    CommandInfo commandInfo_dawu = new CommandInfo();
                    commandInfo_dawu.setDeviceid(DeviceID);
                    commandInfo_dawu.setName("" + j + "度");
                    commandInfo_dawu.setType("百分比");
                    commandInfo_dawu.setRemark(j + "");
                    commandInfo_dawu.setSendcommand("SetTemperatureRequest");
                    commandInfo_dawu.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo_dawu);
                }


            }
            break;
            case "incrementTemperature": { // 增加温度

                // Steps from 1 to 30 give 30 rows; the remark is sent by Controldeviceinfo as
                // deltaValue with scale CELSIUS.
                for (int j = 1; j <= 30; j++) {
                    CommandInfo commandInfo_wendu = new CommandInfo();
                    commandInfo_wendu.setDeviceid(DeviceID);
                    commandInfo_wendu.setName("温度调高" + j);
                    commandInfo_wendu.setType("百分比");
                    commandInfo_wendu.setRemark(j + "");
                    commandInfo_wendu.setSendcommand("IncrementTemperatureRequest");
                    commandInfo_wendu.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo_wendu);

                }
            }
            break;
            case "decrementTemperature": { // 降低温度

                // Same 1 to 30 range as incrementTemperature, with the decrement request name.
                for (int j = 1; j <= 30; j++) {
                    CommandInfo commandInfo_wendu = new CommandInfo();
                    commandInfo_wendu.setDeviceid(DeviceID);
                    commandInfo_wendu.setName("温度调低" + j);
                    commandInfo_wendu.setType("百分比");
                    commandInfo_wendu.setRemark(j + "");
                    commandInfo_wendu.setSendcommand("DecrementTemperatureRequest");
                    commandInfo_wendu.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo_wendu);

                }
            }
            break;
            // Fifteen numbered channels come first; each uses the same text for its name and its
            // remark, and that text is what Controldeviceinfo sends as the channel value.
            case "setTVChannel":// 设置频道
                for (int j = 1; j <= 15; j++) {
                    CommandInfo commandInfo_wendu = new CommandInfo();
                    commandInfo_wendu.setDeviceid(DeviceID);
                    commandInfo_wendu.setName("中央" + j + "台");
                    commandInfo_wendu.setType(type);
                    commandInfo_wendu.setRemark("中央" + j + "台");
                    commandInfo_wendu.setSendcommand("SetTVChannelRequest");
                    commandInfo_wendu.setIcon(kksmaker); // 存放品牌
                    lightList.add(commandInfo_wendu);

                    Log.e("kangsheng", commandInfo_wendu.getName());
                }
                // 卫视频道
                try {
                    // The channel list is parsed on every call; with its 36 entries this case
                    // yields 51 rows. A non-object entry stops the loop early, and a parse error
                    // keeps only the numbered rows.
                    JSONArray pindaojson = new JSONArray(pindao);
                    for (int i = 0; i < pindaojson.length(); i++) {
                        JSONObject object = pindaojson.optJSONObject(i);
                        if (object == null) {
                            break;
                        }
                        CommandInfo commandInfo_wendu = new CommandInfo();
                        commandInfo_wendu.setDeviceid(DeviceID);
                        commandInfo_wendu.setName(object.optString("CName"));
                        commandInfo_wendu.setType(type);
                        commandInfo_wendu.setRemark(object.optString("CName"));
                        commandInfo_wendu.setSendcommand("SetTVChannelRequest");
                        commandInfo_wendu.setIcon(kksmaker); // 存放品牌
                        lightList.add(commandInfo_wendu);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Two rows share one request and differ only in name; the remark stays empty, so
            // Controldeviceinfo sends no channel value.
            case "IncrementTVChannelRequest": // 增加频道
            case "incrementTVChannel": {
                CommandInfo commandInfo1 = new CommandInfo();
                commandInfo1.setDeviceid(DeviceID);
                commandInfo1.setName("下一个频道");
                commandInfo1.setType(type);
                commandInfo1.setRemark("");
                commandInfo1.setSendcommand("IncrementTVChannelRequest");
                commandInfo1.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo1);

                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("下一个台");
                commandInfo.setType(type);
                commandInfo.setRemark("");
                commandInfo.setSendcommand("IncrementTVChannelRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);
            }
            break;
            case "DecrementTVChannelRequest":
            // Mirrors the next-channel case with the previous-channel request name, two rows.
            case "decrementTVChannel": { // 减少频道
                CommandInfo commandInfo1 = new CommandInfo();
                commandInfo1.setDeviceid(DeviceID);
                commandInfo1.setName("上一个频道");
                commandInfo1.setType(type);
                commandInfo1.setRemark("");
                commandInfo1.setSendcommand("DecrementTVChannelRequest");
                commandInfo1.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo1);

                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("上一个台");
                commandInfo.setType(type);
                commandInfo.setRemark("");
                commandInfo.setSendcommand("DecrementTVChannelRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);
            }
            break;

            // Two names for the same volume-up request; both rows have empty remarks.
            case "IncrementVolumeRequest": // 音量增加
            case "IncrementVolume": { // 音量增加
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("音量增加");
                commandInfo.setType(type);
                commandInfo.setRemark("");
                commandInfo.setSendcommand("IncrementVolumeRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);

                commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("增加音量");
                commandInfo.setType(type);
                commandInfo.setRemark("");
                commandInfo.setSendcommand("IncrementVolumeRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);
            }
            break;
            // Two names for the same volume-down request; the two spellings of the action share
            // this case.
            case "DecrementVolume": // 音量减少
            case "DecrementVolumeRequest": {
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("音量减少");
                commandInfo.setType(type);
                commandInfo.setRemark("");
                commandInfo.setSendcommand("DecrementVolumeRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);

                commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("减少音量");
                commandInfo.setType(type);
                commandInfo.setRemark("");
                commandInfo.setSendcommand("DecrementVolumeRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);
            }
            break;
            // A single row whose request name starts with a lowercase letter, unlike the other
            // names built here, and is sent exactly as written.
            case "returnTVChannel": // 返回上一个频道
            {
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setDeviceid(DeviceID);
                commandInfo.setName("返回上个频道");
                commandInfo.setType(type);
                commandInfo.setRemark("");
                commandInfo.setSendcommand("returnTVChannelRequest");
                commandInfo.setIcon(kksmaker); // 存放品牌
                lightList.add(commandInfo);
            }
            break;

        }


        // The list is returned even when empty. Callers add it whole to their batch, so an unknown
        // action simply contributes no rows.
        return lightList;
    }

}
