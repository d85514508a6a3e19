/*
 * Connects the app to a cloud gateway service over HTTP and mirrors that gateway's devices into
 * the local greenDAO database. Credentials live in two static fields, Gatewayid and Token. They
 * are loaded from the first UserInfo row tagged with Maker and replaced each time getAuthKey gets
 * a new token; that call also saves the row and schedules a refresh after the reported expiry.
 * getDevicelist fetches the device list and stores floors, a default room, devices, switch states,
 * scenes and generated command rows, then broadcasts an update. controllDevice and runscene send
 * one command to /execute; on a token-invalid reply they fetch a new token and send again.
 */
package com.sylanor.serialportapi.http.hongyu;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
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
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances hold only baseurl and the refresh runnable, while the credentials are static. Every
 * instance therefore reads and writes the same Gatewayid and Token, and a token fetched by one
 * instance is used by all the others at once. All network work goes through the shared
 * Application.mOkhttpClient. All database work goes through Application.daoSession, from inside
 * OkHttp callbacks.
 */
public class hongyuApi {
    /**
     * Requests are built from this base plus a path: /getToken, /list and /execute. The base is the
     * setting SETTING_URL (the vendor's host when not set).
     */
    public static final String SETTING_URL="hongyu_url";
    /**
     * The preference is read once, when the instance is created. A later change to the setting
     * reaches only instances created after it, so a long-lived instance keeps sending to the old
     * base.
     */
    public String baseurl=PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL,"https://www.hongyu-iot.cn:8445/api");
    /**
     * The client id and key are added as query parameters to every getToken request, next to the
     * gateway id. They are not sent with /list or /execute, which use the token instead.
     */
    private static final String clientid="YOUR_CLIENT_ID";
    private static final String clientkey="YOUR_CLIENT_KEY";
    /**
     * Every row this class writes is tagged with this value. It is the Vendor of UserInfo, the
     * Remark of FloorInfo and RoomInfo, the Maker of DeviceInfo, the Vendor of SceneInfo and the
     * Icon of CommandInfo. Each query filters on it, so rows that belong to other vendors are
     * neither read nor changed. It also serves as the log tag.
     */
    public static final String Maker="翃宇";
    /**
     * An empty value means not loaded yet. Each method that needs it calls gethongyuinfo first and
     * stops if it is still empty. getAuthKey overwrites it with the userId from the token reply,
     * so after a refresh it holds that value and not the one that was passed in.
     */
    public static String Gatewayid="";
    /**
     * This is the token sent as the token query parameter to /list and /execute. Like Gatewayid it
     * is filled from the stored row or from a token reply, and it starts empty in each process.
     */
    public static String Token="";
    /**
     * This refresh task is posted by getAuthKey with a delay equal to the reported expiry. It runs
     * on the thread of Application.handler, not on an OkHttp thread. Each run asks for a new
     * token, and a successful reply posts it again, so the refreshes keep chaining for as long as
     * replies succeed.
     */
    Runnable runnable = new Runnable() {

        @Override

        public void run() {

            // If the static credentials are empty, they are reloaded from the database before a
            // new token is requested. If no row exists they stay empty, and the request below is
            // still sent, with an empty gateway id.
            if (Gatewayid.isEmpty()||Token.isEmpty()){
                gethongyuinfo();
            }
            // No callback is passed, so the result shows only in the saved row, the static fields
            // and the next scheduled run. A network failure or an error reply schedules nothing
            // further, so the chain of refreshes stops there.
            getAuthKey(Gatewayid, null);
        }

    };
    //查询数据库中的网关，并获取Token
    public UserInfo gethongyuinfo(){
        // Only the first row tagged with Maker is used; any extra rows are ignored. Its userName
        // serves as the gateway id and its password as the token, the same columns getAuthKey
        // saves them to. With no row, both static fields keep their current values and null is
        // returned, so callers check the fields and not the return value.
        List<UserInfo> users= Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
        UserInfo user=null;
        if (users!=null&&users.size()>0) {
            try {
                user=users.get(0);
                Gatewayid=user.getUserName();
                Token=user.getPassword();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }
    //获取Token，成功后回调新的网关ID
    public void getAuthKey(final String Gatewayid, final HttpCallback<String> callback) {
        // The parameter shadows the static field, so the id in the URL is whatever the caller
        // passed. The reply later writes the static field with the userId it returns.
        String url=baseurl+"/getToken?gateway="+Gatewayid+"&clientid="+clientid+"&clientkey="+clientkey;
        // The log line leaves out the client id and key that the real request URL carries.
        Log.e(Maker,baseurl+"/getToken?gateway="+Gatewayid);
        final Request request=new Request.Builder().url(url).get().build();
        // enqueue returns at once and both callbacks run later on an OkHttp worker thread. A
        // caller therefore cannot expect Gatewayid or Token to have changed when getAuthKey
        // returns; it has to wait for the callback.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is logged and passed to the callback together with the
                // IOException, if there is one. Nothing is rescheduled, so the periodic refresh
                // ends here until getAuthKey is called again.
                Log.e(Maker,"获取AuthKey出错");
                if (callback!=null){
                    callback.onError(request,e,"获取AuthKey出错");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; only the JSON errorCode decides between success
                // and error. A null body skips all handling, and neither callback method runs.
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject data=new JSONObject(body.string());
                        Log.e(Maker,"errorCode="+data.optString("errorCode"));
                        // A reply counts as success when errorCode is absent or empty. For
                        // example, a reply with an empty errorCode and a data object takes this
                        // branch. A reply whose errorCode is E_TOKEN_INVALID goes to the error
                        // branch below.
                        if (!data.has("errorCode")||data.optString("errorCode").isEmpty()){
                            // The outer object is replaced by its data member. If data is missing,
                            // the next line throws a NullPointerException, the catch below prints
                            // it, and no callback runs.
                            data=data.optJSONObject("data");
                            String userid=data.optString("userId");
                            String usertoken=data.optString("userToken");
                            // optInt gives 0 when expireTime is absent or not a number. In that
                            // case the refresh further down is not scheduled.
                            int Expiretime=data.optInt("expireTime");
                            // The row is looked up again here, not taken from gethongyuinfo. So
                            // the first row tagged with Maker is updated in place, and a new row
                            // is inserted only when none exists yet.
                            List<UserInfo> lstuser= Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
                            UserInfo user=new UserInfo();
                            if (lstuser!=null&&lstuser.size()>0){
                                user=lstuser.get(0);
                            }
                            // The static fields are set before the save. If the save throws, the
                            // new credentials are still in memory and the catch only prints the
                            // error; no callback is made then.
                            hongyuApi.Gatewayid=userid;
                            hongyuApi.Token=usertoken;
                            user.setUserName(userid);
                            user.setPassword(usertoken);
                            // The expiry, in seconds, is kept as text in the wgpassword column: a
                            // reply of 7200 stores the string 7200.
                            user.setWgpassword(""+Expiretime);
                            user.setVendor(Maker);
                            // greenDAO save inserts when the row has no id and updates otherwise.
                            // After saving, the pending refresh is removed and posted again, so
                            // only one is queued per instance. The delay is expireTime*1000 in long
                            // arithmetic: 7200 gives 7,200,000 ms. An expiry of 0 or less
                            // schedules no refresh.
                            Application.daoSession.getUserInfoDao().save(user);
                            //去掉handler定时器  使定时器失效
                            Application.handler.removeCallbacks(runnable);
                            //重新设置handler定时器 让定时器按照新时间定时
                            if (Expiretime>0){
                                Application.handler.postDelayed(runnable, Expiretime*1000L);//每n秒执行一次runnable.
                            }
                            // The callback receives the new static gateway id, which is the userId
                            // from the reply. It runs on the OkHttp thread, so it must not touch
                            // views directly.
                            if (callback!=null){
                                callback.onResponse(hongyuApi.Gatewayid);
                            }
                        }else {
                            // If errorMessage is absent, optString gives an empty string. Then no
                            // toast is shown, but the callback still gets onError with that empty
                            // message and a null exception.
                            String errormessage=data.optString("errorMessage");
                            if (!errormessage.isEmpty()){
                                // The toast is posted to Application.handler and not shown from
                                // the OkHttp worker thread. Android requires a thread with a
                                // Looper to create a Toast.
                                Application.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Application.application,errormessage, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            if (callback!=null){
                                callback.onError(request,null,errormessage);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The body is closed even after a parse error, because the catch above does
                    // not rethrow.
                    body.close();
                }
            }
        });
    }
    /**
     * Fetches the gateway's device list and rebuilds the local model from it. All work after the
     * request runs in the OkHttp callback. The floor and room are found or created first. Each
     * entry is then saved as a scene or a device, with commands collected in memory. After the
     * loop the commands and scenes are saved in batches, and a broadcast tells listeners to
     * reload. The method returns at once, and a rejected token is only shown as a toast; it is not
     * retried.
     */
    public void getDevicelist(){
        if (Gatewayid.isEmpty()||Token.isEmpty()){
            gethongyuinfo();
        }
        // This is the second check, made after the reload. When there are still no credentials the
        // method stops, so no request goes out without a gateway id and a token.
        if (Gatewayid.isEmpty()||Token.isEmpty()){
            return;
        }
        // The gateway and token travel as query parameters, and /execute uses the same pair.
        String url=baseurl+"/list?gateway="+Gatewayid+"&token="+Token;
        final Request request=new Request.Builder().url(url).get().build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the database and the UI are left as they were.
                Log.e(Maker,"获取AuthKey出错");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject data=new JSONObject(body.string());
                        Log.e(Maker,data.toString());
                        // The test runs the other way from getAuthKey: any non-empty errorCode is
                        // an error. It stops processing before any row is written, and the floor
                        // and room are not created either.
                        if (data.has("errorCode")&&!data.optString("errorCode").isEmpty()){
                            String errormessage=data.optString("errorMessage");
                            if (!errormessage.isEmpty()){
                                Application.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Application.application,errormessage,Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            // The body is closed before the early return, because that return
                            // skips the close at the end of the method.
                            body.close();
                            return;
                        }
                        // If data is missing or is not an array, devices is null and
                        // devices.length() below throws. The outer catch prints it, no broadcast
                        // is sent, and the floor and room set up next will already have been
                        // saved.
                        JSONArray devices=data.optJSONArray("data");
                        // One floor is kept for each vendor. It is the first row whose remark is
                        // Maker; on the first sync a new floor 1 is saved instead.
                        List<FloorInfo> floors=Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Remark.eq(Maker)).list();
                        FloorInfo floor=new FloorInfo();
                        if (floors!=null&&floors.size()>0){
                            floor=floors.get(0);
                        }else {
                            floor.setRemark(Maker);
                            floor.setFloor(1);
                            floor.setName("家");
                            Application.daoSession.getFloorInfoDao().save(floor);
                        }
                        // The default room is matched by both the vendor remark and its fixed
                        // name, and every device of this vendor is placed in it. The room is saved
                        // before the loop so that room.getId() is set when the device rows use it.
                        List<RoomInfo> rooms=Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Name.eq("默认房间")).list();
                        RoomInfo room=new RoomInfo();
                        if (rooms!=null&&rooms.size()>0){
                            room=rooms.get(0);
                        }else {
                            room.setName("默认房间");
                            // floor.getId() is set here because the floor was either loaded or
                            // saved just above.
                            room.setFloorid(floor.getId());
                            room.setPosition("客厅");
                            room.setRemark(Maker);
                            room.setSort(0);
                            Application.daoSession.getRoomInfoDao().save(room);
                        }

                        // Commands and scenes are collected for the whole list and written after
                        // the loop. Devices and states, by contrast, are saved one at a time
                        // inside it.
                        List<CommandInfo> send_commands=new ArrayList<CommandInfo>();
                        List<SceneInfo> scenes=new ArrayList<SceneInfo>();
                        for (int i=0;i<devices.length();i++){
                            // Each entry has its own try, so a malformed entry is printed and
                            // skipped while the rest are still processed. Rows already saved for
                            // that entry stay in place.
                            try {
                                JSONObject device=devices.optJSONObject(i);
                                String type=device.optString("type");
                                String deviceid=device.optString("deviceId");
                                // Only the name is trimmed; the id, type and mac are used as sent.
                                // optInt gives 0 for a missing state, which a switch then stores
                                // as off.
                                String name=device.optString("name").trim();
                                String mac=device.optString("mac");
                                int state=device.optInt("state");
                                // Entries of type 情景 become scene rows only and get no DeviceInfo.
                                // Every other type becomes a device row, and depending on its type
                                // it may also get a state row and a set of commands.
                                switch (type) {
                                    case "情景":
                                        // A scene is matched by vendor and scene id. A matching
                                        // scene only gets its name refreshed, so its subtitle and
                                        // other fields stay as stored.
                                        List<SceneInfo> scenelst = Application.daoSession.getSceneInfoDao().queryBuilder().where(
                                                SceneInfoDao.Properties.Vendor.eq(Maker), SceneInfoDao.Properties.Sceneid.eq(deviceid)).list();
                                        SceneInfo sceneinfo = new SceneInfo();
                                        if (scenelst != null && scenelst.size() > 0) {
                                            sceneinfo = scenelst.get(0);
                                            sceneinfo.setScenename(name);
                                        } else {
                                            sceneinfo.setScenename(name);
                                            sceneinfo.setSubtitle("");
                                            sceneinfo.setSceneid(deviceid);
                                            sceneinfo.setVendor(Maker);
                                        }
                                        // New and existing scenes are both queued. After the loop,
                                        // saveInTx inserts the new ones and updates the others in
                                        // a single transaction.
                                        scenes.add(sceneinfo);
                                        break;
                                    default:
                                        // The room id is part of the match. A row with the same
                                        // device id that is stored under a different room is
                                        // therefore not reused, and a new row is made in the
                                        // default room.
                                        List<DeviceInfo> deviceinfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(
                                                DeviceInfoDao.Properties.Maker.eq(Maker), DeviceInfoDao.Properties.Deviceid.eq(deviceid), DeviceInfoDao.Properties.Roomid.eq(room.getId())).list();
                                        DeviceInfo info = new DeviceInfo();
                                        if (deviceinfos != null && deviceinfos.size() > 0) {
                                            info = deviceinfos.get(0);
                                        }
                                        // Every field below is overwritten on each sync, so local
                                        // changes to the name, room or type are replaced by the
                                        // gateway's values. Both mode and type get the gateway's
                                        // type string, and the gateway id is the current static
                                        // one.
                                        info.setRoomid(room.getId());
                                        info.setDeviceid(deviceid);
                                        info.setName(name);
                                        info.setMode(type);
                                        info.setGatewayid(hongyuApi.Gatewayid);
                                        info.setMAC(mac);
                                        info.setControllmode("TCP");
                                        info.setMaker(Maker);
                                        info.setType(type);
                                        // The save has to come before the state and command code,
                                        // which key their rows on info.getId(). A new row has no
                                        // id until it is inserted.
                                        Application.daoSession.getDeviceInfoDao().save(info);
                                        // Only these three types keep a Devicestate row taken from
                                        // the list; every other type gets none here.
                                        if (type.equals("开关") || type.equals("插座") || type.equals("灯")) {
                                            // States are keyed by the local device row id, not by
                                            // the gateway's deviceId. controllDevice reads them
                                            // back with the same key.
                                            List<Devicestate> states = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(info.getId())).list();
                                            Devicestate devicestate = new Devicestate();
                                            if (states != null && states.size() > 0) {
                                                devicestate = states.get(0);
                                            } else {
                                                devicestate.setDeviceid(info.getId());
                                            }
                                            // The raw state is stored as it comes. The remark is
                                            // set only for 0 and 1, so a value such as 2 keeps the
                                            // old remark on an existing row and leaves it unset on
                                            // a new one.
                                            devicestate.setState(state);
                                            if (state == 0) {
                                                devicestate.setRemark("关闭");
                                            } else if (state == 1) {
                                                devicestate.setRemark("打开");
                                            }
                                            Application.daoSession.getDevicestateDao().save(devicestate);
                                        }
                                        // Which commands are generated depends on the type string;
                                        // an unknown type gets a device row but no commands. Each
                                        // command stores the local device id, a display name, the
                                        // type and a sendcommand suffix. controllDevice later
                                        // appends that suffix to the /execute URL after the
                                        // gateway and token.
                                        switch (type) {
                                            case "灯":
                                            case "开关":
                                            case "插座": {
                                                CommandInfo on = new CommandInfo();
                                                on.setDeviceid(info.getId());
                                                on.setName("打开");
                                                // ON and OFF carry an empty value. A lamp, switch or
                                                // socket gets these two, and a lamp also gets the
                                                // color and brightness entries below.
                                                on.setSendcommand("&deviceId=" + deviceid + "&command=ON&value=");
                                                on.setType(type);
                                                on.setSort(0);
                                                // The icon column holds Maker, and the
                                                // de-duplication after the loop uses it to tell this
                                                // vendor's commands apart from others.
                                                on.setIcon(Maker);
                                                send_commands.add(on);
                                                CommandInfo off = new CommandInfo();
                                                off.setDeviceid(info.getId());
                                                off.setName("关闭");
                                                off.setSendcommand("&deviceId=" + deviceid + "&command=OFF&value=");
                                                off.setType(type);
                                                off.setSort(0);
                                                off.setIcon(Maker);
                                                send_commands.add(off);
                                                if (type.equals("灯")) {
                                                    CommandInfo white = new CommandInfo();
                                                    white.setDeviceid(info.getId());
                                                    white.setName("白");
                                                    white.setType(type);
                                                    white.setSendcommand("&deviceId=" + deviceid + "&command=COLOR_SET&value=" + 77777777);
                                                    white.setIcon(Maker);
                                                    send_commands.add(white);
                                                    CommandInfo b = new CommandInfo();
                                                    b.setDeviceid(info.getId());
                                                    b.setName("黑");
                                                    b.setType(type);
                                                    // Each color int is concatenated as a decimal
                                                    // string, so this one is sent as value=0 and
                                                    // 0x0000CD below as value=205.
                                                    b.setSendcommand("&deviceId=" + deviceid + "&command=COLOR_SET&value=" + 0x000000);
                                                    b.setIcon(Maker);
                                                    send_commands.add(b);
                                                    CommandInfo red = new CommandInfo();
                                                    red.setDeviceid(info.getId());
                                                    red.setName("红");
                                                    red.setType(type);
                                                    red.setSendcommand("&deviceId=" + deviceid + "&command=COLOR_SET&value=" + 0x8B0000);
                                                    red.setIcon(Maker);
                                                    send_commands.add(red);
                                                    CommandInfo blue = new CommandInfo();
                                                    blue.setDeviceid(info.getId());
                                                    blue.setName("蓝");
                                                    blue.setType(type);
                                                    blue.setSendcommand("&deviceId=" + deviceid + "&command=COLOR_SET&value=" + 0x0000CD);
                                                    blue.setIcon(Maker);
                                                    send_commands.add(blue);
                                                    CommandInfo yellow = new CommandInfo();
                                                    yellow.setDeviceid(info.getId());
                                                    yellow.setName("黄");
                                                    yellow.setType(type);
                                                    yellow.setSendcommand("&deviceId=" + deviceid + "&command=COLOR_SET&value=" + 0xFFFF00);
                                                    yellow.setIcon(Maker);
                                                    send_commands.add(yellow);
                                                    CommandInfo lowyellow = new CommandInfo();
                                                    lowyellow.setDeviceid(info.getId());
                                                    lowyellow.setName("绿");
                                                    lowyellow.setType(type);
                                                    lowyellow.setSendcommand("&deviceId=" + deviceid + "&command=COLOR_SET&value=" + 0x006400);
                                                    lowyellow.setIcon(Maker);
                                                    send_commands.add(lowyellow);
                                                    CommandInfo bluehui = new CommandInfo();
                                                    bluehui.setDeviceid(info.getId());
                                                    bluehui.setName("青");
                                                    bluehui.setType(type);
                                                    bluehui.setSendcommand("&deviceId=" + deviceid + "&command=COLOR_SET&value=" + 0x00FFFF);
                                                    bluehui.setIcon(Maker);
                                                    send_commands.add(bluehui);
                                                    CommandInfo huangse = new CommandInfo();
                                                    huangse.setDeviceid(info.getId());
                                                    huangse.setName("紫");
                                                    huangse.setType(type);
                                                    huangse.setSendcommand("&deviceId=" + deviceid + "&command=COLOR_SET&value=" + 0x800080);
                                                    huangse.setIcon(Maker);
                                                    send_commands.add(huangse);
                                                    CommandInfo meiguihon = new CommandInfo();
                                                    meiguihon.setDeviceid(info.getId());
                                                    meiguihon.setName("橙");
                                                    meiguihon.setType(type);
                                                    meiguihon.setSendcommand("&deviceId=" + deviceid + "&command=COLOR_SET&value=" + 0xFFA500);
                                                    meiguihon.setIcon(Maker);
                                                    send_commands.add(meiguihon);
                                                    // Brightness runs from 0 to 200 inclusive, which
                                                    // makes 201 entries named after their level.
                                                    // Together with the two switch entries and the nine
                                                    // colors, a lamp gets 212 commands in all.
                                                    for (int b_i = 0; b_i <= 200; b_i++) {
                                                        CommandInfo brights = new CommandInfo();
                                                        brights.setDeviceid(info.getId());
                                                        brights.setName("亮度" + b_i);
                                                        brights.setSendcommand("&deviceId=" + deviceid + "&command=BRIGHT_SET&value=" + b_i);
                                                        brights.setType(type);
                                                        brights.setSort(0);
                                                        brights.setIcon(Maker);
                                                        send_commands.add(brights);
                                                    }
                                                }
                                            }
                                            break;
                                            // A 情景开关 gets ON plus LONG_PRESS, both with an empty
                                            // value.
                                            case "情景开关":
                                            case "情景": {
                                                CommandInfo on = new CommandInfo();
                                                on.setDeviceid(info.getId());
                                                on.setName("打开");
                                                on.setSendcommand("&deviceId=" + deviceid + "&command=ON&value=");
                                                on.setType(type);
                                                on.setSort(0);
                                                on.setIcon(Maker);
                                                send_commands.add(on);
                                                CommandInfo off = new CommandInfo();
                                                off.setDeviceid(info.getId());
                                                off.setName("触发长按");
                                                off.setSendcommand("&deviceId=" + deviceid + "&command=LONG_PRESS&value=");
                                                off.setType(type);
                                                off.setSort(0);
                                                off.setIcon(Maker);
                                                send_commands.add(off);
                                            }
                                            break;
                                            // The TV set has 24 entries: power, back, mute, menu,
                                            // volume, the four directions, OK, channel up and
                                            // down, and the digits 0 to 9. The on and off entries
                                            // both send the same TV_POWER command.
                                            case "遥控电视": {
                                                CommandInfo on = new CommandInfo();
                                                on.setDeviceid(info.getId());
                                                on.setName("打开");
                                                on.setSendcommand("&deviceId=" + deviceid + "&command=TV_POWER&value=");
                                                on.setType(type);
                                                on.setSort(0);
                                                on.setIcon(Maker);
                                                send_commands.add(on);
                                                CommandInfo off = new CommandInfo();
                                                off.setDeviceid(info.getId());
                                                off.setName("关闭");
                                                off.setSendcommand("&deviceId=" + deviceid + "&command=TV_POWER&value=");
                                                off.setType(type);
                                                off.setSort(0);
                                                off.setIcon(Maker);
                                                send_commands.add(off);
                                                CommandInfo back = new CommandInfo();
                                                back.setDeviceid(info.getId());
                                                back.setName("返回");
                                                back.setSendcommand("&deviceId=" + deviceid + "&command=TV_BACK&value=");
                                                back.setType(type);
                                                back.setSort(0);
                                                back.setIcon(Maker);
                                                send_commands.add(back);
                                                CommandInfo mute = new CommandInfo();
                                                mute.setDeviceid(info.getId());
                                                mute.setName("静音");
                                                mute.setSendcommand("&deviceId=" + deviceid + "&command=TV_MUTE&value=");
                                                mute.setType(type);
                                                mute.setSort(0);
                                                mute.setIcon(Maker);
                                                send_commands.add(mute);
                                                CommandInfo menu = new CommandInfo();
                                                menu.setDeviceid(info.getId());
                                                menu.setName("菜单");
                                                menu.setSendcommand("&deviceId=" + deviceid + "&command=TV_MENU&value=");
                                                menu.setType(type);
                                                menu.setSort(0);
                                                menu.setIcon(Maker);
                                                send_commands.add(menu);
                                                CommandInfo volumeup = new CommandInfo();
                                                volumeup.setDeviceid(info.getId());
                                                volumeup.setName("音量调大");
                                                volumeup.setSendcommand("&deviceId=" + deviceid + "&command=TV_VOLUME_UP&value=");
                                                volumeup.setType(type);
                                                volumeup.setSort(0);
                                                volumeup.setIcon(Maker);
                                                send_commands.add(volumeup);
                                                CommandInfo volumedown = new CommandInfo();
                                                volumedown.setDeviceid(info.getId());
                                                volumedown.setName("音量调小");
                                                volumedown.setSendcommand("&deviceId=" + deviceid + "&command=TV_VOLUME_DOWN&value=");
                                                volumedown.setType(type);
                                                volumedown.setSort(0);
                                                volumedown.setIcon(Maker);
                                                send_commands.add(volumedown);
                                                CommandInfo v_up = new CommandInfo();
                                                v_up.setDeviceid(info.getId());
                                                v_up.setName("上");
                                                v_up.setSendcommand("&deviceId=" + deviceid + "&command=TV_UP&value=");
                                                v_up.setType(type);
                                                v_up.setSort(0);
                                                v_up.setIcon(Maker);
                                                send_commands.add(v_up);
                                                CommandInfo v_down = new CommandInfo();
                                                v_down.setDeviceid(info.getId());
                                                v_down.setName("下");
                                                v_down.setSendcommand("&deviceId=" + deviceid + "&command=TV_DOWN&value=");
                                                v_down.setType(type);
                                                v_down.setSort(0);
                                                v_down.setIcon(Maker);
                                                send_commands.add(v_down);
                                                CommandInfo v_left = new CommandInfo();
                                                v_left.setDeviceid(info.getId());
                                                v_left.setName("左");
                                                v_left.setSendcommand("&deviceId=" + deviceid + "&command=TV_LEFT&value=");
                                                v_left.setType(type);
                                                v_left.setSort(0);
                                                v_left.setIcon(Maker);
                                                send_commands.add(v_left);
                                                CommandInfo v_right = new CommandInfo();
                                                v_right.setDeviceid(info.getId());
                                                v_right.setName("右");
                                                v_right.setSendcommand("&deviceId=" + deviceid + "&command=TV_RIGHT&value=");
                                                v_right.setType(type);
                                                v_right.setSort(0);
                                                v_right.setIcon(Maker);
                                                send_commands.add(v_right);
                                                CommandInfo v_ok = new CommandInfo();
                                                v_ok.setDeviceid(info.getId());
                                                v_ok.setName("确定");
                                                v_ok.setSendcommand("&deviceId=" + deviceid + "&command=TV_OK&value=");
                                                v_ok.setType(type);
                                                v_ok.setSort(0);
                                                v_ok.setIcon(Maker);
                                                send_commands.add(v_ok);
                                                CommandInfo v_changupp = new CommandInfo();
                                                v_changupp.setDeviceid(info.getId());
                                                v_changupp.setName("上一个频道");
                                                v_changupp.setSendcommand("&deviceId=" + deviceid + "&command=TV_CHANNEL_UP&value=");
                                                v_changupp.setType(type);
                                                v_changupp.setSort(0);
                                                v_changupp.setIcon(Maker);
                                                send_commands.add(v_changupp);
                                                CommandInfo v_changdown = new CommandInfo();
                                                v_changdown.setDeviceid(info.getId());
                                                v_changdown.setName("下一个频道");
                                                v_changdown.setSendcommand("&deviceId=" + deviceid + "&command=TV_CHANNEL_DOWN&value=");
                                                v_changdown.setType(type);
                                                v_changdown.setSort(0);
                                                v_changdown.setIcon(Maker);
                                                send_commands.add(v_changdown);
                                                CommandInfo v_num0 = new CommandInfo();
                                                v_num0.setDeviceid(info.getId());
                                                v_num0.setName("0");
                                                v_num0.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_0&value=");
                                                v_num0.setType(type);
                                                v_num0.setSort(0);
                                                v_num0.setIcon(Maker);
                                                send_commands.add(v_num0);
                                                CommandInfo v_num1 = new CommandInfo();
                                                v_num1.setDeviceid(info.getId());
                                                v_num1.setName("1");
                                                v_num1.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_1&value=");
                                                v_num1.setType(type);
                                                v_num1.setSort(0);
                                                v_num1.setIcon(Maker);
                                                send_commands.add(v_num1);
                                                CommandInfo v_num2 = new CommandInfo();
                                                v_num2.setDeviceid(info.getId());
                                                v_num2.setName("2");
                                                v_num2.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_2&value=");
                                                v_num2.setType(type);
                                                v_num2.setSort(0);
                                                v_num2.setIcon(Maker);
                                                send_commands.add(v_num2);
                                                CommandInfo v_num3 = new CommandInfo();
                                                v_num3.setDeviceid(info.getId());
                                                v_num3.setName("3");
                                                v_num3.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_3&value=");
                                                v_num3.setType(type);
                                                v_num3.setSort(0);
                                                v_num3.setIcon(Maker);
                                                send_commands.add(v_num3);
                                                CommandInfo v_num4 = new CommandInfo();
                                                v_num4.setDeviceid(info.getId());
                                                v_num4.setName("4");
                                                v_num4.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_4&value=");
                                                v_num4.setType(type);
                                                v_num4.setSort(0);
                                                v_num4.setIcon(Maker);
                                                send_commands.add(v_num4);
                                                CommandInfo v_num5 = new CommandInfo();
                                                v_num5.setDeviceid(info.getId());
                                                v_num5.setName("5");
                                                v_num5.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_5&value=");
                                                v_num5.setType(type);
                                                v_num5.setSort(0);
                                                v_num5.setIcon(Maker);
                                                send_commands.add(v_num5);
                                                CommandInfo v_num6 = new CommandInfo();
                                                v_num6.setDeviceid(info.getId());
                                                v_num6.setName("6");
                                                v_num6.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_6&value=");
                                                v_num6.setType(type);
                                                v_num6.setSort(0);
                                                v_num6.setIcon(Maker);
                                                send_commands.add(v_num6);
                                                CommandInfo v_num7 = new CommandInfo();
                                                v_num7.setDeviceid(info.getId());
                                                v_num7.setName("7");
                                                v_num7.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_7&value=");
                                                v_num7.setType(type);
                                                v_num7.setSort(0);
                                                v_num7.setIcon(Maker);
                                                send_commands.add(v_num7);
                                                CommandInfo v_num8 = new CommandInfo();
                                                v_num8.setDeviceid(info.getId());
                                                v_num8.setName("8");
                                                v_num8.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_8&value=");
                                                v_num8.setType(type);
                                                v_num8.setSort(0);
                                                v_num8.setIcon(Maker);
                                                send_commands.add(v_num8);
                                                CommandInfo v_num9 = new CommandInfo();
                                                v_num9.setDeviceid(info.getId());
                                                v_num9.setName("9");
                                                v_num9.setSendcommand("&deviceId=" + deviceid + "&command=TV_NUM_9&value=");
                                                v_num9.setType(type);
                                                v_num9.setSort(0);
                                                v_num9.setIcon(Maker);
                                                send_commands.add(v_num9);
                                            }
                                            break;
                                            // A motor or RF remote gets ON and OFF, plus two more
                                            // entries that both send STOP under different names.
                                            case "通用电机":
                                            case "RF遥控器": {
                                                CommandInfo on = new CommandInfo();
                                                on.setDeviceid(info.getId());
                                                on.setName("打开");
                                                on.setSendcommand("&deviceId=" + deviceid + "&command=ON&value=");
                                                on.setType(type);
                                                on.setSort(0);
                                                on.setIcon(Maker);
                                                send_commands.add(on);
                                                CommandInfo off = new CommandInfo();
                                                off.setDeviceid(info.getId());
                                                off.setName("关闭");
                                                off.setSendcommand("&deviceId=" + deviceid + "&command=OFF&value=");
                                                off.setType(type);
                                                off.setSort(0);
                                                off.setIcon(Maker);
                                                send_commands.add(off);
                                                CommandInfo stop = new CommandInfo();
                                                stop.setDeviceid(info.getId());
                                                stop.setName("停止");
                                                stop.setSendcommand("&deviceId=" + deviceid + "&command=STOP&value=");
                                                stop.setType(type);
                                                stop.setSort(0);
                                                stop.setIcon(Maker);
                                                send_commands.add(stop);
                                                CommandInfo zhanting = new CommandInfo();
                                                zhanting.setDeviceid(info.getId());
                                                zhanting.setName("暂停");
                                                zhanting.setSendcommand("&deviceId=" + deviceid + "&command=STOP&value=");
                                                zhanting.setType(type);
                                                zhanting.setSort(0);
                                                zhanting.setIcon(Maker);
                                                send_commands.add(zhanting);
                                            }
                                            break;
                                            // A travel curtain gets fixed positions. Open sends
                                            // 100 and close sends 0, then the loop adds 101
                                            // entries from 0 to 100 percent. The two ends
                                            // therefore appear twice under different names, for
                                            // 103 entries in all.
                                            case "行程窗帘": {
                                                CommandInfo cmdinfo = new CommandInfo();
                                                cmdinfo.setDeviceid(info.getId());
                                                cmdinfo.setName("打开");
                                                cmdinfo.setSendcommand("&deviceId=" + deviceid + "&command=MOVE_SET&value=" + 100);
                                                cmdinfo.setType(type);
                                                cmdinfo.setSort(0);
                                                cmdinfo.setIcon(Maker);
                                                send_commands.add(cmdinfo);
                                                CommandInfo closein = new CommandInfo();
                                                closein.setDeviceid(info.getId());
                                                closein.setName("关闭");
                                                closein.setSendcommand("&deviceId=" + deviceid + "&command=MOVE_SET&value=" + 0);
                                                closein.setType(type);
                                                closein.setSort(0);
                                                closein.setIcon(Maker);
                                                send_commands.add(closein);
                                                for (int chn_i = 0; chn_i <= 100; chn_i++) {
                                                    CommandInfo cmdinfochn = new CommandInfo();
                                                    cmdinfochn.setDeviceid(info.getId());
                                                    cmdinfochn.setName("打开" + chn_i + "%");
                                                    cmdinfochn.setSendcommand("&deviceId=" + deviceid + "&command=MOVE_SET&value=" + chn_i);
                                                    cmdinfochn.setType(type);
                                                    cmdinfochn.setSort(0);
                                                    cmdinfochn.setIcon(Maker);
                                                    send_commands.add(cmdinfochn);
                                                }
                                            }
                                            break;
                                            // A plain curtain gets forward, back and two stop
                                            // entries; both stop entries send MOVE_STOP.
                                            case "窗帘": {
                                                CommandInfo moveforward = new CommandInfo();
                                                moveforward.setDeviceid(info.getId());
                                                moveforward.setName("打开");
                                                moveforward.setSendcommand("&deviceId=" + deviceid + "&command=MOVE_FWD&value=");
                                                moveforward.setType(type);
                                                moveforward.setSort(0);
                                                moveforward.setIcon(Maker);
                                                send_commands.add(moveforward);
                                                CommandInfo moveback = new CommandInfo();
                                                moveback.setDeviceid(info.getId());
                                                moveback.setName("关闭");
                                                moveback.setSendcommand("&deviceId=" + deviceid + "&command=MOVE_BACK&value=");
                                                moveback.setType(type);
                                                moveback.setSort(0);
                                                moveback.setIcon(Maker);
                                                send_commands.add(moveback);
                                                CommandInfo movestop = new CommandInfo();
                                                movestop.setDeviceid(info.getId());
                                                movestop.setName("停止");
                                                movestop.setSendcommand("&deviceId=" + deviceid + "&command=MOVE_STOP&value=");
                                                movestop.setType(type);
                                                movestop.setSort(0);
                                                movestop.setIcon(Maker);
                                                send_commands.add(movestop);
                                                CommandInfo movezanting = new CommandInfo();
                                                movezanting.setDeviceid(info.getId());
                                                movezanting.setName("暂停");
                                                movezanting.setSendcommand("&deviceId=" + deviceid + "&command=MOVE_STOP&value=");
                                                movezanting.setType(type);
                                                movezanting.setSort(0);
                                                movezanting.setIcon(Maker);
                                                send_commands.add(movezanting);
                                            }
                                            break;
                                            // A thermostat takes literal values: on, off, three
                                            // modes, set points from 16 to 32 inclusive (17
                                            // entries) and four fan speeds. That is 26 entries,
                                            // and each is sent exactly as stored.
                                            case "温控器": {
                                                CommandInfo on = new CommandInfo();
                                                on.setDeviceid(info.getId());
                                                on.setName("打开");
                                                on.setSendcommand("&deviceId=" + deviceid + "&command=AIR_ON&value=");
                                                on.setType(type);
                                                on.setSort(0);
                                                on.setIcon(Maker);
                                                send_commands.add(on);
                                                CommandInfo off = new CommandInfo();
                                                off.setDeviceid(info.getId());
                                                off.setName("关闭");
                                                off.setSendcommand("&deviceId=" + deviceid + "&command=AIR_OFF&value=");
                                                off.setType(type);
                                                off.setSort(0);
                                                off.setIcon(Maker);
                                                send_commands.add(off);
                                                CommandInfo cool = new CommandInfo();
                                                cool.setDeviceid(info.getId());
                                                cool.setName("制冷");
                                                cool.setSendcommand("&deviceId=" + deviceid + "&command=AIR_MODE_SET&value=COLD");
                                                cool.setType(type);
                                                cool.setSort(0);
                                                cool.setIcon(Maker);
                                                send_commands.add(cool);
                                                CommandInfo hot = new CommandInfo();
                                                hot.setDeviceid(info.getId());
                                                hot.setName("制热");
                                                hot.setSendcommand("&deviceId=" + deviceid + "&command=AIR_MODE_SET&value=HOT");
                                                hot.setType(type);
                                                hot.setSort(0);
                                                hot.setIcon(Maker);
                                                send_commands.add(hot);
                                                CommandInfo wind = new CommandInfo();
                                                wind.setDeviceid(info.getId());
                                                wind.setName("送风");
                                                wind.setSendcommand("&deviceId=" + deviceid + "&command=AIR_MODE_SET&value=WIND");
                                                wind.setType(type);
                                                wind.setSort(0);
                                                wind.setIcon(Maker);
                                                send_commands.add(wind);
                                                for (int t_i = 16; t_i <= 32; t_i++) {
                                                    CommandInfo t_item = new CommandInfo();
                                                    t_item.setDeviceid(info.getId());
                                                    t_item.setName(t_i + "度");
                                                    t_item.setSendcommand("&deviceId=" + deviceid + "&command=AIR_TEMP_SET&value=" + t_i);
                                                    t_item.setType(type);
                                                    t_item.setSort(0);
                                                    t_item.setIcon(Maker);
                                                    send_commands.add(t_item);
                                                }
                                                CommandInfo auto = new CommandInfo();
                                                auto.setDeviceid(info.getId());
                                                auto.setName("自动风速");
                                                auto.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SPEED_SET&value=AUTO");
                                                auto.setType(type);
                                                auto.setSort(0);
                                                auto.setIcon(Maker);
                                                send_commands.add(auto);
                                                CommandInfo autolow = new CommandInfo();
                                                autolow.setDeviceid(info.getId());
                                                autolow.setName("低风");
                                                autolow.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SPEED_SET&value=LOW");
                                                autolow.setType(type);
                                                autolow.setSort(0);
                                                autolow.setIcon(Maker);
                                                send_commands.add(autolow);
                                                CommandInfo automid = new CommandInfo();
                                                automid.setDeviceid(info.getId());
                                                automid.setName("中风");
                                                automid.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SPEED_SET&value=MID");
                                                automid.setType(type);
                                                automid.setSort(0);
                                                automid.setIcon(Maker);
                                                send_commands.add(automid);
                                                CommandInfo autohigh = new CommandInfo();
                                                autohigh.setDeviceid(info.getId());
                                                autohigh.setName("高风");
                                                autohigh.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SPEED_SET&value=HIGH");
                                                autohigh.setType(type);
                                                autohigh.setSort(0);
                                                autohigh.setIcon(Maker);
                                                send_commands.add(autohigh);
                                            }
                                            break;
                                            case "遥控空调": {
                                                // 码值在控制时根据空调状态追加
                                                CommandInfo on = new CommandInfo();
                                                on.setDeviceid(info.getId());
                                                on.setName("打开");
                                                on.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                on.setType(type);
                                                on.setSort(0);
                                                on.setIcon(Maker);
                                                send_commands.add(on);
                                                CommandInfo off = new CommandInfo();
                                                off.setDeviceid(info.getId());
                                                off.setName("关闭");
                                                // This off entry is the only one here with its own
                                                // command; the rest use AIR_SET_CODE. Because
                                                // controllDevice picks its branch by type, a
                                                // computed number can still be appended to this
                                                // entry too.
                                                off.setSendcommand("&deviceId=" + deviceid + "&command=AIR_OFF&value=");
                                                off.setType(type);
                                                off.setSort(0);
                                                off.setIcon(Maker);
                                                send_commands.add(off);

                                                CommandInfo cool = new CommandInfo();
                                                cool.setDeviceid(info.getId());
                                                cool.setName("制冷");
                                                cool.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                cool.setType(type);
                                                cool.setSort(0);
                                                cool.setIcon(Maker);
                                                send_commands.add(cool);

                                                CommandInfo hot = new CommandInfo();
                                                hot.setDeviceid(info.getId());
                                                hot.setName("制热");
                                                hot.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                hot.setType(type);
                                                hot.setSort(0);
                                                hot.setIcon(Maker);
                                                send_commands.add(hot);

                                                CommandInfo dry = new CommandInfo();
                                                dry.setDeviceid(info.getId());
                                                dry.setName("除湿");
                                                dry.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                dry.setType(type);
                                                dry.setSort(0);
                                                dry.setIcon(Maker);
                                                send_commands.add(dry);

                                                CommandInfo wind = new CommandInfo();
                                                wind.setDeviceid(info.getId());
                                                wind.setName("送风");
                                                wind.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                wind.setType(type);
                                                wind.setSort(0);
                                                wind.setIcon(Maker);
                                                send_commands.add(wind);

                                                CommandInfo auto = new CommandInfo();
                                                auto.setDeviceid(info.getId());
                                                auto.setName("自动模式");
                                                auto.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                auto.setType(type);
                                                auto.setSort(0);
                                                auto.setIcon(Maker);
                                                send_commands.add(auto);

                                                // Set points run from 16 to 30 inclusive, 15
                                                // entries. controllDevice parses the number back out
                                                // of names such as 24度.
                                                for (int t_i = 16; t_i <= 30; t_i++) {
                                                    CommandInfo t_item = new CommandInfo();
                                                    t_item.setDeviceid(info.getId());
                                                    t_item.setName(t_i + "度");
                                                    t_item.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                    t_item.setType(type);
                                                    t_item.setSort(0);
                                                    t_item.setIcon(Maker);
                                                    send_commands.add(t_item);
                                                }

                                                CommandInfo autocold = new CommandInfo();
                                                autocold.setDeviceid(info.getId());
                                                autocold.setName("自动风量");
                                                autocold.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                autocold.setType(type);
                                                autocold.setSort(0);
                                                autocold.setIcon(Maker);
                                                send_commands.add(autocold);

                                                CommandInfo slow = new CommandInfo();
                                                slow.setDeviceid(info.getId());
                                                slow.setName("低风");
                                                slow.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                slow.setType(type);
                                                slow.setSort(0);
                                                slow.setIcon(Maker);
                                                send_commands.add(slow);

                                                CommandInfo shuffl = new CommandInfo();
                                                shuffl.setDeviceid(info.getId());
                                                shuffl.setName("中风");
                                                shuffl.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                shuffl.setType(type);
                                                shuffl.setSort(0);
                                                shuffl.setIcon(Maker);
                                                send_commands.add(shuffl);

                                                CommandInfo fast = new CommandInfo();
                                                fast.setDeviceid(info.getId());
                                                fast.setName("高风");
                                                fast.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                fast.setType(type);
                                                fast.setSort(0);
                                                fast.setIcon(Maker);
                                                send_commands.add(fast);

                                                // The names of these entries must match the cases in
                                                // controllDevice exactly. That switch maps each name
                                                // to a slot and a value; a renamed entry would fall
                                                // into the temperature parse and fail.
                                                CommandInfo ziswing = new CommandInfo();
                                                ziswing.setDeviceid(info.getId());
                                                ziswing.setName("自动风向");
                                                ziswing.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                ziswing.setType(type);
                                                ziswing.setSort(0);
                                                ziswing.setIcon(Maker);
                                                send_commands.add(ziswing);

                                                CommandInfo onemanswing = new CommandInfo();
                                                onemanswing.setDeviceid(info.getId());
                                                onemanswing.setName("手动风向");
                                                onemanswing.setSendcommand("&deviceId=" + deviceid + "&command=AIR_SET_CODE&value=");
                                                onemanswing.setType(type);
                                                onemanswing.setSort(0);
                                                onemanswing.setIcon(Maker);
                                                send_commands.add(onemanswing);
                                            }
                                            break;
                                        }
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // saveInTx writes the batch in one transaction. Commands are added only
                        // for devices that have none stored yet, and the save is skipped when
                        // nothing is left.
                        if (send_commands.size()>0){
                            // The set holds the local device ids that already own at least one
                            // command of this vendor. It is built by reading the whole command
                            // table.
                            Set<Object> stored=new HashSet<Object>();
                            for (CommandInfo c:Application.daoSession.getCommandInfoDao().loadAll()){
                                if (Maker.equals(c.getIcon())){
                                    stored.add(c.getDeviceid());
                                }
                            }
                            List<CommandInfo> fresh=new ArrayList<CommandInfo>();
                            for (CommandInfo c:send_commands){
                                // For example, if device 7 already has stored commands, all of its
                                // newly generated entries are dropped. A device saved for the
                                // first time in this sync has its full set written.
                                if (!stored.contains(c.getDeviceid())){
                                    fresh.add(c);
                                }
                            }
                            if (fresh.size()>0){
                                Application.daoSession.getCommandInfoDao().saveInTx(fresh);
                            }
                        }
                        // Scenes are saved without that filter, since each one is a loaded or new
                        // row and not a generated copy.
                        if (scenes.size() > 0) {
                            Application.daoSession.getSceneInfoDao().saveInTx(scenes);
                        }
                        // The broadcast goes out even when the list was empty. It is skipped only
                        // when an exception reaches the outer catch.
                        Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                        Application.application.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The body is closed here on the normal path and after any exception the catch
                    // above prints.
                    body.close();
                }
            }
        });
    }
    /**
     * Sends one stored command to the gateway. For the 遥控空调 type the command is completed first.
     * The command name picks one slot of an 11-element array and its value.
     * lvmiInterface.getkongtiaovalue combines that array with the stored state into a new state,
     * which is saved, and a number taken from its bits is appended. Any other type is sent as
     * stored.
     */
    public void controllDevice(final DeviceInfo deviceInfo, final CommandInfo cmdinfo){
        if (Gatewayid.isEmpty()||Token.isEmpty()){
            gethongyuinfo();
        }
        if (Gatewayid.isEmpty()||Token.isEmpty()){
            return;
        }
        // sendcommand starts as the stored suffix, and only the 遥控空调 branch below changes it.
        // Other types therefore never read or write the device state.
        String sendcommand=cmdinfo.getSendcommand();
        // The switch is on the command's type, not on its name. Types with no case here go
        // straight on to the request.
        switch (cmdinfo.getType()){
            case "遥控空调":{
                // cang: 状态数组中的位置, status: 该位置的取值
                int[] shuchu={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
                // cang defaults to 5, the slot used for temperatures, because the default branch
                // below leaves it as it is.
                int cang=5;
                // status stays -1 when the name is neither a known one nor a number. In that case
                // slot 5 is written with -1, the same as every other slot.
                int status=-1;
                switch (cmdinfo.getName()){
                    case "打开":
                        cang=0;
                        status=1;
                        break;
                    case "关闭":
                        cang=0;
                        status=0;
                        break;
                    case "制冷":
                        cang=1;
                        status=1;
                        break;
                    case "制热":
                        cang=1;
                        status=0;
                        break;
                    case "除湿":
                        cang=1;
                        status=3;
                        break;
                    case "送风":
                        cang=1;
                        status=4;
                        break;
                    case "自动模式":
                        cang=1;
                        status=2;
                        break;
                    case "自动风量":
                        cang=2;
                        status=3;
                        break;
                    case "低风":
                        cang=2;
                        status=0;
                        break;
                    case "中风":
                        cang=2;
                        status=1;
                        break;
                    case "高风":
                        cang=2;
                        status=2;
                        break;
                    case "自动风向":
                        cang=3;
                        status=0;
                        break;
                    case "手动风向":
                        cang=3;
                        status=1;
                        break;
                    default:
                        try {
                            // The 度 suffix is removed and the rest parsed, so 24度 gives status 24
                            // in slot 5. A name that does not parse is printed and leaves status
                            // at -1.
                            int temperature=Integer.parseInt(cmdinfo.getName().replace("度",""));
                            status=temperature;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // This value is the previous state only when the device has no Devicestate row
                // yet.
                int defaultkongtiao=287315458;//0x11201602;
                Devicestate state = new Devicestate();
                // The state row is found by the local device id, the same key getDevicelist uses
                // for switch states.
                List<Devicestate> deviceStateList = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
                if (deviceStateList != null && deviceStateList.size() > 0) {
                    state = deviceStateList.get(0);
                    // The stored state replaces the default, so each command builds on the one
                    // before. Sending 制冷 and then 24度 means the second call starts from the state
                    // the first one saved.
                    defaultkongtiao=deviceStateList.get(0).getState();
                } else {
                    state.setDeviceid(deviceInfo.getId());
                }
                // Exactly one slot is set here; the other ten stay -1.
                shuchu[cang]=status;
                int kongtiao = lvmiInterface.getkongtiaovalue(shuchu,defaultkongtiao);
                state.setState(kongtiao);
                // The state is saved before the request is sent, so it changes even if the gateway
                // call fails later.
                Application.daoSession.getDevicestateDao().save(state);
                // Each field is a bit range of the new state: power is bits 24 to 27, mode bits 20
                // to 23, swing bits 18 to 19, and the value shifted into shidu is bits 8 to 15.
                // Each mask keeps the bits below the field's top edge, and the shift drops the
                // bits beneath the field.
                int powerstatus = (kongtiao& 0x0fffffff) >> 24;
                int modestatus = (kongtiao& 0x00ffffff) >> 20;
                int swingstatus = (kongtiao& 0x000fffff) >> 18;
                int shidu=(kongtiao& 0x0000ffff) >> 8;
                // After the shift right by 28 this is zero only when the top four bits are zero.
                // In that case no number is appended, and the command goes out with an empty
                // value.
                int tempstaus = (kongtiao& 0xffffffff) >> 28;
                if (tempstaus != 0) {
                    // Power values are remapped 0 to 2, 1 to 0, 2 to 1 and 3 to 3. Mode values are
                    // reversed, 0 with 3 and 1 with 2. Any other value passes through unchanged.
                    switch (powerstatus) {
                        case 0: {
                            powerstatus = 2;
                        }
                        break;
                        case 1: {
                            powerstatus = 0;
                        }
                        break;
                        case 2: {
                            powerstatus = 1;
                        }
                        break;
                        case 3: {
                            powerstatus = 3;
                        }
                        break;
                    }
                    switch (modestatus) {
                        case 0: {
                            modestatus = 3;
                        }
                        break;
                        case 1: {
                            modestatus = 2;
                        }
                        break;
                        case 2: {
                            modestatus = 1;
                        }
                        break;
                        case 3: {
                            modestatus=0;
                        }
                        break;
                    }
                    int start=16;
                    // 由各状态换算出要发送的码值
                    int jishu=shidu+(powerstatus*0x78+swingstatus*0x3C+modestatus*0xF)-start+3;
                    // The number goes right after value=, which every stored command of this type
                    // ends with.
                    sendcommand=sendcommand+jishu;
                }
            }
            break;
        }
        // The stored suffix starts with an ampersand, so it joins straight onto the token
        // parameter and the URL ends with deviceId, command and value.
        Request request=new Request.Builder().url(baseurl+"/execute?gateway="+Gatewayid+"&token="+Token+sendcommand).get().build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged. There is no retry, and the state saved above
                // is kept.
                Log.e(Maker,"控制失败：访问失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        String bodystr=body.string();
                        Log.e(Maker,bodystr);
                        JSONObject data=new JSONObject(bodystr);
                        // A reply without a non-empty errorCode counts as success and needs
                        // nothing beyond the log line above.
                        if (data.has("errorCode")&&!data.optString("errorCode").isEmpty()){
                            // Only this exact code starts the refresh-and-resend path; every other
                            // error code shows errorMessage instead.
                            if (data.has("errorCode")&&data.optString("errorCode").equals("E_TOKEN_INVALID")){
                                //如果Token失效就重新获取一次Token
                                getAuthKey(Gatewayid, new HttpCallback<String>() {
                                    // The retry calls controllDevice again from the start. For
                                    // 遥控空调 the state computation and save run a second time,
                                    // starting from the state the first try saved.
                                    @Override
                                    public void onResponse(String response) {
                                        //重新控制
                                        controllDevice(deviceInfo,cmdinfo);
                                    }

                                    // A failed refresh ends the attempt here without notice.
                                    // getAuthKey has already logged a network failure, or shown a
                                    // toast for an error reply that carries a message.
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {

                                    }
                                });
                            }else {
                                // With no errorMessage in the reply, the failure is visible only
                                // in the log line above.
                                String errormessage=data.optString("errorMessage");
                                if (!errormessage.isEmpty()){
                                    Application.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Application.application,errormessage,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The body is closed after parse errors too, since the catch does not rethrow.
                    body.close();
                }
            }
        });
    }

    //执行情景
    public void runscene(final String sceneid){
        // Triggers a scene by sending ON with its id to /execute, after the same credential check
        // the other calls make. The id is the gateway deviceId that getDevicelist stored as
        // sceneid.
        if (Gatewayid.isEmpty()||Token.isEmpty()){
            gethongyuinfo();
        }
        if (Gatewayid.isEmpty()||Token.isEmpty()){
            return;
        }
        // The suffix has the same shape as the stored commands, so a scene goes through the same
        // /execute endpoint as a device.
        String send_command="&deviceId="+sceneid+"&command=ON&value=";
        Request request=new Request.Builder().url(baseurl+"/execute?gateway="+Gatewayid+"&token="+Token+send_command).get().build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Maker,"控制失败：访问失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        String bodystr=body.string();
                        Log.e(Maker,bodystr);
                        JSONObject data=new JSONObject(bodystr);
                        if (data.has("errorCode")&&!data.optString("errorCode").isEmpty()){
                            if (data.has("errorCode")&&data.optString("errorCode").equals("E_TOKEN_INVALID")){
                                //如果Token失效就重新获取一次Token
                                getAuthKey(Gatewayid, new HttpCallback<String>() {
                                    // With a fresh token the scene is sent again with the same id.
                                    // If the refresh fails, onError below drops the request
                                    // without notice.
                                    @Override
                                    public void onResponse(String response) {
                                        //重新触发
                                        runscene(sceneid);
                                    }

                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {

                                    }
                                });
                            }else {
                                // As in controllDevice, a reply with no errorMessage is visible
                                // only in the log line above.
                                String errormessage=data.optString("errorMessage");
                                if (!errormessage.isEmpty()){
                                    Application.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Application.application,errormessage,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The body is closed on every path that reaches here, including after a parse
                    // error.
                    body.close();
                }
            }
        });

    }
}
