/*
 * Fetches a vendor's 485 device configuration as JSON over HTTP and mirrors it into the greenDAO
 * tables and the static serial-port fields of AndroidportUtil. login builds
 * "<user>/<password>.json" on the configured host and requests it asynchronously. It checks the
 * reply against the stored account and saves the account with the whole JSON as its remark. Then,
 * inside one database transaction, it clears rooms, devices, commands and scenes and rebuilds them
 * from the "tab" and "deviceList" arrays. getinitPINZHI replays what an earlier login stored, from
 * the remark JSON and each device's Sendtype, so it finds nothing until a login has saved data.
 * Both paths share Application.daoSession and AndroidportUtil.searchlist, which they only append
 * to.
 */
package com.sylanor.serialportapi.http.pinzhi;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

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
import com.sylanor.serialportapi.utils.AndroidportUtil;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONObject;

public class PinZhi485 {
    /**
     * Vendor label written to UserInfo vendor, DeviceInfo maker and SceneInfo vendor, and used to
     * find this vendor's rows; the same literal is also hard-coded as the room remark and command
     * icon below.
     */
    public static final String Maker = "品智";
    /** Setting (default SharedPreferences) naming the configuration host; the fixed host is the default. */
    public static final String SETTING_URL = "pinzhi_url";
    /**
     * Read once per instance, so a changed setting only affects instances created afterwards; the
     * "%s" is filled by login, e.g. user "abc" and password "123" give host + "/abc/123.json".
     */
    private String url = PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, "http://485.device-cloud.example") + "/%s.json";
    public String[] PZ_deviceType = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    /**
     * Restores the serial lookup state after start-up from what login persisted: first the vendor
     * account's remark JSON, then the Sendtype of every stored device of this vendor.
     */
    public void getinitPINZHI() {
        try {
            // Only the first UserInfo of this vendor is used; with none, nothing is added at all,
            // not even from stored devices.
            List<UserInfo> users = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
            if (users != null && users.size() > 0) {
                UserInfo userInfo = users.get(0);
                // The remark holds the full configuration JSON saved by login, so the same keys
                // are read here as in onResponse.
                JSONObject remark = new JSONObject(userInfo.getRemark());
                if (remark.has("search") && !remark.optString("search").isEmpty()) {
                    // Spaces are stripped before conversion, e.g. " 01 02 " becomes "0102"; each
                    // call appends, so repeated calls add the same entry again.
                    AndroidportUtil.searchlist.add(Constant.hexStringToBytes(remark.optString("search").trim().replace(" ", "")));
                }
                if (remark.has("enableReceivedCommand") && !remark.optString("enableReceivedCommand").isEmpty()) {
                    AndroidportUtil.ReceivedCommandlist = Constant.hexStringToBytes(remark.optString("enableReceivedCommand").trim().replace(" ", ""));
                }
                if (remark.has("wakeupToHomeCommand") && !remark.optString("wakeupToHomeCommand").isEmpty()) {
                    AndroidportUtil.WakeupCommandlist = Constant.hexStringToBytes(remark.optString("wakeupToHomeCommand").trim().replace(" ", ""));
                }

                // The query already drops null and empty Sendtype values, so only devices that
                // carry a search string are loaded.
                List<DeviceInfo> deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),DeviceInfoDao.Properties.Sendtype.isNotNull(), DeviceInfoDao.Properties.Sendtype.notEq("")).list();
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    for (int i = 0; i < deviceInfos.size(); i++) {
                        if (!deviceInfos.get(i).getSendtype().isEmpty()) {
                            // Sendtype was stored with spaces already removed at login time, which
                            // is why no trim or replace is applied here.
                            AndroidportUtil.searchlist.add(Constant.hexStringToBytes(deviceInfos.get(i).getSendtype()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a remark that is not valid JSON, is only printed; entries added
            // before the failure stay in searchlist.
            e.printStackTrace();
        }


    }


    /**
     * Both credentials go into the request path, not into a body or headers; the result arrives
     * later on OkHttp's callback thread, and this method returns immediately.
     */
    public void login(final String uName, final String password) {
        String URL = String.format(url, uName + "/" + password);
        Request request = new Request.Builder().url(URL).get().build();
        Call call = Application.mOkhttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("PINZHI", "获取JSON出错");
                // Callbacks run off the main thread, so the Toast is posted through
                // Application.handler.
                Application.handler.post(() -> Toast.makeText(Application.application, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null body ends the callback silently, with no toast and no database change.
                ResponseBody body = response.body();
                if (body != null) {
                    Database db = Application.daoSession.getDatabase();
                    try {
                        JSONObject json = new JSONObject(body.string());
                        Log.e("PINZHI", json.toString());
                        UserInfo userInfo;
                        // Only the first existing account of this vendor is reused and
                        // overwritten; if none exists a new row is created.
                        List<UserInfo> userInfos = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
                        if (userInfos != null && userInfos.size() > 0) {
                            userInfo = userInfos.get(0);
                            // The stored "title" acts as a bound machine code: once set, a reply
                            // with a different title is refused, while a first login or an empty
                            // stored value accepts any title.
                            if (!userInfo.getWgpassword().isEmpty() && !userInfo.getWgpassword().equals(json.optString("title"))) {
                                Application.handler.post(() -> Toast.makeText(Application.application, "机器码不一致，请确认后再重试", Toast.LENGTH_SHORT).show());
                                return;
                            }
                        } else {
                            userInfo = new UserInfo();
                        }
                        //设置波特率
                        int baud = json.optInt("baudrate");
                        if (!Preferences.getBaudRate().equals(baud + "")) {
                            Preferences.saveBaudRate(baud + "");
                        }

                        userInfo.setUserName(uName);
                        userInfo.setPassword(password);
                        userInfo.setWgpassword(json.optString("title"));
                        userInfo.setVendor(Maker);
                        // The whole reply is kept as the remark so that getinitPINZHI can replay
                        // it later without a network call.
                        userInfo.setRemark(json.toString());
                        // The account is saved before the transaction starts, so it persists even
                        // if the rebuild below fails and is rolled back.
                        Application.daoSession.getUserInfoDao().save(userInfo);

                        if (json.has("search") && !json.optString("search").isEmpty()) {
                            AndroidportUtil.searchlist.add(Constant.hexStringToBytes(json.optString("search").trim().replace(" ", "")));
                        }
                        if (json.has("enableReceivedCommand") && !json.optString("enableReceivedCommand").isEmpty()) {
                            AndroidportUtil.ReceivedCommandlist = Constant.hexStringToBytes(json.optString("enableReceivedCommand").trim().replace(" ", ""));
                        }
                        if (json.has("wakeupToHomeCommand") && !json.optString("wakeupToHomeCommand").isEmpty()) {
                            AndroidportUtil.WakeupCommandlist = Constant.hexStringToBytes(json.optString("wakeupToHomeCommand").trim().replace(" ", ""));
                        }

                        // Everything from here to setTransactionSuccessful is atomic: on any
                        // exception the finally block ends the transaction without success, so the
                        // deletions below are undone as well as the inserts.
                        db.beginTransaction();
                        Application.daoSession.getRoomInfoDao().deleteAll();
                        Application.daoSession.getDeviceInfoDao().deleteAll();
                        Application.daoSession.getCommandInfoDao().deleteAll();
                        Application.daoSession.getSceneCommandInfoDao().deleteAll();
                        Application.daoSession.getAutoSceneExcuteDao().deleteAll();
                        Application.daoSession.getAutoSceneTrigeDao().deleteAll();
                        Application.daoSession.getAutoSceneDao().deleteAll();
                        Application.daoSession.getSceneInfoDao().deleteAll();

                        // The floor named "家" is not among the cleared tables, so it is reused
                        // across logins and created with floor 0 only when absent.
                        List<FloorInfo> floorInfoList = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
                        FloorInfo floorInfo;
                        if (floorInfoList != null && floorInfoList.size() > 0) {
                            floorInfo = floorInfoList.get(0);
                        } else {
                            floorInfo = new FloorInfo();
                            floorInfo.setName("家");
                            floorInfo.setFloor(0);
                            Application.daoSession.getFloorInfoDao().save(floorInfo);
                        }
                        // Each "tab" entry becomes a room keyed by its deviceType in Position;
                        // getJSONArray throws if "tab" is missing, which aborts and rolls back the
                        // whole rebuild.
                        JSONArray jsonArrays = json.getJSONArray("tab");
                        if (jsonArrays != null) {
                            for (int i = 0; i < jsonArrays.length(); i++) {
                                JSONObject obj = jsonArrays.optJSONObject(i);
                                RoomInfo roomInfo = new RoomInfo();
                                roomInfo.setFloorid(floorInfo.getId());
                                roomInfo.setName(obj.optString("title"));
                                roomInfo.setRemark("品智");
                                roomInfo.setPosition(obj.optString("deviceType"));
                                // deviceType must be numeric, e.g. "3" gives sort 3; a non-numeric
                                // value throws and rolls everything back.
                                roomInfo.setSort(Integer.parseInt(obj.optString("deviceType")));
                                Application.daoSession.getRoomInfoDao().save(roomInfo);
                            }
                        }

                        JSONArray deviceList = json.getJSONArray("deviceList");
                        if (deviceList != null) {
                            for (int i = 0; i < deviceList.length(); i++) {

                                JSONObject jsonroom = deviceList.optJSONObject(i);
                                // Links a device group to the room whose Position equals its
                                // deviceType, e.g. an entry with deviceType "2" reuses the "tab"
                                // room saved with Position "2".
                                List<RoomInfo> roomInfos = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq("品智"), RoomInfoDao.Properties.Floorid.eq(floorInfo.getId()), RoomInfoDao.Properties.Position.eq(jsonroom.optString("deviceType"))).list();
                                RoomInfo roomInfo;
                                if (roomInfos != null && roomInfos.size() > 0) {
                                    roomInfo = roomInfos.get(0);
                                } else {
                                    // Without a matching "tab" room, one is created from this
                                    // entry's deviceName, so later entries with the same
                                    // deviceType reuse it.
                                    roomInfo = new RoomInfo();
                                    roomInfo.setFloorid(floorInfo.getId());
                                    roomInfo.setName(jsonroom.optString("deviceName"));
                                    roomInfo.setRemark("品智");
                                    roomInfo.setPosition(jsonroom.optString("deviceType"));
                                    roomInfo.setSort(Integer.parseInt(jsonroom.optString("deviceType")));
                                    Application.daoSession.getRoomInfoDao().save(roomInfo);
                                }
                                String type = "未定义";
                                // Codes "1" to "8" map to fixed type labels; any other code keeps
                                // "未定义". The label "场景" also triggers scene creation below.
                                switch (jsonroom.optString("deviceType")) {
                                    case "1":
                                        type = "开关";
                                        break;
                                    case "2":
                                        type = "窗帘";
                                        break;
                                    case "3":
                                        type = "电器";
                                        break;
                                    case "4":
                                        type = "空调";
                                        break;
                                    case "5":
                                        type = "媒体";
                                        break;
                                    case "6":
                                        type = "场景";
                                        break;
                                    case "7":
                                        type = "安防";
                                        break;
                                    case "8":
                                        type = "其他";
                                        break;
                                    default:
                                        break;
                                }
                                JSONArray commands = jsonroom.optJSONArray("commands");
                                List<CommandInfo> commandInfos = new ArrayList<>();
                                List<SceneInfo> sceneInfos = new ArrayList<>();
                                // Each element of "commands" becomes one DeviceInfo, and all of
                                // them share this entry's type and room.
                                for (int ii = 0; ii < commands.length(); ii++) {
                                    JSONObject jo = commands.optJSONObject(ii);
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    deviceInfo.setType(type);
                                    deviceInfo.setDeviceid(jo.optString("keyType"));
                                    deviceInfo.setName(jo.optString("commandName"));
                                    deviceInfo.setMode(jo.optString("deviceType"));
                                    deviceInfo.setRoomid(roomInfo.getId());
                                    if (jo.has("search") && !jo.optString("search").isEmpty()) {
                                        deviceInfo.setSendtype(jo.optString("search").trim().replace(" ", ""));
                                        // A device-level search string is both stored in Sendtype,
                                        // space-stripped, and appended to searchlist immediately.
                                        AndroidportUtil.searchlist.add(Constant.hexStringToBytes(deviceInfo.getSendtype()));
                                    }
                                    deviceInfo.setControllmode("485");
                                    deviceInfo.setMaker("品智");
                                    deviceInfo.setSort(jo.optInt("sort"));
                                    // The device is saved first so that deviceInfo.getId() is set
                                    // before the commands below reference it.
                                    Application.daoSession.getDeviceInfoDao().save(deviceInfo);

                                    // With "ext_data", each element yields one named command
                                    // carrying its own bytes, feedback, linkage and sort.
                                    if (jo.has("ext_data")) {
                                        JSONArray ext_datas = jo.optJSONArray("ext_data");
                                        for (int iii = 0; iii < ext_datas.length(); iii++) {
                                            JSONObject command = ext_datas.optJSONObject(iii);
                                            CommandInfo commandInfo = new CommandInfo();
                                            commandInfo.setDeviceid(deviceInfo.getId());
                                            commandInfo.setName(command.optString("commandName"));
                                            commandInfo.setRemark(command.optString("linkage").trim().replace(" ", ""));
                                            commandInfo.setSendcommand(command.optString("commandBytes").trim().replace(" ", ""));
                                            commandInfo.setRecevicommand(command.optString("feedback").trim().replace(" ", ""));
                                            commandInfo.setIcon("品智");
                                            commandInfo.setSort(command.optInt("sort"));
                                            commandInfos.add(commandInfo);
                                        }
                                    } else {
                                        // Without "ext_data", the device gets exactly two
                                        // commands: "关闭" from commandBytes, feedback0 and linkage,
                                        // and "打开" from commandBytes1 and feedback1.
                                        CommandInfo commandInfoClose = new CommandInfo();
                                        commandInfoClose.setDeviceid(deviceInfo.getId());
                                        commandInfoClose.setName("关闭");
                                        commandInfoClose.setRemark(jo.optString("linkage").trim().replace(" ", ""));
                                        commandInfoClose.setSendcommand(jo.optString("commandBytes").trim().replace(" ", ""));
                                        commandInfoClose.setRecevicommand(jo.optString("feedback0").trim().replace(" ", ""));
                                        commandInfoClose.setIcon("品智");
                                        commandInfos.add(commandInfoClose);

                                        CommandInfo commandInfoOpen = new CommandInfo();
                                        commandInfoOpen.setDeviceid(deviceInfo.getId());
                                        commandInfoOpen.setName("打开");
                                        commandInfoOpen.setSendcommand(jo.optString("commandBytes1").trim().replace(" ", ""));
                                        commandInfoOpen.setRecevicommand(jo.optString("feedback1").trim().replace(" ", ""));
                                        commandInfoOpen.setIcon("品智");
                                        commandInfos.add(commandInfoOpen);
                                    }
                                    // For scene-type groups each command also becomes a SceneInfo
                                    // whose scene id is the space-stripped commandBytes1, the same
                                    // bytes as the "打开" command.
                                    if (type.equals("场景")) {
                                        SceneInfo sceneInfo = new SceneInfo();
                                        sceneInfo.setScenename(jo.optString("commandName"));
                                        sceneInfo.setSubtitle("");
                                        sceneInfo.setSceneid(jo.optString("commandBytes1").trim().replace(" ", ""));
                                        sceneInfo.setVendor(Maker);
                                        sceneInfos.add(sceneInfo);
                                    }
                                }
                                // Commands and scenes are collected per deviceList entry and
                                // written in one batch each.
                                if (commandInfos.size()>0){
                                    Application.daoSession.getCommandInfoDao().saveInTx(commandInfos);
                                }
                                if (sceneInfos.size()>0){
                                    Application.daoSession.getSceneInfoDao().saveInTx(sceneInfos);
                                }
                                // Sent once per deviceList entry while the transaction is still
                                // open, so receivers may run before the data is committed.
                                Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                                Application.application.sendBroadcast(intent);
                            }
                        }
                        // Only reached when every entry parsed without throwing; this is what
                        // makes endTransaction commit instead of roll back.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Application.handler.post(() -> Toast.makeText(Application.application, "配置数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show());
                    } finally {
                        // Guards against calling endTransaction when the failure or early return
                        // happened before beginTransaction.
                        if (db.inTransaction()) {
                            db.endTransaction();
                        }
                    }

                    // Runs after the try block, including after the machine-code refusal, because
                    // that return leaves only the try block, not the body check.
                    body.close();
                }

            }
        });
    }

}
