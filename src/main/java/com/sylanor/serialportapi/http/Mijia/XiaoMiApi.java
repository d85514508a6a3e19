/*
 * Signs into a smart-home cloud account, then uses the saved session to pull homes, rooms, devices
 * and scenes into the local DAO tables and to send device and scene commands. The constructor
 * reloads deviceId, userId, serviceToken and securityToken from the remark JSON that login saved
 * in the vendor's UserInfo row. Every cloud call goes through post, which signs the body with a
 * fresh nonce derived from securityToken and sends the session cookies. A device sync runs
 * getAllDevice, then getcloudxiaomimodel, then getAllRoom, so rooms can be attached to device rows
 * that already exist. The static flags isloging and syncing are shared by all instances and make
 * overlapping logins or syncs return without doing anything.
 */
package com.sylanor.serialportapi.http.Mijia;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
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
import com.sylanor.serialportapi.http.Mijia.utils.MD5Util;
import com.sylanor.serialportapi.http.Mijia.utils.RandomUtil;
import com.sylanor.serialportapi.http.SSLSocketFactoryCompat;
import com.sylanor.serialportapi.utils.Constant;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.iharder.Base64;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class XiaoMiApi {
    /**
     * Shared by every instance. It is set before the worker is queued and cleared in the worker's
     * finally block, so a login call made while another is running returns at once and never calls
     * its callback.
     */
    static boolean isloging = false;
    /**
     * Set by getAllDevice and cleared on every end path of the sync chain (post error, missing
     * result, model request failure, model reply handled). While it is true, getAllDevice returns
     * without calling its callback.
     */
    static boolean syncing = false;

    /**
     * Field initializers run before this body, so maker is already set for the query and the
     * empty-string defaults exist. Only the first UserInfo row whose vendor equals maker is read.
     * If there is no row or its remark is empty, the fields stay empty and post answers every call
     * with the not-logged-in error.
     */
    public XiaoMiApi() {
        List<UserInfo> userInfos = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(maker)).list();
        if (userInfos != null && userInfos.size() > 0) {
            try {
                // The remark holds the JSON that login stored. A key missing from it yields null
                // through getString. A parse failure is printed and leaves every field that was
                // not yet assigned at its default.
                if (userInfos.get(0).getRemark() != null && !userInfos.get(0).getRemark().isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(userInfos.get(0).getRemark());
                    deviceId = jsonObject.getString("deviceId");
                    userId = jsonObject.getString("userId");
                    serviceToken = jsonObject.getString("serviceToken");
                    securityToken = jsonObject.getString("securityToken");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Vendor tag that keys both the UserInfo row holding the session and the DeviceInfo rows this
     * class creates or updates.
     */
    public final String maker = "小米";
    /** Settings (default SharedPreferences) naming the account, API and device-model hosts; the fixed hosts are the defaults. */
    public static final String SETTING_ACCOUNT_URL = "mijia_account_url";
    public static final String SETTING_API_URL = "mijia_api_url";
    public static final String SETTING_MODEL_URL = "mijia_model_url";

    /**
     * Reads the host from the default SharedPreferences on every call, falling back to the fixed
     * value, so a changed setting takes effect on the next request without rebuilding this object.
     */
    private static String url(String setting, String fixed) {
        return PreferenceManager.getDefaultSharedPreferences(Application.application).getString(setting, fixed);
    }
    /**
     * Session state filled by the constructor or by login. deviceId is sent as the
     * PassportDeviceId cookie. securityToken is the base64 secret that generateSignedNonce decodes
     * to sign each request, and an empty serviceToken means not logged in.
     */
    private String deviceId = "";
    private String userId = "";
    private String serviceToken = "";
    private String securityToken = "";

    /**
     * Runs three requests in order on the pool thread. A GET fetches the qs, sid, _sign and
     * callback values; a POST sends them back with the user name and password hash; a final GET on
     * the returned location collects the session cookies. The callback fires on that worker thread
     * with either the saved result or an error.
     */
    public void login(String userName, String password, HttpCallback<JSONObject> callback) {
        if (!isloging) {
            isloging = true;
            Application.poolExecutorcach.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject result = new JSONObject();

                        // A default OkHttpClient keeps no cookies between calls, so the third step
                        // reads the Set-Cookie headers of its response directly instead of relying
                        // on the client.
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(url(SETTING_ACCOUNT_URL, "https://account.xiaomi.com") + "/pass/serviceLogin?sid=xiaomiio&_json=true")
                                .header("User-Agent", "APP/com.xiaomi.mihome APPV/6.0.103 iosPassportSDK/3.9.0 iOS/14.4 miHSTS")
                                .get()//默认就是GET请求，可以不写
                                .build();
                        Response response = okHttpClient.newCall(request).execute();
                        // The first 11 characters of the reply are dropped before parsing, because
                        // the JSON object only starts after them; the second reply is cut the same
                        // way below.
                        String body = response.body().string().substring(11);
                        JSONObject jsonObject = JSONObject.parseObject(body);


                        // The four values from the first reply are passed back unchanged next to
                        // the user name, and the password is sent only as the uppercased result of
                        // MD5Util.encrypt.
                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add("qs", jsonObject.getString("qs"))
                                .add("sid", jsonObject.getString("sid"))
                                .add("_sign", jsonObject.getString("_sign"))
                                .add("callback", jsonObject.getString("callback"))
                                .add("user", userName)
                                .add("hash", MD5Util.encrypt(password).toUpperCase())
                                .add("_json", "true");

                        RequestBody formBody = formBuilder.build();
                        request = new Request.Builder()
                                .url(url(SETTING_ACCOUNT_URL, "https://account.xiaomi.com") + "/pass/serviceLoginAuth2")
                                .header("User-Agent", "APP/com.xiaomi.mihome APPV/6.0.103 iosPassportSDK/3.9.0 iOS/14.4 miHSTS")
                                .post(formBody)
                                .build();
                        response = okHttpClient.newCall(request).execute();
                        String bodydata = response.body().string();
                        JSONObject jsonObject1 = JSONObject.parseObject(bodydata.substring(11));
                        // A non-zero code stops the flow: the code and desc go to onError as a
                        // JSON string and nothing is saved, so the previous session, if any, stays
                        // in use.
                        if (jsonObject1.getIntValue("code") != 0) {
                            result.put("code", jsonObject1.getIntValue("code"));
                            result.put("message", jsonObject1.getString("desc"));
                            if (callback != null) {
                                callback.onError(request, null, result.toJSONString());
                            }
                        } else {
                            String nonce = jsonObject1.getString("nonce");
                            String location = jsonObject1.getString("location");
                            String userId = jsonObject1.getString("userId");
                            String ssecurity = jsonObject1.getString("ssecurity");

                            // clientSign is the base64 of SHA-1 over the text "nonce=" + nonce +
                            // "&" + ssecurity. It is URL-encoded before it is appended to
                            // location, because base64 output can contain '+', '/' and '='.
                            String clientSign = "nonce=" + nonce + "&" + ssecurity;
                            MessageDigest md = MessageDigest.getInstance("SHA1");
                            md.update(clientSign.getBytes("utf-8")); //update输入一个byte数组
                            clientSign = Base64.encodeBytes(md.digest());

                            location = location + "&clientSign=" + URLEncoder.encode(clientSign, "utf-8");
                            request = new Request.Builder()
                                    .url(location)
                                    .header("User-Agent", "APP/com.xiaomi.mihome APPV/6.0.103 iosPassportSDK/3.9.0 iOS/14.4 miHSTS")
                                    .get()//默认就是GET请求，可以不写
                                    .build();
                            response = okHttpClient.newCall(request).execute();
                            // Each cookie's name and value is copied into result, which is where
                            // the serviceToken key comes from. If no cookie with that name is
                            // returned, serviceToken ends up null and post will refuse every call.
                            List<Cookie> cookies = Cookie.parseAll(request.url(), response.headers());
                            // Only the headers are needed, so the response is closed without
                            // reading the body to free its connection.
                            response.close();
                            for (Cookie cookie : cookies) {
                                result.put(cookie.name(), cookie.value());
                            }
                            result.put("userId", userId);
                            result.put("securityToken", ssecurity);
                            // A new 16-character device id is generated on every successful login,
                            // which replaces the one saved before.
                            result.put("deviceId", RandomUtil.random(16));
                            result.put("code", 0);
                            result.put("message", "登录成功");
                            Log.e("小米登录", result.getString("message"));
                            UserInfo userInfo;
                            // Upsert on the first UserInfo row for this vendor. The whole result
                            // JSON goes into the remark, which is exactly what the constructor
                            // parses on the next start.
                            List<UserInfo> userInfos = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(maker)).list();
                            if (userInfos != null && userInfos.size() > 0) {
                                userInfo = userInfos.get(0);
                            } else {
                                userInfo = new UserInfo();
                            }
                            userInfo.setUserName(userName);
                            userInfo.setPassword(password);
                            userInfo.setWgpassword("");
                            userInfo.setVendor(maker);
                            userInfo.setRemark(result.toJSONString());
                            Application.daoSession.getUserInfoDao().save(userInfo);

                            // The in-memory fields are updated after the row is saved, so this
                            // instance uses the new session at once and the callback can
                            // immediately make signed calls.
                            deviceId = result.getString("deviceId");
                            XiaoMiApi.this.userId = result.getString("userId");
                            serviceToken = result.getString("serviceToken");
                            securityToken = result.getString("securityToken");

                            if (callback != null) {
                                callback.onResponse(result);
                            }

                        }
                    } catch (Exception e) {
                        // Any network, parse or null failure anywhere in the three steps ends up
                        // here and is reported with a null request.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(null, e, e.getMessage());
                        }
                    } finally {
                        // Runs on every path, including errors and the non-zero code case, so a
                        // failed login never blocks later attempts.
                        isloging = false;
                    }

                }
            });

        }
    }

    //获取所有家庭
    public void getAllRoom(HttpCallback<JSONObject> callback) {
        // Asks for up to 100 homes including shared ones. Each home becomes a FloorInfo keyed by
        // floorid, each room a RoomInfo keyed by its position set to the cloud room id, and every
        // device id listed in a room gets that room's local id. A scene list request is then sent
        // for each home with no callback.
        String data = "{\"fg\":false,\"fetch_share\":true,\"fetch_share_dev\":true,\"limit\":100,\"app_ver\":7}";
        post("/v2/homeroom/gethome", data, new HttpCallback<JSONObject>() {
            @Override
            public void onError(Request request, Exception e, String errormsg) {
                if (callback != null) {
                    callback.onError(request, e, errormsg);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // A reply without a result object is passed to onError as the whole response text,
                // and nothing is stored.
                JSONObject result = response.getJSONObject("result");
                if (result == null) {
                    if (callback != null) {
                        callback.onError(null, null, response.toJSONString());
                    }
                    return;
                }
                boolean has_more = result.getBoolean("has_more");//是否有更多
                JSONArray homelist = result.getJSONArray("homelist");
                for (int a = 0; a < homelist.size(); a++) {
                    JSONObject homejson = homelist.getJSONObject(a);
                    String id = homejson.getString("id");
                    String name = homejson.getString("name");//家庭名
                    JSONArray roomlist = homejson.getJSONArray("roomlist");
                    List<FloorInfo> floorInfos = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Floorid.eq(id)).list();
                    FloorInfo floorInfo;
                    if (floorInfos != null && floorInfos.size() > 0) {
                        floorInfo = floorInfos.get(0);
                    } else {
                        floorInfo = new FloorInfo();
                    }
                    // An empty or missing home name is replaced by the app's own R.string.myhome
                    // label, so the floor always has a display name.
                    floorInfo.setFloorid(id);
                    if (name != null && !name.isEmpty()) {
                        floorInfo.setName(name);
                    } else {
                        floorInfo.setName(Application.application.getString(R.string.myhome));
                    }
                    floorInfo.setRemark(homejson.toJSONString());
                    // The floor is saved before its rooms are processed, because each room below
                    // stores floorInfo.getId() as its parent key.
                    Application.daoSession.getFloorInfoDao().save(floorInfo);
//获取房间
                    for (int b = 0; b < roomlist.size(); b++) {
                        JSONObject roomjson = roomlist.getJSONObject(b);
                        String roomid = roomjson.getString("id");
                        String roomname = roomjson.getString("name");
                        String icon = roomjson.getString("icon");
                        String background = roomjson.getString("background");

                        // Rooms are matched on the cloud room id kept in position, so running this
                        // again updates the same row instead of adding a copy.
                        List<RoomInfo> roomInfos = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Position.eq(roomid)).list();
                        RoomInfo roomInfo;
                        if (roomInfos != null && roomInfos.size() > 0) {
                            roomInfo = roomInfos.get(0);
                        } else {
                            roomInfo = new RoomInfo();
                        }
                        roomInfo.setFloorid(floorInfo.getId());
                        roomInfo.setName(roomname);
                        roomInfo.setPosition(roomid);
                        roomInfo.setIcon(icon);
                        roomInfo.setBackgroundbg(background);
                        roomInfo.setRemark(roomjson.toJSONString());
                        Application.daoSession.getRoomInfoDao().save(roomInfo);

                        // Only device ids that already have DeviceInfo rows are touched; unknown
                        // ids are skipped. Every row sharing the id gets the room, including the
                        // sub-device rows that getcloudxiaomimodel creates.
                        JSONArray dids = roomjson.getJSONArray("dids");
                        for (int d = 0; d < dids.size(); d++) {
                            String deviceid = dids.getString(d);
                            List<DeviceInfo> infos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Deviceid.eq(deviceid)).list();
                            if (infos != null && infos.size() > 0) {
                                for (int i = 0; i < infos.size(); i++) {
                                    DeviceInfo deviceInfo = infos.get(i);
                                    deviceInfo.setRoomid(roomInfo.getId());
                                }
                                Application.daoSession.getDeviceInfoDao().saveInTx(infos);
                            }
                        }


                    }
                    //获取所有场景
                    getAllScenes(id, null);

                }

                // Called once after all homes are stored, with the raw response; like all post
                // callbacks it runs on the HTTP client's thread.
                if (callback != null) {
                    callback.onResponse(response);
                }

            }
        });


    }

    //获取所有设备
    public void getAllDevice(HttpCallback<JSONObject> callback) {
        // Skipped entirely while a sync is running. On success the list is handed to
        // getcloudxiaomimodel, which clears syncing later; the callback here fires right after
        // that hand-off, before the model reply has been processed.
        if (!syncing) {
            syncing = true;
            String data = "{\"getVirtualModel\": false, \"getHuamiDevices\": 0}";
            post("/home/device_list", data, new HttpCallback<JSONObject>() {
                @Override
                public void onError(Request request, Exception e, String errormsg) {
                    if (callback != null) {
                        callback.onError(request, e, errormsg);
                    }
                    syncing = false;
                }

                @Override
                public void onResponse(JSONObject response) {
                    JSONObject result = response.getJSONObject("result");
                    if (result == null) {
                        // The flag is cleared before the callback so the callback can start a new
                        // sync.
                        syncing = false;
                        if (callback != null) {
                            callback.onError(null, null, response.toJSONString());
                        }
                        return;
                    }
                    JSONArray array = result.getJSONArray("list");

                    getcloudxiaomimodel(array.toJSONString());
                    if (callback != null) {
                        callback.onResponse(response);
                    }

                }
            });

        }
    }

    private JSONObject creatsubdevice(DeviceInfo deviceInfo, List<CommandInfo> cmdinfolist, int siid, int piid, Integer querysiid, Integer querypiid, int a) {
        List<DeviceInfo> deviceInfoslist = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Deviceid.eq(deviceInfo.getDeviceid()), DeviceInfoDao.Properties.Remark.eq(siid + "-" + piid)).list();
        DeviceInfo deviceInfo1;
        if (deviceInfoslist != null && deviceInfoslist.size() > 0) {
            deviceInfo1 = deviceInfoslist.get(0);
        } else {
            deviceInfo1 = new DeviceInfo();
            deviceInfo1.setName(deviceInfo.getName() + "开关" + a);
            deviceInfo1.setDeviceid(deviceInfo.getDeviceid());
            deviceInfo1.setMode(deviceInfo.getMode());
            deviceInfo1.setSubtype(deviceInfo.getSubtype());
            deviceInfo1.setMaker(deviceInfo.getMaker());
            deviceInfo1.setMAC(deviceInfo.getMAC());
            deviceInfo1.setControllmode("HTTP");
            deviceInfo1.setSendtype("1");
            deviceInfo1.setSort(1);
            deviceInfo1.setType(deviceInfo.getType());
            deviceInfo1.setRemark(siid + "-" + piid);
        }
        if (deviceInfo.getRoomid() != null) {
            deviceInfo1.setRoomid(deviceInfo.getRoomid());
        }
        Application.daoSession.getDeviceInfoDao().save(deviceInfo1);
        cmdinfolist.add(getcmd(deviceInfo1.getId(), "打开", deviceInfo1.getDeviceid(), siid, piid, true, "开关", 0));
        cmdinfolist.add(getcmd(deviceInfo1.getId(), "关闭", deviceInfo1.getDeviceid(), siid, piid, false, "开关", 0));
        if (querysiid != null && querypiid != null) {
            return getqueryobj(deviceInfo1.getDeviceid(), querysiid, querypiid);
        }
        return null;
    }

    /**
     * Builds one {did, siid, piid} entry; the entries gathered for a device become the params
     * array of its query-state command.
     */
    private JSONObject getqueryobj(String deviceId, int siid, int piid) {
        JSONObject object = new JSONObject();
        object.put("did", deviceId);
        object.put("siid", siid);
        object.put("piid", piid);
        return object;
    }

    /**
     * Upserts the single command named "查询状态" for a device. Its send command is the JSON array of
     * query entries, type "-1" routes it to the property-get endpoint in controlDevice, and sort
     * 1000 orders it after the regular commands. If the database lookup fails, the partly filled
     * or new instance is still returned.
     */
    private CommandInfo getquerycmd(Long deviceid, JSONArray querycmds) {
        CommandInfo commandinfo = new CommandInfo();

        try {
            List<CommandInfo> commandslist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceid), CommandInfoDao.Properties.Name.eq("查询状态")).list();
            if (commandslist != null && commandslist.size() > 0) {
                commandinfo = commandslist.get(0);
            }
            commandinfo.setDeviceid(deviceid);
            commandinfo.setName("查询状态");
            commandinfo.setSendcommand(querycmds.toJSONString());
            commandinfo.setType("-1");
            commandinfo.setSort(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commandinfo;
    }

    private void updatedevicestate(JSONObject response, Long deviceid) {

    }

    /**
     * Property-set command, found again by device id plus command name so a re-sync overwrites it
     * instead of duplicating it. Type "1" routes it to the property-set endpoint. For siid 2, piid
     * 1 and value true the stored text is an object with did, siid 2, piid 1 and value true.
     * Position becomes the sort order.
     */
    private CommandInfo getcmd(Long deviceid, String cmdname, String did, int siid, int piid, Object value, String propertyname, int postion) {
        CommandInfo commandinfo = new CommandInfo();
        try {
            List<CommandInfo> commandslist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceid), CommandInfoDao.Properties.Name.eq(cmdname)).list();
            if (commandslist != null && commandslist.size() > 0) {
                commandinfo = commandslist.get(0);
            }
            commandinfo.setDeviceid(deviceid);

            commandinfo.setName(cmdname);
            JSONObject cmd = new JSONObject();
            cmd.put("did", did);
            cmd.put("siid", siid);
            cmd.put("piid", piid);
            cmd.put("value", value);
            commandinfo.setSendcommand(cmd.toJSONString());
            commandinfo.setType("1");
            commandinfo.setRemark(propertyname);
            commandinfo.setSort(postion);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commandinfo;
    }

    /**
     * Action command with type "2", routed to the action endpoint. The in arguments are left out
     * of the JSON when in is null. It is looked up and overwritten by device id and name, the same
     * way as the property form.
     */
    private CommandInfo getcmd(Long deviceid, String cmdname, String did, int siid, int aiid, JSONArray in, String propertyname, int postion) {
        CommandInfo commandinfo = new CommandInfo();
        try {
            List<CommandInfo> commandslist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceid), CommandInfoDao.Properties.Name.eq(cmdname)).list();
            if (commandslist != null && commandslist.size() > 0) {
                commandinfo = commandslist.get(0);
            }
            commandinfo.setDeviceid(deviceid);
            commandinfo.setName(cmdname);
            JSONObject cmd = new JSONObject();
            cmd.put("did", did);
            cmd.put("siid", siid);
            cmd.put("aiid", aiid);
            if (in != null) {
                cmd.put("in", in);
            }
            commandinfo.setSendcommand(cmd.toJSONString());
            commandinfo.setType("2");
            commandinfo.setRemark(propertyname);
            commandinfo.setSort(postion);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commandinfo;
    }

    /**
     * Command with type "3", sent through the key-click endpoint of the controller. Its JSON
     * holding did and key_id is posted as the whole body, without a params wrapper.
     */
    private CommandInfo getcmd(Long deviceid, String cmdname, String did, long key_id, String propertyname, int sort) {
        CommandInfo commandinfo = new CommandInfo();
        try {
            List<CommandInfo> commandslist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceid), CommandInfoDao.Properties.Name.eq(cmdname)).list();
            if (commandslist != null && commandslist.size() > 0) {
                commandinfo = commandslist.get(0);
            }

            commandinfo.setDeviceid(deviceid);
            commandinfo.setName(cmdname);
            JSONObject cmd = new JSONObject();
            cmd.put("did", did);
            cmd.put("key_id", key_id);
            commandinfo.setSendcommand(cmd.toJSONString());
            commandinfo.setType("3");
            commandinfo.setRemark(propertyname);
            commandinfo.setSort(sort);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commandinfo;
    }


    /**
     * Picks the endpoint from the command type and wraps the stored text. For "-1" the stored
     * array becomes params, and for "1" the single object is wrapped in a one-element array. For
     * "2" the object is params as is, and for "3" the text is the body. For example, type "1" with
     * {"did":"d","siid":2,"piid":1,"value":true} posts
     * {"params":[{"did":"d","siid":2,"piid":1,"value":true}]}.
     */
    public void controlDevice(DeviceInfo deviceInfo, CommandInfo commandInfo, HttpCallback<JSONObject> callback) {
        try {
            String url = "";
            String data = "";
            boolean issearch = false;
            if ("-1".equals(commandInfo.getType())) {
                url = "/miotspec/prop/get";
                data = "{\"params\":" + commandInfo.getSendcommand() + "}";
                issearch = true;
            } else if ("1".equals(commandInfo.getType())) {
                url = "/miotspec/prop/set";
                data = "{\"params\":[" + commandInfo.getSendcommand() + "]}";
            } else if ("2".equals(commandInfo.getType())) {
                url = "/miotspec/action";
                data = "{\"params\":" + commandInfo.getSendcommand() + "}";
            } else if ("3".equals(commandInfo.getType())) {
                url = "/v2/irdevice/controller/key/click";
                data = commandInfo.getSendcommand();
            }
            // A copy the anonymous callback can capture, since issearch is reassigned above and so
            // is not effectively final.
            boolean finalissearch = issearch;
            Long deviceid = deviceInfo.getId();
            // Any type outside the four known values leaves url and data empty and is reported as
            // a parameter error without sending anything.
            if (url.isEmpty() || data.isEmpty()) {
                if (callback != null) {
                    callback.onError(null, null, "参数错误");
                }
                return;
            }
            post(url, data, new HttpCallback<JSONObject>() {
                @Override
                public void onError(Request request, Exception e, String errormsg) {
                    if (callback != null) {
                        callback.onError(request, e, errormsg);
                    }
                }

                @Override
                public void onResponse(JSONObject response) {
                    long code = response.getLongValue("code");
                    // Code 3 in the reply means the session has expired. The stored user name and
                    // password are used to log in again, and on success the same command is sent
                    // again through a fresh controlDevice call. Without a stored user the caller
                    // gets the expired-authorization error.
                    if (response.getIntValue("code") == 3) {
                        //授权过期，重新登录
                        List<UserInfo> userInfos = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(maker)).list();
                        if (userInfos != null && userInfos.size() > 0) {

                            UserInfo userInfo = userInfos.get(0);
                            login(userInfo.getUserName(), userInfo.getPassword(), new HttpCallback<JSONObject>() {
                                @Override
                                public void onError(Request request, Exception e, String errormsg) {
                                    if (callback != null) {
                                        callback.onError(request, e, errormsg);
                                    }
                                }

                                @Override
                                public void onResponse(JSONObject response) {
                                    controlDevice(deviceInfo, commandInfo, callback);
                                }
                            });

                        } else {
                            if (callback != null) {
                                callback.onError(null, null, "授权过期");
                            }
                        }
                    } else {
                        if (finalissearch) {
                            //更新数据
                            updatedevicestate(response, deviceid);
                        }
                        // Every reply whose code is not 3 goes to the caller, including other
                        // non-zero codes, so callers must check code themselves.
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //获取所有场景
    public void getAllScenes(String home_id, HttpCallback<JSONObject> callback) {
        // The home id is inserted into the JSON text as is, and the reply is forwarded without
        // being stored.
        String data = "{\"home_id\":\"" + home_id + "\"}";
        post("/appgateway/miot/appsceneservice/AppSceneService/GetSceneList", data, new HttpCallback<JSONObject>() {
            @Override
            public void onError(Request request, Exception e, String errormsg) {
                if (callback != null) {
                    callback.onError(request, e, errormsg);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });


    }


    //执行场景
    public void executeScene(String sceneid, HttpCallback<JSONObject> callback) {
        // Runs a scene as a user click. It follows the same expired-session handling as
        // controlDevice: on code 3 it logs in again with the stored account and then repeats this
        // call.
        String data = "{\"scene_id\":\"" + sceneid + "\",\"trigger_key\":\"user.click\"}";
        post("/appgateway/miot/appsceneservice/AppSceneService/RunScene", data, new HttpCallback<JSONObject>() {
            @Override
            public void onError(Request request, Exception e, String errormsg) {
                if (callback != null) {
                    callback.onError(request, e, errormsg);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                if (response.getIntValue("code") == 3) {
                    //授权过期，重新登录
                    List<UserInfo> userInfos = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(maker)).list();
                    if (userInfos != null && userInfos.size() > 0) {
                        UserInfo userInfo = userInfos.get(0);
                        login(userInfo.getUserName(), userInfo.getPassword(), new HttpCallback<JSONObject>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                                if (callback != null) {
                                    callback.onError(request, e, errormsg);
                                }
                            }

                            @Override
                            public void onResponse(JSONObject response) {
                                executeScene(sceneid, callback);
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onError(null, null, "授权过期");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }

            }
        });


    }


    /**
     * A new nonce is made for each signed request, so two requests with the same body still carry
     * different signatures.
     */
    public String generateNonce() {

        return RandomUtil.random(16);
    }

    // generateSignedNonce 对密钥和nonce进行SHA256计算，输出后续HTTP请求签名所用的signedNonce
    public String generateSignedNonce(String secret, String nonce) throws Exception {

        // Both inputs are base64-decoded and fed to the digest in this order, secret first, so
        // swapping them gives a different signed nonce.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(Base64.decode(secret));
        md.update(Base64.decode(nonce));
        return Base64.encodeBytes(md.digest());

    }

    // generateSignature 根据上述几个参数计算签名，其中 uri 为 https://api.io.mi.com/app 后方的路径部分。
    public String generateSignature(String uri, String signedNonce, String nonce, String data) throws Exception {
        // The signed text joins the API path, signed nonce, nonce and "data=" + body with '&'. For
        // the path /home/device_list and the body {} it is "/home/device_list&" + signedNonce +
        // "&" + nonce + "&data={}". The HMAC-SHA256 key is the decoded signed nonce, and the
        // result is base64.
        Mac mac = Mac.getInstance("HmacSHA256");
        String signatureString = uri + "&" + signedNonce + "&" + nonce + "&" + "data=" + data;
        SecretKeySpec signingKey = new SecretKeySpec(Base64.decode(signedNonce), "HmacSHA256");
        mac.init(signingKey);
        return Base64.encodeBytes(mac.doFinal(signatureString.getBytes("utf-8")));

    }


    /**
     * Only works with a non-empty serviceToken; otherwise the caller gets the not-logged-in error
     * at once. The same api string is both signed and appended to the base URL, so it must be the
     * path after that base. The request is queued asynchronously and its callbacks run on the
     * client's thread.
     */
    public void post(String api, String data, HttpCallback<JSONObject> callback) {
        try {
            if (serviceToken != null && !serviceToken.isEmpty()) {
                OkHttpClient okHttpClient = new OkHttpClient();

                String random = generateNonce();
                String signature = generateSignature(api, generateSignedNonce(securityToken, random), random, data);

                // The form carries the nonce, the raw JSON text and its signature; the server
                // recomputes the signature from these values and the session cookie.
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add("_nonce", random)
                        .add("data", data)
                        .add("signature", signature);

                RequestBody formBody = formBuilder.build();

                Request request = new Request.Builder()
                        .url(url(SETTING_API_URL, "https://api.io.mi.com/app") + api)
                        .post(formBody)
                        .header("User-Agent", "APP/com.xiaomi.mihome APPV/6.0.103 iosPassportSDK/3.9.0 iOS/14.4 miHSTS")
                        .header("x-xiaomi-protocal-flag-cli", "PROTOCAL-HTTP2")
                        .header("Cookie", "PassportDeviceId=" + deviceId + ";userId=" + userId + ";serviceToken=" + serviceToken + ";")
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(request, e, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The HTTP status is only printed, so any reply whose body parses as JSON,
                        // even an error status, reaches onResponse.
                        JSONObject body = JSONObject.parseObject(response.body().string());
                        System.out.println(response.code());
                        System.out.println(body);
                        if (callback != null) {
                            callback.onResponse(body);
                        }
                    }
                });
            } else if (callback != null) {
                callback.onError(null, null, "未登录");
            }

        } catch (Exception e) {
            // Failures while signing or building the request, such as bad base64 in the token, are
            // reported through onError with a null request.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(null, e, e.getMessage());
            }
        }
    }


    //保存设备信息
    public void getcloudxiaomimodel(String productlist) {
        // Sends the cloud device list to the model service and turns its reply into local rows.
        // The reply is an array of devices, each with deviceid, mode, name, mac, type and
        // isOnline. A device also has either a devices map from sub-device key to a list of
        // command specs, or a flat cmds list. All commands are saved together at the end, then
        // rooms are refreshed, an update broadcast is sent and an upload task is queued.
        if (productlist != null && !productlist.isEmpty()) {
            OkHttpClient.Builder ClientBuilder = new OkHttpClient.Builder();
            try {
                // If the compatible socket factory cannot be built, the error is printed and the
                // client keeps its default TLS setup.
                SSLSocketFactoryCompat sslSocketFactory = new SSLSocketFactoryCompat();
                ClientBuilder.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            OkHttpClient okHttpClient = ClientBuilder.build();

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, productlist);
            Request request = new Request.Builder()
                    .url(url(SETTING_MODEL_URL, "https://mall.smarthome.example") + "/client/getxiaomimodel")
                    .post(body)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("小米", "获取云端小米模型失败");
                    syncing = false;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        ResponseBody b = response.body();
                        if (b != null) {
                            try {
                                String bodyData = b.string();
                                Log.e("小米", bodyData);
                                JSONArray array = JSONArray.parseArray(bodyData);


                                List<CommandInfo> cmdinfolist = new ArrayList<>();
                                // Each device is handled in its own try block, so one malformed
                                // entry is printed and skipped without losing the rest; querycmds
                                // is reset for each device.
                                for (int i = 0; i < array.size(); i++) {
                                    try {
                                        JSONArray querycmds = new JSONArray();
                                        JSONObject deviceobj = array.getJSONObject(i);
                                        String deviceid = deviceobj.getString("deviceid");
                                        String mode = deviceobj.getString("mode");
                                        String name = deviceobj.getString("name");
                                        String mac = deviceobj.getString("mac");
                                        boolean isOnline = deviceobj.getBoolean("isOnline");
                                        Log.e("小米", deviceobj.toJSONString());
                                        // Upsert on vendor and cloud device id. The sort follows
                                        // the device's position in the reply, so the first device
                                        // gets 0.
                                        List<DeviceInfo> infos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(maker), DeviceInfoDao.Properties.Deviceid.eq(deviceid)).list();
                                        DeviceInfo deviceInfo;
                                        if (infos != null && infos.size() > 0) {
                                            deviceInfo = infos.get(0);
                                        } else {
                                            deviceInfo = new DeviceInfo();
                                        }
                                        deviceInfo.setDeviceid(deviceid);
                                        deviceInfo.setMode(mode);
                                        deviceInfo.setMaker(maker);
                                        deviceInfo.setName(name);
                                        deviceInfo.setType(deviceobj.getString("type"));
                                        deviceInfo.setSort(i);
                                        deviceInfo.setMAC(mac);
                                        deviceInfo.setControllmode("HTTP");
                                        deviceInfo.setSendtype("1");
                                        // The parent row is saved first so its local id exists for
                                        // the query command below. Each devices entry becomes a
                                        // child row with the same device id and a remark of
                                        // siid-piid taken from its first spec, where aiid stands
                                        // in when there is no piid, and an empty piid when there
                                        // is neither.
                                        if (deviceobj.containsKey("devices") && !deviceobj.getJSONObject("devices").isEmpty()) {
                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                            JSONObject devices = deviceobj.getJSONObject("devices");
                                            for (Map.Entry<String, Object> entry : devices.entrySet()) {
                                                try {
                                                    System.out.println(entry.getKey() + " : " + entry.getValue());
                                                    // A value that is not a JSON array makes this cast
                                                    // throw; the entry-level catch prints it and moves
                                                    // on to the next entry.
                                                    JSONArray array1 = (JSONArray) entry.getValue();
                                                    if (array1 != null && array1.size() > 0) {
                                                        JSONObject jsonObject1 = array1.getJSONObject(0);
                                                        String siid = jsonObject1.getString("siid");
                                                        String piid;
                                                        if (jsonObject1.containsKey("piid")) {
                                                            piid = jsonObject1.getString("piid");
                                                        } else if (jsonObject1.containsKey("aiid")) {
                                                            piid = jsonObject1.getString("aiid");
                                                        } else {
                                                            piid = "";
                                                        }
                                                        // The child is found again by vendor, device id and
                                                        // the siid-piid remark, so re-syncing updates the
                                                        // existing child instead of adding a new one.
                                                        List<DeviceInfo> deviceInfoslist = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(maker), DeviceInfoDao.Properties.Deviceid.eq(deviceInfo.getDeviceid()), DeviceInfoDao.Properties.Remark.eq(siid + "-" + piid)).list();
                                                        DeviceInfo deviceInfo1;
                                                        if (deviceInfoslist != null && deviceInfoslist.size() > 0) {
                                                            deviceInfo1 = deviceInfoslist.get(0);
                                                        } else {
                                                            deviceInfo1 = new DeviceInfo();
                                                            // New children are named from the entry key parsed
                                                            // as an integer. A non-switch device named "Lamp"
                                                            // with key "02" becomes "Lamp2", and a device whose
                                                            // type is "开关" gets name + type + number. A key that
                                                            // is not numeric throws before the child is saved,
                                                            // and that entry is skipped.
                                                            if (!deviceInfo.getType().equals("开关")) {
                                                                deviceInfo1.setName(name + Integer.parseInt(entry.getKey()));
                                                            } else {
                                                                deviceInfo1.setName(deviceInfo.getName() + deviceInfo.getType() + Integer.parseInt(entry.getKey()));
                                                            }
                                                            deviceInfo1.setDeviceid(deviceInfo.getDeviceid());
                                                            deviceInfo1.setMode(deviceInfo.getMode());
                                                            deviceInfo1.setSubtype(deviceInfo.getSubtype());
                                                            deviceInfo1.setMaker(deviceInfo.getMaker());
                                                            deviceInfo1.setMAC(deviceInfo.getMAC());
                                                            deviceInfo1.setControllmode("HTTP");
                                                            deviceInfo1.setSendtype("1");
                                                            deviceInfo1.setSort(1);
                                                            deviceInfo1.setType(deviceInfo.getType());
                                                            deviceInfo1.setRemark(siid + "-" + piid);
                                                        }
                                                        // The parent's room is copied only when known;
                                                        // otherwise an existing child keeps the room it had.
                                                        if (deviceInfo.getRoomid() != null) {
                                                            deviceInfo1.setRoomid(deviceInfo.getRoomid());
                                                        }

                                                        Application.daoSession.getDeviceInfoDao().save(deviceInfo1);
                                                        // Every spec in the entry becomes a command on the
                                                        // child, with its position in the list as the sort
                                                        // order. Query entries from all entries of the
                                                        // device are collected into the one shared querycmds
                                                        // array.
                                                        for (int a = 0; a < array1.size(); a++) {
                                                            try {
                                                                JSONObject jsonObject = array1.getJSONObject(a);
                                                                if (jsonObject.containsKey("querysiid")) {
                                                                    if (jsonObject.containsKey("querypiid")) {
                                                                        querycmds.add(getqueryobj(deviceInfo1.getDeviceid(), jsonObject.getIntValue("querysiid"), jsonObject.getIntValue("querypiid")));
                                                                    }
                                                                }
                                                                if (jsonObject.containsKey("piid")) {
                                                                    // get returns the value as an Object, so the
                                                                    // property-set overload is chosen even when the
                                                                    // value itself is a JSON array.
                                                                    cmdinfolist.add(getcmd(deviceInfo1.getId(), jsonObject.getString("name"), deviceInfo1.getDeviceid(), jsonObject.getIntValue("siid"), jsonObject.getIntValue("piid"), jsonObject.get("value"), jsonObject.getString("propertyname"), a));
                                                                } else {
                                                                    // A value that is missing, null, empty or the text
                                                                    // "null" is passed as a literal null. That null
                                                                    // picks the JSONArray overload because it is more
                                                                    // specific than Object, giving an action with no in
                                                                    // field. Any other value text, such as [1,"a"], is
                                                                    // parsed as the in array.
                                                                    if (!jsonObject.containsKey("value") || jsonObject.getString("value") == null || jsonObject.getString("value").isEmpty() || jsonObject.getString("value").equals("null")) {
                                                                        cmdinfolist.add(getcmd(deviceInfo1.getId(), jsonObject.getString("name"), deviceInfo1.getDeviceid(), jsonObject.getIntValue("siid"), jsonObject.getIntValue("aiid"), null, jsonObject.getString("propertyname"), a));
                                                                    } else {
                                                                        cmdinfolist.add(getcmd(deviceInfo1.getId(), jsonObject.getString("name"), deviceInfo1.getDeviceid(), jsonObject.getIntValue("siid"), jsonObject.getIntValue("aiid"), JSONArray.parseArray(jsonObject.getString("value")), jsonObject.getString("propertyname"), a));
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    } else {
                                                        // 子设备指令为空时停止遍历
                                                        break;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            // The single query-state command is attached to the
                                            // parent row, not to the children, and covers every
                                            // child's query entry.
                                            if (querycmds.size() > 0) {
                                                cmdinfolist.add(getquerycmd(deviceInfo.getId(), querycmds));
                                            }

                                        } else {
                                            // A device with neither sub-devices nor commands is
                                            // never saved, so it does not appear locally until the
                                            // reply lists something for it.
                                            if (deviceobj.containsKey("cmds") && deviceobj.getJSONArray("cmds").size() > 0) {
                                                Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                                JSONArray jsonArray = deviceobj.getJSONArray("cmds");
                                                for (int a = 0; a < jsonArray.size(); a++) {
                                                    try {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(a);
                                                        if (jsonObject.containsKey("querysiid")) {
                                                            if (jsonObject.containsKey("querypiid")) {
                                                                querycmds.add(getqueryobj(deviceInfo.getDeviceid(), jsonObject.getIntValue("querysiid"), jsonObject.getIntValue("querypiid")));
                                                            }
                                                        }
                                                        if (jsonObject.containsKey("piid")) {
                                                            cmdinfolist.add(getcmd(deviceInfo.getId(), jsonObject.getString("name"), deviceInfo.getDeviceid(), jsonObject.getIntValue("siid"), jsonObject.getIntValue("piid"), jsonObject.get("value"), jsonObject.getString("propertyname"), a));
                                                        } else {
                                                            // Same rule as for sub-device specs: a missing or
                                                            // empty value gives an action without in, and other
                                                            // text is parsed as the in array.
                                                            if (!jsonObject.containsKey("value") || jsonObject.getString("value") == null || jsonObject.getString("value").isEmpty() || jsonObject.getString("value").equals("null")) {
                                                                cmdinfolist.add(getcmd(deviceInfo.getId(), jsonObject.getString("name"), deviceInfo.getDeviceid(), jsonObject.getIntValue("siid"), jsonObject.getIntValue("aiid"), null, jsonObject.getString("propertyname"), a));
                                                            } else {
                                                                cmdinfolist.add(getcmd(deviceInfo.getId(), jsonObject.getString("name"), deviceInfo.getDeviceid(), jsonObject.getIntValue("siid"), jsonObject.getIntValue("aiid"), JSONArray.parseArray(jsonObject.getString("value")), jsonObject.getString("propertyname"), a));
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                                if (querycmds.size() > 0) {
                                                    cmdinfolist.add(getquerycmd(deviceInfo.getId(), querycmds));
                                                }
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // All commands are saved in one transaction after the loop, while
                                // the device rows have already been saved one by one above.
                                if (cmdinfolist.size() > 0) {
                                    Application.daoSession.getCommandInfoDao().saveInTx(cmdinfolist);
                                }

                                // Rooms are refreshed only after the device rows exist, because
                                // getAllRoom only updates devices already stored locally.
                                getAllRoom(null);
                                Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                                Application.application.sendBroadcast(intent);
                                // Queued on the pool: it marks a sync as running, waits 15 seconds
                                // and then calls the four Constant upload methods before clearing
                                // the flag again.
                                Application.poolExecutorcach.execute(() -> {
                                    syncing = true;
                                    try {
                                        Thread.sleep(15000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Constant.uploadsyncscene(null);
                                    Constant.uploadsyncroom(null);
                                    Constant.uploadsyncaction(null);
                                    Constant.uploadsync(null);
                                    syncing = false;
                                });


                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Cleared on every path once the reply is handled, whether or not
                                // processing succeeded.
                                syncing = false;
                            }
                            b.close();
                        } else {
                            // A reply without a body also ends the sync.
                            syncing = false;
                        }
                    } finally {
                        // Outer guard so the flag is cleared even if reading or closing the body
                        // throws.
                        syncing = false;
                    }
                }
            });
        }
    }
}
