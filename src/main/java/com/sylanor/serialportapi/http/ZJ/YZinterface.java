/*
 * Logs in through ApiClient, copies the account's gateways, devices and scenes into the local DAO
 * tables, and reacts to TCP push messages about device and login state. A login goes to
 * onApiSuccess with action "login", which builds the user message and DeviceControl and, when
 * asked, requests the hardware list. That response starts a chain of getEquipmentlist requests,
 * one gateway at a time, tracked by possion, hardware_id and hardware_no. Each equipment response
 * writes a room with its scenes, devices and commands, and after the last one the data is uploaded
 * and a refresh broadcast is sent. TCP messages arrive through the inner receiver and run on a
 * pool thread; a lost session or a failure leads to a new login with the first stored account
 * whose vendor equals Maker.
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
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ApiCallback for every ApiClient request, so all response handling happens in
 * onApiSuccess, and then passes each callback on to outcallback when one is set.
 */
public class YZinterface implements ApiCallback,ApiMusicCallback {
    /**
     * Log tag shared by every log call in this class except the receiver's own messages.
     */
    String TAG="resultLog";
    public ApiClient apiClient;
    public DpUser dpUser;//用户对象，登录返回的内容；
    public DpHardWareList dpHardWareList;//网关或主机列表
    public DeviceControl deviceControl;// 用户命令帮助对象,用于发送命令；
    MyTcpReceiveBroadCast mMyTcpReceiveBroadCast;
    public DpUserMessage dpUserMessage;//用户信息（accessToken 、phone、userid）
    public DpEquipmentList dpEquipmentList;
    public DpSceneList dpSceneList;
    String hardware_id;
    String hardware_no;
    /**
     * Receives a copy of every ApiCallback event after this class has handled it; it may be null,
     * and each forwarding site checks for that.
     */
    ApiCallback outcallback;
    /**
     * Tag written into the vendor, name, remark, icon, sceneico and maker columns of the rows this
     * class creates, and used to find and delete those same rows later. Changing it would leave
     * earlier rows unmatched by the cleanup queries.
     */
    public static String Maker="扬子";
    /**
     * Index into dpHardWareList.getContent() of the gateway whose getEquipmentlist response is
     * expected next; it is reset to 0 when the hardware list arrives and is incremented after each
     * equipment response.
     */
    int possion=0;
    /**
     * Set to true once for each hardware-list refresh, so stale scenes, devices and commands are
     * deleted only before the first gateway's rows are saved. Later gateways in the same chain
     * keep the rows already written.
     */
    boolean isdelete=false;
    /**
     * When false, a successful login stops after setting up the user message and does not rebuild
     * the local device tables.
     */
    boolean isgetHardwarelist=false;
    /**
     * Registers the TCP receiver as soon as the object exists, so push messages reach onSuccess
     * even before a login finishes.
     */
    public YZinterface(Context context){
        apiClient =new ApiClient(context);
        registerSocketBroadCast(context);
    }

