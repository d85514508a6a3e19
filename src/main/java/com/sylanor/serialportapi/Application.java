/*
 * Sets up process-wide state at startup and keeps it in static fields: the greenDAO session, an
 * OkHttp client, a main-thread Handler, two executors and lazily bound AIDL connections to several
 * outside services. onCreate must run first, because every static getter binds through the stored
 * application instance. onCreate detects and stores a device type, opens the database, requests
 * the binds and then starts serialportService. Each getter returns the cached interface and, while
 * it is null, starts an asynchronous bind whose ServiceConnection fills the field later. Several
 * voice-assistant callbacks turn recognised commands into greenDAO queries over commands, devices,
 * rooms, floors and scenes and hand the matches to ControllDeviceUtil.
 */
package com.sylanor.serialportapi;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;

import androidx.multidex.MultiDexApplication;

import com.erazhilian.provider.EraZLSpeakCallback;
import com.erazhilian.provider.EraZLSpeakService;
import com.tijio.voicerobot.IVoiceControlInterface;
import com.tuya.smartai.iot_sdk.DPEvent;
import com.sylanor.kgxuanfu.IMyKgInterface;
import com.sylanor.musicplayer.IMusicplayerInterface;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DaoMaster;
import com.sylanor.serialportapi.bean.DaoSession;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.http.SSLSocketFactoryCompat;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.http.kangsheng.kangshengInterface;
import com.sylanor.serialportapi.services.duiSpeechHandler;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.AndroidportUtil;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.Preferences;
import com.sylanor.serialportapi.utils.UDP.XMUDPutil;
import com.sylanor.tv.launcher.audioSourceApi;
import com.sylanor.tv.launcher.audioSourceCallback;
import com.sylanor.voiceassistant.audiocallback;
import com.sylanor.voiceassistant.voiceassistantAidl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONException;
import org.json.JSONObject;

public class Application extends MultiDexApplication {
    /**
     * Set at the start of onCreate. The static bind and unbind helpers call bindService and
     * unbindService on it, so none of them may run before onCreate.
     */
    public static Application application;
    /**
     * Created in onCreate from the "smartcontroll-db" database. The voice callbacks query through
     * it, so it stays null until onCreate reaches the database step.
     */
    public static DaoSession daoSession;
    public static AndroidportUtil mAndroidportUtil;
    public static OkHttpClient mOkhttpClient;
    /**
     * Constructed in onCreate, which runs on the main thread, so this Handler is tied to the main
     * looper.
     */
    public static Handler handler;
    /**
     * Has a single worker thread, so tasks submitted here run one at a time in submission order.
     * onCreate uses it to detect the device type off the main thread.
     */
    public static ExecutorService poolExecutor = Executors.newSingleThreadExecutor(); // 单线程的线程池
    /**
     * Creates threads on demand and reuses idle ones, for work that may run in parallel.
     */
    public static ExecutorService poolExecutorcach = Executors.newCachedThreadPool(); // cache的线程池
    public static boolean isdownloading=false;

