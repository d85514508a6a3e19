/*
 * Keeps a local copy of a remote account's gateways and equipment, and reacts to socket results
 * that arrive as broadcasts. A login through apiClient comes back to onApiSuccess, which builds
 * the user message and DeviceControl, and can then request the hardware list. That list starts a
 * chain of equipment-list requests, one gateway at a time, and each response saves a room with its
 * scenes, devices and commands. When the chain ends, a pool task uploads the data and sends an
 * update broadcast. Disconnects, failures and a "fail" login result start a new login through the
 * shared serialportService.zJinterfaceobj.
 */
package com.sylanor.serialportapi.http.ZJ;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.selrelio.open.ApiCallback;
import com.selrelio.open.ApiClient;
import com.selrelio.open.ApiMusicCallback;
import com.selrelio.open.DpResult;
import com.selrelio.open.TcpReceiveBroadCast;
import com.selrelio.open.bean.DpEquipment;
import com.selrelio.open.bean.DpEquipmentList;
import com.selrelio.open.bean.DpEquipmentStatus;
import com.selrelio.open.bean.DpHardWareList;
import com.selrelio.open.bean.DpSceneList;
import com.selrelio.open.bean.DpUser;
import com.selrelio.open.bean.DpUserMessage;
import com.selrelio.open.command.DeviceControl;
import com.selrelio.open.command.ResultObj;
import com.selrelio.open.command.SocketResultUtil;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ApiCallback for every apiClient request, so all responses pass through
 * onApiSuccess before being forwarded to outcallback.
 */
public class ZJinterface implements ApiCallback, ApiMusicCallback {

    /**
     * The gateway being processed in the current equipment-list step. It starts at index 0 of the
     * hardware list and then moves to index possion for each later gateway. It is written into the
     * room position, the device gateway fields and the scene remark.
     */
    String hardware_id, hardware_no;
    public ApiClient apiClient;
    public DpUser dpUser;
    public DpHardWareList dpHardWareList;
    public DpEquipmentList dpEquipmentList;
    public DpUserMessage dpUserMessage;
    public DeviceControl deviceControl;
    public DpSceneList dpSceneList;
    String TAG = "resultLog";
    /**
     * Index into dpHardWareList of the gateway whose equipment-list response is expected next. It
     * is reset to 0 when a hardware list arrives and goes up by one after each room is saved.
     */
    int possion = 0;
    /**
     * True from the arrival of a hardware list until the first equipment-list response is handled.
     * Only that first response deletes the old Maker-tagged scenes, devices and commands, so the
     * responses for later gateways add to the data instead of wiping it.
     */
    boolean isdelete = false;
    /**
     * Tag stored in the room remark, scene sceneico, device maker and command icon fields. The
     * same value is the query key used to delete the rows of the previous sync, so changing it
     * leaves earlier rows behind.
     */
    public final static String Maker = "卓居";
    /**
     * Chosen by the caller of ZJlogin; a successful login goes on to fetch the hardware list only
     * when this is true.
     */
    boolean isgetHardwarelist = false;
    /**
     * Shared result parser: each getLast call reads what the check or isLogin call just before it
     * matched, so the two must stay paired on the same thread.
     */
    SocketResultUtil resultUtil = new SocketResultUtil();

    /**
     * Each new instance registers its own socket receiver on the given context.
     * unregisterSocketBroadCast must be called with a context to release it.
     */
    public ZJinterface(Context con) {
        apiClient = new ApiClient(con);
        registerSocketBroadCast(con);
    }

    /**
     * Receives every ApiCallback event after this class has handled it. The four-argument ZJlogin
     * and setCallback set it; the three-argument ZJlogin leaves the previous value in place.
     */
    ApiCallback outcallback;

    /**
     * Calls apiClient.login on the caller's thread, with an empty third argument and this instance
     * as the callback.
     */
    public void ZJlogin(String name, String password, boolean isgethWare, ApiCallback callback) {
        isgetHardwarelist = isgethWare;
        outcallback = callback;
        apiClient.login(name, password, "", this);
    }

    public void setCallback(ApiCallback callback) {
        outcallback = callback;
    }

    /**
     * Posts the login to Application.handler instead of calling it directly; isgetHardwarelist is
     * set at once, before the posted login runs. The re-login paths in this class use this form
     * with false, so they do not start a new hardware sync.
     */
    public void ZJlogin(final String name, final String password, boolean isgethWare) {

        isgetHardwarelist = isgethWare;

        Application.handler.post(new Runnable() {
            @Override
            public void run() {
                apiClient.login(name, password, "", ZJinterface.this);
            }
        });

    }

