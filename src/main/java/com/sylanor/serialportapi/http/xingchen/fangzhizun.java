/*
 * Logs in to a remote HTTP service and copies its devices and scenes into the local database, and
 * sends device and scene commands to that service. Each request posts a JSON body with a new
 * random traceId through the shared OkHttp client, and reports back asynchronously through
 * HttpCallback. Login and token refresh save the server response on the UserInfo row whose vendor
 * is Maker and set the static token fields. Every later request reads token, so getusertoken,
 * loginXC or refreshToken must have filled it first. Device, scene and discovery calls treat code
 * "105" by refreshing the token and reissuing themselves, and refreshToken treats code "104" by
 * logging in again with stored credentials.
 */
package com.sylanor.serialportapi.http.xingchen;

import android.content.Intent;

import com.sylanor.serialportapi.Application;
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
import com.sylanor.serialportapi.utils.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
 * All methods are asynchronous: each one returns as soon as the call is queued, and the result
 * reaches the HttpCallback later on an OkHttp worker thread, not the Android main thread. A
 * callback that touches views has to hand its work over to the main thread itself.
 */
public class fangzhizun {

    /**
     * Vendor tag written on every row this class creates and used in every query it runs: UserInfo
     * vendor, DeviceInfo maker, CommandInfo icon, FloorInfo and RoomInfo remark, SceneInfo vendor.
     * Because getDevice deletes by this tag, rows tagged for other vendors are left alone.
     */
    public static final String Maker = "智尊物联";
    /**
     * Static, so one token is shared by every instance. It stays empty until getusertoken, a
     * successful loginXC or a successful refreshToken sets it, and it is sent as "accessToken" by
     * getDevice, controlDevice, controlScene and addorupdateScene.
     */
    public static String token="";
    /**
     * Static refresh token read only by refreshToken; it is replaced together with token on each
     * successful login or refresh.
     */
    public static String refreshtoke="";
    /**
     * Evaluated once per instance when the object is built, so a URL changed in Preferences
     * afterwards only affects instances created later.
     */
    public final String baseurl=Preferences.getFangzhizun_url()+"/aligenie/invoke";
    /**
     * Path suffixes appended to baseurl; the login path is used exactly as written.
     */
    private String loginurl="/lonig";
    private String refreshtokenurl="/refreshToken";
    /**
     * One endpoint serves discovery, device control and scene execution; the three requests differ
     * only in the "namespace" field of the body ("Discovery", "ControlDevice", "ControlScene").
     */
    private String getdeviceurl="/deviceOperation";
    /**
     * Used only by addorupdateScene.
     */
    private String sceneurl="/createSceneInstructions";




