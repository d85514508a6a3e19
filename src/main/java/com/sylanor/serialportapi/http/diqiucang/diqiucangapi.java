/*
 * Talks to one vendor's HTTP gateway service in two directions and mirrors its devices in the
 * local greenDAO database. The public getDevices posts a gateway id, stores the reply in the
 * vendor's UserInfo row and hands it to the private getDevices, which makes the floor, room,
 * device and command rows. Only after that does it call the callback and send the refresh
 * broadcast. controllDevice reads back one of those DeviceInfo/CommandInfo pairs and builds a form
 * POST for it. For air conditioners it also updates the saved Devicestate value through
 * lvmiInterface.getkongtiaovalue before sending. All network work is queued on
 * Application.mOkhttpClient, and results come back only through the optional HttpCallback.
 */
package com.sylanor.serialportapi.http.diqiucang;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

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
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no mutable state; every instance reads the server address once and otherwise works only on
 * Application's shared database session and HTTP client.
 */
public class diqiucangapi {
    /** The server's address: the setting SETTING_URL (the vendor's host when not set). */
    public static final String SETTING_URL = "diqiucang_url";
    /**
     * Read once, when the object is built, from the default shared preferences. A changed setting
     * therefore reaches only instances made after the change, and every URL below is this value
     * followed by a path.
     */
    public final String mainurl = PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_URL, "http://203.0.113.10:30000");
    /**
     * Vendor tag written into UserInfo.vendor, RoomInfo.remark, DeviceInfo.maker and
     * CommandInfo.icon, and used to find those rows again. Changing it orphans rows already saved
     * under the old value.
     */
    public static final String Maker = "地球仓";

    public diqiucangapi() {
    }

    /**
     * 获取设备列表
     *
     * @param gatewayid
     */
    public void getDevices(final String gatewayid, HttpCallback<String> callback) {
        // All four form fields except gateways are fixed values, so the request differs between
        // calls only by the gateway id passed in.
        FormBody body = new FormBody.Builder()
                .add("gateways", gatewayid)
                .add("type", "0")
                .add("order", "200")
                .add("id", "0")
                .build();
        Request request = new Request.Builder().url(mainurl + "/select/gateways/").post(body).build();
        // enqueue returns at once, and both handlers run later on OkHttp's worker thread, not the
        // caller's thread. A callback that touches views has to switch threads itself.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Maker, "获取网关下的设备列表失败");
                // The callback is optional everywhere in this class; with null, failures are only
                // logged.
                if (callback != null) {
                    callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // body.string() reads the whole reply into memory and can be called only
                        // once per response, so the parsed object is reused for logging, saving
                        // and the callback.
                        JSONObject json = new JSONObject(body.string());
                        Log.e(Maker, json.toString());
                        // optString turns a numeric 200 into "200" as well, so the check passes
                        // whether the server sends the code as a number or as a string.
                        if (json.optString("code").equals("200")) {
                            // Reuses the first UserInfo tagged with this vendor, so repeated calls
                            // overwrite one row instead of adding rows. The gateway id goes into
                            // userName and the full raw reply into wgpassword.
                            List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
                            UserInfo info;
                            if (list != null && list.size() > 0) {
                                info = list.get(0);
                            } else {
                                info = new UserInfo();
                            }
                            info.setUserName(gatewayid);
                            info.setPassword("");
                            info.setWgpassword(json.toString());
                            info.setVendor(Maker);
                            Application.daoSession.getUserInfoDao().save(info);

                            // This runs before the callback and the broadcast, so listeners read
                            // rows that are already saved. Errors inside it are passed on to the
                            // callback's onError.
                            getDevices(json);

                            // On success the callback gets the whole reply as text, unlike
                            // controllDevice, which passes only the msg field.
                            if (callback != null) {
                                callback.onResponse(json.toString());
                            }
                            // The broadcast goes out only on a 200 reply and after the rows are
                            // written, so receivers that reload home data see the new devices.
                            Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                            Application.application.sendBroadcast(intent);
                        } else {
                            // optString yields "" when msg is absent, so the callback may get an
                            // empty message.
                            if (callback != null) {
                                callback.onError(null, null, String.valueOf(json.optString("msg")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                        }
                    }
                    // Sits after the try/catch, so the body is closed both after success and after
                    // a caught parse or database error.
                    body.close();
                }
            }
        });
    }

    /**
     * Turns the reply's data array into local rows under one floor "家" and one room per vendor.
     * An entry whose device already exists for this vendor and gateway is skipped, so running it
     * twice on the same reply adds no second set. Entry types other than 17, 19 and 1 are skipped.
     */
    private void getDevices(JSONObject json) {
        // Any failure here is printed and rethrown wrapped, so the caller's catch turns it into an
        // onError call.
        try {
            // With no database session the method returns quietly, and the caller still reports
            // success and broadcasts.
            if (Application.daoSession == null) {
                return;
            }
            //创建楼层
            List<FloorInfo> listfoor = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
            FloorInfo floorInfo;
            if (listfoor != null && listfoor.size() > 0) {
                floorInfo = listfoor.get(0);
            } else {
                floorInfo = new FloorInfo();
                floorInfo.setName("家");
                floorInfo.setFloor(0);
                Application.daoSession.getFloorInfoDao().save(floorInfo);
            }

            //创建【地球仓】房间
            List<RoomInfo> llistroom = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker), RoomInfoDao.Properties.Floorid.eq(floorInfo.getId())).list();
            RoomInfo roomInfo;
            if (llistroom != null && llistroom.size() > 0) {
                roomInfo = llistroom.get(0);
            } else {
                roomInfo = new RoomInfo();
                roomInfo.setFloorid(floorInfo.getId());
                roomInfo.setName("客厅");
                roomInfo.setRemark(Maker);
                roomInfo.setPosition("客厅");
                roomInfo.setSort(0);
                Application.daoSession.getRoomInfoDao().save(roomInfo);
            }

            JSONObject data;
            // optJSONArray gives null when data is missing or not an array. The loop then throws,
            // and the error travels to the caller's onError.
            JSONArray array = json.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                data = array.optJSONObject(i);
                String gateways = data.optString("gateways");
                String type = data.optString("type");//区分设备类型
                String id = data.optString("id");
                // Skips an entry when any device row with this vendor, gateway and device id
                // already exists. Entries already imported are not re-created, and their commands
                // are not refreshed either.
                if (Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker), DeviceInfoDao.Properties.Gatewayid.eq(gateways), DeviceInfoDao.Properties.Deviceid.eq(id)).count() > 0) {
                    continue;
                }

                // Type 17 becomes six switch rows, id-0 to id-5, all sharing the server id. Each
                // has an open command with type 130 and a close command with type 129. Their
                // sendcommand is the literal "key", which controllDevice refuses until it is
                // changed. For example, id "8" gives rows "8-0" to "8-5" and 12 commands.
                if ("17".equals(type)) {
                    //开关（6个）
                    for (int j = 0; j < 6; j++) {
                        //设备
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setType("开关");
                        deviceInfo.setDeviceid(id);
                        deviceInfo.setName(id + "-" + j);
                        deviceInfo.setRoomid(roomInfo.getId());
                        deviceInfo.setGatewayid(gateways);
                        deviceInfo.setSendtype(type);
                        deviceInfo.setControllmode("HTTP");
                        deviceInfo.setMaker(Maker);
                        // The device must be saved first: greenDAO assigns its id on insert, and
                        // the commands below link to that id.
                        Application.daoSession.getDeviceInfoDao().save(deviceInfo);

                        //打开
                        CommandInfo commandInfo = new CommandInfo();
                        commandInfo.setDeviceid(deviceInfo.getId());
                        commandInfo.setName("打开");
                        commandInfo.setType("130");
                        commandInfo.setSendcommand("key");
                        commandInfo.setIcon(Maker);
                        Application.daoSession.getCommandInfoDao().save(commandInfo);

                        //关闭
                        CommandInfo commandInfo2 = new CommandInfo();
                        commandInfo2.setDeviceid(deviceInfo.getId());
                        commandInfo2.setName("关闭");
                        commandInfo2.setType("129");
                        commandInfo2.setSendcommand("key");
                        commandInfo2.setIcon(Maker);
                        Application.daoSession.getCommandInfoDao().save(commandInfo2);
                    }
                } else if ("19".equals(type)) {
                    //窗帘（第一个）
                    //设备
                    DeviceInfo deviceInfo1 = new DeviceInfo();
                    deviceInfo1.setType("窗帘");
                    deviceInfo1.setDeviceid(id);
                    deviceInfo1.setName(id + "-" + "1");
                    deviceInfo1.setRoomid(roomInfo.getId());
                    deviceInfo1.setGatewayid(gateways);
                    deviceInfo1.setSendtype(type);
                    deviceInfo1.setControllmode("HTTP");
                    deviceInfo1.setMaker(Maker);
                    Application.daoSession.getDeviceInfoDao().save(deviceInfo1);

                    //打开
                    CommandInfo commandInfo4 = new CommandInfo();
                    commandInfo4.setDeviceid(deviceInfo1.getId());
                    commandInfo4.setName("打开");
                    commandInfo4.setType("130");
                    commandInfo4.setSendcommand("key");
                    commandInfo4.setIcon(Maker);
                    Application.daoSession.getCommandInfoDao().save(commandInfo4);

                    //关闭
                    CommandInfo commandInfo5 = new CommandInfo();
                    commandInfo5.setDeviceid(deviceInfo1.getId());
                    commandInfo5.setName("关闭");
                    commandInfo5.setType("130");
                    commandInfo5.setSendcommand("key");
                    commandInfo5.setIcon(Maker);
                    Application.daoSession.getCommandInfoDao().save(commandInfo5);

                    //暂停
                    CommandInfo commandInfo6 = new CommandInfo();
                    commandInfo6.setDeviceid(deviceInfo1.getId());
                    commandInfo6.setName("暂停");
                    commandInfo6.setType("130");
                    commandInfo6.setSendcommand("key");
                    commandInfo6.setIcon(Maker);
                    Application.daoSession.getCommandInfoDao().save(commandInfo6);

                    //窗帘（第二个）
                    //设备
                    DeviceInfo deviceInfo2 = new DeviceInfo();
                    deviceInfo2.setType("窗帘");
                    deviceInfo2.setDeviceid(id);
                    deviceInfo2.setName(id + "-" + "2");
                    deviceInfo2.setRoomid(roomInfo.getId());
                    deviceInfo2.setGatewayid(gateways);
                    deviceInfo2.setSendtype(type);
                    deviceInfo2.setControllmode("HTTP");
                    deviceInfo2.setMaker(Maker);
                    Application.daoSession.getDeviceInfoDao().save(deviceInfo2);

                    //打开
                    CommandInfo commandInfo7 = new CommandInfo();
                    commandInfo7.setDeviceid(deviceInfo2.getId());
                    commandInfo7.setName("打开");
                    commandInfo7.setType("130");
                    commandInfo7.setSendcommand("key");
                    commandInfo7.setIcon(Maker);
                    Application.daoSession.getCommandInfoDao().save(commandInfo7);

                    //关闭
                    CommandInfo commandInfo8 = new CommandInfo();
                    commandInfo8.setDeviceid(deviceInfo2.getId());
                    commandInfo8.setName("关闭");
                    commandInfo8.setType("130");
                    commandInfo8.setSendcommand("key");
                    commandInfo8.setIcon(Maker);
                    Application.daoSession.getCommandInfoDao().save(commandInfo8);

                    //暂停
                    CommandInfo commandInfo9 = new CommandInfo();
                    commandInfo9.setDeviceid(deviceInfo2.getId());
                    commandInfo9.setName("暂停");
                    commandInfo9.setType("130");
                    commandInfo9.setSendcommand("key");
                    commandInfo9.setIcon(Maker);
                    Application.daoSession.getCommandInfoDao().save(commandInfo9);
                } else if ("1".equals(type)) {//空调
                    // Type 1 becomes one device named "空调". Its commands carry a small JSON object
                    // as sendcommand, which controllDevice parses back. The list collects 12 mode,
                    // lock and fan commands plus 15 temperature commands, 27 in all.
                    List<CommandInfo> addcontrolleds = new ArrayList<CommandInfo>();
                    //设备
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setType("空调");
                    deviceInfo.setDeviceid(id);
                    deviceInfo.setName("空调");
                    deviceInfo.setRoomid(roomInfo.getId());
                    deviceInfo.setGatewayid(gateways);
                    deviceInfo.setSendtype(type);
                    deviceInfo.setControllmode("HTTP");
                    deviceInfo.setMaker(Maker);
                    // Saved at once, on its own, so its id exists before the 27 commands are built
                    // and linked to it.
                    Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                    //开
                    JSONObject keyopen = new JSONObject();
                    // Workmode 255 makes controllDevice pick heating or cooling by month. Because
                    // this command is named "打开", that choice only changes the stored state, and
                    // the request itself goes to the power endpoint.
                    keyopen.put("workmode", "255");
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("打开");
                    commandInfo.setType("");
                    commandInfo.setSendcommand(keyopen.toString());
                    commandInfo.setIcon(Maker);
                    addcontrolleds.add(commandInfo);
                    //关
                    JSONObject keyclose = new JSONObject();
                    keyclose.put("workmode", "0");
                    CommandInfo commandinfo2 = new CommandInfo();
                    commandinfo2.setDeviceid(deviceInfo.getId());
                    commandinfo2.setName("关闭");
                    commandinfo2.setType("");
                    commandinfo2.setSendcommand(keyclose.toString());
                    commandinfo2.setIcon(Maker);
                    addcontrolleds.add(commandinfo2);
                    //制热
                    JSONObject keyhot = new JSONObject();
                    keyhot.put("workmode", "1");
                    CommandInfo commandinfo3 = new CommandInfo();
                    commandinfo3.setDeviceid(deviceInfo.getId());
                    commandinfo3.setName("制热");
                    commandinfo3.setType("");
                    commandinfo3.setSendcommand(keyhot.toString());
                    commandinfo3.setIcon(Maker);
                    addcontrolleds.add(commandinfo3);
                    //制冷
                    JSONObject keycold = new JSONObject();
                    keycold.put("workmode", "2");
                    CommandInfo commandinfo4 = new CommandInfo();
                    commandinfo4.setDeviceid(deviceInfo.getId());
                    commandinfo4.setName("制冷");
                    commandinfo4.setType("");
                    commandinfo4.setSendcommand(keycold.toString());
                    commandinfo4.setIcon(Maker);
                    addcontrolleds.add(commandinfo4);
                    //温控锁解锁
                    JSONObject keylockmodenull = new JSONObject();
                    keylockmodenull.put("lockmode", "0");
                    CommandInfo commandinfo5 = new CommandInfo();
                    commandinfo5.setDeviceid(deviceInfo.getId());
                    commandinfo5.setName("温控锁解锁");
                    commandinfo5.setType("");
                    commandinfo5.setSendcommand(keylockmodenull.toString());
                    commandinfo5.setIcon(Maker);
                    addcontrolleds.add(commandinfo5);
                    //温控锁上锁
                    JSONObject keylock = new JSONObject();
                    keylock.put("lockmode", "1");
                    CommandInfo commandinfo6 = new CommandInfo();
                    commandinfo6.setDeviceid(deviceInfo.getId());
                    commandinfo6.setName("温控锁上锁");
                    commandinfo6.setType("");
                    commandinfo6.setSendcommand(keylock.toString());
                    commandinfo6.setIcon(Maker);
                    addcontrolleds.add(commandinfo6);
                    //低风
                    JSONObject keywindlow = new JSONObject();
                    keywindlow.put("windmode", "1");
                    CommandInfo commandinfo7 = new CommandInfo();
                    commandinfo7.setDeviceid(deviceInfo.getId());
                    commandinfo7.setName("低风");
                    commandinfo7.setType("");
                    commandinfo7.setSendcommand(keywindlow.toString());
                    commandinfo7.setIcon(Maker);
                    addcontrolleds.add(commandinfo7);
                    //一档
                    JSONObject keywindlow0 = new JSONObject();
                    // "一档" has the same windmode 1 payload as "低风" above. Likewise "二档" and "三档"
                    // below repeat "中风" and "高风", so each fan level can be reached by two names.
                    keywindlow0.put("windmode", "1");
                    CommandInfo commandinfo70 = new CommandInfo();
                    commandinfo70.setDeviceid(deviceInfo.getId());
                    commandinfo70.setName("一档");
                    commandinfo70.setType("");
                    commandinfo70.setSendcommand(keywindlow0.toString());
                    commandinfo70.setIcon(Maker);
                    addcontrolleds.add(commandinfo70);
                    //中风
                    JSONObject keywindcommon = new JSONObject();
                    keywindcommon.put("windmode", "2");
                    CommandInfo commandinfo8 = new CommandInfo();
                    commandinfo8.setDeviceid(deviceInfo.getId());
                    commandinfo8.setName("中风");
                    commandinfo8.setType("");
                    commandinfo8.setSendcommand(keywindcommon.toString());
                    commandinfo8.setIcon(Maker);
                    addcontrolleds.add(commandinfo8);
                    //二档
                    JSONObject keywindcommon0 = new JSONObject();
                    keywindcommon0.put("windmode", "2");
                    CommandInfo commandinfo80 = new CommandInfo();
                    commandinfo80.setDeviceid(deviceInfo.getId());
                    commandinfo80.setName("二档");
                    commandinfo80.setType("");
                    commandinfo80.setSendcommand(keywindcommon0.toString());
                    commandinfo80.setIcon(Maker);
                    addcontrolleds.add(commandinfo80);
                    //高风
                    JSONObject keywinduplow = new JSONObject();
                    keywinduplow.put("windmode", "3");
                    CommandInfo commandinfo9 = new CommandInfo();
                    commandinfo9.setDeviceid(deviceInfo.getId());
                    commandinfo9.setName("高风");
                    commandinfo9.setType("");
                    commandinfo9.setSendcommand(keywinduplow.toString());
                    commandinfo9.setIcon(Maker);
                    addcontrolleds.add(commandinfo9);
                    //三档
                    JSONObject keywinduplow0 = new JSONObject();
                    keywinduplow0.put("windmode", "3");
                    CommandInfo commandinfo90 = new CommandInfo();
                    commandinfo90.setDeviceid(deviceInfo.getId());
                    commandinfo90.setName("三档");
                    commandinfo90.setType("");
                    commandinfo90.setSendcommand(keywinduplow0.toString());
                    commandinfo90.setIcon(Maker);
                    addcontrolleds.add(commandinfo90);

                    // Runs from 16 to 30 inclusive, making 15 commands named "16度" to "30度" with
                    // payloads such as {"settemp":"16"}.
                    for (int j = 16; j < 31; j++) {//设置温度16~30度
                        JSONObject keytemp = new JSONObject();
                        keytemp.put("settemp", String.valueOf(j));
                        CommandInfo commandinfo10 = new CommandInfo();
                        commandinfo10.setDeviceid(deviceInfo.getId());
                        commandinfo10.setName(j + "度");
                        commandinfo10.setType("");
                        commandinfo10.setSendcommand(keytemp.toString());
                        commandinfo10.setIcon(Maker);
                        addcontrolleds.add(commandinfo10);
                    }
                    // The air-conditioner commands go in as one transaction, so the 27 rows are
                    // either all written or none are. The switch and curtain commands above are
                    // saved row by row instead.
                    Application.daoSession.getCommandInfoDao().saveInTx(addcontrolleds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    /**
     * 控制设备
     *
     * @param deviceInfo
     */
    public void controllDevice(DeviceInfo deviceInfo, CommandInfo commandInfo, HttpCallback<String> callback) {
        // Exceptions that escape here are only printed. The callback is not told, so a caller may
        // never hear back.
        try {
            // Missing input returns without calling the callback.
            if (deviceInfo == null || commandInfo == null) {
                return;
            }
            // Refuses commands whose sendcommand is still "key", as saved for switches and
            // curtains by getDevices, and tells the user by speech instead of sending.
            if ("key".equals(commandInfo.getSendcommand())) {
                Constant.speakText("key未配置，请正确配置后再试吧");
                return;
            }
            FormBody body;
            String url;
            // Switches and curtains use one general endpoint. The command's type goes in as order
            // and its sendcommand as key, next to the device's gateway, send type and server id.
            if ("17".equals(deviceInfo.getSendtype()) || "19".equals(deviceInfo.getSendtype())) {//开关-窗帘
                url = mainurl + "/control/general/";
                body = new FormBody.Builder()
                        .add("gateways", deviceInfo.getGatewayid())
                        .add("type", deviceInfo.getSendtype())
                        .add("order", commandInfo.getType())
                        .add("id", deviceInfo.getDeviceid())
                        .add("key", commandInfo.getSendcommand())
                        .build();
                Log.e("开关-窗帘", "gateways=" + deviceInfo.getGatewayid() + "  type=" + deviceInfo.getSendtype() + "  order=" + commandInfo.getType() + "  id=" + deviceInfo.getDeviceid() + "  key=" + commandInfo.getSendcommand());
            } else if ("1".equals(deviceInfo.getSendtype())) {//空调
                // Defaults for the air form. They are sent unchanged for any field the command's
                // JSON lacks, and all four are sent when sendcommand is not valid JSON at all.
                String workmode = "255";
                String lockmode = "255";
                String windmode = "255";
                String settemp = "25";

                try {
                    // Slot layout used below: 0 power, 1 heat/cool mode, 2 fan level, 5 target
                    // temperature. Slots this command does not set stay at -1.
                    int[] bindcontroll = new int[11];
                    for (int i = 0; i < bindcontroll.length; i++) {
                        bindcontroll[i] = -1;
                    }

                    JSONObject jsObjData = new JSONObject(commandInfo.getSendcommand());
                    if (jsObjData.has("workmode")) {
                        workmode = jsObjData.optString("workmode");
                        switch (workmode) {
                            case "0"://关
                                bindcontroll[0] = 0;//开关
                                break;
                            case "1"://制热
                                bindcontroll[0] = 1;//开关
                                bindcontroll[1] = 0;//工作模式：1制冷，0制热
                                break;
                            case "2"://制冷
                                bindcontroll[0] = 1;//开关
                                bindcontroll[1] = 1;//工作模式：1制冷，0制热
                                break;
                            // Calendar.MONTH counts from 0, so 4 to 9 is May to October. In June
                            // (5) the command becomes cooling, workmode "2"; in December (11) it
                            // becomes heating, workmode "1".
                            case "255"://未指定模式：按月份选择制冷或制热
                                Calendar calendar = Calendar.getInstance();
                                int months = calendar.get(Calendar.MONTH);
                                if (months >= 4 && months <= 9) {
                                    workmode = "2";
                                    bindcontroll[0] = 1;//开关
                                    bindcontroll[1] = 1;//工作模式：1制冷，0制热
                                } else {
                                    workmode = "1";
                                    bindcontroll[0] = 1;//开关
                                    bindcontroll[1] = 0;//工作模式：1制冷，0制热
                                }

                                break;
                            // Any other workmode value only marks power on, and is still sent to
                            // the server as given.
                            default:
                                bindcontroll[0] = 1;//开关
                                break;
                        }
                    }
                    // Lock mode goes only into the form fields; it does not touch the state slots.
                    if (jsObjData.has("lockmode")) {
                        lockmode = jsObjData.optString("lockmode");
                    }
                    if (jsObjData.has("windmode")) {
                        windmode = jsObjData.optString("windmode");
                        // Fan levels 1, 2 and 3 map to slot values 0, 1 and 2.
                        switch (windmode) {
                            case "1":
                                bindcontroll[0] = 1;//开关
                                bindcontroll[2] = 0;//风量，低至高
                                break;
                            case "2":
                                bindcontroll[0] = 1;//开关
                                bindcontroll[2] = 1;//风量，低至高
                                break;
                            case "3":
                                bindcontroll[0] = 1;//开关
                                bindcontroll[2] = 2;//风量，低至高
                                break;
                            default:
                                bindcontroll[0] = 1;//开关
                                break;
                        }
                    }
                    if (jsObjData.has("settemp")) {
                        settemp = jsObjData.optString("settemp");
                        // A temperature that is not a number is printed and skipped. Power is
                        // already marked on, and the raw text is still sent as settemp.
                        try {
                            bindcontroll[0] = 1;//开关
                            bindcontroll[5] = Integer.parseInt(settemp);//设置温度
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Devicestate info = new Devicestate();
                    // Reads this device's saved state by local row id; the first match is updated
                    // in place. With no saved row, the fixed starting value below is used and a
                    // new row is made for the device.
                    List<Devicestate> infos = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
                    int cuttentstatevalue = 0x11201602;
                    if (infos != null && infos.size() > 0) {
                        info = infos.get(0);
                        cuttentstatevalue = infos.get(0).getState2();
                    } else {
                        info.setDeviceid(deviceInfo.getId());
                    }
                    Log.e("地球仓", "cuttentstatevalue:" + cuttentstatevalue);
                    // Merges the requested slots into the previous state value. The result is
                    // written to both state and state2, and state2 is what the next call reads
                    // back.
                    cuttentstatevalue = lvmiInterface.getkongtiaovalue(bindcontroll, cuttentstatevalue);
                    info.setState(cuttentstatevalue);
                    info.setState2(cuttentstatevalue);
                    // Saved before the request is sent, so the stored state changes even if the
                    // request later fails or the server refuses it.
                    Application.daoSession.getDevicestateDao().save(info);
                    Log.e("地球仓", "cuttentstatevalue:" + cuttentstatevalue);
                    //没有settemp时，从状态值中取回温度
                    if (!jsObjData.has("settemp")) {
                        // Takes bits 8 to 15 of the new state as the temperature, so commands
                        // without settemp still send one. For example, a state whose low 16 bits
                        // are 0x1A00 gives 0x1A, so "26" is sent.
                        settemp = String.valueOf((cuttentstatevalue & 0xffff) >> 8);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // The endpoint is chosen by the command's name, not its payload. "打开" and "关闭" go
                // to the power endpoint with order 129 or 128. Every other command goes to the
                // general air endpoint with order 133 and all four fields.
                if (commandInfo.getName().equals("打开")) {
                    url = mainurl + "/control/air/power/";//开
                    body = new FormBody.Builder()
                            .add("gateways", deviceInfo.getGatewayid())
                            .add("type", "1")
                            .add("order", "129")
                            .add("id1", "0")
                            .add("id0", deviceInfo.getDeviceid())
                            .build();
                } else if (commandInfo.getName().equals("关闭")) {
                    url = mainurl + "/control/air/power/";//关
                    body = new FormBody.Builder()
                            .add("gateways", deviceInfo.getGatewayid())
                            .add("type", "1")
                            .add("order", "128")
                            .add("id1", "0")
                            .add("id0", deviceInfo.getDeviceid())
                            .build();
                } else {
                    url = mainurl + "/control/air/";
                    Log.e("空调", "gateways=" + deviceInfo.getGatewayid() + "  id=" + deviceInfo.getDeviceid() +
                            "  workmode=" + workmode + "  lockmode=" + lockmode + "  windmode=" + windmode + "  settemp=" + settemp);
                    body = new FormBody.Builder()
                            .add("gateways", deviceInfo.getGatewayid())
                            .add("type", deviceInfo.getSendtype())
                            .add("order", "133")
                            .add("id1", "0")
                            .add("id0", deviceInfo.getDeviceid())
                            .add("workmode", workmode)
                            .add("lockmode", lockmode)
                            .add("windmode", windmode)
                            .add("settemp", settemp)
                            .build();
                }
            } else {
                // Device send types other than 17, 19 and 1 get an error through the callback and
                // no request is made.
                if (callback != null) {
                    callback.onError(null, null, "不支持控制");
                }
                return;
            }
            Request request = new Request.Builder().url(url).post(body).build();
            // Same asynchronous pattern as the device list, with results arriving on OkHttp's
            // worker thread.
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures are logged and passed to the callback's onError.
                    Log.e(Maker, "控制设备失败,网络问题");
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
                            if (json.optString("code").equals("200")) {
                                if (callback != null) {
                                    // A 200 reply passes only the msg text to the callback, which
                                    // may be empty.
                                    callback.onResponse(json.optString("msg"));
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(null, null, String.valueOf(json.optString("msg")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(null, null, e == null ? "未知错误！" : e.getMessage());
                            }
                        }
                        // The body is closed whether parsing succeeded or failed.
                        body.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
