/*
 * Connects the app to a voice box SDK that controls a cloud smart-home account by spoken text. The
 * constructor points the SDK at its server, initialises it with the vendor label and the device
 * MAC, installs the result listener, and logs in again when an account for the vendor is saved.
 * EvsabexLogin runs on its own thread: it logs in, stores the account, refreshes the cloud data
 * and imports floors, rooms, devices and scenes into the local database. Control calls store their
 * callback in pending and then send text, and deliver later finishes that callback from the SDK's
 * match and device results. Only one command can be pending; a newer call replaces the callback of
 * an older one.
 */
package com.sylanor.serialportapi.http.EvsaBex;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evsabex.voicebox.SmartManager;
import com.evsabex.voicebox.UserManager;
import com.evsabex.voicebox.VoiceManager;
import com.evsabex.voicebox.VoiceResultListener;
import com.evsabex.voicebox.model.VoiceDevice;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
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

import java.util.List;

/**
 * Bridge to the com.evsabex voice box: logs in to its cloud, imports the account's rooms, devices
 * and scenes, and controls them by handing the voice box the spoken text ("打开客厅灯").
 */
public class EvsaBexInterface {
    /**
     * Shared instance slot; nothing in this class sets it.
     */
    public static EvsaBexInterface evsaBexInterface;
    /** The vendor label the user chose; also the voice box's vendor id. */
    public static String CurrentMaker = "果谷智能";
    /** Domain of the voice box cloud; empty for the SDK's own servers. Runs point it at this machine. */
    public static String serverDomain = "";

    private final Context context;
    /** Gets the result of the last command handed to the voice box. */
    private HttpCallback<String> pending;