    /**
     * Stores the caller's callback and then logs in on the calling thread; the result comes back
     * through onApiSuccess with action "login".
     */
    public void ZJlogin(String username, String password, boolean isgetHardwarelist,ApiCallback callback) {//传递给客户，让客户收到数据时，实现接口ApiCallback
        this.isgetHardwarelist=isgetHardwarelist;
        outcallback=callback;
        apiClient.login(username, password, "", this);
    }
    public void setCallback(ApiCallback callback){
        outcallback=callback;
    }
    /**
     * Variant used by the relogin paths: it keeps the current outcallback and posts the login onto
     * Application.handler instead of running it on the calling thread.
     */
    public void ZJlogin(String username, String password, boolean isgetHardwarelist) {
        this.isgetHardwarelist=isgetHardwarelist;
        Application.handler.post(() -> apiClient.login(username, password, "", YZinterface.this));
    }
    /**
     * 注册tcp广播消息接收器
     */
    protected void registerSocketBroadCast(Context context) {
        // A failure to register is only printed, which leaves mMyTcpReceiveBroadCast set even
        // though no broadcasts will arrive.
        try {
            mMyTcpReceiveBroadCast = new MyTcpReceiveBroadCast();

            IntentFilter mIntentFilter = new IntentFilter();
            // Only intents carrying TcpReceiveBroadCast.TCP_RECEIVER_ACTION are delivered to the
            // receiver.
            mIntentFilter.addAction(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
            context.registerReceiver(mMyTcpReceiveBroadCast, mIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解除tcp广播消息接收器
     */
    public void unregisterSocketBroadCast(Context context) {
        // Does nothing if the receiver was never created; an unregister of a receiver that is not
        // registered is swallowed, and any other IllegalArgumentException is thrown again.
        if (mMyTcpReceiveBroadCast != null)
            try {
                context.unregisterReceiver(mMyTcpReceiveBroadCast);
            } catch (IllegalArgumentException e) {
                // Compares against the message text Android uses when the receiver is unknown.
                if (e.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired
                } else {
                    // unexpected, re-throw
                    throw e;
                }
            }
    }
    /**
     * Inner, non-static receiver, so each callback can reach the enclosing instance's state and
     * its onSuccess.
     */
    class MyTcpReceiveBroadCast extends TcpReceiveBroadCast {
        /**
         * Hands the parsed message to Application.poolExecutor, so the outer onSuccess and its DAO
         * query run on that executor rather than in the receiver callback.
         */
        @Override
        public void onSuccess(ResultObj mResultObj) {
            Application.poolExecutor.execute(() -> YZinterface.this.onSuccess(mResultObj));

        }

        /**
         * Shows a toast through Application.handler and then starts a new login with the stored
         * account, without refreshing the hardware list.
         */
        @Override
        public void onDisconnect() {// 与服务器断开连接，重新登录
            Log.e("卓居控制","MyTcpReceiveBroadCast onDisconnect");
            Application.handler.post(() -> Toast.makeText(Application.application, "与服务器断开连接，正在重新连接", Toast.LENGTH_SHORT).show());
            // Reads the stored accounts whose vendor equals Maker; only the first match is used,
            // and if none exists no relogin happens.
            List<UserInfo> userInfos=Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
            if(userInfos!=null&&userInfos.size()>0){
                // The relogin goes through the shared serialportService.yzinterfaceobj, which is
                // created here when missing, rather than through this receiver's own enclosing
                // instance.
                if(serialportService.yzinterfaceobj==null){
                    serialportService.yzinterfaceobj=new YZinterface(Application.application);
                }
                // Passing false means the relogin restores the user message and DeviceControl only
                // and leaves the saved rooms and devices unchanged.
                serialportService.yzinterfaceobj.ZJlogin(userInfos.get(0).getUserName(),userInfos.get(0).getPassword(),false);
            }
        }

        /**
         * Left empty: this result type is ignored.
         */
        @Override
        public void onApSuccess(String result){
        }
        /**
         * Tells the user by toast and by speech that the action failed, then logs in again with
         * the first stored account, just like onDisconnect.
         */
        @Override
        public void onFail(ResultObj mResultObj) {
            // Prints the literal text "null" when the content is missing, so the log line itself
            // never throws.
            Log.e("卓居控制","MyTcpReceiveBroadCast onFail："+"mResultObj.getContent()"+(mResultObj.getContent()==null?"null":mResultObj.getContent()));
            Application.handler.post(()-> Toast.makeText(Application.application,"执行失败，请稍后再试",Toast.LENGTH_SHORT).show());
            Constant.speakText("执行失败，请稍后再试");
            List<UserInfo> userInfos=Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
            if(userInfos!=null&&userInfos.size()>0){
                if(serialportService.yzinterfaceobj==null){
                    serialportService.yzinterfaceobj=new YZinterface(Application.application);
                }
                serialportService.yzinterfaceobj.ZJlogin(userInfos.get(0).getUserName(),userInfos.get(0).getPassword(),false);
            }

        }
    }
    /**
     * Shared failure handler: it shows the failure toast, speaks the message and logs in again.
     * onSuccess removes it from Application.handler whenever any TCP message arrives, and it calls
     * Toast.makeText directly, so it has to run on a thread with a Looper, such as that handler's.
     */
    public static Runnable runnable=()->{
        Toast.makeText(Application.application,"执行失败，请稍后再试",Toast.LENGTH_SHORT).show();
        Constant.speakText("执行失败，请稍后再试");
        List<UserInfo> userInfos=Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
        if(userInfos!=null&&userInfos.size()>0){
            if(serialportService.yzinterfaceobj==null){
                serialportService.yzinterfaceobj=new YZinterface(Application.application);
            }
            serialportService.yzinterfaceobj.ZJlogin(userInfos.get(0).getUserName(),userInfos.get(0).getPassword(),false);
        }
    };
    /**
     * A single instance serves every TCP message; onSuccess calls getLast only after check or
     * isLogin has been called on this same instance for the current message.
     */
    SocketResultUtil resultUtil=new SocketResultUtil();
    /**
     * Sorts each TCP message into gateway offline, login state, scene progress or per-device
     * status, and only logs, toasts or speaks the result. The whole body sits in a try block, so a
     * malformed message just prints a stack trace.
     */
    protected void onSuccess(ResultObj mResultObj) {// 长连接TCP的接收
        Log.i(TAG, mResultObj.getContent());

        try {
            // Any incoming message counts as a response, so a pending post of the shared failure
            // runnable is cancelled before the message is handled.
            Application.handler.removeCallbacks(runnable);
            if (resultUtil.isOffLine(mResultObj)) {// 返回来的是网关或主机掉线
                Log.e(TAG, "网关不在线");
                Application.handler.post(()-> Toast.makeText(Application.application, "网关不在线", Toast.LENGTH_SHORT).show());
                Constant.speakText("网关不在线");
            } else if (resultUtil.isLogin(mResultObj)) {
                // Only a login message whose content is exactly "fail" triggers a relogin; other
                // login messages are ignored.
                if (mResultObj.getContent().equals("fail")) {// 登录已失效，重新登录
                    Application.handler.post(()-> Toast.makeText(Application.application, "您已离线，正在重新登录，请稍后重试", Toast.LENGTH_SHORT).show());
                    Constant.speakText("您已离线，正在重新登录，请稍后重试");
                    Log.e(TAG, "getContent():" + mResultObj.getContent()+"正在重新登录");
                    // Same relogin steps as the receiver: first stored account for this vendor
                    // tag, shared instance, no hardware refresh.
                    List<UserInfo> userInfos=Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(Maker)).list();
                    if(userInfos!=null&&userInfos.size()>0){
                        if(serialportService.yzinterfaceobj==null){
                            serialportService.yzinterfaceobj=new YZinterface(Application.application);
                        }
                        serialportService.yzinterfaceobj.ZJlogin(userInfos.get(0).getUserName(),userInfos.get(0).getPassword(),false);
                    }
                }

            } else if (resultUtil.check(mResultObj, "scene")) {// 场景回调
                String last = resultUtil.getLast();// "done".equals(last) 执行中  、 "stop".equals(last) 完成   、"noda".equals(last)未同步
                // The order of these checks does not matter, since the three values are exclusive;
                // any other value is ignored silently.
                if ("done".equals(last)) {
                    Log.e(TAG, "开始执行场景");
                } else if ("stop".equals(last)) {
                    Log.e(TAG, "场景执行完成");
                } else if ("noda".equals(last)) {
                    Log.e(TAG, "场景未同步");
                    Constant.speakText("场景未同步");
                }
            } else {
                // Device messages can only be matched against a loaded equipment list, so before
                // the first getEquipmentlist response they are dropped.
                if (dpEquipmentList == null || dpEquipmentList.getContent() == null)
                    return;
                // Each equipment entry is tested in turn by its equipment_no and a type tag; a
                // message can match more than one entry, and then it is logged once for each.
                for (DpEquipment equipment : dpEquipmentList.getContent()) {
                    if (resultUtil.check(mResultObj, equipment.getEquipment_no(), "switch")) { // 插座回调
                        // A switch counts as closed when the value last reported equals the close
                        // value that DeviceControl gives for this equipment type; every other
                        // value is logged as open.
                        if (resultUtil.getLast().equals(deviceControl.getCloseValueMap(equipment.getType()))) {
                            // 插座现在是 关闭 状态
                            Log.e(TAG, "插座现在是 关闭 状态");
                        } else {
                            // 插座现在是 打开 状态
                            Log.e(TAG, "插座现在是 打开 状态");
                        }
                    } else if (resultUtil.check(mResultObj, equipment.getEquipment_no(), "player")) {// 播放器控制返回
                        if (resultUtil.getLast().equals("mode_random")) // 随机播放
                            Log.e(TAG, "播放器现在是 随机播放 状态");
                    } else if (resultUtil.check(mResultObj, equipment.getEquipment_no(), "derwen")){// 控制门锁返回的密码结果
                        // Lock replies with an underscore are split and only the first part is
                        // checked; for example "unlock_3" splits into "unlock" and "3", and that
                        // is logged as unlocked.
                        if (resultUtil.getLast().contains("_")) {
                            if (resultUtil.getLast().split("_")[0].equals("unlock")) {
                                Log.e(TAG, "已开锁");
                            }
                        } else if (resultUtil.getLast().equals("error")) {
                            Log.e(TAG, "密码错误");
                        }
                    }else if (resultUtil.check(mResultObj, equipment.getEquipment_no(), "derwen-j")) { // 卓居门锁推送
                        Log.e(TAG, "已开锁");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Music results are only logged and are not passed on to outcallback.
     */
    @Override
    public void onApiMusicSuccess(String result) {
        Log.e(TAG,"音乐列表："+result);
    }

    /**
     * Forwards the start notice unchanged when a caller callback is set.
     */
    @Override
    public void onApiStart(String action) {// 网络 访问开始
        Log.e(TAG, "onApiStart");
        if(outcallback!=null){
            outcallback.onApiStart(action);
        }
    }

    /**
     * Passes the counts through unchanged; this class never looks at the progress values.
     */
    @Override
    public void onApiLoading(long count, long current, String action) {// 网络访问加载进度
        Log.e(TAG, "onApiLoading");
        if(outcallback!=null){
            outcallback.onApiLoading(count,current,action);
        }
    }

    /**
     * Central response handler: the action string selects the branch, and for list actions each
     * branch sets up the next request, so the chain goes login, then getHardwarelist, then one
     * getEquipmentlist per gateway. After the branch, the response is forwarded to outcallback,
     * except when the equipment branch returns early on a null list.
     */
    @Override
    public void onApiSuccess(DpResult reponse, String action) {
        if (action.equals("login")) {//返回内容，用户信息user
            Log.i(TAG, "登录接口");
            // Makes sure one floor row named Maker exists before the status check, so it is
            // created even when the login reports an error; rooms saved later attach to the first
            // such floor.
            List<FloorInfo> floorInfos=Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq(Maker)).list();
            if(floorInfos==null||floorInfos.size()<=0){
                FloorInfo floorInfo=new FloorInfo();
                floorInfo.setName(Maker);
                floorInfo.setFloor(0);
                Application.daoSession.getFloorInfoDao().save(floorInfo);
            }
            dpUser = (DpUser) reponse;
                // A response whose status is "error" sets nothing else, so dpUserMessage and
                // deviceControl keep any values from an earlier login.
                if (dpUser != null && !dpUser.getStatus().equals("error")) {
                dpUserMessage = new DpUserMessage(dpUser.getContent().getUser_id(), dpUser.getContent().getAccess_token(), dpUser.getContent().getPhone());

                // The user message must be set on apiClient before later requests such as
                // getHardwarelist are sent with it.
                apiClient.setUserMessage(dpUserMessage);
                    // The getHardwarelist branch below calls deviceControl.socketLogin, so this
                    // object has to exist first; a successful login always comes before the
                    // hardware list in this chain.
                    deviceControl = new DeviceControl(Application.application, dpUserMessage);
                if(isgetHardwarelist){
                    apiClient.getHardwarelist(this);
                }
                }
        } else if (action.equals("getHardwarelist")) {// 主机列表
            dpHardWareList = (DpHardWareList) reponse;
            Log.e(TAG, "getHardwarelist");
            // With no gateways the chain stops here, and the rooms, devices and scenes saved
            // earlier are left as they are.
            if(dpHardWareList==null||dpHardWareList.getContent().size()<=0){
                Log.e(TAG,"没有网关、主机,请绑定网关或主机");
            }else {
                List<RoomInfo> roomInfo=Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker)).list();
                // Rooms tagged with Maker are all deleted before the chain starts again, because
                // each equipment response saves a new room for its gateway.
                Application.daoSession.getRoomInfoDao().deleteInTx(roomInfo);
                // The chain starts with the first gateway; its id and number stay in the fields
                // until the equipment response for it has been processed.
                hardware_id = dpHardWareList.getContent().get(0).getHardware_id();//主机、网关硬件id
                hardware_no = dpHardWareList.getContent().get(0).getHardware_no();
                Log.e(TAG, JsonUtils.createJsonString(dpHardWareList));
                // Reset together with isdelete so the next equipment response is treated as the
                // first gateway and clears the old rows.
                possion=0;
                isdelete=true;
                apiClient.getEquipmentlist(hardware_id, this);
                // Only the first gateway's number is used for the TCP socket login; later gateways
                // in the chain are not logged in over TCP here.
                if (deviceControl.socketLogin(hardware_no)) {//tcp登录主机、网关
                    Log.e(TAG, "getHardwarelist socketLogin sucess");
                } else {
                    Log.e(TAG, "getHardwarelist socketLogin fail");
                }
            }

        } else if (action.equals("getEquipmentlist")) {// 主机，网关 下 的 设备，即 插座、窗帘 ......
            // Stored in the field as well, so onSuccess matches TCP messages against the equipment
            // of the gateway processed most recently.
            dpEquipmentList = (DpEquipmentList) reponse;
            if(dpEquipmentList==null)
                return;
            // Without a floor tagged Maker nothing is saved and the chain does not go on, because
            // the next request is sent only inside this block.
            List<FloorInfo> floors=Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq(Maker)).list();
            if(floors!=null&&floors.size()>0){
                RoomInfo roomInfo=new RoomInfo();
                roomInfo.setFloorid(floors.get(0).getId());
                // Falls back to a fixed room name when possion is past the end of the list;
                // otherwise the room takes the title of the gateway at possion.
                if(dpHardWareList.getContent().size()<=possion){
                    roomInfo.setName("网关");
                }else {
                    roomInfo.setName(dpHardWareList.getContent().get(possion).getTitle());
                }
                roomInfo.setRemark(Maker);
                // Joins the gateway id and number with a hyphen; for example, id "12" and number
                // "A3" give "12-A3".
                roomInfo.setPosition(hardware_id+"-"+hardware_no);
                roomInfo.setSort(0);
                // Saved before the device loop, because each device below stores roomInfo.getId()
                // as its room id.
                Application.daoSession.getRoomInfoDao().save(roomInfo);
                // Runs once per hardware-list refresh, after the first room has been saved, so the
                // first gateway starts with an empty set of this tag's scenes, devices and
                // commands.
                if(isdelete){
                    isdelete=false;
                    List<SceneInfo> sceneInfos=Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Sceneico.eq(Maker)).list();
                    Application.daoSession.getSceneInfoDao().deleteInTx(sceneInfos);
                    List<DeviceInfo>  deviceInfos=Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker)).list();
                    Application.daoSession.getDeviceInfoDao().deleteInTx(deviceInfos);
                    List<CommandInfo> commandInfos=Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Icon.eq(Maker)).list();
                    Application.daoSession.getCommandInfoDao().deleteInTx(commandInfos);
                }
                for (DpEquipment equipment : dpEquipmentList.getContent()) {
                    // Equipment of type "scene" becomes a SceneInfo row instead of a device; the
                    // equipment number goes into subtitle and the gateway number into remark.
                    if (equipment.getType().equals("scene")){
                        SceneInfo sceneInfo=new SceneInfo();
                        sceneInfo.setScenename(equipment.getTitle());
                        sceneInfo.setSceneico(Maker);
                        sceneInfo.setSubtitle(equipment.getEquipment_no());
                        sceneInfo.setRemark(hardware_no);
                        // The scene order comes from scene_num parsed as an integer; a value that
                        // is not numeric throws out of onApiSuccess, and the remaining entries are
                        // not saved.
                        sceneInfo.setSort(Integer.parseInt(equipment.getScene_num()));
                        Application.daoSession.getSceneInfoDao().save(sceneInfo);
                    }else{
                        DeviceInfo deviceInfo=new DeviceInfo();
                        deviceInfo.setMaker(Maker);
                        deviceInfo.setRoomid(roomInfo.getId());
                        deviceInfo.setGatewayid(hardware_id);
                        deviceInfo.setGatyewayno(hardware_no);
                        deviceInfo.setName(equipment.getTitle());
                        deviceInfo.setDeviceid(equipment.getEquipment_no());
                        deviceInfo.setSubtype(equipment.getType());
                        deviceInfo.setMode(equipment.getSubtitle());
                        // Commands are collected first and saved only after the device, since each
                        // one needs the device's id.
                        List<CommandInfo> commandInfos=new ArrayList<>();
                        switch (equipment.getType()){
                            // Both of these types get the same two commands, FF to open and 00 to
                            // close, each stored with the equipment's own type.
                            case "switch":
                            case "danhuo": {
                                deviceInfo.setType("开关");
                                CommandInfo openCommand=new CommandInfo();
                                openCommand.setName("打开");
                                openCommand.setSendcommand("FF");
                                openCommand.setType(equipment.getType());
                                openCommand.setSort(0);
                                openCommand.setIcon(Maker);
                                commandInfos.add(openCommand);
                                CommandInfo offCommand=new CommandInfo();
                                offCommand.setName("关闭");
                                offCommand.setSendcommand("00");
                                offCommand.setType(equipment.getType());
                                offCommand.setSort(0);
                                offCommand.setIcon(Maker);
                                commandInfos.add(offCommand);
                                break;
                            }
                            // Every command of this type carries its own command type string
                            // instead of the equipment type, so the motion, wash and light groups
                            // are told apart when the commands are used.
                            case "liangba": {
                                    deviceInfo.setType("晾衣架");
                                    CommandInfo openCommand1=new CommandInfo();
                                    openCommand1.setName("上行");
                                    openCommand1.setSendcommand("up");
                                    openCommand1.setType("liangba-m");
                                    openCommand1.setSort(0);
                                    openCommand1.setIcon(Maker);
                                    commandInfos.add(openCommand1);
                                    CommandInfo offCommand2=new CommandInfo();
                                    offCommand2.setName("下行");
                                    offCommand2.setSendcommand("down");
                                    offCommand2.setType("liangba-m");
                                    offCommand2.setSort(0);
                                    offCommand2.setIcon(Maker);
                                    commandInfos.add(offCommand2);
                                    CommandInfo offCommand3=new CommandInfo();
                                    offCommand3.setName("停止");
                                    offCommand3.setSendcommand("stop");
                                    offCommand3.setType("liangba-m");
                                    offCommand3.setSort(0);
                                    offCommand3.setIcon(Maker);
                                    commandInfos.add(offCommand3);
                                    CommandInfo openCommand4=new CommandInfo();
                                    openCommand4.setName("消毒");
                                    openCommand4.setSendcommand("15");
                                    openCommand4.setType("liangba-x");
                                    openCommand4.setSort(0);
                                    openCommand4.setIcon(Maker);
                                    commandInfos.add(openCommand4);
                                    CommandInfo offCommand5=new CommandInfo();
                                    offCommand5.setName("风干");
                                    offCommand5.setSendcommand("C_180");
                                    offCommand5.setType("liangba-w");
                                    offCommand5.setSort(0);
                                    offCommand5.setIcon(Maker);
                                    commandInfos.add(offCommand5);
                                    CommandInfo offCommand6=new CommandInfo();
                                    offCommand6.setName("烘干");
                                    offCommand6.setSendcommand("H_180");
                                    offCommand6.setType("liangba-w");
                                    offCommand6.setSort(0);
                                    offCommand6.setIcon(Maker);
                                    commandInfos.add(offCommand6);
                                    CommandInfo offCommand7=new CommandInfo();
                                    offCommand7.setName("照明开");
                                    offCommand7.setSendcommand("FF");
                                    offCommand7.setType("Lingaba-l");
                                    offCommand7.setSort(0);
                                    offCommand7.setIcon(Maker);
                                    commandInfos.add(offCommand7);
                                    CommandInfo offCommand8=new CommandInfo();
                                    offCommand8.setName("照明关");
                                    offCommand8.setSendcommand("00");
                                    offCommand8.setType("Lingaba-l");
                                    offCommand8.setSort(0);
                                    offCommand8.setIcon(Maker);
                                    commandInfos.add(offCommand8);
                                break;
                            }
                            // The third command holds the literal %s, a String.format placeholder,
                            // not a fixed value; the same pattern appears for dide,
                            // inmoto/lockmoto and dimming.
                            case "rgb": {
                                deviceInfo.setType("开关");
                                CommandInfo openCommand1=new CommandInfo();
                                openCommand1.setName("打开");
                                openCommand1.setSendcommand("255_255_255");
                                openCommand1.setType(equipment.getType());
                                openCommand1.setSort(0);
                                openCommand1.setIcon(Maker);
                                commandInfos.add(openCommand1);
                                CommandInfo offCommand1=new CommandInfo();
                                offCommand1.setName("关闭");
                                offCommand1.setSendcommand("0_0_0");
                                offCommand1.setType(equipment.getType());
                                offCommand1.setSort(0);
                                offCommand1.setIcon(Maker);
                                commandInfos.add(offCommand1);
                                CommandInfo offCommand3=new CommandInfo();
                                offCommand3.setName("调色");
                                offCommand3.setSendcommand("%s");
                                offCommand3.setType(equipment.getType());
                                offCommand3.setSort(0);
                                offCommand3.setIcon(Maker);
                                commandInfos.add(offCommand3);
                                break;
                            }
                            case "dide": {
                                deviceInfo.setType("灯");
                                CommandInfo openCommand4=new CommandInfo();
                                openCommand4.setName("打开");
                                openCommand4.setSendcommand("255_255_255");
                                openCommand4.setType(equipment.getType());
                                openCommand4.setSort(0);
                                openCommand4.setIcon(Maker);
                                commandInfos.add(openCommand4);
                                CommandInfo offCommand4=new CommandInfo();
                                offCommand4.setName("关闭");
                                offCommand4.setSendcommand("0_0_0");
                                offCommand4.setType(equipment.getType());
                                offCommand4.setSort(0);
                                offCommand4.setIcon(Maker);
                                commandInfos.add(offCommand4);
                                CommandInfo offCommand5=new CommandInfo();
                                offCommand5.setName("调色");
                                offCommand5.setSendcommand("%s");
                                offCommand5.setType(equipment.getType());
                                offCommand5.setSort(0);
                                offCommand5.setIcon(Maker);
                                commandInfos.add(offCommand5);
                                break;
                            }
                            case "ir": // 红外，每个状态对应一条命令
                                // Infrared devices get no fixed commands: each status reported by
                                // the server becomes a command, using its name, value and style.
                                for (DpEquipmentStatus deps : equipment.getStatuses()) {
                                    CommandInfo czCommand=new CommandInfo();
                                    czCommand.setName(deps.getStatus_name());
                                    czCommand.setSendcommand(deps.getStatus_valve());
                                    czCommand.setType(deps.getStyle());
                                    try{
                                        // If the position cannot be parsed, the error is printed
                                        // and the command is saved with no sort value set.
                                        czCommand.setSort(Integer.parseInt(deps.getPosition()));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    czCommand.setIcon(Maker);
                                    commandInfos.add(czCommand);
                                }
                                deviceInfo.setType("红外");
                                break;
                            case "outmoto": {
                                deviceInfo.setType("窗帘");
                                CommandInfo openCommand7=new CommandInfo();
                                openCommand7.setName("打开");
                                openCommand7.setSendcommand("open");
                                openCommand7.setType(equipment.getType());
                                openCommand7.setSort(0);
                                openCommand7.setIcon(Maker);
                                commandInfos.add(openCommand7);
                                CommandInfo offCommand7=new CommandInfo();
                                offCommand7.setName("关闭");
                                offCommand7.setSendcommand("close");
                                offCommand7.setType(equipment.getType());
                                offCommand7.setSort(0);
                                offCommand7.setIcon(Maker);
                                commandInfos.add(offCommand7);
                                CommandInfo stopCommand7=new CommandInfo();
                                stopCommand7.setName("暂停");
                                stopCommand7.setSendcommand("stop");
                                stopCommand7.setType(equipment.getType());
                                stopCommand7.setSort(0);
                                stopCommand7.setIcon(Maker);
                                commandInfos.add(stopCommand7);
                                break;
                            }
                            // Players and the sensor, security and lock types below get a device
                            // type only and no commands.
                            case "player":
                                deviceInfo.setType("播放器");
                                break;
                            case "inmoto":
                            // Both types share one set of three commands, and all of them store
                            // the command type "inmoto".
                            case "lockmoto": {
                                CommandInfo openCommand2=new CommandInfo();
                                openCommand2.setName("打开");
                                openCommand2.setSendcommand("100");
                                openCommand2.setType("inmoto");
                                openCommand2.setSort(0);
                                openCommand2.setIcon(Maker);
                                commandInfos.add(openCommand2);
                                CommandInfo offCommand2=new CommandInfo();
                                offCommand2.setName("关闭");
                                offCommand2.setSendcommand("0");
                                offCommand2.setType("inmoto");
                                offCommand2.setSort(0);
                                offCommand2.setIcon(Maker);
                                commandInfos.add(offCommand2);
                                CommandInfo offCommand3=new CommandInfo();
                                offCommand3.setName("比例");
                                offCommand3.setSendcommand("%s");
                                offCommand3.setType("inmoto");
                                offCommand3.setSort(0);
                                offCommand3.setIcon(Maker);
                                commandInfos.add(offCommand3);
                                deviceInfo.setType("窗帘");
                                break;
                            }
                            case "air":
                                deviceInfo.setType("空气质量传感器");
                                break;
                            case "humit":
                                deviceInfo.setType("温湿度传感器");
                                break;
                            case "anfang":
                                deviceInfo.setType("安防");
                                break;
                            case "jack": {
                                deviceInfo.setType("插座");
                                CommandInfo openCommand3=new CommandInfo();
                                openCommand3.setName("打开");
                                openCommand3.setSendcommand("FF");
                                openCommand3.setType(equipment.getType());
                                openCommand3.setSort(0);
                                openCommand3.setIcon(Maker);
                                commandInfos.add(openCommand3);
                                CommandInfo offCommand3=new CommandInfo();
                                offCommand3.setName("关闭");
                                offCommand3.setSendcommand("00");
                                offCommand3.setType(equipment.getType());
                                offCommand3.setSort(0);
                                offCommand3.setIcon(Maker);
                                commandInfos.add(offCommand3);
                                break;
                            }
                            case "derwen":
                                deviceInfo.setType("门锁");
                                break;
                            case "light":
                                deviceInfo.setType("光照度传感器");
                                break;
                            case "valve": {
                                deviceInfo.setType("机械手");
                                CommandInfo openCommand6=new CommandInfo();
                                openCommand6.setName("打开");
                                openCommand6.setSendcommand("FF");
                                openCommand6.setType(equipment.getType());
                                openCommand6.setSort(0);
                                openCommand6.setIcon(Maker);
                                commandInfos.add(openCommand6);
                                CommandInfo offCommand6=new CommandInfo();
                                offCommand6.setName("关闭");
                                offCommand6.setSendcommand("00");
                                offCommand6.setType(equipment.getType());
                                offCommand6.setSort(0);
                                offCommand6.setIcon(Maker);
                                commandInfos.add(offCommand6);
                                break;
                            }
                            case "dimming": {
                                deviceInfo.setType("开关");
                                CommandInfo czCommand=new CommandInfo();
                                czCommand.setName("打开");
                                czCommand.setSendcommand("100");
                                czCommand.setType(equipment.getType());
                                czCommand.setSort(0);
                                czCommand.setIcon(Maker);
                                commandInfos.add(czCommand);
                                CommandInfo cz1Command=new CommandInfo();
                                cz1Command.setName("关闭");
                                cz1Command.setSendcommand("00");
                                cz1Command.setType(equipment.getType());
                                cz1Command.setSort(0);
                                cz1Command.setIcon(Maker);
                                commandInfos.add(cz1Command);
                                CommandInfo offCommand7=new CommandInfo();
                                offCommand7.setName("调色");
                                offCommand7.setSendcommand("%s");
                                offCommand7.setType(equipment.getType());
                                offCommand7.setSort(0);
                                offCommand7.setIcon(Maker);
                                commandInfos.add(offCommand7);
                                break;
                            }
                            // Unknown equipment types are still saved as devices, with an empty
                            // type and no commands.
                            default:
                                deviceInfo.setType("");
                                break;
                        }
                        // Every device saved here is marked for TCP control.
                        deviceInfo.setControllmode("TCP");
                        // After the save, deviceInfo.getId() is read to link the commands.
                        Application.daoSession.getDeviceInfoDao().saveInTx(deviceInfo);
                        for(CommandInfo commandInfo:commandInfos){
                            commandInfo.setDeviceid(deviceInfo.getId());
                        }
                        // Saves this device's commands in one transaction; when the list is empty
                        // nothing is written.
                        Application.daoSession.getCommandInfoDao().saveInTx(commandInfos);
                    }
                }
                // Moves on to the next gateway; the request for it is sent only after this
                // response has been fully stored, so possion, hardware_id and hardware_no always
                // match the response being handled.
                possion++;
                // For example, with three gateways, possion goes 1 and then 2 with requests sent,
                // and at 3 the chain ends and the sync block runs.
                if(dpHardWareList.getContent().size()>possion){
                    hardware_id = dpHardWareList.getContent().get(possion).getHardware_id();//主机、网关硬件id
                    hardware_no = dpHardWareList.getContent().get(possion).getHardware_no();
                    apiClient.getEquipmentlist(hardware_id, this);
                }else
                {
                    // Runs on Application.poolExecutorcach after the last gateway; it uploads
                    // every DeviceInfo row, with no vendor filter, and then the action, scene and
                    // room syncs with null arguments.
                    Application.poolExecutorcach.execute(()->{
                        Constant.uploadsync(Application.daoSession.getDeviceInfoDao().queryBuilder().list());
                        Constant.uploadsyncaction(null);
                        Constant.uploadsyncscene(null);
                        Constant.uploadsyncroom(null);
                        // Broadcasts the update action so receivers of it can reload the home data
                        // after the sync calls above have run.
                        Intent intent=new Intent("yjy.smarthome.updatehomeinfo");
                        Application.application.sendBroadcast(intent);
                    });
                }
            }

        } else if (action.equals("getSceneList")){// 场景列表
            // Only stored and logged; nothing in this class requests the scene list or reads this
            // field.
            dpSceneList = (DpSceneList) reponse;
            Log.e(TAG, JsonUtils.createJsonString(dpSceneList));
        }else if (action.equals("anfang_update")){
            Log.e(TAG, "更新安防状态：" + reponse.getStatus());
        }
        // Runs for every action, whether or not a branch above matched it, so the caller sees
        // login and list responses after their local handling.
        if(outcallback!=null){
            outcallback.onApiSuccess(reponse,action);
        }
    }

    /**
     * Failures are logged with their code, message and action, then forwarded; no retry or relogin
     * is started from here.
     */
    @Override
    public void onApiFailure(Throwable error, int errorNo, String strMsg, String action) {
        Log.e(TAG, "访问失败" + errorNo+"//s:"+strMsg+"//s1:"+action);
        if(outcallback!=null){
            outcallback.onApiFailure(error, errorNo, strMsg, action);
        }
    }

    /**
     * Parse errors are logged and forwarded only; the request chain stops at that point, since no
     * further request is sent.
     */
    @Override
    public void onParseError(String action) {
        Log.e(TAG, "onParseError:" + action);
        if(outcallback!=null){
            outcallback.onParseError(action);
        }
    }
}