    /**
     * Restores the tokens without a network call: takes the first UserInfo row tagged Maker,
     * parses its remark as JSON and copies accessToken and refreshToken into the static fields.
     * Returns that row, or null when there is no row or the remark does not parse. optString
     * returns "" for a missing key, so a remark without tokens clears the static fields without
     * raising an error.
     */
    public UserInfo getusertoken(){
        List<UserInfo> modellist= Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
        if (modellist!=null&&modellist.size()>0){
            try {
                UserInfo model=modellist.get(0);
                // remark holds the whole JSON response text saved by the last successful loginXC
                // or refreshToken, which is why the token keys can be read back from it.
                JSONObject jsonObject=new JSONObject(model.getRemark());
                token=jsonObject.optString("accessToken");
                refreshtoke=jsonObject.optString("refreshToken");
                return model;
            }catch (Exception e){
                // A parse failure is only logged; the method then falls through to return null and
                // leaves the static tokens unchanged.
                e.printStackTrace();
            }
        }

        return null;
    }
    /**
     * xingchen登录
     */
    public void loginXC(String username, final String password, final HttpCallback<String> callback){
        // A fresh UUID per request, logged here and sent in the body, so one login attempt can be
        // matched between the device log and the server.
        String traceId= UUID.randomUUID().toString();
        android.util.Log.i("至尊物联登录",traceId);

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("traceId",traceId);
            jsonObject.put("username",username);
            jsonObject.put("password",password);
            // OkHttp 3 form of create(MediaType, String); the body is the JSON text encoded as
            // UTF-8.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
            String url=baseurl+loginurl;
            android.util.Log.i("至尊物联登录",url);
            Request request = new Request.Builder().url(url).post(body).build();
            // enqueue returns at once; exactly one of onFailure or onResponse runs later on an
            // OkHttp thread.
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    android.util.Log.e("xingchen","获取用户信息失败");
                    if (callback != null) {
                        // Network-level failure (no connection, timeout): the IOException and its
                        // message go to the caller, and the request argument is null.
                        callback.onError(null, e, e.getMessage());
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // With a null body neither branch runs, so the callback is never called for
                    // that response.
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // string() reads the whole body into memory; text that is not a JSON
                            // object throws and lands in the catch below, which reports it through
                            // onError.
                            JSONObject obj = new JSONObject(body.string());
                            android.util.Log.e("xingchen", obj.optString("code"));
                            // The code is compared as text. optString turns a numeric 0 into "0",
                            // so both {"code":0} and {"code":"0"} count as success.
                            if (obj.optString("code").equals("0")) {
                                android.util.Log.e("xingchen", "查询用户信息成功");
                                // Reusing the first Maker row means repeated logins update one
                                // record instead of adding a new user row each time; a new
                                // UserInfo is used only when none exists.
                                List<UserInfo> modellist= Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
                                UserInfo model=new UserInfo();
                                if (modellist!=null&&modellist.size()>0){
                                    model=modellist.get(0);
                                }
                                // The static tokens are set before getDevice below is started,
                                // because getDevice sends token in its request body.
                                token=obj.optString("accessToken");
                                refreshtoke=obj.optString("refreshToken");
                                model.setUserName(username);
                                // Username and password are stored so that refreshToken can log in
                                // again on code "104" without asking the user.
                                model.setPassword(password);
                                // wgpassword receives the same access token that is kept in the
                                // static field.
                                model.setWgpassword(obj.optString("accessToken"));
                                model.setVendor(Maker);
                                // The full response JSON is stored so that getusertoken can
                                // restore both tokens after a restart.
                                model.setRemark(obj.toString());
                                // save inserts a new row or updates the existing one, depending on
                                // whether the entity already has a key.
                                Application.daoSession.getUserInfoDao().save(model);

                                //获取设备列表
                                getDevice(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        android.util.Log.e("xingchen","获取设备信息出错");
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        android.util.Log.e("xingchen","获取设备信息成功");
                                    }
                                });

                                if (callback != null) {
                                    // The caller gets the server's message text, not the token;
                                    // the tokens are read from the static fields.
                                    callback.onResponse(obj.optString("message"));
                                }
                            } else {
                                if (callback != null) {
                                    // Any code other than "0" is reported with the server message
                                    // as errormsg and with both request and exception null.
                                    callback.onError(null, null,obj.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback!=null){
                                // Also catches database errors thrown by the save above, so they
                                // reach the caller as a plain message.
                                callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                            }
                        }
                        // Reached whether or not parsing succeeded, because the catch above
                        // swallows the exception.
                        body.close();
                    }
                }
            });
         } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                // Thrown while building the request body; in that case no request is sent and the
                // error is reported at once on the calling thread.
                callback.onError(null,null,e==null?"Json解析错误！":e.getMessage());
            }
        }
    }

    /**
     * 刷新token
     */
    public void refreshToken(final HttpCallback<String> callback){
        // Sends the static refreshtoke. If nothing has filled it yet (no getusertoken or login in
        // this process), the server receives an empty string.
        String traceId= UUID.randomUUID().toString();
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("traceId",traceId);
            // The access token is not part of this request; only the refresh token is sent.
            jsonObject.put("refreshToken",refreshtoke);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
            String url=baseurl+refreshtokenurl;
            android.util.Log.i("至尊物联授权码登录",url);
            Request request = new Request.Builder().url(url).post(body).build();
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    android.util.Log.e("xingchen","获取用户信息失败");
                    if (callback != null) {
                        callback.onError(null, e, e.getMessage());
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject obj = new JSONObject(body.string());
                            android.util.Log.e("xingchen", obj.optString("code"));
                            if (obj.optString("code").equals("0")) {
                                android.util.Log.e("xingchen", "刷新token成功");
                                // Same single-row rule as in loginXC: the first Maker UserInfo row
                                // is updated, or a new one is created if none exists.
                                List<UserInfo> modellist= Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
                                UserInfo model=new UserInfo();
                                if (modellist!=null&&modellist.size()>0){
                                    model=modellist.get(0);
                                }
                                // Both tokens are replaced, so the old refresh token cannot be
                                // used again by this class once this response has been handled.
                                token=obj.optString("accessToken");
                                refreshtoke=obj.optString("refreshToken");
                                // Only the token fields and remark are updated; the stored
                                // username and password stay as they were, ready for the "104"
                                // path.
                                model.setWgpassword(obj.optString("accessToken"));
                                model.setRemark(obj.toString());
                                Application.daoSession.getUserInfoDao().save(model);

                                if (callback != null) {
                                    // Callers that retry after a "105" response hook in here:
                                    // their onResponse reissues the original request, which then
                                    // reads the new static token.
                                    callback.onResponse(obj.optString("message"));
                                }
                            } else if(obj.optString("code").equals("104")){
                                android.util.Log.e("xingchen","refreshtoken错误");
                                UserInfo userInfo = getusertoken();
                                if (userInfo != null) {
                                    // loginXC also starts its own getDevice. If this refresh was
                                    // started by getDevice, a successful login therefore leads to
                                    // two discovery runs, and the synchronized block there makes
                                    // them run one after the other.
                                    loginXC(userInfo.getUserName(), userInfo.getPassword(), callback);
                                }
                            }else {
                                if (callback != null) {
                                    // Codes other than "0" and "104" go to the caller with the
                                    // server message.
                                    callback.onError(null, null,obj.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback!=null){
                                callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                            }
                        }
                        body.close();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(null,null,e==null?"Json解析错误！":e.getMessage());
            }
        }
    }

    /**
     * 查询所有设备信息
     */
    public void getDevice(final  HttpCallback<String> callback){
        // Rebuilds the local copy of the account: it deletes every Maker-tagged device, command
        // and scene, then recreates them from the "devices" and "sceneList" arrays. Floors and
        // rooms are reused rather than deleted. Success is reported through the callback and the
        // "yjy.smarthome.updatehomeinfo" broadcast.
        String traceId= UUID.randomUUID().toString();
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("traceId",traceId);
            // Sends whatever token holds now; if it is stale, the server's "105" answer triggers
            // the refresh-and-retry branch below.
            jsonObject.put("accessToken",token);
            jsonObject.put("namespace","Discovery");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
            String url=baseurl+getdeviceurl;
            android.util.Log.i("至尊物联获取设备",url);
            Request request = new Request.Builder().url(url).post(body).build();
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    android.util.Log.e("xingchen","获取设备信息失败");
                    if (callback != null) {
                        callback.onError(null, e, e.getMessage());
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject obj = new JSONObject(body.string());
                            android.util.Log.e("xingchen", obj.toString());
                            if (obj.optString("code").equals("0")) {
                                // The class-level lock keeps two discovery responses in this
                                // process from deleting and rebuilding at the same time, for
                                // example the one started by loginXC and one reissued after a
                                // token refresh.
                                synchronized (fangzhizun.class) {
                                // Everything up to setTransactionSuccessful runs in one database
                                // transaction. If parsing or saving throws, endTransaction rolls
                                // back, and the deletes below are undone, so the old devices and
                                // scenes stay in place.
                                Application.daoSession.getDatabase().beginTransaction();
                                try {
                                //先删除数据
                                List<DeviceInfo> list1=Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker)).list();
                                Application.daoSession.getDeviceInfoDao().deleteInTx(list1);

                                // For CommandInfo the icon column carries the vendor tag, matching
                                // setIcon(Maker) on every command built below.
                                List<com.sylanor.serialportapi.bean.CommandInfo> delcommandlist=Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Icon.eq(Maker)).list();
                                Application.daoSession.getCommandInfoDao().deleteInTx(delcommandlist);

                                // Scenes are wiped as well and rebuilt from sceneList further
                                // down.
                                List<SceneInfo> sceneInfoList= Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq(Maker)).list();
                                Application.daoSession.getSceneInfoDao().deleteInTx(sceneInfoList);

                                //解析新数据
                                JSONArray devices=obj.getJSONArray("devices");
                                // With an empty array the deletions above are still committed, so
                                // the account ends up with no local devices, and the floor and
                                // rooms are left untouched.
                                if (devices.length()>0){
                                    // One floor per vendor: the first Maker-tagged floor is
                                    // reused, otherwise one is created with floor number 1 and
                                    // name "家". Floors are never deleted here, so its id stays the
                                    // same across refreshes.
                                    List<FloorInfo> templist= Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Remark.eq(Maker)).list();
                                    FloorInfo floor = new FloorInfo();
                                    if (templist != null && templist.size() > 0) {
                                        floor=templist.get(0);
                                    } else {
                                        floor.setRemark(Maker);
                                        floor.setFloor(1);
                                        floor.setName("家");
                                        // Saving assigns the floor id, which the new rooms below
                                        // need as their floorid.
                                        Application.daoSession.getFloorInfoDao().save(floor);
                                    }
                                    List<com.sylanor.serialportapi.bean.CommandInfo> commandlist=new ArrayList<>();
                                    for (int i=0;i<devices.length();i++){
                                        JSONObject temp=devices.getJSONObject(i);
                                        // A room is looked up by the Maker tag and the device's
                                        // "zone" text. Example: two devices in zone "A" — the
                                        // first device creates room "A", and the second finds it,
                                        // because the query runs inside the same transaction and
                                        // sees the insert. Rooms are not deleted by the refresh,
                                        // so a zone keeps its room id.
                                        List<RoomInfo> roomlist = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Name.eq(temp.optString("zone"))).list();
                                        RoomInfo room = new RoomInfo();
                                        if (roomlist != null&&roomlist.size()>0) {
                                            room=roomlist.get(0);
                                        } else {
                                            room.setName(temp.optString("zone"));
                                            // An empty or missing zone still creates or reuses a
                                            // room whose name is "".
                                            room.setFloorid(floor.getId());
                                            room.setPosition(temp.optString("zone"));
                                            room.setRemark(Maker);
                                            room.setSort(0);
                                            Application.daoSession.getRoomInfoDao().save(room);
                                        }
                                        // Only the first entry of "deviceType" decides the local
                                        // type; any further entries are ignored.
                                        JSONArray devicechildtype=temp.optJSONArray("deviceType");
                                        String devicetype="";
                                        if(devicechildtype.length()>0){
                                            devicetype=devicechildtype.getString(0);
                                        }
                                        // A DeviceInfo built here is saved only in the branches
                                        // below. A device whose type matches none of them is not
                                        // stored at all, and no commands are made for it.
                                        DeviceInfo deviceInfo=new DeviceInfo();
                                        deviceInfo.setRoomid(room.getId());
                                        // The server deviceId is kept as text; controlDevice later
                                        // sends it back as "deviceId".
                                        deviceInfo.setDeviceid(temp.optString("deviceId"));
                                        deviceInfo.setName(temp.optString("deviceName"));
                                        deviceInfo.setMode(temp.optString("model"));
                                        // Every device from this service is marked "TCP" for its
                                        // control mode.
                                        deviceInfo.setControllmode("TCP");
                                        deviceInfo.setMaker(Maker);
                                        // SWITCH and SOCKET share one command set and differ only
                                        // in the stored type label.
                                        if (devicetype.equals("SWITCH")||devicetype.equals("SOCKET")){
                                            if (devicetype.equals("SWITCH")){
                                                deviceInfo.setType("开关");
                                            }else{
                                                deviceInfo.setType("插座");
                                            }
                                            // The device is saved before any command is built,
                                            // because each command refers to deviceInfo.getId(),
                                            // which exists only after the save.
                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo1 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo2 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo1.setDeviceid(deviceInfo.getId());
                                            commandInfo2.setDeviceid(deviceInfo.getId());
                                            commandInfo1.setName("打开");
                                            // sendcommand holds the operation name that
                                            // controlDevice sends as "operationName".
                                            commandInfo1.setSendcommand("TurnOn");
                                            commandInfo1.setRemark("");
                                            commandInfo1.setSort(0);
                                            commandInfo1.setIcon(Maker);
                                            // Commands are collected and written in one batch
                                            // after the loop instead of one save per command.
                                            commandlist.add(commandInfo1);
                                            commandInfo2.setName("关闭");
                                            commandInfo2.setSendcommand("TurnOff");
                                            commandInfo2.setRemark("");
                                            commandInfo2.setSort(0);
                                            commandInfo2.setIcon(Maker);
                                            commandlist.add(commandInfo2);

                                        }else if(devicetype.equals("LIGHT")){
                                            // A light gets 206 commands: on, off, 100 brightness
                                            // levels, 100 colour-temperature levels and 4 step
                                            // adjustments.
                                            deviceInfo.setType("灯");
                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo1 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo2 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo1.setDeviceid(deviceInfo.getId());
                                            commandInfo2.setDeviceid(deviceInfo.getId());
                                            commandInfo1.setName("打开");
                                            commandInfo1.setSendcommand("TurnOn");
                                            commandInfo1.setSort(0);
                                            commandInfo1.setIcon(Maker);
                                            commandlist.add(commandInfo1);
                                            commandInfo2.setName("关闭");
                                            commandInfo2.setSendcommand("TurnOff");
                                            commandInfo2.setSort(0);
                                            commandInfo2.setIcon(Maker);
                                            commandlist.add(commandInfo2);

                                            // One preset per level from 1 to 100. remark carries
                                            // the value as text; for j = 37 the name is "亮度37",
                                            // the operation is SetBrightness and the remark is
                                            // "37".
                                            for (int j=1;j<=100;j++){
                                                com.sylanor.serialportapi.bean.CommandInfo commandInfo=new com.sylanor.serialportapi.bean.CommandInfo();
                                                commandInfo.setDeviceid(deviceInfo.getId());
                                                commandInfo.setName("亮度"+j);
                                                commandInfo.setSendcommand("SetBrightness");
                                                commandInfo.setRemark(j+"");
                                                commandInfo.setSort(0);
                                                commandInfo.setIcon(Maker);
                                                commandlist.add(commandInfo);
                                            }
                                            // Same pattern for colour temperature: levels 1 to 100
                                            // with remark "1" to "100".
                                            for (int j=1;j<=100;j++){
                                                com.sylanor.serialportapi.bean.CommandInfo commandInfo=new com.sylanor.serialportapi.bean.CommandInfo();
                                                commandInfo.setDeviceid(deviceInfo.getId());
                                                commandInfo.setName("色温"+j);
                                                commandInfo.setSendcommand("SetColorTemperature");
                                                commandInfo.setRemark(j+"");
                                                commandInfo.setSort(0);
                                                commandInfo.setIcon(Maker);
                                                commandlist.add(commandInfo);
                                            }
                                            // The four step commands carry no remark, so any
                                            // request made from them has no value.
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo3=new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo3.setDeviceid(deviceInfo.getId());
                                            commandInfo3.setName("调高亮度");
                                            commandInfo3.setSendcommand("AdjustUpBrightness");
                                            commandInfo3.setSort(0);
                                            commandInfo3.setIcon(Maker);
                                            commandlist.add(commandInfo3);
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo4=new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo4.setDeviceid(deviceInfo.getId());
                                            commandInfo4.setName("调低亮度");
                                            commandInfo4.setSendcommand("AdjustDownBrightness");
                                            commandInfo4.setSort(0);
                                            commandInfo4.setIcon(Maker);
                                            commandlist.add(commandInfo4);
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo5=new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo5.setDeviceid(deviceInfo.getId());
                                            commandInfo5.setName("调高色温");
                                            commandInfo5.setSendcommand("AdjustUpColorTemperature");
                                            commandInfo5.setSort(0);
                                            commandInfo5.setIcon(Maker);
                                            commandlist.add(commandInfo5);
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo6=new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo6.setDeviceid(deviceInfo.getId());
                                            commandInfo6.setName("调低色温");
                                            commandInfo6.setSendcommand("AdjustDownColorTemperature");
                                            commandInfo6.setSort(0);
                                            commandInfo6.setIcon(Maker);
                                            commandlist.add(commandInfo6);

                                        }
                                        else if(devicetype.equals("CURTAIN")){
                                            // A curtain gets 4 commands. Both "暂停" and "停止" send
                                            // the same Pause operation, and only their display
                                            // names differ.
                                            deviceInfo.setType("窗帘");
                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo1 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo1.setDeviceid(deviceInfo.getId());
                                            commandInfo1.setName("打开");
                                            commandInfo1.setSendcommand("TurnOn");
                                            commandInfo1.setSort(0);
                                            commandInfo1.setIcon(Maker);
                                            commandlist.add(commandInfo1);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo2 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo2.setDeviceid(deviceInfo.getId());
                                            commandInfo2.setName("关闭");
                                            commandInfo2.setSendcommand("TurnOff");
                                            commandInfo2.setSort(0);
                                            commandInfo2.setIcon(Maker);
                                            commandlist.add(commandInfo2);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo3 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo3.setDeviceid(deviceInfo.getId());
                                            commandInfo3.setName("暂停");
                                            commandInfo3.setSendcommand("Pause");
                                            commandInfo3.setSort(0);
                                            commandInfo3.setIcon(Maker);
                                            commandlist.add(commandInfo3);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo4 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo4.setDeviceid(deviceInfo.getId());
                                            commandInfo4.setName("停止");
                                            commandInfo4.setSendcommand("Pause");
                                            commandInfo4.setSort(0);
                                            commandInfo4.setIcon(Maker);
                                            commandlist.add(commandInfo4);

                                        }
                                        else if(devicetype.equals("AIR_CONDITION")){
                                            // An air conditioner gets 72 commands: 21 fixed ones
                                            // plus 51 temperature presets from 0 to 50.
                                            deviceInfo.setType("空调");
                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo1 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo1.setDeviceid(deviceInfo.getId());
                                            commandInfo1.setName("打开");
                                            commandInfo1.setSendcommand("TurnOn");
                                            commandInfo1.setSort(0);
                                            commandInfo1.setIcon(Maker);
                                            commandlist.add(commandInfo1);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo2 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo2.setDeviceid(deviceInfo.getId());
                                            commandInfo2.setName("关闭");
                                            commandInfo2.setSendcommand("TurnOff");
                                            commandInfo2.setSort(0);
                                            commandInfo2.setIcon(Maker);
                                            commandlist.add(commandInfo2);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo3 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo3.setDeviceid(deviceInfo.getId());
                                            // "温度+" and "调高温度" send the same AdjustUpTemperature
                                            // operation, and "温度-" and "调低温度" both send
                                            // AdjustDownTemperature; they are separate rows that
                                            // differ only in name.
                                            commandInfo3.setName("温度+");
                                            commandInfo3.setSendcommand("AdjustUpTemperature");
                                            commandInfo3.setSort(0);
                                            commandInfo3.setIcon(Maker);
                                            commandlist.add(commandInfo3);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo4 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo4.setDeviceid(deviceInfo.getId());
                                            commandInfo4.setName("温度-");
                                            commandInfo4.setSendcommand("AdjustDownTemperature");
                                            commandInfo4.setSort(0);
                                            commandInfo4.setIcon(Maker);
                                            commandlist.add(commandInfo4);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo5 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo5.setDeviceid(deviceInfo.getId());
                                            commandInfo5.setName("调高温度");
                                            commandInfo5.setSendcommand("AdjustUpTemperature");
                                            commandInfo5.setSort(0);
                                            commandInfo5.setIcon(Maker);
                                            commandlist.add(commandInfo5);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo6 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo6.setDeviceid(deviceInfo.getId());
                                            commandInfo6.setName("调低温度");
                                            commandInfo6.setSendcommand("AdjustDownTemperature");
                                            commandInfo6.setSort(0);
                                            commandInfo6.setIcon(Maker);
                                            commandlist.add(commandInfo6);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo7 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo7.setDeviceid(deviceInfo.getId());
                                            commandInfo7.setName("调高风速");
                                            commandInfo7.setSendcommand("AdjustUpWindSpeed");
                                            commandInfo7.setSort(0);
                                            commandInfo7.setIcon(Maker);
                                            commandlist.add(commandInfo7);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo8 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo8.setDeviceid(deviceInfo.getId());
                                            commandInfo8.setName("调低风速");
                                            commandInfo8.setSendcommand("AdjustDownWindSpeed");
                                            commandInfo8.setSort(0);
                                            commandInfo8.setIcon(Maker);
                                            commandlist.add(commandInfo8);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo9 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo9.setDeviceid(deviceInfo.getId());
                                            // The swing commands pair up by operation: "上下及左右扫风"
                                            // and "打开扫风" both send OpenSwing, while "左右扫风" and
                                            // "关闭扫风" both send CloseSwing.
                                            commandInfo9.setName("上下及左右扫风");
                                            commandInfo9.setSendcommand("OpenSwing");
                                            commandInfo9.setSort(0);
                                            commandInfo9.setIcon(Maker);
                                            commandlist.add(commandInfo9);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo10 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo10.setDeviceid(deviceInfo.getId());
                                            commandInfo10.setName("左右扫风");
                                            commandInfo10.setSendcommand("CloseSwing");
                                            commandInfo10.setSort(0);
                                            commandInfo10.setIcon(Maker);
                                            commandlist.add(commandInfo10);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo11 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo11.setDeviceid(deviceInfo.getId());
                                            commandInfo11.setName("打开扫风");
                                            commandInfo11.setSendcommand("OpenSwing");
                                            commandInfo11.setSort(0);
                                            commandInfo11.setIcon(Maker);
                                            commandlist.add(commandInfo11);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo12 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo12.setDeviceid(deviceInfo.getId());
                                            commandInfo12.setName("关闭扫风");
                                            commandInfo12.setSendcommand("CloseSwing");
                                            commandInfo12.setSort(0);
                                            commandInfo12.setIcon(Maker);
                                            commandlist.add(commandInfo12);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo13 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo13.setDeviceid(deviceInfo.getId());
                                            commandInfo13.setName("自动模式");
                                            // The SetMode commands differ only by remark, which
                                            // carries the mode keyword: auto, cold, heat,
                                            // airsupply or dehumidification.
                                            commandInfo13.setSendcommand("SetMode");
                                            commandInfo13.setRemark("auto");
                                            commandInfo13.setSort(0);
                                            commandInfo13.setIcon(Maker);
                                            commandlist.add(commandInfo13);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo14 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo14.setDeviceid(deviceInfo.getId());
                                            commandInfo14.setName("制冷");
                                            commandInfo14.setSendcommand("SetMode");
                                            commandInfo14.setRemark("cold");
                                            commandInfo14.setSort(0);
                                            commandInfo14.setIcon(Maker);
                                            commandlist.add(commandInfo14);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo15 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo15.setDeviceid(deviceInfo.getId());
                                            commandInfo15.setName("制热");
                                            commandInfo15.setSendcommand("SetMode");
                                            commandInfo15.setRemark("heat");
                                            commandInfo15.setSort(0);
                                            commandInfo15.setIcon(Maker);
                                            commandlist.add(commandInfo15);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo16 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo16.setDeviceid(deviceInfo.getId());
                                            commandInfo16.setName("送风");
                                            commandInfo16.setSendcommand("SetMode");
                                            commandInfo16.setRemark("airsupply");
                                            commandInfo16.setSort(0);
                                            commandInfo16.setIcon(Maker);
                                            commandlist.add(commandInfo16);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo17 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo17.setDeviceid(deviceInfo.getId());
                                            commandInfo17.setName("除湿");
                                            commandInfo17.setSendcommand("SetMode");
                                            commandInfo17.setRemark("dehumidification");
                                            commandInfo17.setSort(0);
                                            commandInfo17.setIcon(Maker);
                                            commandlist.add(commandInfo17);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo18 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo18.setDeviceid(deviceInfo.getId());
                                            commandInfo18.setName("风速自动");
                                            // The SetWindSpeed commands likewise carry the speed
                                            // keyword in remark: auto, low, medium or high.
                                            commandInfo18.setSendcommand("SetWindSpeed");
                                            commandInfo18.setRemark("auto");
                                            commandInfo18.setSort(0);
                                            commandInfo18.setIcon(Maker);
                                            commandlist.add(commandInfo18);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo19 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo19.setDeviceid(deviceInfo.getId());
                                            commandInfo19.setName("低风");
                                            commandInfo19.setSendcommand("SetWindSpeed");
                                            commandInfo19.setRemark("low");
                                            commandInfo19.setSort(0);
                                            commandInfo19.setIcon(Maker);
                                            commandlist.add(commandInfo19);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo20 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo20.setDeviceid(deviceInfo.getId());
                                            commandInfo20.setName("中风");
                                            commandInfo20.setSendcommand("SetWindSpeed");
                                            commandInfo20.setRemark("medium");
                                            commandInfo20.setSort(0);
                                            commandInfo20.setIcon(Maker);
                                            commandlist.add(commandInfo20);

                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo21 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo21.setDeviceid(deviceInfo.getId());
                                            commandInfo21.setName("高风");
                                            commandInfo21.setSendcommand("SetWindSpeed");
                                            commandInfo21.setRemark("high");
                                            commandInfo21.setSort(0);
                                            commandInfo21.setIcon(Maker);
                                            commandlist.add(commandInfo21);

                                            // The loop bound is inclusive, so there are 51 presets
                                            // from 0 to 50. For j = 26 the name is "26度" and the
                                            // remark is "26". These get sort 5, while every other
                                            // command gets 0.
                                            for (int j=0;j<=50;j++){
                                                com.sylanor.serialportapi.bean.CommandInfo commandInfo=new com.sylanor.serialportapi.bean.CommandInfo();
                                                commandInfo.setDeviceid(deviceInfo.getId());
                                                commandInfo.setName(j+"度");
                                                commandInfo.setSendcommand("SetTemperature");
                                                commandInfo.setRemark(j+"");
                                                commandInfo.setSort(5);
                                                commandInfo.setIcon(Maker);
                                                commandlist.add(commandInfo);
                                            }

                                        }
                                        else if(devicetype.equals("CLOTHES_RACK")){
                                            // A clothes rack is stored as a device, but no
                                            // commands are created for it.
                                            deviceInfo.setType("晾衣架");
                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                        }
                                        else if(devicetype.equals("FICTITIOUS")){
                                            // This type keeps the raw server label as its stored
                                            // type, and it gets a single MessagePush command.
                                            deviceInfo.setType("FICTITIOUS");
                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                            com.sylanor.serialportapi.bean.CommandInfo commandInfo1 = new com.sylanor.serialportapi.bean.CommandInfo();
                                            commandInfo1.setDeviceid(deviceInfo.getId());
                                            commandInfo1.setName("上传");
                                            commandInfo1.setSendcommand("MessagePush");
                                            commandInfo1.setSort(0);
                                            commandInfo1.setIcon(Maker);
                                            commandlist.add(commandInfo1);
                                        }
                                    }
                                    if (commandlist.size()>0){
                                        // All commands from every device are inserted in one
                                        // batch; skipped when no device produced any.
                                        Application.daoSession.getCommandInfoDao().saveInTx(commandlist);
                                    }

                                }
                                //开始解析场景数据
                                JSONArray sceneList=obj.getJSONArray("sceneList");
                                if (sceneList.length()>0){
                                    List<SceneInfo> sceneInfolist=new ArrayList<>();
                                    for (int i=0;i<sceneList.length();i++){
                                        JSONObject temp=sceneList.getJSONObject(i);
                                        SceneInfo sceneinfo=new SceneInfo();
                                        sceneinfo.setScenename(temp.optString("sceneName"));
                                        // optInt converts numeric text too, so "12" and 12 both
                                        // store "12"; a missing or non-numeric sceneId is stored
                                        // as "0".
                                        sceneinfo.setSceneid(temp.optInt("sceneId")+"");
                                        // Every scene is stored with "TurnOn", the same operation
                                        // that controlScene always sends.
                                        sceneinfo.setRemark("TurnOn");
                                        sceneinfo.setVendor(Maker);
                                        // sort records the scene's position in the server list: 0
                                        // for the first, 1 for the second, and so on.
                                        sceneinfo.setSort(i);
                                        sceneInfolist.add(sceneinfo);
                                    }
                                    Application.daoSession.getSceneInfoDao().saveInTx(sceneInfolist);

                                }
                                // Reached only when every step above succeeded; without this call,
                                // endTransaction discards all the changes.
                                Application.daoSession.getDatabase().setTransactionSuccessful();
                                } finally {
                                    // In finally, so the transaction is always closed, even when
                                    // an exception is on its way to the outer catch.
                                    Application.daoSession.getDatabase().endTransaction();
                                }
                                }


                                // The caller is told of success only after the transaction has
                                // committed and the lock has been released.
                                if (callback != null) {
                                    callback.onResponse(obj.optString("message"));
                                }
                                // Implicit broadcast so other parts of the app can reload their
                                // home, room and device views from the rebuilt tables; it is sent
                                // after the callback.
                                Intent intent=new Intent("yjy.smarthome.updatehomeinfo");
                                Application.application.sendBroadcast(intent);
                            }
                            else if(obj.optString("code").equals("105")){
                                android.util.Log.e("xingchen","token过期");
                                refreshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if (callback != null) {
                                            callback.onError(request,e,errormsg);
                                        }
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        getDevice(callback);
                                    }
                                });
                            }
                            else {
                                if (callback != null) {
                                    callback.onError(null, null,obj.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback!=null){
                                callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                            }
                        }
                        body.close();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(null,null,e==null?"Json解析错误！":e.getMessage());
            }
        }
    }

    /**
     * 控制设备
     */
    public void controlDevice(final String commandStr, final String devid, final String cmdvalue, final  HttpCallback<String> callback){
        // Sends one operation to one device. commandStr goes out as "operationName", devid as
        // "deviceId", and cmdvalue as "value" only when non-empty. Example: ("SetBrightness", id,
        // "37") sends value "37", while ("TurnOn", id, "") sends no value key.
        String traceId= UUID.randomUUID().toString();
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("traceId",traceId);
            jsonObject.put("accessToken",token);
            jsonObject.put("namespace","ControlDevice");
            jsonObject.put("deviceId",devid);
            jsonObject.put("operationName",commandStr);
            if (cmdvalue!=null&&!cmdvalue.isEmpty()){
                jsonObject.put("value",cmdvalue);
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
            // Same endpoint as discovery; the "ControlDevice" namespace set above is what selects
            // device control.
            String url=baseurl+getdeviceurl;
            android.util.Log.i("至尊物联控制设备",url);
            Request request = new Request.Builder().url(url).post(body).build();
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    android.util.Log.e("xingchen","控制设备失败");
                    if (callback != null) {
                        callback.onError(null, e, e.getMessage());
                    }

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject obj = new JSONObject(body.string());
                            android.util.Log.e("xingchen", obj.toString());
                            // Success reports only the server message; the local tables are not
                            // changed by a control call.
                            if (obj.optString("code").equals("0")) {
                                if (callback != null) {
                                    callback.onResponse(obj.optString("message"));
                                }
                            } else if(obj.optString("code").equals("105")){
                                android.util.Log.e("xingchen","token过期");
                                refreshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if (callback != null) {
                                            // A failed refresh is handed to the caller with its
                                            // original request, exception and message.
                                            callback.onError(request,e,errormsg);
                                        }
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        controlDevice(commandStr,devid,cmdvalue,callback);
                                    }
                                });
                            }
                            else {
                                if (callback != null) {
                                    callback.onError(null, null,obj.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback!=null){
                                callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                            }
                        }
                        body.close();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(null,null,e==null?"Json解析错误！":e.getMessage());
            }
        }
    }

    /**
     * 执行场景
     */
    public void controlScene(final String sceid, final  HttpCallback<String> callback){
        // Runs a stored scene by its id, as kept in SceneInfo by getDevice; the operation is
        // always TurnOn.
        String traceId= UUID.randomUUID().toString();
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("traceId",traceId);
            jsonObject.put("accessToken",token);
            jsonObject.put("namespace","ControlScene");
            jsonObject.put("sceneId",sceid);
            jsonObject.put("operationName","TurnOn");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
            String url=baseurl+getdeviceurl;
            android.util.Log.i("至尊物联执行场景",url);
            Request request = new Request.Builder().url(url).post(body).build();
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    android.util.Log.e("xingchen","失败");
                    if (callback != null) {
                        callback.onError(null, e, e.getMessage());
                    }

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject obj = new JSONObject(body.string());
                            android.util.Log.e("xingchen", obj.toString());
                            if (obj.optString("code").equals("0")) {
                                if (callback != null) {
                                    callback.onResponse(obj.optString("message"));
                                }
                            } else if(obj.optString("code").equals("105")){
                                android.util.Log.e("xingchen","token过期");
                                refreshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if (callback != null) {
                                            callback.onError(request,e,errormsg);
                                        }
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        controlScene(sceid,callback);
                                    }
                                });
                            }
                            else {
                                if (callback != null) {
                                    callback.onError(null, null,obj.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback!=null){
                                callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                            }
                        }
                        body.close();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(null,null,e==null?"Json解析错误！":e.getMessage());
            }
        }
    }

    /**
     * 创建或更新场景
     */
    public void addorupdateScene(final String scename, final String payload, final String scenid, final  HttpCallback<String> callback){
        // Creates a scene when scenid is null or empty, or sends it with "sceneId" when one is
        // given. payload must be JSON array text: new JSONArray throws otherwise, the outer catch
        // reports the error, and no request is sent.
        String traceId= UUID.randomUUID().toString();
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("traceId",traceId);
            jsonObject.put("accessToken",token);
            // Unlike the other requests, this body has no "namespace" key; the endpoint path and
            // operationName identify the action.
            jsonObject.put("operationName","createScene");
            jsonObject.put("sceneName",scename);
            jsonObject.put("payload",new JSONArray(payload));
            if (scenid!=null&&!scenid.isEmpty()){
                jsonObject.put("sceneId",scenid);
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
            String url=baseurl+sceneurl;
            android.util.Log.i("至尊物联更新场景",url);
            Request request = new Request.Builder().url(url).post(body).build();
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    android.util.Log.e("xingchen","更新场景失败");
                    if (callback != null) {
                        callback.onError(null, e, e.getMessage());
                    }

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject obj = new JSONObject(body.string());
                            android.util.Log.e("xingchen", obj.toString());
                            // Local SceneInfo rows are not changed here; a new or renamed scene
                            // appears locally only after getDevice runs again.
                            if (obj.optString("code").equals("0")) {
                                if (callback != null) {
                                    callback.onResponse(obj.optString("message"));
                                }
                            } else if(obj.optString("code").equals("105")){

                                android.util.Log.e("xingchen","token过期");
                                refreshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if (callback != null) {
                                            callback.onError(request,e,errormsg);
                                        }
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        addorupdateScene(scename,payload,scenid,callback);
                                    }
                                });

                            }
                            else {
                                if (callback != null) {
                                    callback.onError(null, null,obj.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback!=null){
                                callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                            }
                        }
                        body.close();
                    }
                }
            });
        } catch (JSONException e) {
            // Besides put failures, this also catches invalid payload text, because JSONArray
            // parsing happens while the body is being built.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(null,null,e==null?"Json解析错误！":e.getMessage());
            }
        }
    }

}