    private static IVoiceControlInterface iVoiceAidlInterface;
    /**
     * Returns null on the first call, because bindService only starts the connection;
     * TQconnection.onServiceConnected assigns the field later on the main thread. Callers must
     * therefore tolerate null. Each call made while the field is still null issues another bind
     * request.
     */
    public static IVoiceControlInterface getiVoiceAidlInterface() {
        try {
            if (iVoiceAidlInterface == null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.cyj.voicerobot", "com.cyj.voicerobot.VoiceService"));
                application.bindService(intent, TQconnection, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iVoiceAidlInterface;
    }

    private static ServiceConnection TQconnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.i("BindLog", "onServiceConnected");
            // Wraps the binder in the AIDL proxy. onServiceDisconnected resets the field to null,
            // so the next getter call binds again.
            iVoiceAidlInterface = IVoiceControlInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("BindLog", "onServiceDisconnected");
            iVoiceAidlInterface = null;
        }
    };

    /**
     * Registered with the speak service in Eraconnection. Each reply must contain a "data" object
     * whose "code" field (taken as 0 when absent) decides whether the message is spoken.
     */
    private static EraZLSpeakCallback.Stub callback = new EraZLSpeakCallback.Stub() {


        @Override
        public void speakCallback(String jsonData) throws RemoteException {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                JSONObject response = jsonObject.getJSONObject("data");
                int code = response.optInt("code", 0);
                String msg = response.optString("msg", "");
                // Only a non-zero code with a non-empty message other than the login-missing text
                // is spoken through Constant.speakText. For example, {"data":{"code":1,"msg":"X"}}
                // speaks X, while code 0 is only logged.
                if (code != 0) {
                    //播放错误提示
                    if (!msg.equals("没有检测到登录信息") && !msg.isEmpty()){
                        Constant.speakText(msg);
                    }
                    Log.e("ZLSD接口",msg);
                }
                else {
                    Log.e("ZLSD接口",msg);
                }

                Log.e("Application","speakCallback   : " + jsonData);
            }catch (JSONException jsonException){
                // A missing "data" object or malformed JSON ends up here, and the reply is dropped
                // after the stack trace is printed.
                jsonException.printStackTrace();
            }
        }

    };
    private static EraZLSpeakService speakService = null;

    /**
     * Chooses the target package by checking two candidates in order and taking the first one
     * installed; a third package is used when neither is installed. Like the other getters, it
     * returns null until Eraconnection has connected.
     */
    public static EraZLSpeakService getEraZLSpeakService() {
        try {
            if (speakService == null) {
                Intent intent = new Intent();
                intent.setAction("com.erazhilian.action.EraZLSpeakService");
                if (Constant.isApplicationAvilible("com.neutral.yijiayin.tablet")){
                    intent.setPackage("com.neutral.yijiayin.tablet");
                } else if (Constant.isApplicationAvilible("mobile.elife.erazl.tablet")){
                    intent.setPackage("mobile.elife.erazl.tablet");
                }
                else {
                    intent.setPackage("mobile.elife.com.e_life_tv_vo_speaker");
                }
                application.bindService(intent, Eraconnection, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speakService;
    }


    private static ServiceConnection Eraconnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            speakService = EraZLSpeakService.Stub.asInterface(service);
            try {
                // Registering right after connecting is what routes the service's replies to
                // speakCallback. If registration fails, the proxy is still kept but speakCallback
                // is not registered.
                speakService.registerCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e("Application","speakService  RemoteException registerCallback  失败。。。。");

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("Application","speakService  onServiceDisconnected");

        }
    };


    /***************************音乐播放器API**************************************************/
    private static IMusicplayerInterface musicservice=null;
    /**
     * Unbinds only when a proxy exists, since unbindService on a connection that was never bound
     * throws IllegalArgumentException. The field is cleared either way, so the next getmusicplayer
     * call binds again.
     */
    public static void unbindservice(){
        try{
            if (musicservice!=null){
                application.unbindService(connection);
            }
        }catch (Exception e){
           e.printStackTrace();
        }
        musicservice=null;
    }
    private static ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            musicservice = IMusicplayerInterface.Stub.asInterface(service);
        }
        public void onServiceDisconnected(ComponentName className) {
            musicservice = null;
        }
    };

