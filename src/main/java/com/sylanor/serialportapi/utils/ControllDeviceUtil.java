/*
 * Sends device commands and scenes to the transport that fits each device: the serial port for 485
 * devices, UDP or TCP on the LAN, or a per-maker client object, chosen by the maker or vendor
 * string. Direct control enters through executeCommand, which sends the command, updates the
 * stored state and then, on Application.poolExecutorcach, runs any automation whose trigger is
 * that command. executeScene first fires a vendor-side or gateway scene, then sends the scene's
 * stored command rows in sort order on the pool. Both of those paths, and the automations, send
 * through executeCommandTrige, which repeats the same dispatch but never looks up automations, so
 * one command sets off at most one level of follow-up work. The deviceInfo and commandInfo fields
 * hold the pair most recently dispatched, and the DTIOperateCallback reads them when a reply
 * arrives; an optional ipcontrollBack takes over the UDP sends.
 */
package com.sylanor.serialportapi.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.AutoSceneExcute;
import com.sylanor.serialportapi.bean.AutoSceneExcuteDao;
import com.sylanor.serialportapi.bean.AutoSceneTrige;
import com.sylanor.serialportapi.bean.AutoSceneTrigeDao;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.bean.SceneCommandInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.EvsaBex.EvsaBexInterface;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.KeLiWu.LoginCallBack;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.http.LifeSmart_yunqi.lifesmartApi;
import com.sylanor.serialportapi.http.Mijia.XiaoMiApi;
import com.sylanor.serialportapi.http.Tuya.tuyaUtil;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.http.ZJ.YZinterface;
import com.sylanor.serialportapi.http.ZJ.ZJinterface;
import com.sylanor.serialportapi.http.ZhongCaiYun.ZhongCaiYunAPI;
import com.sylanor.serialportapi.http.chuguan.chuguanInterface;
import com.sylanor.serialportapi.http.chuguan.xiaozhihuiInterface;
import com.sylanor.serialportapi.http.diqiucang.diqiucangapi;
import com.sylanor.serialportapi.http.diqiucang.diqiucangapi2;
import com.sylanor.serialportapi.http.hongyu.hongyuApi;
import com.sylanor.serialportapi.http.kangsheng.kangshengInterface;
import com.sylanor.serialportapi.http.snb.snbUDPinterface;
import com.sylanor.serialportapi.http.xingchen.fangzhizun;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.TCP.TCPUtil;
import com.sylanor.serialportapi.utils.UDP.XMUDPutil;

import java.net.InetSocketAddress;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备控制工具类
 */
public class ControllDeviceUtil {
    /**
     * Receives the outcome of sends that report through the callback field below. The no-argument
     * and ipcontrollBack constructors leave it null, and both uses in the callback test for null
     * first, so with no listener the replies are dropped without error.
     */
    ControlCallbackListener yjycallbackListener;

    /**
     * Hold the last device and command passed to executeCommand or executeCommandTrige on this
     * instance. The callback reads them only when a reply arrives, so if the same instance
     * dispatches again before that reply, the reply is reported with the newer pair.
     */
    DeviceInfo deviceInfo;
    CommandInfo commandInfo;
    SceneInfo sceneInfo;

    /**
     * Result hook handed only to httpclientLM.sendMsg, in the matching branch of each dispatch
     * method. On success it forwards a fixed reply text, and on failure the client's error text,
     * each paired with the stored device and command.
     */
    private DTIOperateCallback callback = new  DTIOperateCallback() {
        @Override
        public void onSuccess(Object v, int arg1) {
            // Neither the value object nor the int argument is forwarded; the listener only sees
            // the stored pair and the fixed text.
            if(yjycallbackListener!=null){
                yjycallbackListener.onSucess(deviceInfo,commandInfo,"好的");
            }
        }
        @Override
        public void onFail(Object v, int arg1, String erro) {
            //Callback when an error occurs
            if(yjycallbackListener!=null){
                // The error text is passed on unchanged, so a null text from the client reaches
                // the listener as null.
                yjycallbackListener.onFail(deviceInfo,commandInfo,erro);
            }
        }
    };

    /**
     * Only stores the listener; nothing is sent until executeCommand, executeCommandTrige or
     * executeScene is called on the instance.
     */
    public ControllDeviceUtil(ControlCallbackListener callback){
        this.yjycallbackListener = callback;
    }


    /**
     * Used by the automation step, so commands it starts have no listener and callback replies for
     * them are dropped.
     */
    public ControllDeviceUtil(){
        this.yjycallbackListener = null;
    }

    /**
     * Takes over the UDP sends of the commands: each one goes to SendBytes with the bytes and the
     * device's LAN address, instead of being broadcast on the LAN.
     */
    public interface ipcontrollBack {
        /**
         * bytesend is the command's hex text already decoded by Constant.hexStringToBytes, and
         * localip is the device's stored address as it is. No port is passed, so the receiver must
         * pick one itself.
         */
        void SendBytes(byte[] bytesend, String localip);
    }

    /**
     * Null unless the constructor below set it. When it is set, every UDP send in both dispatch
     * methods goes here and XMUDPutil is not used for that device.
     */
    ipcontrollBack ipcallback;

    /**
     * No result listener is kept, so replies that reach the callback field through this instance
     * go nowhere.
     */
    public ControllDeviceUtil(ipcontrollBack ipcallback){
        this.yjycallbackListener = null;
        this.ipcallback = ipcallback;
    }

    /**
     * Hands the command to ipcallback when one was given; false when there is none.
     */
    private boolean sendByIp(DeviceInfo deviceInfo, CommandInfo commandInfo){
        // Returning false tells the caller to send the hex text through XMUDPutil itself.
        if (ipcallback == null) {
            return false;
        }
        // The decoding happens here, so the callback gets raw bytes while the XMUDPutil fallback
        // gets the hex string.
        ipcallback.SendBytes(Constant.hexStringToBytes(commandInfo.getSendcommand()), deviceInfo.getIpaddress());
        return true;
    }

    /**
     * UDP end point of the device: its address, and its port or else the local port setting.
     */
    public InetSocketAddress getPoint(DeviceInfo deviceInfo){
        // The InetSocketAddress constructor that takes a host string tries to resolve the name. It
        // throws IllegalArgumentException for a port outside 0 to 65535, and portOrLocal does not
        // check the range, so a stored port of 70000 would reach this constructor unchanged and
        // throw.
        return new InetSocketAddress(deviceInfo.getIpaddress(), portOrLocal(deviceInfo));
    }

    /**
     * The device's port, or else the local port setting.
     */
    private int portOrLocal(DeviceInfo deviceInfo){
        try {
            // A null, empty or non-numeric port all make parseInt throw, so each case falls back
            // to the local setting. For example, a stored "8899" gives 8899, while "" or "abc"
            // gives Preferences.getLocalPORT().
            return Integer.parseInt(deviceInfo.getPort());
        } catch (Exception e) {
            return Preferences.getLocalPORT();
        }
    }



    /**
     * 构造方法，用来控制一次设备
     * @param deviceInfo 设备信息
     * @param commandInfo 设备命令
     * @param callback 回调
     */
    public ControllDeviceUtil(DeviceInfo deviceInfo,CommandInfo commandInfo, ControlCallbackListener callback){
        // The listener is assigned before the command runs because the httpclientLM branch can
        // report back through the callback, which reads this field.
        this.yjycallbackListener = callback;
        executeCommand(deviceInfo,commandInfo);
    }


    /**
     * 构造方法，用来触发一个场景
     * @param sceneInfo 场景信息
     * @param callback 回调
     */
    public ControllDeviceUtil(SceneInfo sceneInfo, ControlCallbackListener callback){
        // The listener is set, then the scene runs at once. Its stored command rows keep running
        // on the pool thread after this constructor has returned.
        this.yjycallbackListener = callback;
        executeScene(sceneInfo);
    }