    MyTcpReceiveBroadCast mMyTcpReceiveBroadCast;

    /**
     * 注册广播
     *
     * @param context
     */
    protected void registerSocketBroadCast(Context context) {

        // Any failure here is printed and swallowed, so construction still succeeds. The receiver
        // field is then left null, or is assigned but not registered.
        try {
            mMyTcpReceiveBroadCast = new MyTcpReceiveBroadCast();
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
            context.registerReceiver(mMyTcpReceiveBroadCast, mIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销广播
     *
     * @param context
     */
    public void unregisterSocketBroadCast(Context context) {
        // Null only when creating the receiver failed; in that case there is nothing to
        // unregister.
        if (mMyTcpReceiveBroadCast != null) {
            try {
                context.unregisterReceiver(mMyTcpReceiveBroadCast);
            } catch (IllegalArgumentException e) {
                // Only the not-registered case is swallowed, for example after a second unregister
                // call; any other IllegalArgumentException is thrown again.
                if (e.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired
                } else {
                    // unexpected, re-throw
                    throw e;
                }
            }
        }

    }

    /**
     * Bridges the socket broadcasts into this instance: success results go to onSuccess, while
     * disconnect and fail show a toast and log in again.
     */
    class MyTcpReceiveBroadCast extends TcpReceiveBroadCast {

        @Override
        public void onSuccess(final ResultObj mResultObj) {
            // The result is handled on Application.poolExecutor, not on the thread that delivered
            // the broadcast.
            Application.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                   ZJinterface.this.onSuccess(mResultObj);
                }
            });
        }

        @Override
        public void onDisconnect() {
            Log.e("卓居控制", "MyTcpReceiveBroadCast onDisconnect");
            // The toast is posted to Application.handler, apart from the re-login below.
            Application.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Application.application, "与服务器断开连接，正在重新连接", Toast.LENGTH_SHORT).show();
                }
            });
            // Re-login happens only when both the stored name and the stored password are
            // non-empty. It uses the shared serialportService.zJinterfaceobj, creating it when
            // absent, and that may be a different instance from this one.
            if(!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword()))
            {
                if (serialportService.zJinterfaceobj == null) {
                    serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                }
                serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
            }
        }

        @Override
        public void onFail(ResultObj mResultObj) {
            // Logs the string "null" when the result has no content, so the log line cannot fail
            // on a missing content value.
            Log.e("卓居控制", "MyTcpReceiveBroadCast onFail：mResultObj.getContent()" + (mResultObj.getContent() == null ? "null" : mResultObj.getContent()));
            Application.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Application.application, "执行失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
            Constant.speakText("执行失败，请稍后再试");
            // Same re-login rule as onDisconnect, after a failure toast and the spoken prompt.
            if(!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword()))
            {
                if (serialportService.zJinterfaceobj == null) {
                    serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                }
                serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
            }
        }

        @Override
        public void onApSuccess(String s) {

        }
    }

    /**
     * Sorts a socket result in a fixed order: offline, then login, then scene, then matching
     * against each known equipment. Except for the re-login on a "fail" login result, every branch
     * only logs, shows a toast or speaks.
     */
    protected     void  onSuccess(ResultObj mResultObj) {
        Log.i(TAG, mResultObj.getContent());
        //onReceive socket callback data：
        //通用套接字结果处理方式
        try {

            // Cancels any pending run of the static runnable on Application.handler, so its
            // failure prompt and re-login do not happen once any socket result arrives.
            Application.handler.removeCallbacks(runnable);
            //已离线
            if (resultUtil.isOffLine(mResultObj)) {
                Log.e(TAG, "网关不在线");
                Application.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Application.application, "网关不在线", Toast.LENGTH_SHORT).show();
                    }
                });
                Constant.speakText("网关不在线");
            }
            //已登录
            else if (resultUtil.isLogin(mResultObj)) {

                // Only content that is exactly "fail" starts a re-login; any other login result
                // does nothing.
                if(mResultObj.getContent().equals("fail"))
                {
                    Application.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Application.application, "您已离线，正在重新登录，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Constant.speakText("您已离线，正在重新登录，请稍后重试");
                    Log.e(TAG,"getContent():"+mResultObj.getContent() + "正在重新登录");
                    if(!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword()))
                    {
                        if (serialportService.zJinterfaceobj == null) {
                            serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                        }
                        serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
                    }
                }
            }
            //场景控制
            else if (resultUtil.check(mResultObj, "scene")) {
                // The value resultUtil kept from the check call above. Only "done", "stop" and
                // "noda" are acted on, and any other status is ignored.
                String status = resultUtil.getLast();

                if ("done".equals(status)) {
                    Log.e(TAG, "开始执行场景");
                } else if ("stop".equals(status)) {
                    Log.e(TAG, "场景执行完成");
                } else if ("noda".equals(status)) {
                    Log.e(TAG, "场景未同步");
                    Constant.speakText("场景未同步");
                }
            } else {
                // dpEquipmentList holds only the response for the most recent gateway, so results
                // are matched only against that gateway's equipment. Before any equipment list has
                // been received, the result is dropped.
                if(dpEquipmentList==null ||dpEquipmentList.getContent()==null)
                {
                    return;
                }
                // Every equipment is tested with its equipment_no and a type keyword. The loop
                // does not break, so all entries are checked. For the switch case, the status from
                // getLast is compared with deviceControl's close value for the equipment type, and
                // deviceControl exists only after a successful login.
                for (DpEquipment current : dpEquipmentList.getContent()) {
                    //设备、方案控制
                    //控制开关、灯泡、电机
                    if (resultUtil.check(mResultObj, current.getEquipment_no(), "switch")) {
                        //获取当前设备状态
                        //开关
                        if (resultUtil.getLast().equals(deviceControl.getCloseValueMap(current.getType()))) {
                            Log.e(TAG, "插座现在是 关闭 状态");
                        } else {
                            Log.e(TAG, "插座现在是 打开 状态");
                        }
                    } else if (resultUtil.check(mResultObj, current.getEquipment_no(), "player")) {
                        if (resultUtil.getLast().equals("mode_random")) {
                            Log.e(TAG, "播放器现在是 随机播放 状态");
                        }
                    } else if (resultUtil.check(mResultObj, current.getEquipment_no(), "derwen")) {

                        // A value with an underscore is split, and its first part decides: for
                        // example "unlock_2" gives "unlock", which is logged as unlocked. A value
                        // without an underscore is checked only for "error".
                        if (resultUtil.getLast().contains("_")) {
                            if (resultUtil.getLast().split("_")[0].equals("unlock")) {
                                Log.e(TAG, "已开锁");
                            }
                        } else {
                            if (resultUtil.getLast().equals("error")) {
                                Log.e(TAG, "密码错误");
                            }
                        }
                    } else if (resultUtil.check(mResultObj, current.getEquipment_no(), "derwen-j")) {
                        Log.e(TAG, "已开锁");
                    }
                }
            }
        }
            catch (Exception ex)
            {
                // Any exception while handling a result, such as deviceControl still being null,
                // is printed and dropped, so one bad result does not stop the receiver.
                ex.printStackTrace();
            }


    }

    @Override
    public void onApiStart(String requestName) {
        // Forwarded unchanged; this class adds only a log line.
        Log.e(TAG,"onApiStart");
        if(outcallback!=null)
        {
            outcallback.onApiStart( requestName);
        }
    }

    @Override
    public void onApiLoading(long current, long total, String requestName) {
        // Progress values are passed through as received.
        Log.e(TAG,"onApiLoading");
        if(outcallback!=null)
        {
            outcallback.onApiLoading( current, total,  requestName);
        }
    }

    /**
     * Handles each API response by requestName, then forwards it to outcallback. A null equipment
     * list returns early without forwarding; a caught exception ends handling and is reported
     * through onParseError.
     */
    @Override
    public void onApiSuccess(DpResult result, String requestName) {
        try {
            // requestName picks the branch; names not listed here still reach the forward to
            // outcallback at the end.
            if (requestName.equals("login")) {
                Log.i(TAG, "登录接口");
                //添加一个默认楼层
                if (Application.daoSession != null) {
                    // Makes sure exactly one floor named "家" exists. The getEquipmentlist branch
                    // looks up the same name, and without that floor no room or device is saved.
                    List<FloorInfo> floorlist = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();
                    if (floorlist == null || floorlist.size() <= 0) {
                        FloorInfo info = new FloorInfo();
                        info.setName("家");
                        info.setFloor(0);
                        Application.daoSession.getFloorInfoDao().save(info);
                    }
                }
                dpUser = (DpUser) result;

                // A status of "error" means the login failed; dpUserMessage and deviceControl then
                // stay as they were, and no hardware list is requested.
                if (dpUser != null && !dpUser.getStatus().equals("error")) {
                    //登录成功后，更新本地数据
                    DpUserMessage currentUser = new DpUserMessage(dpUser.getContent().getUser_id(), dpUser.getContent().getAccess_token(), dpUser.getContent().getPhone());
                    dpUserMessage = currentUser;
                    // The user message is set on apiClient before getHardwarelist is called below.
                    apiClient.setUserMessage(currentUser);
                    //此实例用于控制设备等
                    deviceControl = new DeviceControl(Application.application, dpUserMessage);

                    if (isgetHardwarelist)
                        apiClient.getHardwarelist(this);
                }
            } else if (requestName.equals("getHardwarelist")) {
                dpHardWareList = (DpHardWareList) result;
                Log.e(TAG, "getHardwarelist");

                // An empty list stops the sync here, before any room is deleted. A list with null
                // content throws instead and is reported through onParseError.
                if (dpHardWareList == null || dpHardWareList.getContent().size() <= 0) {
                    Log.e(TAG, "没有网关、主机,请绑定网关或主机");
                } else {

                    // All rooms from earlier syncs are removed, because each equipment-list
                    // response saves a fresh room for its gateway.
                    List<RoomInfo> roomlist = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker)).list();
                    Application.daoSession.getRoomInfoDao().deleteInTx(roomlist);
                    hardware_id = dpHardWareList.getContent().get(0).getHardware_id();
                    hardware_no = dpHardWareList.getContent().get(0).getHardware_no();
                    Log.e(TAG, JsonUtils.createJsonString(dpHardWareList));
                    // Both values are set before the first equipment list is requested, so that
                    // response clears the old rows and takes its room name from index 0.
                    isdelete = true;
                    possion = 0;

                    apiClient.getEquipmentlist(hardware_id, this);

                    // The socket login uses only the first gateway's number; its result is logged
                    // and nothing else depends on it.
                    if (deviceControl.socketLogin(hardware_no)) {
                        Log.e(TAG, "getHardwarelist socketLogin sucess");
                    } else {
                        Log.e(TAG, "getHardwarelist socketLogin fail");
                    }
                }
            } else if (requestName.equals("getEquipmentlist")) {
                // Stored before any checks, so onSuccess matches against it even when the
                // processing below fails part way.
                dpEquipmentList = (DpEquipmentList) result;
                if (dpEquipmentList == null) {

                    // Returning here skips the forward to outcallback and stops the gateway chain.
                    return;
                } else {


                    List<FloorInfo> floorlist = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq("家")).list();

                    // Without the "家" floor nothing is saved and possion is not advanced. The
                    // remaining gateways are then never requested, and the upload never runs.
                    if (floorlist != null && floorlist.size() > 0) {
                        RoomInfo info = new RoomInfo();
                        info.setFloorid(floorlist.get(0).getId());
                        // Falls back to a fixed room name when possion has run past the hardware
                        // list.
                        if(dpHardWareList.getContent().size() <=possion)
                        {
                            info.setName("网关");
                        }
                        else {
                            info.setName(dpHardWareList.getContent().get(possion).getTitle());
                        }
                        info.setRemark(Maker);
                        // Joins the gateway id and number, for example id "12" and number "A1"
                        // give "12-A1".
                        info.setPosition(hardware_id + "-" + hardware_no);
                        info.setSort(0);

                        // The room must be saved before the loop, because every device reads
                        // info.getId() as its roomid.
                        Application.daoSession.getRoomInfoDao().save(info);

                        List<SceneInfo> scenelist;
                        List<DeviceInfo> devicelist;
                        List<CommandInfo> commandlist;
                        // Runs only for the first response of a sync, because isdelete is cleared
                        // at once.
                        if (isdelete) {
                            isdelete = false;
                            scenelist = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Sceneico.eq(Maker)).list();
                            Application.daoSession.getSceneInfoDao().deleteInTx(scenelist);
                            devicelist = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker)).list();
                            Application.daoSession.getDeviceInfoDao().deleteInTx(devicelist);
                            commandlist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Icon.eq(Maker)).list();
                            Application.daoSession.getCommandInfoDao().deleteInTx(commandlist);
                        }


                        // Equipment of type "scene" becomes a SceneInfo with no room; any other
                        // type becomes a DeviceInfo in this gateway's room, with its commands.
                        for (DpEquipment equipment : dpEquipmentList.getContent()) {
                           if (equipment.getType().equals("scene")) {
                            SceneInfo sceneInfo = new SceneInfo();
                            sceneInfo.setScenename(equipment.getTitle());
                            sceneInfo.setSceneico(Maker);
                            sceneInfo.setSubtitle(equipment.getEquipment_no());
                            // The scene keeps its equipment_no in subtitle and its gateway number
                            // in remark.
                            sceneInfo.setRemark(hardware_no);
                            // A non-numeric scene_num throws here. The outer catch then ends this
                            // response, so the remaining equipment, the next gateway and the final
                            // upload are skipped, and outcallback gets onParseError instead.
                            sceneInfo.setSort(Integer.parseInt(equipment.getScene_num()));
                            Application.daoSession.getSceneInfoDao().save(sceneInfo);
                        }
                         else {
                                // One device per equipment. Its deviceid is the equipment_no, and
                                // subtype keeps the raw equipment type.
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.setMaker(Maker);
                                deviceInfo.setRoomid(info.getId());
                                deviceInfo.setGatewayid(hardware_id);
                                deviceInfo.setGatyewayno(hardware_no);
                                deviceInfo.setName(equipment.getTitle());
                                deviceInfo.setDeviceid(equipment.getEquipment_no());
                                deviceInfo.setSubtype(equipment.getType());
                                deviceInfo.setMode(equipment.getSubtitle());

                           // Commands are collected first and tied to the device only after the
                           // device has been saved and has an id.
                           List<CommandInfo> listcommand = new ArrayList<CommandInfo>();


                           // Maps the raw type to a display type and a fixed set of commands. Most
                           // commands carry the equipment type, but some branches set a fixed type
                           // instead. Types without commands still produce a device with none.
                           switch (equipment.getType())
                           {
                               // Both types get the same on/off pair, "FF" and "00", and keep
                               // their own type on each command.
                               case "switch":case"danhuo":
                                   deviceInfo.setType("开关");
                                   CommandInfo kaiguan1 = new CommandInfo();
                                   kaiguan1.setName("打开");
                                   kaiguan1.setSendcommand("FF");
                                   kaiguan1.setType(equipment.getType());
                                   kaiguan1.setSort(0);
                                   kaiguan1.setIcon(Maker);
                                   listcommand.add(kaiguan1);
                                   CommandInfo kaiguan2 = new CommandInfo();
                                   kaiguan2.setName("关闭");
                                   kaiguan2.setSendcommand("00");
                                   kaiguan2.setType(equipment.getType());
                                   kaiguan2.setSort(0);
                                   kaiguan2.setIcon(Maker);
                                   listcommand.add(kaiguan2);
                                   break;
                               case"anfang":
                                   deviceInfo.setType("安防");
                                   break;
                               case"light":
                                   deviceInfo.setType("光照度传感器");
                                   break;
                               // Dimming turns on with "100" and off with "00". The third command
                               // sends the literal "%s".
                               case"dimming":
                                   deviceInfo.setType("开关");
                                   CommandInfo Diming1 = new CommandInfo();
                                   Diming1.setName("打开");
                                   Diming1.setSendcommand("100");
                                   Diming1.setType(equipment.getType());
                                   Diming1.setSort(0);
                                   Diming1.setIcon(Maker);
                                   listcommand.add(Diming1);
                                   CommandInfo Diming2 = new CommandInfo();
                                   Diming2.setName("关闭");
                                   Diming2.setSendcommand("00");
                                   Diming2.setType(equipment.getType());
                                   Diming2.setSort(0);
                                   Diming2.setIcon(Maker);
                                   listcommand.add(Diming2);
                                   CommandInfo Diming3 = new CommandInfo();
                                   Diming3.setName("调色");
                                   // The sendcommand is stored as the format placeholder "%s", not
                                   // as a fixed value.
                                   Diming3.setSendcommand("%s");
                                   Diming3.setType(equipment.getType());
                                   Diming3.setSort(0);
                                   Diming3.setIcon(Maker);
                                   listcommand.add(Diming3);
                                   break;
                               // Open is "255_255_255" and close is "0_0_0", three values joined
                               // by underscores, plus a "%s" command.
                               case"dide":
                                   deviceInfo.setType("灯");
                                   CommandInfo dide1 = new CommandInfo();
                                   dide1.setName("打开");
                                   dide1.setSendcommand("255_255_255");
                                   dide1.setType(equipment.getType());
                                   dide1.setSort(0);
                                   dide1.setIcon(Maker);
                                   listcommand.add(dide1);
                                   CommandInfo dide2 = new CommandInfo();
                                   dide2.setName("关闭");
                                   dide2.setSendcommand("0_0_0");
                                   dide2.setType(equipment.getType());
                                   dide2.setSort(0);
                                   dide2.setIcon(Maker);
                                   listcommand.add(dide2);
                                   CommandInfo dide3 = new CommandInfo();
                                   dide3.setName("调色");
                                   dide3.setSendcommand("%s");
                                   dide3.setType(equipment.getType());
                                   dide3.setSort(0);
                                   dide3.setIcon(Maker);
                                   listcommand.add(dide3);
                                   break;
                               case"rgb":
                                   deviceInfo.setType("开关");
                                   CommandInfo rgb1 = new CommandInfo();
                                   rgb1.setName("打开");
                                   rgb1.setSendcommand("255_255_255");
                                   rgb1.setType(equipment.getType());
                                   rgb1.setSort(0);
                                   rgb1.setIcon(Maker);
                                   listcommand.add(rgb1);
                                   CommandInfo rgb2 = new CommandInfo();
                                   rgb2.setName("关闭");
                                   rgb2.setSendcommand("0_0_0");
                                   rgb2.setType(equipment.getType());
                                   rgb2.setSort(0);
                                   rgb2.setIcon(Maker);
                                   listcommand.add(rgb2);
                                   CommandInfo rgb3 = new CommandInfo();
                                   rgb3.setName("调色");
                                   rgb3.setSendcommand("%s");
                                   rgb3.setType(equipment.getType());
                                   rgb3.setSort(0);
                                   rgb3.setIcon(Maker);
                                   listcommand.add(rgb3);
                                   break;
                               // Both motor types get commands typed "inmoto", so lockmoto
                               // commands do not carry their own equipment type.
                               case"inmoto":case"lockmoto":
                                   deviceInfo.setType("窗帘");
                                   CommandInfo inmoto1 = new CommandInfo();
                                   inmoto1.setName("打开");
                                   inmoto1.setSendcommand("100");
                                   inmoto1.setType("inmoto");
                                   inmoto1.setSort(0);
                                   inmoto1.setIcon(Maker);
                                   listcommand.add(inmoto1);
                                   CommandInfo inmoto2 = new CommandInfo();
                                   inmoto2.setName("关闭");
                                   inmoto2.setSendcommand("0");
                                   inmoto2.setType("inmoto");
                                   inmoto2.setSort(0);
                                   inmoto2.setIcon(Maker);
                                   listcommand.add(inmoto2);
                                   CommandInfo inmoto3 = new CommandInfo();
                                   inmoto3.setName("比例");
                                   inmoto3.setSendcommand("%s");
                                   inmoto3.setType("inmoto");
                                   inmoto3.setSort(0);
                                   inmoto3.setIcon(Maker);
                                   listcommand.add(inmoto3);
                                   break;
                               // This motor type uses word commands, open, close and stop, instead
                               // of numeric positions.
                               case"outmoto":
                                   deviceInfo.setType("窗帘");
                                   CommandInfo outmoto1 = new CommandInfo();
                                   outmoto1.setName("打开");
                                   outmoto1.setSendcommand("open");
                                   outmoto1.setType(equipment.getType());
                                   outmoto1.setSort(0);
                                   outmoto1.setIcon(Maker);
                                   listcommand.add(outmoto1);
                                   CommandInfo outmoto2 = new CommandInfo();
                                   outmoto2.setName("关闭");
                                   outmoto2.setSendcommand("close");
                                   outmoto2.setType(equipment.getType());
                                   outmoto2.setSort(0);
                                   outmoto2.setIcon(Maker);
                                   listcommand.add(outmoto2);
                                   CommandInfo outmoto3 = new CommandInfo();
                                   outmoto3.setName("暂停");
                                   outmoto3.setSendcommand("stop");
                                   outmoto3.setType(equipment.getType());
                                   outmoto3.setSort(0);
                                   outmoto3.setIcon(Maker);
                                   listcommand.add(outmoto3);
                                   break;
                               case"valve":
                                   deviceInfo.setType("机械手");
                                   CommandInfo valve1 = new CommandInfo();
                                   valve1.setName("打开");
                                   valve1.setSendcommand("FF");
                                   valve1.setType(equipment.getType());
                                   valve1.setSort(0);
                                   valve1.setIcon(Maker);
                                   listcommand.add(valve1);
                                   CommandInfo valve2 = new CommandInfo();
                                   valve2.setName("关闭");
                                   valve2.setSendcommand("00");
                                   valve2.setType(equipment.getType());
                                   valve2.setSort(0);
                                   valve2.setIcon(Maker);
                                   listcommand.add(valve2);
                                   break;
                               case"derwen":
                                   deviceInfo.setType("门锁");
                                   break;
                               case"jack":
                                   deviceInfo.setType("插座");
                                   CommandInfo jack1 = new CommandInfo();
                                   jack1.setName("打开");
                                   jack1.setSendcommand("FF");
                                   jack1.setType(equipment.getType());
                                   jack1.setSort(0);
                                   jack1.setIcon(Maker);
                                   listcommand.add(jack1);
                                   CommandInfo jack2 = new CommandInfo();
                                   jack2.setName("关闭");
                                   jack2.setSendcommand("00");
                                   jack2.setType(equipment.getType());
                                   jack2.setSort(0);
                                   jack2.setIcon(Maker);
                                   listcommand.add(jack2);
                                   break;
                               // The eight commands use three different command types for motion,
                               // disinfect and drying, plus "Lingaba-l" for the light pair. Each
                               // command keeps its own type value.
                               case"liangba":
                                   deviceInfo.setType("晾衣架");
                                   CommandInfo liangba1 = new CommandInfo();
                                   liangba1.setName("上行");
                                   liangba1.setSendcommand("up");
                                   liangba1.setType("liangba-m");
                                   liangba1.setSort(0);
                                   liangba1.setIcon(Maker);
                                   listcommand.add(liangba1);
                                   CommandInfo liangba2 = new CommandInfo();
                                   liangba2.setName("下行");
                                   liangba2.setSendcommand("down");
                                   liangba2.setType("liangba-m");
                                   liangba2.setSort(0);
                                   liangba2.setIcon(Maker);
                                   listcommand.add(liangba2);
                                   CommandInfo liangba3 = new CommandInfo();
                                   liangba3.setName("停止");
                                   liangba3.setSendcommand("stop");
                                   liangba3.setType("liangba-m");
                                   liangba3.setSort(0);
                                   liangba3.setIcon(Maker);
                                   listcommand.add(liangba3);
                                   CommandInfo liangba4 = new CommandInfo();
                                   liangba4.setName("消毒");
                                   liangba4.setSendcommand("15");
                                   liangba4.setType("liangba-x");
                                   liangba4.setSort(0);
                                   liangba4.setIcon(Maker);
                                   listcommand.add(liangba4);
                                   CommandInfo liangba5 = new CommandInfo();
                                   liangba5.setName("风干");
                                   liangba5.setSendcommand("C_180");
                                   liangba5.setType("liangba-w");
                                   liangba5.setSort(0);
                                   liangba5.setIcon(Maker);
                                   listcommand.add(liangba5);
                                   CommandInfo liangba6 = new CommandInfo();
                                   liangba6.setName("烘干");
                                   liangba6.setSendcommand("H_180");
                                   liangba6.setType("liangba-w");
                                   liangba6.setSort(0);
                                   liangba6.setIcon(Maker);
                                   listcommand.add(liangba6);
                                   CommandInfo liangba7 = new CommandInfo();
                                   liangba7.setName("照明开");
                                   liangba7.setSendcommand("FF");
                                   liangba7.setType("Lingaba-l");
                                   liangba7.setSort(0);
                                   liangba7.setIcon(Maker);
                                   listcommand.add(liangba7);
                                   CommandInfo liangba8 = new CommandInfo();
                                   liangba8.setName("照明关");
                                   liangba8.setSendcommand("00");
                                   liangba8.setType("Lingaba-l");
                                   liangba8.setSort(0);
                                   liangba8.setIcon(Maker);
                                   listcommand.add(liangba8);
                                   break;
                               case"humit":
                                   deviceInfo.setType("温湿度传感器");
                                   break;
                               case"air":
                                   deviceInfo.setType("空气质量传感器");
                                   break;
                               // Commands come from the equipment's own statuses, one per status.
                               // A position that does not parse leaves sort unset, but the command
                               // is still added.
                               case"ir":
                                   deviceInfo.setType("红外");
                                   for (DpEquipmentStatus equipmentStatus : equipment.getStatuses()) {
                                      CommandInfo infrared1 = new CommandInfo();
                                      infrared1.setName(equipmentStatus.getStatus_name());
                                      infrared1.setSendcommand(equipmentStatus.getStatus_valve());
                                      infrared1.setType(equipmentStatus.getStyle());
                                      try {
                                      infrared1.setSort(Integer.parseInt(equipmentStatus.getPosition()));
                                      } catch (Exception e) {
                                        e.printStackTrace();
                                       }
                                     infrared1.setIcon(Maker);
                                     listcommand.add(infrared1);
                                    }
                                   break;
                               case"player":
                                   deviceInfo.setType("播放器");
                                   break;
                               // Unknown types are saved with an empty display type and no
                               // commands.
                               default:
                                   deviceInfo.setType("");
                                   break;

                           }
                                // Every saved device gets the control mode "TCP", whatever its
                                // type.
                                deviceInfo.setControllmode("TCP");
                                // Saving assigns the device id that the loop below copies into
                                // each command.
                                Application.daoSession.getDeviceInfoDao().saveInTx(deviceInfo);
                                for (CommandInfo commandInfo : listcommand) {
                                    commandInfo.setDeviceid(deviceInfo.getId());
                                }

                                Application.daoSession.getCommandInfoDao().saveInTx(listcommand);

                            }
                        }
                        // Advancing possion ends this gateway's step. For example, with two
                        // gateways the first response moves it to 1 and requests the second; the
                        // second moves it to 2, and since 2 > 2 is false, the upload runs.
                        possion++;
                        if (dpHardWareList.getContent().size() > possion) {
                            hardware_id = dpHardWareList.getContent().get(possion).getHardware_id();
                            hardware_no = dpHardWareList.getContent().get(possion).getHardware_no();
                            // The next response re-enters this branch with isdelete already false,
                            // so it only adds rows.
                            apiClient.getEquipmentlist(hardware_id, this);

                        }
                        else {
                            // After the last gateway, a task on poolExecutorcach uploads the whole
                            // device table, not just this sync's rows, and calls the other uploads
                            // with null. It then sends the home-info update broadcast.
                            Application.poolExecutorcach.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Constant.uploadsync(Application.daoSession.getDeviceInfoDao().queryBuilder().list());
                                    Constant.uploadsyncaction(null);
                                    Constant.uploadsyncscene(null);
                                    Constant.uploadsyncroom(null);
                                    Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                                    Application.application.sendBroadcast(intent);
                                }
                            });

                        }
                    }
                }
            } else if (requestName.equals("getSceneList")) {
                // The scene list is only kept and logged; it is not written to the local tables.
                dpSceneList = (DpSceneList) result;

                Log.e(TAG, JsonUtils.createJsonString(dpSceneList));

            } else if (requestName.equals("anfang_update")) {
                Log.e(TAG, "更新安防状态：" + result.getStatus());

            }

            // Reached for every requestName once its branch completes without an early return, so
            // outcallback sees the result after local processing.
            if(outcallback!=null)
            {
                outcallback.onApiSuccess( result, requestName);
            }
        }
        catch (Exception ex)
        {
            // Any exception ends handling of this response and is turned into onParseError for the
            // same requestName.
            ex.printStackTrace();
            if(outcallback!=null)
            {
                outcallback.onParseError(requestName);
            }
        }
    }


    @Override
    public void onApiFailure(Throwable t, int errorNo, String strMsg,String detail) {
        // Logs the error number and both message strings before forwarding.
        Log.e(TAG, "访问失败" + errorNo + "//s:" + strMsg + "//s1:" + detail);
        if(outcallback!=null)
        {
            outcallback.onApiFailure( t, errorNo,strMsg, detail);
        }
    }

    @Override
    public void onParseError(String requestName) {
        // Reported to outcallback unchanged.
        Log.e(TAG, "onParseError:" + requestName);
        if(outcallback!=null)
        {
            outcallback.onParseError(requestName);
        }
    }

    @Override
    public void onApiMusicSuccess(String requestName) {
        // Music results are only logged and are not forwarded.
        Log.e(TAG, "音乐列表：" + requestName);
    }

    /**
     * Static, so it is shared by every instance. It shows the failure prompt and logs in again
     * through serialportService.zJinterfaceobj, under the same non-empty credential rule, and
     * onSuccess cancels it from Application.handler whenever a socket result arrives.
     */
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(Application.application, "执行失败，请稍后再试", Toast.LENGTH_SHORT).show();
            Constant.speakText("执行失败，请稍后再试");
            if(!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword()))
            {
                if (serialportService.zJinterfaceobj == null) {
                    serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                }
                serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
            }
        }
    };
}