    /**
     * Follows the same lazy pattern: the first call only requests the bind and returns null, and
     * later calls return the proxy that connection sets once connected.
     */
    public static IMusicplayerInterface getmusicplayer() {
        try {
            if (musicservice == null) {
                Intent intent = new Intent();
                intent.setAction("com.sylanor.musicplayer.ACTION.musicplayerAidl");
                intent.setPackage("com.sylanor.musicplayer");
                application.bindService(intent, connection, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musicservice;
    }
    /**********************************************************************************************/
    /****************************酷狗接口***********************************************************/
    private static IMyKgInterface kgInterface=null;
    public static void unbindservice_kg(){
        try{
            // Unbinds without checking kgInterface and leaves the never-bound case to the catch;
            // the field is cleared afterwards.
            application.unbindService(connection_kg);
        }catch (Exception e){
            e.printStackTrace();
        }
        kgInterface=null;
    }
    private static ServiceConnection connection_kg = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            kgInterface = IMyKgInterface.Stub.asInterface(service);
        }
        public void onServiceDisconnected(ComponentName className) {
            kgInterface = null;
        }
    };

    /**
     * Unlike the other getters, this one has no try/catch, so an exception from bindService
     * reaches the caller. In onCreate, such an exception skips the remaining setup steps through
     * onCreate's own catch.
     */
    public static IMyKgInterface getKgInterface() {
        if (kgInterface == null) {
            Intent intent = new Intent();
            intent.setAction("com.sylanor.kgxuanfu.action.kgAidlService");
            intent.setPackage("com.sylanor.kgxuanfu");
            application.bindService(intent, connection_kg, BIND_AUTO_CREATE);
        }

        return kgInterface;
    }

    /*************************语音助手接口*****************************************************/
    private static voiceassistantAidl voiceassistant=null;
    public static void unbindservice_voice(){
        try{
            if (voiceassistant!=null){
                try {
                    // acallback is unregistered before unbinding so the remote side stops calling
                    // into this process. A RemoteException here is logged and the unbind still
                    // happens.
                    voiceassistant.unregisterCallback(acallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                application.unbindService(connection_voice);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        voiceassistant=null;
    }
    private static ServiceConnection connection_voice = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            voiceassistant = voiceassistantAidl.Stub.asInterface(service);
            try {
                // acallback is registered again on every connect, so callbacks resume after a
                // reconnect. onServiceDisconnected tries to unregister it and then clears the
                // field.
                voiceassistant.registerCallback(acallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                if (voiceassistant!=null) {
                    voiceassistant.unregisterCallback(acallback);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            voiceassistant = null;
        }
    };

    public static voiceassistantAidl getvoiceassistant() {
        try {
            if (voiceassistant == null) {
                Intent intent = new Intent();
                intent.setAction("com.sylanor.voiceassistant.ACTION.voiceassistantAidl");
                intent.setPackage("com.sylanor.voiceassistant");
                application.bindService(intent, connection_voice, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voiceassistant;
    }
    /**
     * The voice assistant calls into these methods on binder threads. controllSmartHome hands free
     * text to duiSpeechHandler, while the other methods receive structured fields.
     */
    static audiocallback.Stub acallback = new audiocallback.Stub() {

        @Override
        public String controllSmartHome(String msg) throws RemoteException {
            Log.e("controllSmartHome",msg);
            duiSpeechHandler speechHandler = new duiSpeechHandler();
           return speechHandler.handlerMsg(msg);
        }

        @Override
        public String controllDevice(String floor, String roomname, String devicename, String command) throws RemoteException {
            // Turns the spoken action into a comma-separated list of synonyms, so one request
            // matches a command stored under any of those names. For example, "打开" becomes
            // "打开,开关,电源,Power", and all four "温度+" variants become the same four-name list.
            // Commands not listed here pass through unchanged.
            switch (command){
                case "关闭":
                case "打开":
                    command = command + ",开关,电源,Power";
                    break;
                case "取消":
                    command = "关闭,开关";
                    break;
                case "停止":
                case "暂停":
                    command = "停止,暂停";
                    break;
                case "温度+":
                case "温度加":
                case "升高温度":
                case "温度调高":
                    command = "升高温度,温度+,温度加,温度调高";
                    break;
                case "温度-":
                case "温度减":
                case "降低温度":
                case "温度调低":
                    command = "降低温度,温度-,温度减,温度调低";
                    break;
                case "湿度+":
                case "湿度加":
                case "升高湿度":
                case "湿度调高":
                    command = "升高湿度,湿度+,湿度加,湿度调高";
                    break;
                case "湿度-":
                case "湿度减":
                case "湿度调低":
                case "降低湿度":
                    command = "降低湿度,湿度-,湿度减,湿度调低";
                    break;

            }
            QueryBuilder<CommandInfo> queryBuilder_;
            // A comma marks a synonym list, which is split and matched with IN; for example,
            // "停止,暂停" matches commands with either name. A single name is matched by equality. An
            // unlisted command that itself contains a comma is split as well.
            if (command.contains(",")){
                String[] commands = command.split(",");
                queryBuilder_ = daoSession.getCommandInfoDao()
                        .queryBuilder()
                        .where(CommandInfoDao.Properties.Name.in(commands));
            }else {
                queryBuilder_ = daoSession.getCommandInfoDao()
                        .queryBuilder()
                        .where(CommandInfoDao.Properties.Name.eq(command));
            }
            // Joins each command to its device through Deviceid and adds the device-name filter
            // only for a non-empty name, so "" means any device. devicename and roomname must be
            // non-null, because equals is called on them.
            Join join = queryBuilder_.join(CommandInfoDao.Properties.Deviceid,DeviceInfo.class);
            if (!devicename.equals("")) {
                join.where(DeviceInfoDao.Properties.Name.eq(devicename));
            }
            // With a room name, the joins run command to device to room to floor, filtering by
            // room and also by floor when one is given; floor must then be non-null. Without a
            // room name, the room and floor joins are added only when a floor is given, which
            // limits the devices to that floor.
            if (!roomname.equals("")){
                Join roomjoin = queryBuilder_.join(join,DeviceInfoDao.Properties.Roomid, RoomInfo.class,RoomInfoDao.Properties.Id);
                roomjoin.where(RoomInfoDao.Properties.Name.eq(roomname));
                Join floorjoin = queryBuilder_.join(roomjoin,RoomInfoDao.Properties.Floorid,FloorInfo.class,FloorInfoDao.Properties.Id);
                if (!floor.equals("")){
                    floorjoin.where(FloorInfoDao.Properties.Name.eq(floor));
                }
            }else{
                if (floor!=null&&!floor.equals("")) {
                    Join firstjoin = queryBuilder_.join(join,DeviceInfoDao.Properties.Roomid, RoomInfo.class,RoomInfoDao.Properties.Id);
                    Join devicejoin = queryBuilder_.join(firstjoin,RoomInfoDao.Properties.Floorid,FloorInfo.class,FloorInfoDao.Properties.Id);
                    devicejoin.where(FloorInfoDao.Properties.Name.eq(floor));
                }
            }

            //将查询结果添加到list中
            List<CommandInfo> list = queryBuilder_.list();
            // Each matching command looks up its device by Deviceid and takes the first row, so a
            // device row must exist for every matched command. The first match goes to the
            // ControllDeviceUtil constructor, and later matches go to executeCommand on that same
            // instance.
            if (list.size()>0){
                ControllDeviceUtil controllDeviceUtil=null;
                for (int i = 0;i < list.size();i++){
                    List<DeviceInfo> deviceInfos_new = daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Id.eq(list.get(i).getDeviceid())).list();
                    if (controllDeviceUtil==null) {
                        controllDeviceUtil = new ControllDeviceUtil(deviceInfos_new.get(0),list.get(i),null);
                    }else {
                        controllDeviceUtil.executeCommand(deviceInfos_new.get(0),list.get(i));
                    }
                }
                // The broadcast is sent once, after all matches are handled, and only when
                // something matched. The method returns "errId=0" whether or not any command was
                // found.
                Intent updateui = new Intent("yjy.smarthome.updatedevicestate");
                application.sendBroadcast(updateui);
            }

            return "errId=0";
        }

        @Override
        public String controllSence(String scencename) throws RemoteException {
            // A scene matches when the spoken name equals its main name or any of its three
            // subtitles, so one phrase can select several scenes.
            List<SceneInfo> sceneInfos = daoSession.getSceneInfoDao().queryBuilder().whereOr(SceneInfoDao.Properties.Scenename.eq(scencename),
                    SceneInfoDao.Properties.Subtitle1.eq(scencename),
                    SceneInfoDao.Properties.Subtitle2.eq(scencename),
                    SceneInfoDao.Properties.Subtitle3.eq(scencename)).list();
            if (sceneInfos != null && sceneInfos.size()>0){
                ControllDeviceUtil controllDeviceUtil=null;
                // All scenes go through a single ControllDeviceUtil: the first to the constructor
                // and the rest to executeScene. An exception from one scene is logged and the loop
                // moves on to the next.
                for (int i = 0 ; i < sceneInfos.size() ; i++) {
                    try {
                        if (controllDeviceUtil==null) {
                            controllDeviceUtil = new ControllDeviceUtil(sceneInfos.get(i), null);
                        }else {
                            controllDeviceUtil.executeScene(sceneInfos.get(i));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Intent updateui = new Intent("yjy.smarthome.updatedevicestate");
                application.sendBroadcast(updateui);
            }
            return "errId=0";
        }


        @Override
        public String controllSenceV2(String floor, String senceroom, String scencename) throws RemoteException {
            return null;
        }

        @Override
        public String HotelResult(String AnswerCallReception,String cleaning,String Customerstatus,String count,String AbleDisposable,String qa) throws RemoteException {
            List<UserInfo> userInfos = daoSession.getUserInfoDao().queryBuilder().list();
            Log.e("酒店需求",AnswerCallReception + " " + cleaning + " " + Customerstatus + " " + count + " " + AbleDisposable + " " + qa);

            // The reception call is made only when a reception request is present and the trimmed
            // call_reception preference is a non-empty web URL; the request itself uses the
            // untrimmed stored value. The response body is closed to release the connection, and
            // the result is otherwise ignored.
            if (!AnswerCallReception.isEmpty() && !Preferences.getCall_reception().trim().isEmpty() && Patterns.WEB_URL.matcher(Preferences.getCall_reception().trim()).matches()){
                Request request = new Request.Builder().url(Preferences.getCall_reception()).get().build();
                mOkhttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("访问网络电话","访问失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body != null){
                            body.close();
                        }
                    }
                });
            }

            // For each user whose vendor field contains the given vendor text, only the first
            // non-empty field is reported, checked in the order reception, cleaning, customer
            // status, disposables. qa is only logged. Two matching users produce two reports.
            for (int i =0; i < userInfos.size();i++){
                //该厂商需要上报客人需求
                if (userInfos.get(i).getVendor().contains("康晟")){
                    if (!AnswerCallReception.isEmpty()){
                        new kangshengInterface().updatecustomerNeeds(AnswerCallReception, null);
                    } else if (!cleaning.isEmpty()){
                        new kangshengInterface().updatecustomerNeeds(cleaning, null);
                    } else if (!Customerstatus.isEmpty()){
                        new kangshengInterface().updatecustomerNeeds(Customerstatus, null);
                    } else if (!AbleDisposable.isEmpty()){
                        // For disposables, the reported text depends on the stored device type.
                        // With count "2" and item "X", a "U8" device sends "2X" and any other type
                        // sends "需要：X   数量：2".
                        if ("U8".equals(Preferences.getDeviceType())){
                            new kangshengInterface().updatecustomerNeeds(count+AbleDisposable, null);
                        }else {
                            new kangshengInterface().updatecustomerNeeds("需要："+ AbleDisposable + "   数量：" + count, null);
                        }
                    }
                }

            }

            return "errId=0";
        }

        @Override
        public void getRecognizeResult(String msg) throws RemoteException {


        }

        @Override
        public String RecognizeResult(String msg) throws RemoteException {
            return "";
        }

        @Override
        public void ttsAudioCallback(String text, String accent, String style, byte[] pcm, int length, int samplerate, int code, boolean is_finish) throws RemoteException {

        }
    };

    /**********************************************************************************************/
    /****************************音源切换接口**********************************************/

    private audioSourceApi audiosourceapi=null;
    /**
     * Registered with the audio-source service in connection_audio; of its methods, only the
     * dual-zone notification does any work.
     */
    audioSourceCallback.Stub audiocallback =new audioSourceCallback.Stub() {
        @Override
        public void audioSourceChange(int sourceid) throws RemoteException {

        }

        @Override
        public void audioSource2Change(int sourceid) throws RemoteException {

        }

        @Override
        public void doublezonecallback(boolean isopen) throws RemoteException {
            // Stores the zone-2 state in serialportService's static flag and reports it as data
            // point 102 with a boolean value and the current time in whole seconds; for example,
            // 12345678 ms becomes 12345. Nothing is sent while ioTSDKManager is null.
            serialportService.isopenzone2 = isopen;
            if (isopen){
                if (tuyazhinengUtil.ioTSDKManager != null)  {
                    int dpId =102;
                    int dtTimeStamp = (int)(System.currentTimeMillis() / 1000);
                    DPEvent dpDataEvent = new DPEvent(dpId, (byte) 0, true , dtTimeStamp);
                    tuyazhinengUtil.ioTSDKManager.sendDP(dpDataEvent);
                }
            }else {
                if (tuyazhinengUtil.ioTSDKManager != null)  {
                    int dpId =102;
                    int dtTimeStamp = (int)(System.currentTimeMillis() / 1000);
                    DPEvent dpDataEvent = new DPEvent(dpId, (byte) 0, false , dtTimeStamp);
                    tuyazhinengUtil.ioTSDKManager.sendDP(dpDataEvent);
                }
            }

        }
    };
    /**
     * Unlike the static connections, this connection and its field belong to the Application
     * instance, so binding and unbinding go through the instance's own bindService and
     * unbindService.
     */
    private ServiceConnection connection_audio = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            audiosourceapi = audioSourceApi.Stub.asInterface(service);
            try {
                audiosourceapi.registerCallback(audiocallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            audiosourceapi = null;
        }
    };
    /**
     * Unbinds only when a proxy exists and then clears the field; while a bind is still pending,
     * nothing is unbound.
     */
    public void unbindservice_audio(){
        try{
             if (audiosourceapi!=null){
                 unbindService(connection_audio);
                 audiosourceapi=null;
             }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns null until connection_audio has connected, and audiocallback is registered at that
     * point.
     */
    public audioSourceApi getAudiosourceapi() {
        try {
            if (audiosourceapi == null) {
                Intent intent=new Intent();
                intent.setAction("com.sylanor.tv.launcher.ACTION.audiosource");
                intent.setPackage("com.sylanor.tv.launcher");
                bindService(intent, connection_audio,  BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audiosourceapi;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Assigned before anything else because the static getters called below bind through
            // it. Preferences must be initialised before the device type is read.
            application = this;
            Preferences.init(this);
            // Detection runs only while no type is stored. It runs on poolExecutor, so
            // Constant.DEVICETYPE is assigned only when that task finishes, whereas a stored type
            // is copied immediately.
            if (Preferences.getDeviceType().isEmpty()) {
                poolExecutor.execute(()->
                        {
                            DisplayMetrics dm = new DisplayMetrics();
                            dm = this.getApplicationContext().getResources().getDisplayMetrics();
                            int h = dm.heightPixels;
                            int w = dm.widthPixels;
                            String mAuthInfo = loadFromSDFile("authorization.txt");
                            // Screens no larger than 500 pixels in both width and height use the
                            // first table, which falls back to "U6". Larger screens must contain
                            // the marker checked below in the authorization text; otherwise the
                            // type is "DFZT" above API 23 and "unknow" at or below it. An empty
                            // file on a 480×480 screen gives "U6", and a large screen with the
                            // marker but no model match gives "unknow".
                            if (w <= 500 && h <= 500){
                                if (mAuthInfo.contains("YJY2023-3566")){
                                    Preferences.saveDeviceType("rk3566");
                                }
                                else if (mAuthInfo.contains("YJYDFZTI5")){
                                    Preferences.saveDeviceType("U6B");
                                }
                                else if (mAuthInfo.contains("YJYU5") ||
                                        mAuthInfo.contains("YJY4INCH2020U6") ||
                                        mAuthInfo.contains("YJY4INCH2020U5")
                                ){
                                    Preferences.saveDeviceType("U5");
                                }
                                else {
                                    Preferences.saveDeviceType("U6");
                                }
                            } else {

                                if (mAuthInfo.contains("亿佳音")) {

                                    if (mAuthInfo.contains("YJY2023-3566")) {
                                        Preferences.saveDeviceType("rk3566");
                                    } else if (mAuthInfo.contains("YJY7INCHrk3128")) {
                                        Preferences.saveDeviceType("rk3128");
                                    } else if (mAuthInfo.contains("YJY8INCH2020U9")) {
                                        Preferences.saveDeviceType("U9");
                                    } else if (mAuthInfo.contains("YK7INCH2018")) {
                                        Preferences.saveDeviceType("U8");
                                    } else if (mAuthInfo.contains("Y150012")) {
                                        Preferences.saveDeviceType("188");
                                    } else if (mAuthInfo.contains("Y160013")) {
                                        Preferences.saveDeviceType("188");
                                    } else if (mAuthInfo.contains("Y160011")) {
                                        // The same authorization text yields "86D" or "86E",
                                        // depending on whether one given package is installed.
                                        if (!Constant.isApplicationAvilible("com.solnodor.btmusic")) {
                                            Preferences.saveDeviceType("86D");
                                        } else {
                                            Preferences.saveDeviceType("86E");
                                        }
                                    } else if (mAuthInfo.contains("Y170011")) {
                                        Preferences.saveDeviceType("168");
                                    } else if (mAuthInfo.contains("YJYDFZTYK")) {
                                        Preferences.saveDeviceType("DFZT");
                                    } else if (mAuthInfo.contains("Y190011")) {
                                        Preferences.saveDeviceType("SFQK8");
                                    } else if (mAuthInfo.contains("YJYU5") || mAuthInfo.contains("YJY4INCH2020U6")) {
                                        Preferences.saveDeviceType("U5");
                                    } else {
                                        Preferences.saveDeviceType("unknow");
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT > 23){
                                        Preferences.saveDeviceType("DFZT");
                                    }else {
                                        Preferences.saveDeviceType("unknow");
                                    }
                                }

                            }
                            Constant.DEVICETYPE = Preferences.getDeviceType();
                        }
                );

            } else {
                Constant.DEVICETYPE = Preferences.getDeviceType();

            }
            //初始化数据库
            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this, "smartcontroll-db");
            Database database = devOpenHelper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
            // Each getter call below only requests a bind and gets null now; the proxies arrive
            // later through the connections' onServiceConnected.
            getmusicplayer();
            getvoiceassistant();


            getEraZLSpeakService();
            getiVoiceAidlInterface();
            getAudiosourceapi();

            getKgInterface();
            mAndroidportUtil = new AndroidportUtil();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // If SSLSocketFactoryCompat cannot be created, the exception is logged and the builder
            // keeps OkHttp's default TLS settings, so mOkhttpClient is still built.
            try {
                SSLSocketFactoryCompat sslSocketFactory = new SSLSocketFactoryCompat();
                builder.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            mOkhttpClient = builder.build();
            handler = new Handler();
            //初始化UDP
            XMUDPutil.xmudPutil=new XMUDPutil();
            {
                Intent serialservice = new Intent(this, serialportService.class);
                serialservice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 26, an app in the background cannot use startService, so
                // startForegroundService is used instead. The service must then call
                // startForeground within the system's time limit, or it is stopped with an error.
                if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                    startForegroundService(serialservice);
                } else {
                    startService(serialservice);
                }
            }
        }catch (Exception e){
            // Any exception in the setup above skips every step after it; for example, a database
            // failure leaves the binds, HTTP client, UDP helper and serial service uninitialised.
            e.printStackTrace();
        }


    }

    /**
     * Reads the named file from a fixed system directory and decodes it as GB2312. A missing file
     * or any read error returns "", which makes every marker check in onCreate fail. The buffer is
     * sized from the file length and filled by a single read call.
     */
    private String loadFromSDFile(String fname) {
        String result = "";
        String mfname = "/system/vendor/auth/"+fname;
        try {
            File f = new File(mfname);
            if (f.exists()) {
                byte[] buffer = new byte[(int) f.length()];
                FileInputStream fis = new FileInputStream(f);
                fis.read(buffer);
                fis.close();
                result = new String(buffer, "GB2312");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