    /**
     * Runs a scene in two stages. The first stage fires a remote or gateway scene, chosen by
     * vendor, or, for an empty vendor, by the Miiot slot map, sceneico and remark. The second
     * stage sends the scene's own SceneCommandInfo rows in Sort order on
     * Application.poolExecutorcach. The second stage runs for every vendor, so one scene can fire
     * a remote scene and also send local commands.
     */
    public void executeScene(SceneInfo sceneInfo){
        this.sceneInfo = sceneInfo;
        // A null or empty vendor marks a scene kept on this device. Such a scene goes through the
        // slot map and the gateway checks below instead of a vendor client.
        if(sceneInfo!=null&&(sceneInfo.getVendor()==null||sceneInfo.getVendor().isEmpty())){
            // Miiot_scene is a JSON object whose keys are slot numbers as strings and whose values
            // are compared with scene ids.
            if(Preferences.getMiiot_scene()!=null&&!Preferences.getMiiot_scene().isEmpty()) {
                try {
                    JSONObject rejsonobj = new JSONObject(Preferences.getMiiot_scene());
                    // Only slots 11 to 30 are checked, and optLong gives 0 for a missing key. For
                    // example, with {"12": 5} and a scene id of 5, slot 12 matches and is
                    // broadcast; the break stops at the first matching slot.
                    for (int i = 11; i <= 30; i++) {
                        // The comparison uses Long objects, so a null scene id never matches any
                        // slot.
                        if (Long.valueOf(rejsonobj.optLong(String.valueOf(i))).equals(sceneInfo.getId())) {
                            Intent intent = new Intent("com.sylanor.MIIOT.excuteScene.triger");
                            intent.putExtra("value", i);
                            // The intent carries only the slot number, not the scene id.
                            Application.application.sendBroadcast(intent);
                            break;
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }
            // For this sceneico, the scene goes to the gateway named by remark, with subtitle as
            // the target and sort as the value text. The YZinterface branch below follows the same
            // pattern.
            if(sceneInfo.getSceneico().equals("卓居")){
                if(serialportService.zJinterfaceobj!=null&&serialportService.zJinterfaceobj.deviceControl!=null){
                    // Schedules the interface's own runnable on the main handler 5 s after this
                    // call, before the socket calls. It is posted on every attempt, whether or not
                    // login then succeeds.
                    Application.handler.postDelayed(serialportService.zJinterfaceobj.runnable,5000);
                    // socketLogin and control_socket run on the calling thread and each returns
                    // whether it worked. Both results are logged before any failure handling.
                    boolean loginres = serialportService.zJinterfaceobj.deviceControl.socketLogin(sceneInfo.getRemark());
                    boolean controlres = serialportService.zJinterfaceobj.deviceControl.control_socket(sceneInfo.getRemark(),sceneInfo.getSubtitle(),"scene",sceneInfo.getSort()+"");
                    Log.e("卓居控制","socketLogin："+loginres+" control_socket:"+controlres);
                    // If either step fails, the user gets a toast and a spoken notice, and a fresh
                    // login starts. The scene itself is not retried, so it has to be run again
                    // after the login completes.
                    if(!loginres||!controlres) {
                        // The toast is posted to Application.handler because this method also runs
                        // on pool threads, for example from the automation step, and a toast needs
                        // a thread with a Looper.
                        Application.handler.post(() -> Toast.makeText(Application.application, "执行失败，请稍后再试", Toast.LENGTH_SHORT).show());
                        Constant.speakText( "执行失败，请稍后再试");
                        // The re-login runs only when both the stored name and the stored password
                        // are non-empty strings.
                        if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
                            if (serialportService.zJinterfaceobj == null) {
                                serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                            }
                            serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
                        }
                    }
                }else {
                    // Without a live session, this call only creates a new ZJinterface and logs
                    // in. The scene is not sent, so a later run is needed to reach the gateway.
                    if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
                        serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                        serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
                    }
                }
            }else if(sceneInfo.getSceneico().equals(YZinterface.Maker)){
                // Same flow as the ZJinterface branch above, but the re-login credentials come
                // from the database instead of preferences.
                if (serialportService.yzinterfaceobj != null&&serialportService.yzinterfaceobj.deviceControl!=null) {
                    Application.handler.postDelayed(serialportService.yzinterfaceobj.runnable,5000);
                    boolean loginres = serialportService.yzinterfaceobj.deviceControl.socketLogin(sceneInfo.getRemark());
                    boolean controlres = serialportService.yzinterfaceobj.deviceControl.control_socket(sceneInfo.getRemark(), sceneInfo.getSubtitle(), "scene", sceneInfo.getSort() + "");
                    Log.e("卓居控制", "socketLogin：" + loginres + " control_socket:" + controlres);
                    if(!loginres||!controlres) {
                        Application.handler.post(() -> Toast.makeText(Application.application, "执行失败，请稍后再试", Toast.LENGTH_SHORT).show());
                        Constant.speakText( "执行失败，请稍后再试");
                        // Uses the first UserInfo row whose vendor equals YZinterface.Maker; with
                        // no such row, no re-login happens.
                        List<UserInfo> userInfoList = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(YZinterface.Maker)).list();
                        if (userInfoList != null && userInfoList.size() > 0) {
                            if (serialportService.yzinterfaceobj == null) {
                                serialportService.yzinterfaceobj = new YZinterface(Application.application);
                            }
                            serialportService.yzinterfaceobj.ZJlogin(userInfoList.get(0).getUserName(), userInfoList.get(0).getPassword(), false);
                        }
                    }
                }else {
                    // Without a live session, this only creates a YZinterface and logs in with the
                    // first matching user. The scene is not sent on this call.
                    List<UserInfo> userInfoList = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(YZinterface.Maker)).list();
                    if (userInfoList != null && userInfoList.size() > 0) {
                        serialportService.yzinterfaceobj = new YZinterface(Application.application);
                        serialportService.yzinterfaceobj.ZJlogin(userInfoList.get(0).getUserName(),userInfoList.get(0).getPassword(),false);
                    }
                }
            }else if(sceneInfo.getRemark().equals("科力屋")){
                // The whole SceneInfo is passed, and nothing here waits for or checks the result.
                LoginCallBack.sendKLWScene(sceneInfo);
            }
        }else if(sceneInfo.getVendor().equals("小米")){
            XiaoMiApi xm = new XiaoMiApi();
            // A null callback is passed, so the outcome is not observed here.
            xm.executeScene(sceneInfo.getSceneid(),null);
        }else if("云起".equals(sceneInfo.getVendor())){
            lifesmartApi lifesmartApi = new lifesmartApi();
            // The subtitle is passed along with the scene id.
            lifesmartApi.executeSenes(sceneInfo.getSceneid(),sceneInfo.getSubtitle());
        }else if("绿米".equals(sceneInfo.getVendor())){
            lvmiInterface lv = new lvmiInterface();
            lv.runscene(sceneInfo.getSceneid());
        }else if("智尊物联".equals(sceneInfo.getVendor())){
            fangzhizun fangzhizun = new fangzhizun();
            // Both callback bodies are empty, so the remote scene's outcome is ignored and neither
            // the listener nor any stored state is touched.
            fangzhizun.controlScene(sceneInfo.getSceneid(), new HttpCallback<String>() {
                @Override
                public void onError(Request request, Exception e, String errormsg) {

                }

                @Override
                public void onResponse(String respones) {

                }
            });
        }else if("初冠".equals(sceneInfo.getVendor())){
            chuguanInterface chuguanInterface = new chuguanInterface();
            // The whole SceneInfo goes to the client, and its reply is ignored in the same way.
            chuguanInterface.ControlScene(sceneInfo, new HttpCallback<String>() {
                @Override
                public void onError(Request request, Exception e, String errormsg) {

                }

                @Override
                public void onResponse(String respones) {

                }
            });
        }else if(sceneInfo.getVendor()!=null&&sceneInfo.getVendor().contains("康晟")){
            // This vendor is matched with contains, so any vendor text that includes the name
            // reaches this branch.
            kangshengInterface kangshengInterface = new kangshengInterface();
            kangshengInterface.ControlScene(sceneInfo, new HttpCallback<String>() {
                @Override
                public void onError(Request request, Exception e, String errormsg) {

                }

                @Override
                public void onResponse(String respones) {

                }
            });
        }else if("SNB".equals(sceneInfo.getVendor())){
            // The shared instance is created on first use here or in either dispatch method, and
            // reused afterwards.
            if(snbUDPinterface.snbApi==null){
                snbUDPinterface.snbApi = new snbUDPinterface();
            }
            // Only the scene id is sent.
            snbUDPinterface.snbApi.runscene(sceneInfo.getSceneid());
        }else if("小智慧".equals(sceneInfo.getVendor())){
            xiaozhihuiInterface xiaozhihuiInterface = new xiaozhihuiInterface();
            xiaozhihuiInterface.ControlScene(sceneInfo, new HttpCallback<String>() {
                @Override
                public void onError(Request request, Exception e, String errormsg) {

                }

                @Override
                public void onResponse(String respones) {

                }
            });
        }else if("果谷智能".equals(sceneInfo.getVendor())||"米林客".equals(sceneInfo.getVendor())){
            // Without an existing EvsaBexInterface instance, the scene is dropped silently.
            if(EvsaBexInterface.evsaBexInterface!=null){
                // The scene goes through the shared instance's voiceControl with the whole
                // SceneInfo, and the reply is ignored.
                EvsaBexInterface.evsaBexInterface.voiceControl(sceneInfo, new HttpCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e, String errormsg) {

                    }

                    @Override
                    public void onResponse(String respones) {

                    }
                });
            }
        }else if("翃宇".equals(sceneInfo.getVendor())){
            // A new client for each call, given only the scene id.
            hongyuApi hongyuApi = new hongyuApi();
            hongyuApi.runscene(sceneInfo.getSceneid());
        }else if(tuyaUtil.Maker.equals(sceneInfo.getVendor())){
            // tuyaUtil.Maker is tested before the Makerlist loop, so that vendor never reaches the
            // loop at the end.
            tuyaUtil tuyautil = new tuyaUtil();
            // The argument order is subtitle first, then scene id, with no callback.
            tuyautil.excuteSeces(sceneInfo.getSubtitle(),sceneInfo.getSceneid(),null);
        }else if("地球仓signal".equals(sceneInfo.getVendor())){
            diqiucangapi2 diqiucangapi2 = new diqiucangapi2();
            // Gets the whole SceneInfo and a null callback.
            diqiucangapi2.runSences(sceneInfo,null);
        }else {
            // Last resort for stage one: every name in tuyazhinengUtil.Makerlist is compared. The
            // loop does not break, so a name listed twice runs the scene twice. A vendor that
            // matches no branch at all fires nothing remote, and only its command rows below run.
            for(int i=0;i<tuyazhinengUtil.Makerlist.length;i++){
                if(tuyazhinengUtil.Makerlist[i].equals(sceneInfo.getVendor())){
                    tuyazhinengUtil tuyazhinengUtil = new tuyazhinengUtil(sceneInfo.getVendor());
                    tuyazhinengUtil.runSences(sceneInfo.getSubtitle(),sceneInfo.getSceneid(),null);
                }
            }
        }

        // The scene's command rows are read on the calling thread before the pool task starts,
        // sorted by Sort ascending, and the task sends them in that order.
        List<SceneCommandInfo> commandInfos = Application.daoSession.getSceneCommandInfoDao().queryBuilder().where(SceneCommandInfoDao.Properties.Sceneid.eq(sceneInfo.getId())).orderAsc(SceneCommandInfoDao.Properties.Sort).list();
        // Everything in this task runs on a pool thread, so the sleeps between commands hold that
        // worker and not the caller.
        Application.poolExecutorcach.execute(() -> {
                // For this vendor, the sceneid field holds not an id but a semicolon-separated
                // list of tokens. Each token is either a tagged audio action or a hex frame for
                // the serial port.
                if("品智".equals(sceneInfo.getVendor())){
                    // split(";") drops trailing empty pieces but keeps inner ones. For example,
                    // "A1;;B2" gives an empty middle token, which carries no tag and so falls to
                    // the hex branch.
                    String[] sps = sceneInfo.getSceneid().split(";");
                    for (int i=0;i<sps.length;i++){
                        try {
                            // Every token, including the first, waits the preference delay plus
                            // AndroidportUtil.ycsz before it runs. An interrupt is only printed,
                            // and the token still runs.
                            Thread.sleep(Preferences.getYCSZ()+ AndroidportUtil.ycsz);//两条操作命令之间的间隔
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Tags are tested with contains in the fixed order @0, @1 to @9, @A, @B,
                        // @C, @D, and the first hit wins, so text that contains an earlier tag is
                        // read as that tag. For example, "@C ready @1" contains "@1" and starts
                        // playback instead of being spoken.
                        if(sps[i].contains("@0")){
                            try {
                                // notResumePlay is broadcast before the pause. Audio focus for the
                                // music stream is then taken with a null listener, so other apps
                                // that honour focus also stop.
                                Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                Application.application.sendBroadcast(intent);
                                if(Application.getmusicplayer()!=null){
                                    Application.getmusicplayer().pause();
                                }
                                AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(sps[i].contains("@1")){//播放
                            try {
                                // Each player call checks getmusicplayer() for null, so with no
                                // player these tags do nothing.
                                if(Application.getmusicplayer()!=null){
                                    Application.getmusicplayer().play();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(sps[i].contains("@2")){
                            try {
                                if(Application.getmusicplayer()!=null){
                                    // A getCurrentSate() result of 1 takes the pause path, with
                                    // the broadcast and the focus request; any other value calls
                                    // play, so this tag toggles playback.
                                    if(Application.getmusicplayer().getCurrentSate()==1){
                                        Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                        Application.application.sendBroadcast(intent);
                                        Application.getmusicplayer().pause();
                                        AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                    }else {
                                        Application.getmusicplayer().play();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(sps[i].contains("@3")){
                            try {
                                if(Application.getmusicplayer()!=null){
                                    Application.getmusicplayer().previous();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(sps[i].contains("@4")){
                            try {
                                if(Application.getmusicplayer()!=null){
                                    Application.getmusicplayer().next();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(sps[i].contains("@5")){
                            // Only "@5 " with its space is removed. A bare "@5" keeps the tag in
                            // the name and searches titles for "@5", and only a token of exactly
                            // "@5 " yields an empty name.
                            String name = sps[i].replace("@5 ","");
                            if(Application.getmusicplayer()!=null) {
                                try {
                                    // A non-empty name plays every entry in list 1 whose title
                                    // equals it, not just the first. An empty name switches the
                                    // list type to 11 instead.
                                    if(name!=null&&!name.isEmpty()){
                                        // getCurrentMusiListJson takes 1 here, and 2, 3 and 4 for
                                        // @6 to @8. The empty-name fallbacks go to list types 11,
                                        // 21, 31 and 41 in the same order.
                                        String json = Application.getmusicplayer().getCurrentMusiListJson(1);
                                        JSONArray jsonArray = new JSONArray(json);
                                        for (int h=0;h<jsonArray.length();h++){
                                            if(name.equals(jsonArray.getJSONObject(h).optString("title"))){
                                                // Each matching entry is passed as its own JSON
                                                // text.
                                                Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                            }
                                        }
                                    }else {
                                        Application.getmusicplayer().setplaylisttype(11);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else if(sps[i].contains("@6")){
                            // Same search as @5, but on list 2, falling back to type 21.
                            String name = sps[i].replace("@6 ","");
                            if(Application.getmusicplayer()!=null) {
                                try {
                                    if (name != null && !name.isEmpty()) {
                                        String json = Application.getmusicplayer().getCurrentMusiListJson(2);
                                        JSONArray jsonArray = new JSONArray(json);
                                        for (int h = 0; h < jsonArray.length(); h++) {
                                            if (name.equals(jsonArray.getJSONObject(h).optString("title"))) {
                                                Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                            }
                                        }
                                    } else {
                                        Application.getmusicplayer().setplaylisttype(21);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else if(sps[i].contains("@7")){
                            // Same search on list 3, falling back to type 31.
                            String name = sps[i].replace("@7 ","");
                            if(Application.getmusicplayer()!=null) {
                                try {
                                    if (name != null && !name.isEmpty()) {
                                        String json = Application.getmusicplayer().getCurrentMusiListJson(3);
                                        JSONArray jsonArray = new JSONArray(json);
                                        for (int h = 0; h < jsonArray.length(); h++) {
                                            if (name.equals(jsonArray.getJSONObject(h).optString("title"))) {
                                                Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                            }
                                        }
                                    } else {
                                        Application.getmusicplayer().setplaylisttype(31);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else if(sps[i].contains("@8")){
                            // Same search on list 4, falling back to type 41.
                            String name = sps[i].replace("@8 ","");
                            if(Application.getmusicplayer()!=null) {
                                try {
                                    if (name != null && !name.isEmpty()) {
                                        String json = Application.getmusicplayer().getCurrentMusiListJson(4);
                                        JSONArray jsonArray = new JSONArray(json);
                                        for (int h = 0; h < jsonArray.length(); h++) {
                                            if (name.equals(jsonArray.getJSONObject(h).optString("title"))) {
                                                Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                            }
                                        }
                                    } else {
                                        Application.getmusicplayer().setplaylisttype(41);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else if(sps[i].contains("@9")){
                            // @9, @A and @B set play modes 0, 1 and 3. Mode 2 is set only through
                            // command id 10, in the row list below and in the automation step.
                            try {
                                if(Application.getmusicplayer()!=null){
                                    Application.getmusicplayer().setplayMode(0);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(sps[i].contains("@A")){
                            try {
                                if(Application.getmusicplayer()!=null){
                                    Application.getmusicplayer().setplayMode(1);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(sps[i].contains("@B")){
                            try {
                                if(Application.getmusicplayer()!=null){
                                    Application.getmusicplayer().setplayMode(3);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(sps[i].contains("@C")){
                            // Speaks the text after "@C ". As with the other tags, a missing space
                            // leaves the tag inside the spoken text.
                            String content = sps[i].replace("@C ","");
                            Constant.speakText( content);
                        }else if(sps[i].contains("@D")){
                            // Starts from the current music stream volume, so a bad number keeps
                            // the volume where it is. For example, "@D 8" sets 8, while "@D x"
                            // fails to parse and re-applies the current level.
                            AudioManager audio = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                            int nottify = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                            try{
                                nottify = Integer.parseInt(sps[i].replace("@D ",""));
                            }catch (Exception e){e.printStackTrace();}
                            Constant.setVolume(nottify);
                        }else {
                            // A token with no tag is hex text, decoded to bytes and written to the
                            // serial port through Application.mAndroidportUtil.
                            String sendString = sps[i];
                            byte[]data = Constant.hexStringToBytes(sendString);
                            Application.mAndroidportUtil.sendCMD(data);
                        }
                    }
                    // One refresh broadcast follows all the tokens, not one after each token.
                    Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                    Application.application.sendBroadcast(intent);
                }
                    // Runs for every vendor, after the token list above when there is one; the
                    // indentation does not put it inside that if.
                    for (int k = 0; k < commandInfos.size(); k++) {
                        // A device id of -1 marks a local audio action, selected by commandid; any
                        // other id names a stored device and command.
                        if(commandInfos.get(k).getDeviceid()==-1){
                            try {
                                // Each row has its own try, so a failing audio action does not
                                // stop the rows after it.
                                switch (commandInfos.get(k).getCommandid().intValue()){
                                    case 1://播放
                                        if(Application.getmusicplayer()!=null){
                                            Application.getmusicplayer().play();
                                        }
                                        break;
                                    case 2://暂停
                                        Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                        Application.application.sendBroadcast(intent);
                                        if(Application.getmusicplayer()!=null){
                                            Application.getmusicplayer().pause();
                                        }
                                        AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                        break;
                                    case 3://上一首
                                        if(Application.getmusicplayer()!=null){
                                            Application.getmusicplayer().previous();
                                        }
                                        break;
                                    case 4://下一首
                                        if(Application.getmusicplayer()!=null){
                                            Application.getmusicplayer().next();
                                        }
                                        break;
                                    case 5://播放系统曲库中的曲目
                                    case 6://本地歌曲
                                    case 7://断点续传
                                    case 8://流媒体服务器
                                        // Ids 5 to 8 all call playthis with the row's remark as
                                        // the track description.
                                        if(Application.getmusicplayer()!=null){
                                            Application.getmusicplayer().playthis(commandInfos.get(k).getRemark());
                                        }
                                        break;
                                    case 9://顺序播放
                                        if(Application.getmusicplayer()!=null){
                                            Application.getmusicplayer().setplayMode(0);
                                        }
                                        break;
                                    // Ids 9 to 12 set play modes 0, 2, 1 and 3, in that order.
                                    case 10:
                                        if(Application.getmusicplayer()!=null){
                                            Application.getmusicplayer().setplayMode(2);
                                        }
                                        break;
                                    case 11:
                                        if(Application.getmusicplayer()!=null){
                                            Application.getmusicplayer().setplayMode(1);
                                        }
                                        break;
                                    case 12:
                                        if(Application.getmusicplayer()!=null){
                                            Application.getmusicplayer().setplayMode(3);
                                        }
                                        break;
                                    case 13://文字转语音播报
                                        Constant.speakText( commandInfos.get(k).getRemark());
                                        break;
                                    case 14://静音打开
                                        Constant.silentSwitchOn();
                                        break;
                                    case 15://静音关闭
                                        Constant.silentSwitchOff();
                                        break;
                                    // Ids 16 to 30 set volume level id minus 15; for example, id
                                    // 20 calls setVolume(5).
                                    case 16://音量级数 1
                                        Constant.setVolume(1);
                                        break;
                                    case 17://音量级数 2
                                        Constant.setVolume(2);
                                        break;
                                    case 18://音量级数 3
                                        Constant.setVolume(3);
                                        break;
                                    case 19://音量级数 4
                                        Constant.setVolume(4);
                                        break;
                                    case 20://音量级数 5
                                        Constant.setVolume(5);
                                        break;
                                    case 21://音量级数 6
                                        Constant.setVolume(6);
                                        break;
                                    case 22://音量级数 7
                                        Constant.setVolume(7);
                                        break;
                                    case 23://音量级数 8
                                        Constant.setVolume(8);
                                        break;
                                    case 24://音量级数 9
                                        Constant.setVolume(9);
                                        break;
                                    case 25://音量级数 10
                                        Constant.setVolume(10);
                                        break;
                                    case 26://音量级数 11
                                        Constant.setVolume(11);
                                        break;
                                    case 27://音量级数 12
                                        Constant.setVolume(12);
                                        break;
                                    case 28://音量级数 13
                                        Constant.setVolume(13);
                                        break;
                                    case 29://音量级数 14
                                        Constant.setVolume(14);
                                        break;
                                    case 30://音量级数 15
                                        Constant.setVolume(15);
                                        break;
                                    // Ids outside 1 to 30 are ignored.
                                    default:
                                        break;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        else {
                            // Device and command are loaded fresh by id for each row. A deleted
                            // device or command loads as null, and that row is skipped without
                            // notice.
                            DeviceInfo deviceInfo = Application.daoSession.getDeviceInfoDao().load(commandInfos.get(k).getDeviceid());
                            CommandInfo commandInfo = Application.daoSession.getCommandInfoDao().load(commandInfos.get(k).getCommandid());
                            if (deviceInfo != null && commandInfo != null) {
                                // Pacing depends on the device: a fixed 1 s before each
                                // httpclientLM device, the preference delay before each 485
                                // device, and none for the others. The wait comes before the send,
                                // so the first row also waits.
                                if (deviceInfo.getMaker() != null && deviceInfo.getMaker().equals("朗迈")) {
                                    try {//一条一条操作
                                        Thread.sleep(1000);//两条操作命令之间间隔1s
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }else if(deviceInfo.getControllmode()!=null&&deviceInfo.getControllmode().equals("485")){
                                    try {
                                        Thread.sleep(Preferences.getYCSZ());//两条操作命令之间的间隔
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Sends through executeCommandTrige, which has no automation
                                // lookup, so commands run by a scene never start automations.
                                executeCommandTrige(deviceInfo, commandInfo);
                            }
                        }
                    }
        });
    }



    /**
     * Entry point for direct control. The command is sent according to the device's maker, with
     * local state updated where the branch does so; then, on the pool thread, any automation
     * triggered by this command runs. A null device or command does nothing. An exception anywhere
     * in the dispatch is caught at the end and also skips the automation step.
     */
    public void executeCommand(DeviceInfo deviceInfo,CommandInfo commandInfo){
        // Stored before any send, so a callback reply can report this pair.
        this.deviceInfo = deviceInfo;
        this.commandInfo = commandInfo;
        if(commandInfo!=null&&deviceInfo!=null){
            try {
                boolean tuyaState = false;

                // Makers in tuyazhinengUtil.Makerlist take precedence over every branch below;
                // once any entry matches, the flag blocks the whole if-chain. A name listed twice
                // is sent twice.
                for(int h=0;h<tuyazhinengUtil.Makerlist.length;h++) {//如果支持涂鸦智能的厂商发现设备之中有，则走该方法，不需要走下面的步骤
                    if (tuyazhinengUtil.Makerlist[h].equals(deviceInfo.getMaker())) {
                        tuyazhinengUtil tuyaUtil = new tuyazhinengUtil(deviceInfo.getMaker());
                        tuyaUtil.controlldevice(deviceInfo,commandInfo,new HttpCallback<String>(  ){
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                            }
                            @Override
                            public void onResponse(String response) {

                            }

                        });
                        // State is written as soon as the request has been issued, without waiting
                        // for its reply.
                        updateDeviceState(deviceInfo,commandInfo);
                        tuyaState = true;
                    }
                }

                if(!tuyaState) {

                    // From here on the maker string picks the transport. equals is called on
                    // getMaker() directly, so a null maker ends in the outer catch, and no
                    // automation runs.
                    if (deviceInfo.getMaker().equals("小米")) {
                        // This branch does not call updateDeviceState.
                        XiaoMiApi xm = new XiaoMiApi();
                        xm.controlDevice(deviceInfo, commandInfo, null);
                    } else if (deviceInfo.getMaker().equals("朗迈")) {
                        // The only branch that passes the callback field, so only these devices
                        // report to the listener. State is updated straight after the send.
                        httpclientLM.sendMsg(deviceInfo.getSendtype(), commandInfo.getSendcommand(), callback);
                        updateDeviceState(deviceInfo, commandInfo);
                    } else if (deviceInfo.getMaker().equals("卓居")) {
                        // Needs both the shared ZJinterface and its deviceControl. The gateway
                        // number, device id, command type and send text become the four socket
                        // arguments.
                        if (serialportService.zJinterfaceobj != null&&serialportService.zJinterfaceobj.deviceControl!=null) {
                            Application.handler.postDelayed(serialportService.zJinterfaceobj.runnable,5000);
                            boolean loginres = serialportService.zJinterfaceobj.deviceControl.socketLogin(deviceInfo.getGatyewayno());
                            Log.e("getGatyewayno():",deviceInfo.getGatyewayno());
                            boolean controlres = serialportService.zJinterfaceobj.deviceControl.control_socket(deviceInfo.getGatyewayno(), deviceInfo.getDeviceid(), commandInfo.getType(), commandInfo.getSendcommand());
                            Log.e("卓居控制", "socketLogin：" + loginres + " control_socket:" + controlres);
                            if(!loginres||!controlres) {
                                Application.handler.post(() -> Toast.makeText(Application.application, "执行失败，请稍后再试", Toast.LENGTH_SHORT).show());
                                Constant.speakText( "执行失败，请稍后再试");
                                if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
                                    if (serialportService.zJinterfaceobj == null) {
                                        serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                                    }
                                    serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
                                }
                            }
                            // Runs whether or not login and control succeeded.
                            updateDeviceState(deviceInfo, commandInfo);
                            Log.e("control_socket():","gatewayID:"+deviceInfo.getGatyewayno()
                                    +" uid:"+deviceInfo.getDeviceid()
                                    +" deviceType:"+commandInfo.getType()+" value:"+commandInfo.getSendcommand());
                        }else {
                            // Without a session the command is dropped; this only starts a login
                            // so that a later command can go through.
                            if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
                                serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                                serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
                            }
                        }
                    } else if (deviceInfo.getMaker().equals(YZinterface.Maker)) {
                        // Mirrors the ZJinterface branch, with credentials taken from the first
                        // UserInfo row for YZinterface.Maker.
                        if (serialportService.yzinterfaceobj != null&&serialportService.yzinterfaceobj.deviceControl!=null) {
                            Application.handler.postDelayed(serialportService.yzinterfaceobj.runnable,5000);
                            boolean loginres = serialportService.yzinterfaceobj.deviceControl.socketLogin(deviceInfo.getGatyewayno());
                            Log.e("getGatyewayno():",deviceInfo.getGatyewayno());
                            boolean controlres = serialportService.yzinterfaceobj.deviceControl.control_socket(deviceInfo.getGatyewayno(), deviceInfo.getDeviceid(), commandInfo.getType(), commandInfo.getSendcommand());
                            Log.e("卓居控制", "socketLogin：" + loginres + " control_socket:" + controlres);
                            if(!loginres||!controlres) {
                                Application.handler.post(() -> Toast.makeText(Application.application, "执行失败，请稍后再试", Toast.LENGTH_SHORT).show());
                                Constant.speakText( "执行失败，请稍后再试");
                                List<UserInfo> userInfoList = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(YZinterface.Maker)).list();
                                if (userInfoList != null && userInfoList.size() > 0) {
                                    if (serialportService.yzinterfaceobj == null) {
                                        serialportService.yzinterfaceobj = new YZinterface(Application.application);
                                    }
                                    serialportService.yzinterfaceobj.ZJlogin(userInfoList.get(0).getUserName(), userInfoList.get(0).getPassword(), false);
                                }
                            }
                            updateDeviceState(deviceInfo, commandInfo);
                            Log.e("control_socket():","gatewayID:"+deviceInfo.getGatyewayno()
                                    +" uid:"+deviceInfo.getDeviceid()
                                    +" deviceType:"+commandInfo.getType()+" value:"+commandInfo.getSendcommand());
                        }else {
                            List<UserInfo> userInfoList = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(YZinterface.Maker)).list();
                            if (userInfoList != null && userInfoList.size() > 0) {
                                serialportService.yzinterfaceobj = new YZinterface(Application.application);
                                serialportService.yzinterfaceobj.ZJlogin(userInfoList.get(0).getUserName(),userInfoList.get(0).getPassword(),false);
                            }
                        }
                    } else if (deviceInfo.getMaker().equals("南京物联")) {//南京物联的命令不在这里发送
                    } else if (deviceInfo.getMaker().equals("亿佳音")) {
                        // getControllmode() picks the transport. 485 writes the hex frame at once
                        // with no delay; UDP goes to the ip callback or to XMUDPutil without a
                        // port; TCP goes to TCPUtil. A mode matching none of the three sends
                        // nothing but still updates state.
                        if (deviceInfo.getControllmode().equals("485")) {
                            byte[] data = Constant.hexStringToBytes(commandInfo.getSendcommand());
                            Application.mAndroidportUtil.sendCMD(data);
                        } else if (deviceInfo.getControllmode().equals("UDP")) {
                            if (!sendByIp(deviceInfo, commandInfo)) {
                                XMUDPutil.xmudPutil.sendMSG(commandInfo.getSendcommand(), null);
                            }
                        } else if (deviceInfo.getControllmode().equals("TCP")) {
                            // Only the constructor is called, and the instance is not kept. A port
                            // that fails to parse throws into the outer catch, which skips the
                            // state update and the automation step.
                            TCPUtil tcp = new TCPUtil(deviceInfo.getIpaddress(), Integer.parseInt(deviceInfo.getPort()), commandInfo.getSendcommand());
                        }
                        updateDeviceState(deviceInfo, commandInfo);
                    }else if(deviceInfo.getMaker().equals("科力屋")){
                        // Only the CommandInfo is passed; the device is not.
                        LoginCallBack.sendKLWMassage(commandInfo);
                        updateDeviceState(deviceInfo, commandInfo);
                    }else if(deviceInfo.getMaker().equals("云起")){
                        lifesmartApi lifesmartApi = new lifesmartApi();
                        // No state update in this branch.
                        lifesmartApi.executeDevicecmd(deviceInfo,commandInfo,null);
                    }else if(deviceInfo.getMaker().equals("绿米")){
                            lvmiInterface lv = new lvmiInterface();
                            JSONObject jsonObject = new JSONObject();
                            // Air conditioners take a read-modify-write path: the current ac_state
                            // is fetched, the new value is merged into it, and state is saved in
                            // the reply. Other device types send the type mapped to the raw send
                            // text.
                            if (deviceInfo.getType().contains("空调")) {
                                JSONArray s = new JSONArray();
                                s.put("ac_state");
                                lv.getdeviceresource(deviceInfo.getDeviceid(), s ,new HttpCallback<String>() {

                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        Log.e("绿米","获取空调状态失败");
                                    }

                                    @Override
                                    public void onResponse(String respones) {
                                        try {
                                            JSONObject r = new JSONObject();
                                            // Eleven slots are filled with -1, except the slot at
                                            // the command's sort, which holds the parsed send
                                            // text. For example, sort 2 with send text "1" gives
                                            // -1 everywhere but slot 2, which holds 1. A sort
                                            // outside 0 to 10, or a non-numeric send text, throws,
                                            // and the catch drops the reply.
                                            int[] retu = new int[]{-1, -1, -1, -1,-1,-1,-1,-1,-1,-1,-1};
                                            retu[commandInfo.getSort()] = Integer.parseInt(commandInfo.getSendcommand());
                                            int retuint;
                                            // An empty reply or an empty array uses the fixed
                                            // fallback value as the current state instead of one
                                            // read from the device.
                                            if(!respones.isEmpty()) {
                                                JSONArray ss = new JSONArray(respones);
                                                if (ss.length() > 0) {
                                                    retuint = lvmiInterface.getkongtiaovalue(retu, Integer.parseInt(ss.getJSONObject(0).optString("value")));
                                                }else retuint = lvmiInterface.getkongtiaovalue(retu, 287315458);
                                            }else retuint = lvmiInterface.getkongtiaovalue(retu, 287315458);
                                            // The merged value is pushed back under the command's
                                            // type and also stored as the device's numeric state,
                                            // then a refresh is broadcast.
                                            r.put(commandInfo.getType(), retuint);
                                            lv.updateresource(deviceInfo.getDeviceid(),r);
                                            // Uses the first Devicestate row for this device, or a
                                            // new row keyed to it when none exists.
                                            List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
                                            Devicestate devicestate = new Devicestate();
                                            if (devicestates != null && devicestates.size() > 0) {
                                                devicestate = devicestates.get(0);
                                            } else {
                                                devicestate.setDeviceid(deviceInfo.getId());
                                            }
                                            devicestate.setState(retuint);
                                            // greenDAO's save inserts a row that has no key and
                                            // updates one that does, so one call covers both the
                                            // new and the loaded row.
                                            Application.daoSession.getDevicestateDao().save(devicestate);
                                            Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                            Application.application.sendBroadcast(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // The non-air-conditioner path sends at once and writes state from
                                // the command name, without waiting for a reply.
                                jsonObject.put(commandInfo.getType(), commandInfo.getSendcommand());
                                lv.updateresource(deviceInfo.getDeviceid(), jsonObject);
                                updateDeviceState(deviceInfo, commandInfo);
                            }
                    }else if(deviceInfo.getMaker().equals("SNB")){
                        if(snbUDPinterface.snbApi==null){
                            snbUDPinterface.snbApi = new snbUDPinterface();
                        }
                        snbUDPinterface.snbApi.controllDevice(deviceInfo,commandInfo);
                        // Types containing CENTRAL_AIR_CONVERTER skip the local state update after
                        // the send.
                        if(deviceInfo.getType()!=null&&!deviceInfo.getType().isEmpty()&&deviceInfo.getType().contains("CENTRAL_AIR_CONVERTER")){

                        }else {
                            updateDeviceState(deviceInfo,commandInfo);
                        }
                    }else if(deviceInfo.getMaker().equals(tuyaUtil.Maker)){
                        tuyaUtil tuyaUtil = new tuyaUtil();
                        // controlldevicenew is called here, not the Makerlist client, and state is
                        // updated without waiting for the reply.
                        tuyaUtil.controlldevicenew(deviceInfo,commandInfo,new HttpCallback<String>(  ){
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                            }
                            @Override
                            public void onResponse(String response) {

                            }

                        });
                        updateDeviceState(deviceInfo,commandInfo);
                    }else if(deviceInfo.getMaker().equals("智尊物联")){
                        fangzhizun fangzhizun = new fangzhizun();
                        // The arguments are the send text, the device id and the command's remark,
                        // in that order.
                        fangzhizun.controlDevice(commandInfo.getSendcommand(), deviceInfo.getDeviceid(), commandInfo.getRemark(), new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                            }

                            @Override
                            public void onResponse(String respones) {
                                // State is written and a refresh is broadcast only when the server
                                // answers; on error nothing changes locally.
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }

                        });
                    }else if(deviceInfo.getMaker().equals("初冠")){
                        chuguanInterface chuguanInterface = new chuguanInterface();
                        chuguanInterface.Controldeviceinfo(deviceInfo,commandInfo,new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String respones) {
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }
                        });
                    }else if(deviceInfo.getMaker().contains("康晟")){
                        // This maker is matched with contains, so any maker text that includes the
                        // name goes here.
                        kangshengInterface kangshengInterface = new kangshengInterface();
                        // Only the device type, not the whole device, is passed along with the
                        // command.
                        kangshengInterface.Controldeviceinfo(deviceInfo.getType(), commandInfo, new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String respones) {
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }
                        });
                    }else if(deviceInfo.getMaker().equals("小智慧")){
                        xiaozhihuiInterface xiaozhihuiInterface = new xiaozhihuiInterface();
                        xiaozhihuiInterface.Controldeviceinfo(deviceInfo, commandInfo, new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String respones) {
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }
                        });
                    }else if(deviceInfo.getMaker().equals("果谷智能")||deviceInfo.getMaker().equals("米林客")){
                        // Without a EvsaBexInterface instance, the command is dropped and state is
                        // left as it is.
                        if(EvsaBexInterface.evsaBexInterface!=null){
                            EvsaBexInterface.evsaBexInterface.voiceControl(deviceInfo,commandInfo, new HttpCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e, String errormsg) {

                                }

                                @Override
                                public void onResponse(String respones) {

                                }
                            });
                            updateDeviceState(deviceInfo,commandInfo);
                        }
                    }
                    else if(deviceInfo.getMaker().equals("地球仓")){
                        // New client for each call, with a null callback; state is updated at
                        // once.
                        diqiucangapi diqiucangapi = new diqiucangapi();
                        diqiucangapi.controllDevice(deviceInfo,commandInfo,null);
                        updateDeviceState(deviceInfo,commandInfo);
                    }else if(deviceInfo.getMaker().equals("地球仓signal")){
                        diqiucangapi2 diqiucangapi2 = new diqiucangapi2();
                        diqiucangapi2.controllDevice(deviceInfo,commandInfo,null);
                        updateDeviceState(deviceInfo,commandInfo);
                    }else if(deviceInfo.getMaker().equals("翃宇")){
                        hongyuApi hongyuApi = new hongyuApi();
                        hongyuApi.controllDevice(deviceInfo,commandInfo);
                        updateDeviceState(deviceInfo,commandInfo);
                    }else if(deviceInfo.getMaker().equals("中材云")){
                        ZhongCaiYunAPI zhongCaiYunAPI = new ZhongCaiYunAPI();
                        // Sends device id, command type and send text; state changes only after a
                        // successful reply.
                        zhongCaiYunAPI.controllDevice(deviceInfo.getDeviceid(),commandInfo.getType(),commandInfo.getSendcommand(),new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String respones) {
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }
                        });
                    }else if(deviceInfo.getMaker().equals("品智")){
                        // The command's send text is the same semicolon token list handled for
                        // scenes in executeScene. Here it runs on the calling thread, so the
                        // per-token sleeps block the caller. This branch writes no state and sends
                        // no refresh broadcast.
                        String[] sps = commandInfo.getSendcommand().split(";");
                        for (int i=0;i<sps.length;i++){
                            try {
                                // The wait comes before each token, the first included.
                                Thread.sleep(Preferences.getYCSZ()+ AndroidportUtil.ycsz);//两条操作命令之间的间隔
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The first tag found by contains wins, in the same order as in
                            // executeScene.
                            if(sps[i].contains("@0")){
                                try {
                                    Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                    Application.application.sendBroadcast(intent);
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().pause();
                                    }
                                    AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                    mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            else if(sps[i].contains("@1")){//播放
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().play();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@2")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        if(Application.getmusicplayer().getCurrentSate()==1){
                                            Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                            Application.application.sendBroadcast(intent);
                                            Application.getmusicplayer().pause();
                                            AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                        }else {
                                            Application.getmusicplayer().play();
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@3")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().previous();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@4")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().next();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@5")){
                                // As in the scene version, a bare "@5" without the trailing space
                                // searches titles for "@5".
                                String name = sps[i].replace("@5 ","");
                                if(Application.getmusicplayer()!=null) {
                                    try {
                                        if(name!=null&&!name.isEmpty()){
                                            String json = Application.getmusicplayer().getCurrentMusiListJson(1);
                                            JSONArray jsonArray = new JSONArray(json);
                                            for (int h=0;h<jsonArray.length();h++){
                                                if(name.equals(jsonArray.getJSONObject(h).optString("title"))){
                                                    Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                                }
                                            }
                                        }else {
                                            Application.getmusicplayer().setplaylisttype(11);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if(sps[i].contains("@6")){
                                String name = sps[i].replace("@6 ","");
                                if(Application.getmusicplayer()!=null) {
                                    try {
                                        if (name != null && !name.isEmpty()) {
                                            String json = Application.getmusicplayer().getCurrentMusiListJson(2);
                                            JSONArray jsonArray = new JSONArray(json);
                                            for (int h = 0; h < jsonArray.length(); h++) {
                                                if (name.equals(jsonArray.getJSONObject(h).optString("title"))) {
                                                    Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                                }
                                            }
                                        } else {
                                            Application.getmusicplayer().setplaylisttype(21);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if(sps[i].contains("@7")){
                                String name = sps[i].replace("@7 ","");
                                if(Application.getmusicplayer()!=null) {
                                    try {
                                        if (name != null && !name.isEmpty()) {
                                            String json = Application.getmusicplayer().getCurrentMusiListJson(3);
                                            JSONArray jsonArray = new JSONArray(json);
                                            for (int h = 0; h < jsonArray.length(); h++) {
                                                if (name.equals(jsonArray.getJSONObject(h).optString("title"))) {
                                                    Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                                }
                                            }
                                        } else {
                                            Application.getmusicplayer().setplaylisttype(31);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if(sps[i].contains("@8")){
                                String name = sps[i].replace("@8 ","");
                                if(Application.getmusicplayer()!=null) {
                                    try {
                                        if (name != null && !name.isEmpty()) {
                                            String json = Application.getmusicplayer().getCurrentMusiListJson(4);
                                            JSONArray jsonArray = new JSONArray(json);
                                            for (int h = 0; h < jsonArray.length(); h++) {
                                                if (name.equals(jsonArray.getJSONObject(h).optString("title"))) {
                                                    Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                                }
                                            }
                                        } else {
                                            Application.getmusicplayer().setplaylisttype(41);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if(sps[i].contains("@9")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().setplayMode(0);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@A")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().setplayMode(1);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@B")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().setplayMode(3);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@C")){
                                String content = sps[i].replace("@C ","");
                                Constant.speakText( content);
                            }else if(sps[i].contains("@D")){
                                // The current level stays when the number after "@D " does not
                                // parse.
                                AudioManager audio = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                int nottify = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                                try{
                                    nottify = Integer.parseInt(sps[i].replace("@D ",""));
                                }catch (Exception e){e.printStackTrace();}
                                Constant.setVolume(nottify);
                            }else {
                                // A token with no tag goes to the serial port as hex.
                                String sendString = sps[i];
                                byte[]data = Constant.hexStringToBytes(sendString);
                                Application.mAndroidportUtil.sendCMD(data);
                            }
                        }
                    }
                    else {
                        // Makers with no branch above fall back on the control mode. 485 waits the
                        // preference delay on the calling thread before writing.
                        if (deviceInfo.getControllmode().equals("485")) {
                            try {
                                Thread.sleep(Preferences.getYCSZ());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            byte[] data = Constant.hexStringToBytes(commandInfo.getSendcommand());
                            Application.mAndroidportUtil.sendCMD(data);
                        } else if (deviceInfo.getControllmode().equals("UDP")) {
                              // UDP here passes the device's port, or else the local port setting, unlike the 亿佳音 branch.
                              if (!sendByIp(deviceInfo, commandInfo)) {
                                  XMUDPutil.xmudPutil.sendMSG(commandInfo.getSendcommand(), portOrLocal(deviceInfo), null);
                              }
                        } else if(deviceInfo.getControllmode().equals("TCP")){
                            // As in the maker branch, a bad port throws into the outer catch and
                            // skips both the state update and the automation step.
                            TCPUtil tcp = new TCPUtil(deviceInfo.getIpaddress(), Integer.parseInt(deviceInfo.getPort()), commandInfo.getSendcommand());
                        }
                        // Runs even when the control mode matched none of the three transports.
                        updateDeviceState(deviceInfo, commandInfo);
                    }
                }
              // The automation lookup runs on the pool thread after every dispatch that did not
              // throw, including branches that sent nothing.
              Application.poolExecutorcach.execute(() -> {
                  // Devices of this one exact type text never trigger automations.
                  if(deviceInfo.getType()!=null&&deviceInfo.getType().equals("米家16路继电器")){
                      Log.d("自动化","米家16路继电器");
                  }else {
                      // Triggers are found by the command's id. Only the first trigger row's
                      // automation is used, even when several automations share this command.
                      List<AutoSceneTrige> autoSceneTriges = Application.daoSession.getAutoSceneTrigeDao().queryBuilder().where(AutoSceneTrigeDao.Properties.Commandid.eq(commandInfo.getId())).list();
                      if (autoSceneTriges != null && autoSceneTriges.size() > 0) {//如果查找到这一个命令被设置为自动化触发条件
                          // Loads the AutoScene row for the trigger's mainid; enable must be
                          // exactly 1 for anything to run.
                          if (Application.daoSession.getAutoSceneDao().load(autoSceneTriges.get(0).getMainid()).getEnable() == 1) {//如果自动化场景已被打开则进入
                              // Every execute row of that automation, in the order the query
                              // returns them, since no sort is applied.
                              List<AutoSceneExcute> autoSceneExcutes = Application.daoSession.getAutoSceneExcuteDao().queryBuilder().where(AutoSceneExcuteDao.Properties.Mainid.eq(autoSceneTriges.get(0).getMainid())).list();
                              // An empty list passes this test and runs nothing; the log below is
                              // only written for a null list.
                              if (autoSceneExcutes != null) {
                                  // A single instance with no listener serves all items, so each
                                  // item overwrites its stored device and command.
                                  ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil();
                                  for (int a = 0; a < autoSceneExcutes.size(); a++) {
                                      try {
                                          // Loaded for every item, though only type 1 rows pass it
                                          // on.
                                          DeviceInfo deviceInfo1 = Application.daoSession.getDeviceInfoDao().load(autoSceneExcutes.get(a).getDeviceid());
                                          // Type 3 rows are local audio actions, with cmdorsenceid
                                          // as the action id, numbered as in the scene row list.
                                          // Type 1 rows are device commands, and any other type is
                                          // treated as a scene id.
                                          if (autoSceneExcutes.get(a).getType() == 3) {
                                              switch (autoSceneExcutes.get(a).getCmdorsenceid().intValue()) {
                                                  case 1://播放
                                                      if (Application.getmusicplayer() != null) {
                                                          Application.getmusicplayer().play();
                                                      }
                                                      break;
                                                  case 2://暂停
                                                      Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                                      Application.application.sendBroadcast(intent);
                                                      if (Application.getmusicplayer() != null) {
                                                          Application.getmusicplayer().pause();
                                                      }
                                                      AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                                      mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                                      break;
                                                  case 3://上一首
                                                      if (Application.getmusicplayer() != null) {
                                                          Application.getmusicplayer().previous();
                                                      }
                                                      break;
                                                  case 4://下一首
                                                      if (Application.getmusicplayer() != null) {
                                                          Application.getmusicplayer().next();
                                                      }
                                                      break;
                                                  case 5://播放系统曲库中的曲目
                                                  case 6://本地歌曲
                                                  case 7://断点续传
                                                  case 8://流媒体服务器
                                                      if (Application.getmusicplayer() != null) {
                                                          // Ids 5 to 8 play the row's remark.
                                                          Application.getmusicplayer().playthis(autoSceneExcutes.get(a).getRemark());
                                                      }
                                                      break;
                                                  case 9://顺序播放
                                                      if (Application.getmusicplayer() != null) {
                                                          Application.getmusicplayer().setplayMode(0);
                                                      }
                                                      break;
                                                  case 10:
                                                      if (Application.getmusicplayer() != null) {
                                                          Application.getmusicplayer().setplayMode(2);
                                                      }
                                                      break;
                                                  case 11:
                                                      if (Application.getmusicplayer() != null) {
                                                          Application.getmusicplayer().setplayMode(1);
                                                      }
                                                      break;
                                                  case 12:
                                                      if (Application.getmusicplayer() != null) {
                                                          Application.getmusicplayer().setplayMode(3);
                                                      }
                                                      break;
                                                  case 13://文字转语音播报
                                                      Constant.speakText( autoSceneExcutes.get(a).getRemark());
                                                      break;
                                                  case 14://静音打开
                                                      Constant.silentSwitchOn();
                                                      break;
                                                  case 15://静音关闭
                                                      Constant.silentSwitchOff();
                                                      break;
                                                  // Ids 16 to 30 map to levels 1 to 15; for example,
                                                  // id 25 gives setVolume(10).
                                                  case 16://音量级数 1
                                                      Constant.setVolume(1);
                                                      break;
                                                  case 17://音量级数 2
                                                      Constant.setVolume(2);
                                                      break;
                                                  case 18://音量级数 3
                                                      Constant.setVolume(3);
                                                      break;
                                                  case 19://音量级数 4
                                                      Constant.setVolume(4);
                                                      break;
                                                  case 20://音量级数 5
                                                      Constant.setVolume(5);
                                                      break;
                                                  case 21://音量级数 6
                                                      Constant.setVolume(6);
                                                      break;
                                                  case 22://音量级数 7
                                                      Constant.setVolume(7);
                                                      break;
                                                  case 23://音量级数 8
                                                      Constant.setVolume(8);
                                                      break;
                                                  case 24://音量级数 9
                                                      Constant.setVolume(9);
                                                      break;
                                                  case 25://音量级数 10
                                                      Constant.setVolume(10);
                                                      break;
                                                  case 26://音量级数 11
                                                      Constant.setVolume(11);
                                                      break;
                                                  case 27://音量级数 12
                                                      Constant.setVolume(12);
                                                      break;
                                                  case 28://音量级数 13
                                                      Constant.setVolume(13);
                                                      break;
                                                  case 29://音量级数 14
                                                      Constant.setVolume(14);
                                                      break;
                                                  case 30://音量级数 15
                                                      Constant.setVolume(15);
                                                      break;
                                                  default:
                                                      break;
                                              }
                                          } else if (autoSceneExcutes.get(a).getType() == 1) {
                                              // A missing command row loads as null, and
                                              // executeCommandTrige then does nothing.
                                              CommandInfo commandInfo1 = Application.daoSession.getCommandInfoDao().load(autoSceneExcutes.get(a).getCmdorsenceid());
                                              if (controllDeviceUtil != null) {
                                                  // executeCommandTrige and executeScene both stop
                                                  // short of the automation lookup, so a command
                                                  // started here cannot set off another automation.
                                                  controllDeviceUtil.executeCommandTrige(deviceInfo1, commandInfo1);
                                              } else {
                                                  controllDeviceUtil = new ControllDeviceUtil();
                                                  controllDeviceUtil.executeCommandTrige(deviceInfo1, commandInfo1);
                                              }
                                          } else {
                                              // executeScene runs on this pool thread; its own
                                              // command rows are queued as another pool task.
                                              SceneInfo sceneInfo = Application.daoSession.getSceneInfoDao().load(autoSceneExcutes.get(a).getCmdorsenceid());
                                              if (controllDeviceUtil != null) {
                                                  controllDeviceUtil.executeScene(sceneInfo);
                                              } else {
                                                  controllDeviceUtil = new ControllDeviceUtil();
                                                  controllDeviceUtil.executeScene(sceneInfo);
                                              }
                                          }
                                      } catch (Exception e) {
                                          // Each item has its own try, so a failure skips only
                                          // that item.
                                          e.printStackTrace();
                                      }
                                  }
                              }else {
                                  Log.d("自动化","没找到执行项目，不执行");
                              }
                          }else {
                              Log.d("自动化","自动化场景未启用");
                          }
                      }else {
                         Log.d("自动化","没找到自动化配置，不需关联其他设备、场景操作");
                      }
                  }
              });
            }catch (Exception e){
                // Any exception in the dispatch lands here, after which neither the remaining
                // state update nor the automation step runs.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same dispatch as executeCommand, for commands started by scenes and automations, but without
     * the automation lookup, so such commands never chain further. Differences: 南京物联 returns at
     * once, 亿佳音 485 waits 50 ms after the write, and 果谷智能/米林客 and 品智 broadcast a refresh. Makers
     * with no branch here go to the control-mode branch at the end.
     */
    public void executeCommandTrige(DeviceInfo deviceInfo,CommandInfo commandInfo){
        // Stored for the callback, as in executeCommand.
        this.deviceInfo = deviceInfo;
        this.commandInfo = commandInfo;
        if(commandInfo!=null&&deviceInfo!=null){
            try {
                boolean tuyaState = false;
                // Makerlist makers take precedence here too, and the flag stops the if-chain
                // below.
                for(int h=0;h<tuyazhinengUtil.Makerlist.length;h++) {//如果支持涂鸦智能的厂商发现设备之中有，则走该方法，不需要走下面的步骤
                    if (tuyazhinengUtil.Makerlist[h].equals(deviceInfo.getMaker())) {
                        tuyazhinengUtil tuyaUtil = new tuyazhinengUtil(deviceInfo.getMaker());
                        tuyaUtil.controlldevice(deviceInfo,commandInfo,new HttpCallback<String>(  ){
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                            }
                            @Override
                            public void onResponse(String response) {

                            }

                        });
                        updateDeviceState(deviceInfo,commandInfo);
                        tuyaState = true;
                    }
                }
                if (!tuyaState) {
                    // As in executeCommand, a null maker throws into the catch at the end.
                    if (deviceInfo.getMaker().equals("小米")) {
                        XiaoMiApi xm = new XiaoMiApi();
                        xm.controlDevice(deviceInfo, commandInfo, null);
                    } else if (deviceInfo.getMaker().equals("朗迈")) {
                        httpclientLM.sendMsg(deviceInfo.getSendtype(), commandInfo.getSendcommand(), callback);
                        updateDeviceState(deviceInfo, commandInfo);
                    } else if (deviceInfo.getMaker().equals("卓居")) {
                        // Same socket flow as executeCommand: the runnable is scheduled, then
                        // login, then control, with a re-login on failure.
                        if (serialportService.zJinterfaceobj != null&&serialportService.zJinterfaceobj.deviceControl!=null) {
                            Application.handler.postDelayed(serialportService.zJinterfaceobj.runnable,5000);
                            boolean loginres = serialportService.zJinterfaceobj.deviceControl.socketLogin(deviceInfo.getGatyewayno());
                            Log.e("getGatyewayno():",deviceInfo.getGatyewayno());
                            boolean controlres = serialportService.zJinterfaceobj.deviceControl.control_socket(deviceInfo.getGatyewayno(), deviceInfo.getDeviceid(), commandInfo.getType(), commandInfo.getSendcommand());
                            Log.e("卓居控制", "socketLogin：" + loginres + " control_socket:" + controlres);
                            if(!loginres||!controlres) {
                                Application.handler.post(() -> Toast.makeText(Application.application, "执行失败，请稍后再试", Toast.LENGTH_SHORT).show());
                                Constant.speakText( "执行失败，请稍后再试");
                                if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
                                    if (serialportService.zJinterfaceobj == null) {
                                        serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                                    }
                                    serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
                                }
                            }
                            updateDeviceState(deviceInfo, commandInfo);
                            Log.e("control_socket():","gatewayID:"+deviceInfo.getGatyewayno()
                                    +" uid:"+deviceInfo.getDeviceid()
                                    +" deviceType:"+commandInfo.getType()+" value:"+commandInfo.getSendcommand());
                        }else {
                            if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
                                serialportService.zJinterfaceobj = new ZJinterface(Application.application);
                                serialportService.zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
                            }
                        }
                    } else if (deviceInfo.getMaker().equals(YZinterface.Maker)) {
                        // Same flow for YZinterface, with database credentials.
                        if (serialportService.yzinterfaceobj != null&&serialportService.yzinterfaceobj.deviceControl!=null) {
                            Application.handler.postDelayed(serialportService.yzinterfaceobj.runnable,5000);
                            boolean loginres = serialportService.yzinterfaceobj.deviceControl.socketLogin(deviceInfo.getGatyewayno());
                            Log.e("getGatyewayno():",deviceInfo.getGatyewayno());
                            boolean controlres = serialportService.yzinterfaceobj.deviceControl.control_socket(deviceInfo.getGatyewayno(), deviceInfo.getDeviceid(), commandInfo.getType(), commandInfo.getSendcommand());
                            Log.e("卓居控制", "socketLogin：" + loginres + " control_socket:" + controlres);
                            if(!loginres||!controlres) {
                                Application.handler.post(() -> Toast.makeText(Application.application, "执行失败，请稍后再试", Toast.LENGTH_SHORT).show());
                                Constant.speakText( "执行失败，请稍后再试");
                                List<UserInfo> userInfoList = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(YZinterface.Maker)).list();
                                if (userInfoList != null && userInfoList.size() > 0) {
                                    if (serialportService.yzinterfaceobj == null) {
                                        serialportService.yzinterfaceobj = new YZinterface(Application.application);
                                    }
                                    serialportService.yzinterfaceobj.ZJlogin(userInfoList.get(0).getUserName(), userInfoList.get(0).getPassword(), false);
                                }
                            }
                            updateDeviceState(deviceInfo, commandInfo);
                            Log.e("control_socket():","gatewayID:"+deviceInfo.getGatyewayno()
                                    +" uid:"+deviceInfo.getDeviceid()
                                    +" deviceType:"+commandInfo.getType()+" value:"+commandInfo.getSendcommand());
                        }else {
                            List<UserInfo> userInfoList = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(YZinterface.Maker)).list();
                            if (userInfoList != null && userInfoList.size() > 0) {
                                serialportService.yzinterfaceobj = new YZinterface(Application.application);
                                serialportService.yzinterfaceobj.ZJlogin(userInfoList.get(0).getUserName(),userInfoList.get(0).getPassword(),false);
                            }
                        }
                    } else if (deviceInfo.getMaker().equals("南京物联")) {//南京物联的命令不在这里发送
                        // Returns at once; as nothing follows the chain in this method, this has
                        // the same effect as an empty branch.
                        return;
                    } else if (deviceInfo.getMaker().equals("亿佳音")) {
                        // Here the 485 path sleeps 50 ms after the write, while the fallback 485
                        // path below sleeps before it.
                        if (deviceInfo.getControllmode().equals("485")) {
                            byte[] data = Constant.hexStringToBytes(commandInfo.getSendcommand());
                            Application.mAndroidportUtil.sendCMD(data);
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if (deviceInfo.getControllmode().equals("UDP")) {
                            // The ip callback takes precedence, and otherwise XMUDPutil is called
                            // without a port, as in executeCommand.
                            if (!sendByIp(deviceInfo, commandInfo)) {
                                XMUDPutil.xmudPutil.sendMSG(commandInfo.getSendcommand(), null);
                            }
                        } else if (deviceInfo.getControllmode().equals("TCP")) {
                            TCPUtil tcp = new TCPUtil(deviceInfo.getIpaddress(), Integer.parseInt(deviceInfo.getPort()), commandInfo.getSendcommand());
                        }
                        updateDeviceState(deviceInfo, commandInfo);
                    }else if(deviceInfo.getMaker().equals("科力屋")){
                        // Only the command is passed.
                        LoginCallBack.sendKLWMassage(commandInfo);
                        updateDeviceState(deviceInfo, commandInfo);
                    }else if(deviceInfo.getMaker().equals("绿米")){
                        lvmiInterface lv = new lvmiInterface();
                        JSONObject jsonObject = new JSONObject();
                        // Same air-conditioner merge as in executeCommand: fetch ac_state, merge,
                        // push back, save, broadcast.
                        if (deviceInfo.getType().contains("空调")) {
                            JSONArray s = new JSONArray();
                            s.put("ac_state");
                            lv.getdeviceresource(deviceInfo.getDeviceid(), s ,new HttpCallback<String>() {

                                @Override
                                public void onError(Request request, Exception e, String errormsg) {
                                    Log.e("绿米","获取空调状态失败");
                                }

                                @Override
                                public void onResponse(String respones) {
                                    try {
                                        JSONObject r = new JSONObject();
                                        int[] retu = new int[]{-1, -1, -1, -1,-1,-1,-1,-1,-1,-1,-1};
                                        // A sort outside 0 to 10, or a non-numeric send text,
                                        // throws inside the reply, and nothing is pushed or saved.
                                        retu[commandInfo.getSort()] = Integer.parseInt(commandInfo.getSendcommand());
                                        int retuint;
                                        if(!respones.isEmpty()) {
                                            JSONArray ss = new JSONArray(respones);
                                            if (ss.length() > 0) {
                                                retuint = lvmiInterface.getkongtiaovalue(retu, Integer.parseInt(ss.getJSONObject(0).optString("value")));
                                            }else retuint = lvmiInterface.getkongtiaovalue(retu, 287315458);
                                        }else retuint = lvmiInterface.getkongtiaovalue(retu, 287315458);
                                        r.put(commandInfo.getType(), retuint);
                                        lv.updateresource(deviceInfo.getDeviceid(),r);
                                        List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
                                        Devicestate devicestate = new Devicestate();
                                        if (devicestates != null && devicestates.size() > 0) {
                                            devicestate = devicestates.get(0);
                                        } else {
                                            devicestate.setDeviceid(deviceInfo.getId());
                                        }
                                        devicestate.setState(retuint);
                                        // Inserts the new row or updates the loaded one.
                                        Application.daoSession.getDevicestateDao().save(devicestate);
                                        Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                        Application.application.sendBroadcast(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            jsonObject.put(commandInfo.getType(), commandInfo.getSendcommand());
                            lv.updateresource(deviceInfo.getDeviceid(), jsonObject);
                            updateDeviceState(deviceInfo, commandInfo);
                        }
                    }else if(deviceInfo.getMaker().equals("SNB")){
                        // Shared static instance, created here if no path has created it yet.
                        if(snbUDPinterface.snbApi==null){
                            snbUDPinterface.snbApi = new snbUDPinterface();
                        }
                        snbUDPinterface.snbApi.controllDevice(deviceInfo,commandInfo);
                        // A null type skips to updateDeviceState as usual; CENTRAL_AIR_CONVERTER
                        // types do not update.
                        if(deviceInfo.getType()!=null&&deviceInfo.getType().contains("CENTRAL_AIR_CONVERTER")){

                        }else {
                            updateDeviceState(deviceInfo,commandInfo);
                        }
                    }else if(deviceInfo.getMaker().equals(tuyaUtil.Maker)){
                        // State is updated right after the request, without waiting.
                        tuyaUtil tuyaUtil = new tuyaUtil();
                        tuyaUtil.controlldevicenew(deviceInfo,commandInfo,new HttpCallback<String>(  ){
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                            }
                            @Override
                            public void onResponse(String response) {

                            }

                        });
                        updateDeviceState(deviceInfo,commandInfo);
                    }else if(deviceInfo.getMaker().equals("智尊物联")){
                        fangzhizun fangzhizun = new fangzhizun();
                        // State and the refresh broadcast follow only a successful reply.
                        fangzhizun.controlDevice(commandInfo.getSendcommand(), deviceInfo.getDeviceid(), commandInfo.getRemark(), new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                            }

                            @Override
                            public void onResponse(String respones) {
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }

                        });
                    }else if(deviceInfo.getMaker().equals("初冠")){
                        chuguanInterface chuguanInterface = new chuguanInterface();
                        // Whole device and command passed; state only on a reply.
                        chuguanInterface.Controldeviceinfo(deviceInfo,commandInfo,new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String respones) {
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }
                        });
                    }else if(deviceInfo.getMaker().contains("康晟")){
                        kangshengInterface kangshengInterface = new kangshengInterface();
                        // Only the device type and the command are passed.
                        kangshengInterface.Controldeviceinfo(deviceInfo.getType(), commandInfo, new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String respones) {
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }
                        });
                    }else if(deviceInfo.getMaker().equals("小智慧")){
                        xiaozhihuiInterface xiaozhihuiInterface = new xiaozhihuiInterface();
                        // State only after the server answers.
                        xiaozhihuiInterface.Controldeviceinfo(deviceInfo, commandInfo, new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String respones) {
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }
                        });
                    }else if(deviceInfo.getMaker().equals("果谷智能")||deviceInfo.getMaker().equals("米林客")){
                        // Without the shared instance nothing is sent, no state is written and no
                        // refresh goes out.
                        if(EvsaBexInterface.evsaBexInterface!=null){
                            EvsaBexInterface.evsaBexInterface.voiceControl(deviceInfo,commandInfo, new HttpCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e, String errormsg) {

                                }

                                @Override
                                public void onResponse(String respones) {

                                }
                            });
                            // Unlike executeCommand, this branch also broadcasts a refresh right
                            // after updating state.
                            updateDeviceState(deviceInfo,commandInfo);
                            Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                            Application.application.sendBroadcast(intent);
                        }
                    }else if(deviceInfo.getMaker().equals("地球仓")){
                        // Null callback, state updated at once.
                        diqiucangapi diqiucangapi = new diqiucangapi();
                        diqiucangapi.controllDevice(deviceInfo,commandInfo,null);
                        updateDeviceState(deviceInfo,commandInfo);
                    }else if(deviceInfo.getMaker().equals("地球仓signal")){
                        diqiucangapi2 diqiucangapi2 = new diqiucangapi2();
                        diqiucangapi2.controllDevice(deviceInfo,commandInfo,null);
                        updateDeviceState(deviceInfo,commandInfo);
                    }else if(deviceInfo.getMaker().equals("云起")){
                        // No state update in this branch.
                        lifesmartApi lifesmartApi = new lifesmartApi();
                        lifesmartApi.executeDevicecmd(deviceInfo,commandInfo,null);
                    }else if(deviceInfo.getMaker().equals("翃宇")){
                        // State is updated right after the call.
                        hongyuApi hongyuApi = new hongyuApi();
                        hongyuApi.controllDevice(deviceInfo,commandInfo);
                        updateDeviceState(deviceInfo,commandInfo);
                    }else if(deviceInfo.getMaker().equals("中材云")){
                        ZhongCaiYunAPI zhongCaiYunAPI = new ZhongCaiYunAPI();
                        // State and the refresh broadcast follow only a successful reply.
                        zhongCaiYunAPI.controllDevice(deviceInfo.getDeviceid(),commandInfo.getType(),commandInfo.getSendcommand(),new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String respones) {
                                updateDeviceState(deviceInfo,commandInfo);
                                Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                                Application.application.sendBroadcast(intent);
                            }
                        });
                    }else if(deviceInfo.getMaker().equals("品智")) {
                        // Runs on whichever thread called. From the scene row list and from the
                        // automation step that is a pool thread, so the token sleeps hold a worker
                        // there.
                        String[] sps = commandInfo.getSendcommand().split(";");
                        for (int i=0;i<sps.length;i++){
                            try {
                                // The wait comes before every token, the first included.
                                Thread.sleep(Preferences.getYCSZ()+AndroidportUtil.ycsz);//两条操作命令之间的间隔
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if(sps[i].contains("@0")){
                                try {
                                    Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                    Application.application.sendBroadcast(intent);
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().pause();
                                    }
                                    AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                    mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@1")){//播放
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().play();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@2")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        if(Application.getmusicplayer().getCurrentSate()== 1){
                                            Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                            Application.application.sendBroadcast(intent);
                                            Application.getmusicplayer().pause();
                                            AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                        }else {
                                            Application.getmusicplayer().play();
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@3")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().previous();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@4")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().next();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@5")){
                                String name = sps[i].replace("@5 ","");
                                if(Application.getmusicplayer()!=null) {
                                    try {
                                        if(name!=null&&!name.isEmpty()){
                                            String json = Application.getmusicplayer().getCurrentMusiListJson(1);
                                            JSONArray jsonArray = new JSONArray(json);
                                            for (int h=0;h<jsonArray.length();h++){
                                                if(name.equals(jsonArray.getJSONObject(h).optString("title"))){
                                                    Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                                }
                                            }
                                        }else {
                                            Application.getmusicplayer().setplaylisttype(11);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if(sps[i].contains("@6")){
                                String name = sps[i].replace("@6 ","");
                                if(Application.getmusicplayer()!=null) {
                                    try {
                                        if (name != null && !name.isEmpty()) {
                                            String json = Application.getmusicplayer().getCurrentMusiListJson(2);
                                            JSONArray jsonArray = new JSONArray(json);
                                            for (int h = 0; h < jsonArray.length(); h++) {
                                                if (name.equals(jsonArray.getJSONObject(h).optString("title"))) {
                                                    Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                                }
                                            }
                                        } else {
                                            Application.getmusicplayer().setplaylisttype(21);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if(sps[i].contains("@7")){
                                String name = sps[i].replace("@7 ","");
                                if(Application.getmusicplayer()!=null) {
                                    try {
                                        if (name != null && !name.isEmpty()) {
                                            String json = Application.getmusicplayer().getCurrentMusiListJson(3);
                                            JSONArray jsonArray = new JSONArray(json);
                                            for (int h = 0; h < jsonArray.length(); h++) {
                                                if (name.equals(jsonArray.getJSONObject(h).optString("title"))) {
                                                    Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                                }
                                            }
                                        } else {
                                            Application.getmusicplayer().setplaylisttype(31);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if(sps[i].contains("@8")){
                                String name = sps[i].replace("@8 ","");
                                if(Application.getmusicplayer()!=null) {
                                    try {
                                        if (name != null && !name.isEmpty()) {
                                            String json = Application.getmusicplayer().getCurrentMusiListJson(4);
                                            JSONArray jsonArray = new JSONArray(json);
                                            for (int h = 0; h < jsonArray.length(); h++) {
                                                if (name.equals(jsonArray.getJSONObject(h).optString("title"))) {
                                                    Application.getmusicplayer().playthis(jsonArray.getJSONObject(h).toString());
                                                }
                                            }
                                        } else {
                                            Application.getmusicplayer().setplaylisttype(41);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if(sps[i].contains("@9")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().setplayMode(0);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@A")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().setplayMode(1);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@B")){
                                try {
                                    if(Application.getmusicplayer()!=null){
                                        Application.getmusicplayer().setplayMode(3);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if(sps[i].contains("@C")){
                                String content = sps[i].replace("@C ","");
                                Constant.speakText( content);
                            }else if(sps[i].contains("@D")){
                                AudioManager audio = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                int nottify = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                                try{
                                    nottify = Integer.parseInt(sps[i].replace("@D ",""));
                                }catch (Exception e){e.printStackTrace();}
                                Constant.setVolume(nottify);
                            }else {
                                String sendString = sps[i];
                                byte[]data = Constant.hexStringToBytes(sendString);
                                Application.mAndroidportUtil.sendCMD(data);
                            }
                        }
                        // A refresh is broadcast after the tokens, but no Devicestate is written
                        // for this maker.
                        Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                        Application.application.sendBroadcast(intent);
                    }
                    else {
                        // Same fallback as executeCommand: 485 waits the preference delay first,
                        // then writes.
                        if (deviceInfo.getControllmode().equals("485")) {
                            try {
                                Thread.sleep(Preferences.getYCSZ());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            byte[] data = Constant.hexStringToBytes(commandInfo.getSendcommand());
                            Application.mAndroidportUtil.sendCMD(data);
                        } else if (deviceInfo.getControllmode().equals("UDP")) {
                            if (!sendByIp(deviceInfo, commandInfo)) {
                                // The device's port or the local setting, as in executeCommand.
                                XMUDPutil.xmudPutil.sendMSG(commandInfo.getSendcommand(), portOrLocal(deviceInfo), null);
                            }
                        } else if(deviceInfo.getControllmode().equals("TCP")){
                            // A bad port throws into the catch, and the state update below is
                            // skipped.
                            TCPUtil tcp = new TCPUtil(deviceInfo.getIpaddress(), Integer.parseInt(deviceInfo.getPort()), commandInfo.getSendcommand());
                        }
                        // Runs even when the control mode matched none of the three.
                        updateDeviceState(deviceInfo, commandInfo);
                    }
                }
            }catch (Exception e){
                // Errors end the call quietly; there is no automation step to skip in this method.
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes a local Devicestate from the command. Air conditioners store the merged ac_state
     * value read back from the device, and other devices get 1 or 0 from the command name. A null
     * or empty command name writes nothing, and every exception is caught and printed.
     */
    public void updateDeviceState(DeviceInfo deviceInfo,CommandInfo commandInfo){
        try {
            // The name drives the switch below, so without one there is nothing to record.
            if(commandInfo.getName()!=null&&!commandInfo.getName().isEmpty()){
                // equals and contains are called on maker and type directly; a null either way
                // throws into the catch at the end, and nothing is saved.
                if(deviceInfo.getMaker().equals("绿米")&&deviceInfo.getType().contains("空调")){
                    lvmiInterface lv = new lvmiInterface();
                    JSONArray s = new JSONArray();
                    s.put("ac_state");
                    // Same merge as in the dispatch branches, but nothing is pushed back and no
                    // refresh is broadcast; only the stored state changes.
                    lv.getdeviceresource(deviceInfo.getDeviceid(), s, new HttpCallback<String>() {

                        @Override
                        public void onError(Request request, Exception e, String errormsg) {
                            Log.e("绿米","获取空调状态失败");
                        }

                        @Override
                        public void onResponse(String respones) {
                            try {
                                // Eleven slots of -1, with the command's value at its sort; a sort
                                // outside 0 to 10 throws, and the reply is dropped.
                                int[] retu = new int[]{-1, -1, -1, -1,-1,-1,-1,-1,-1,-1,-1};
                                retu[commandInfo.getSort()] = Integer.parseInt(commandInfo.getSendcommand());
                                int retuint;
                                // An empty reply or an empty array falls back to the fixed value
                                // in place of the device's current one.
                                if(!respones.isEmpty()) {
                                    JSONArray ss = new JSONArray(respones);
                                    if (ss.length() > 0) {
                                        retuint = lvmiInterface.getkongtiaovalue(retu, Integer.parseInt(ss.getJSONObject(0).optString("value")));
                                    } else {retuint = lvmiInterface.getkongtiaovalue(retu, 287315458);}
                                }else {retuint = lvmiInterface.getkongtiaovalue(retu, 287315458);}
                                // First row for the device, or a new row keyed to its id.
                                List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
                                Devicestate devicestate = new Devicestate();
                                if(devicestates!=null&&devicestates.size()>0){
                                    devicestate = devicestates.get(0);
                                }else {
                                    devicestate.setDeviceid(deviceInfo.getId());
                                }
                                devicestate.setState(retuint);
                                Application.daoSession.getDevicestateDao().save(devicestate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    // First row for the device, or a new row keyed to its id, so repeated commands
                    // keep updating the same row.
                    List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
                    Devicestate devicestate = new Devicestate();
                    if (devicestates != null && devicestates.size() > 0) {
                        devicestate = devicestates.get(0);
                    } else {
                        devicestate.setDeviceid(deviceInfo.getId());
                    }
                    // The command name is stored as the remark for every name, including names the
                    // switch ignores.
                    devicestate.setRemark(commandInfo.getName());
                    // Names not listed leave the numeric state as it was, so only the remark
                    // changes.
                    switch (commandInfo.getName()) {
                        case "打开":
                            devicestate.setState(1);
                            break;
                        case "开关":
                        case "电源":
                        case "Power":
                            // The toggle names flip the stored value: any non-zero value becomes
                            // 0, and 0 becomes 1. For example, two "Power" commands in a row
                            // return the state to where it started.
                            if(devicestate.getState()!=0){
                                devicestate.setState(0);
                            }else {
                                devicestate.setState(1);
                            }
                            break;
                        case "关闭":
                            devicestate.setState(0);
                            break;
                        default:
                            break;
                    }
                    // save inserts the new row or updates the loaded one. No refresh is broadcast
                    // here; callers that need one send it themselves.
                    Application.daoSession.getDevicestateDao().save(devicestate);
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

}