    public EvsaBexInterface() {
        context = Application.application;
        // The server is set before init, and the result listener before any login, so that results
        // from the first command can be delivered.
        SmartManager smartManager = SmartManager.getInstance(context);
        smartManager.setServer(false, serverDomain);
        String mac = Constant.getMacAddressFromIp(context);
        // The MAC goes to init without separators, e.g. "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF"; a null MAC is sent as "".
        smartManager.init(CurrentMaker, mac == null ? "" : mac.replace(":", ""));
        VoiceManager.getInstance(context).setVoiceResultListener(new VoiceResultListener() {
            @Override
            public void matchResult(String result) {
                // A match result only settles the command when it failed; a successful match still
                // waits for the device result.
                deliver(result, false);
            }

            @Override
            public void excuteDeviceResult(String result) {
                deliver(result, true);
            }
        });
        // 已保存账号时直接登录
        List<UserInfo> users = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(CurrentMaker)).list();
        if (users != null && users.size() > 0) {
            EvsabexLogin(users.get(0).getUserName(), users.get(0).getPassword());
        }
    }

    /** A match failure or a device result ends the pending command; a match success waits for the device. */
    private void deliver(String result, boolean done) {
        // Read into a local variable, so a command that is replaced while this runs does not get
        // the other command's result.
        HttpCallback<String> cb = pending;
        if (cb == null) return;
        JSONObject json = JSONObject.parseObject(result);
        // Any type other than "ok" ends the command with the reply's msg as the error; an "ok"
        // match result leaves pending set until excuteDeviceResult reports.
        if (!"ok".equals(json.getString("type"))) {
            pending = null;
            cb.onError(null, null, json.getString("msg"));
        } else if (done) {
            pending = null;
            cb.onResponse(result);
        }
    }

    /** Logs in (in the background), keeps the account and imports its home. */
    public void EvsabexLogin(final String userName, final String password) {
        // setUser and updateData are called on this worker thread, and the import below also runs
        // here, off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserManager userManager = UserManager.getInstance(context);
                JSONObject login = JSONObject.parseObject(userManager.setUser(userName, password));
                // A failed login only logs and returns, so the saved account and the imported data
                // stay as they were.
                if (!"ok".equals(login.getString("type"))) {
                    Log.e("EvsaBex", "login failed: " + login.getString("msg"));
                    return;
                }
                List<UserInfo> users = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(CurrentMaker)).list();
                // Reuses the vendor's first account row, so the vendor keeps a single stored login
                // that each new login overwrites.
                UserInfo userInfo = users != null && users.size() > 0 ? users.get(0) : new UserInfo();
                userInfo.setVendor(CurrentMaker);
                userInfo.setUserName(userName);
                userInfo.setPassword(password);
                Application.daoSession.getUserInfoDao().save(userInfo);
                JSONObject data = JSONObject.parseObject(userManager.updateData());
                // Import runs only after the cloud data refresh reports "ok".
                if ("ok".equals(data.getString("type"))) {
                    importHome(userManager);
                }
            }
        }).start();
    }

    /**
     * Adds the account's home to the local database without duplicating anything already there;
     * all devices go under one floor, tagged with the vendor in its remark.
     */
    private void importHome(UserManager userManager) {
        List<FloorInfo> lf = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Remark.eq(CurrentMaker)).list();
        FloorInfo floorInfo;
        if (lf != null && lf.size() > 0) {
            floorInfo = lf.get(0);
        } else {
            floorInfo = new FloorInfo();
            floorInfo.setRemark(CurrentMaker);
            floorInfo.setFloor(1);
            floorInfo.setName("家");
            Application.daoSession.getFloorInfoDao().save(floorInfo);
        }
        // A device is skipped when the same vendor, name and room already exist, so running the
        // import again adds only new devices.
        for (VoiceDevice vd : userManager.getDevices()) {
            // the gateway itself is not imported, only the devices behind it
            if (DeviceType.GATEWAY_FALG.equalsIgnoreCase(vd.getDeviceType())) continue;
            RoomInfo roomInfo = room(floorInfo, vd.getRoomName());
            List<DeviceInfo> ld = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(CurrentMaker),
                    DeviceInfoDao.Properties.Name.eq(vd.getDeviceName()), DeviceInfoDao.Properties.Roomid.eq(roomInfo.getId())).list();
            if (ld != null && ld.size() > 0) continue;
            DeviceInfo device = new DeviceInfo();
            device.setRoomid(roomInfo.getId());
            // The device id is the room name followed by the device name, e.g. room "客厅" and
            // device "灯" give "客厅灯".
            device.setDeviceid(vd.getRoomName() + vd.getDeviceName());
            device.setName(vd.getDeviceName());
            device.setType(vd.getDeviceType());
            device.setMode(vd.getDeviceType());
            device.setMaker(CurrentMaker);
            device.setControllmode("voice");
            Application.daoSession.getDeviceInfoDao().save(device);
            String[] actions = {"打开", "关闭"};
            for (int i = 0; i < actions.length; i++) {
                CommandInfo com = new CommandInfo();
                com.setDeviceid(device.getId());
                com.setName(actions[i]);
                // The stored command is the spoken text itself, e.g. "打开" + "客厅" + "灯" = "打开客厅灯",
                // which voiceControl sends to the box unchanged.
                com.setSendcommand(actions[i] + vd.getRoomName() + vd.getDeviceName());
                com.setType(vd.getDeviceType());
                com.setSort(i);
                com.setIcon(CurrentMaker);
                Application.daoSession.getCommandInfoDao().save(com);
            }
        }
        // Scenes are matched by name, and the name also serves as the scene id, because a scene is
        // run by speaking its name.
        for (String scene : userManager.getScene()) {
            List<SceneInfo> ls = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq(CurrentMaker),
                    SceneInfoDao.Properties.Scenename.eq(scene)).list();
            if (ls != null && ls.size() > 0) continue;
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setSceneid(scene);
            sceneInfo.setScenename(scene);
            sceneInfo.setVendor(CurrentMaker);
            Application.daoSession.getSceneInfoDao().save(sceneInfo);
        }
        // Tells listeners to reload the home after both devices and scenes are stored.
        Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
        Application.application.sendBroadcast(intent);
    }

    /**
     * Finds this vendor's room by name, or creates it on the given floor with sort 0.
     */
    private RoomInfo room(FloorInfo floorInfo, String name) {
        List<RoomInfo> lr = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(CurrentMaker), RoomInfoDao.Properties.Name.eq(name)).list();
        if (lr != null && lr.size() > 0) return lr.get(0);
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setName(name);
        roomInfo.setFloorid(floorInfo.getId());
        roomInfo.setPosition(name);
        roomInfo.setRemark(CurrentMaker);
        roomInfo.setSort(0);
        Application.daoSession.getRoomInfoDao().save(roomInfo);
        return roomInfo;
    }

    /** Hands recognised speech to the voice box. */
    public void voiceControl(String text) {
        // Sends the text without setting pending, so any result goes to whichever command is still
        // pending.
        VoiceManager.getInstance(context).voiceMsg(text);
    }

    public void voiceControl(SceneInfo sceneInfo, HttpCallback<String> callback) {
        // The scene name becomes the spoken text, e.g. a scene named "回家模式" is run by saying
        // "回家模式".
        pending = callback;
        voiceControl(sceneInfo.getScenename());
    }

    public void voiceControl(DeviceInfo deviceInfo, CommandInfo commandInfo, HttpCallback<String> callback) {
        // Sends the command's stored sentence, such as "打开客厅灯", built by importHome.
        pending = callback;
        voiceControl(commandInfo.getSendcommand());
    }
}
