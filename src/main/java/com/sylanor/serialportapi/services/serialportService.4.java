package com.sylanor.serialportapi.services;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.tangqy.security.ase.BackAES;
import com.tencent.smtt.sdk.QbSdk;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.http.EvsaBex.EvsaBexInterface;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.KeLiWu.LoginCallBack;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.http.ZJ.YZinterface;
import com.sylanor.serialportapi.http.ZJ.ZJinterface;
import com.sylanor.serialportapi.http.ZhongCaiYun.ZhongCaiYunAPI;
import com.sylanor.serialportapi.http.bean.LMLoginInfo;
import com.sylanor.serialportapi.http.chuguan.chuguanInterface;
import com.sylanor.serialportapi.http.chuguan.xiaozhihuiInterface;
import com.sylanor.serialportapi.http.pinzhi.PinZhi485;
import com.sylanor.serialportapi.http.snb.snbUDPinterface;
import com.sylanor.serialportapi.http.xingchen.fangzhizun;
import com.sylanor.serialportapi.utils.AndroidportUtil;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.Preferences;
import com.sylanor.serialportapi.utils.TCP.TCPServer;
import com.sylanor.serialportapi.utils.UDP.XMUDPutil;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import okhttp3.Request;
import org.json.JSONObject;

public class serialportService extends Service implements DTIDeviceMessageCallback {
    public static boolean isrun=false;
    public static boolean isConnected = false;

    public PowerManager.WakeLock mWakeLock;//电源锁

    ScreenStatusReceiver screenStatusReceiver;
    PowerManager mPowerManager;
    private ServiceBinder sBinder = new ServiceBinder();

    Runnable tohomerunnable=new Runnable() {
        @Override
        public void run() {
            canToHome=true;
        }
    };
    public static ZJinterface zJinterfaceobj = null;
    public static YZinterface yzinterfaceobj = null;
    private changeSources changeSourcesReceiver = null;

    boolean readNodeData(String path) {
        boolean islightopen=false;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            byte a = raf.readByte();
            raf.close();
            if (a==49){
                islightopen=true;
            }
            else{
                islightopen=false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  islightopen;
    }

    // Appends the Modbus CRC16 (low byte first) to the given frame
    private byte[] setParamCRC(byte[] buf){
        int crc = 0xFFFF;
        for (int pos = 0; pos < buf.length; pos++) {
            crc ^= (int) buf[pos] & 0xFF;
            for (int i2 = 0; i2 < 8; i2++) {
                if ((crc & 0x0001) != 0) {
                    crc >>= 1;
                    crc ^= 0xA001;
                } else
                    crc >>= 1;
            }
        }
        byte[] crcbytes=new byte[2];
        crcbytes[1] = (byte) ((crc >> 8) & 0xFF);
        crcbytes[0] = (byte) (crc & 0xFF);
        byte[] bufcrc=new byte[buf.length + 2];
        System.arraycopy(buf, 0, bufcrc, 0, buf.length);
        System.arraycopy(crcbytes, 0, bufcrc, buf.length, 2);
        return bufcrc;
    }

    public void getMusicState(int zone){
        if(Preferences.getRoomid()!=0) {
            if (zone==1) {
                Application.poolExecutor.execute(getMusicRunable);
            } else{
                Application.poolExecutor.execute(getMusicNewRunable);
            }
        }
    }

    private void networkconnect(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        isConnected = false;
        if(netInfo != null) {
            isConnected = netInfo.isConnected();
        }
        if(isConnected){
            try{
                HashMap<String, Object> map = new HashMap<>();
                map.put("use_speedy_classloader", true);
                map.put("use_dexloader_service", true);
                QbSdk.initTbsSettings(map);

                if (QbSdk.isTbsCoreInited()) {
                    QbSdk.initX5Environment(Application.application, new QbSdk.PreInitCallback() {
                        @Override
                        public void onCoreInitFinished() {

                        }

                        @Override
                        public void onViewInitFinished(boolean isX5) {
                            Log.d("webview", " onViewInitFinished is " + isX5);
                        }
                    });
                }
                if (Preferences.getLoginName() != "" && Preferences.getPassword() != "" && httpclientLM.loginData == null) {
                    httpclientLM.LoginLm(Preferences.getLoginName(), Preferences.getPassword(), true, new HttpCallback<LMLoginInfo>() {
                        @Override
                        public void onError(Request request, Exception e, String Errormsg) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(LMLoginInfo response) {
                            Log.e("serialportService", JsonUtils.createJsonString(response));
                        }
                    });
                }
                if (Preferences.getZJLoginName() != "" && Preferences.getZJPassword() != "") {
                    if(zJinterfaceobj==null)
                        zJinterfaceobj=new ZJinterface(this);
                    zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
                }
                List<UserInfo> infos = Application.daoSession.getUserInfoDao().queryBuilder().list();
                for (int i = 0; i < infos.size(); i++) {
                    UserInfo info = infos.get(i);
                if (info.getVendor().equals(YZinterface.Maker)) {
                    if(yzinterfaceobj==null)
                        yzinterfaceobj=new YZinterface(Application.application);
                    yzinterfaceobj.ZJlogin(info.getUserName(), info.getPassword(), false);
                } else if (info.getVendor().equals("科力屋")) {
                    Application.poolExecutorcach.execute(() -> {
                        try {
                            LoginCallBack.sdk.releaseSDK();
                            LoginCallBack.sdk.setShowLog(false);
                            LoginCallBack.sdk.initSDK();
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            String passwordwidthoutmd5 = info.getPassword();
                            String key = "YOUR_KELIWU_AES_KEY";
                            byte[] passwordaesstr = BackAES.encrypt(passwordwidthoutmd5, key, 0);
                            String password = new String(passwordaesstr, "UTF-8");

                            String jsonstr = "{t:0,u:" + "'" + info.getUserName() + "',p:" + "'" + password + "',pp:" + "'" + info.getWgpassword() + "'}";
                            LoginCallBack.sdk.login(jsonstr, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });


                } else if (info.getVendor().equals("绿米")) {
                    lvmiInterface.access_token = info.getPassword();
                    lvmiInterface.openId = info.getUserName();
                    lvmiInterface.refresh_token = info.getWgpassword();
                    lvmiInterface lvmilogin = new lvmiInterface();
                    lvmilogin.refleshToken(null);
                } else if (info.getVendor().equals("初冠")) {
                    chuguanInterface.access_token = info.getPassword();
                    chuguanInterface.refresh_token = info.getWgpassword();
                    chuguanInterface chuguanobj = new chuguanInterface();
                    chuguanobj.refleshToken(null);
                } else if (info.getVendor().equals("小智慧")) {
                    xiaozhihuiInterface.access_token = info.getPassword();
                    xiaozhihuiInterface.refresh_token = info.getWgpassword();
                    xiaozhihuiInterface xiaozhihuiobj = new xiaozhihuiInterface();
                    xiaozhihuiobj.refleshToken(null);
                } else if (info.getVendor().equals("智尊物联")) {
                    JSONObject jsonObject = new JSONObject(info.getRemark());
                    fangzhizun.token = jsonObject.optString("accessToken");
                    fangzhizun.refreshtoke = jsonObject.optString("refreshToken");
                    fangzhizun fangzhizunobj = new fangzhizun();
                    fangzhizunobj.refreshToken(null);
                } else if (info.getVendor().equals("果谷智能") || info.getVendor().equals("米林客")) {
                    if (EvsaBexInterface.evsaBexInterface == null) {
                        EvsaBexInterface.CurrentMaker = info.getVendor();
                        EvsaBexInterface.evsaBexInterface = new EvsaBexInterface();
                    } else {
                        EvsaBexInterface.evsaBexInterface.EvsabexLogin(info.getUserName(), info.getPassword());
                    }
                } else if (info.getVendor().equals("中材云")) {
                    new ZhongCaiYunAPI().refreshToken();
                } else if (info.getVendor().equals("SNB")) {
                    if (snbUDPinterface.snbApi == null) {
                        snbUDPinterface.snbApi = new snbUDPinterface();
                    }
                    snbUDPinterface.snbApi.updateServerInfo();
                } else {
                    for (int j = 0; j < tuyazhinengUtil.Makerlist.length; j++) {
                        if (info.getVendor().equals(tuyazhinengUtil.Makerlist[j])) {
                            new tuyazhinengUtil(info.getVendor());
                            tuyazhinengUtil.refleshToken(null);
                        }
                    }
                }
            }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        Constant.localipAddress=Constant.getIpAddress(Application.application);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("serialportService", "serialportService onCreate");
        isrun = true;

        Application.mAndroidportUtil.setOnDataReceiverListener(dataReceiverListener_485_YJY);
        if(XMUDPutil.xmudPutil!=null){
            XMUDPutil.xmudPutil.setUDPListener(dataReceiverListener_485_YJY);
        }
        TCPServer.tcpServer=new TCPServer();
        TCPServer.tcpServer.dataReceiverListener_485_YJY=dataReceiverListener_485_YJY;
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        //获取PowerManager.WakeLock对象,最后的参数是LogCat里用的Tag
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Mytag:");

        Application.poolExecutor.execute(() -> {
            try {
                if (!Application.mAndroidportUtil.openCOM()) {
                    Log.e("serialportService", "端口打开失败");
                } else {
                    Log.e("serialportService", "端口打开成功");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        registerBroadcastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            String CHANNEL_ONE_ID = "my_channel_01_yjy";
            String CHANNEL_ONE_NAME=this.getString(R.string.app_name);
            String CHANNEL_MESSAGE=this.getString(R.string.app_isrunning);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null,null);
            notificationChannel.setDescription(CHANNEL_MESSAGE);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(this)
                    .setOnlyAlertOnce(true)
                    .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                    .setContentTitle(this.getString(R.string.app_isrunning))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId(CHANNEL_ONE_ID)
                    .build();
            startForeground(1, notification);
        }
        try{
        networkconnect();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        if(getSharedPreferences("kjzq", 0).getBoolean("autoplay",false)) {
            Application.poolExecutor.execute(() -> {
                try {
                    Thread.sleep(5000);
                    if(Application.getmusicplayer()!=null) {
                        Application.getmusicplayer().play();
                        Application.getmusicplayer().play();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
        }
        registerVolumeChangeReceiver();
//定时发modbus
        setalarm_modbus();
        if(!Preferences.gettypid().isEmpty()&&!Preferences.gettyuuid().isEmpty()&&!Preferences.gettyauthkey().isEmpty()){
            tuyazhinengUtil.initTUYAsdk(Preferences.gettypid(),Preferences.gettyuuid(),Preferences.gettyauthkey());
        }
       if(Constant.isApplicationAvilible("com.yoosee")){
           Constant.openApp("com.yoosee");
       }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    boolean isrunmodbus=false;
    boolean isrunmodbusThread=true;
    final sendmodbusThread sendmodbusrunnalbe = new sendmodbusThread(this);
    private void getmodbusdata(){
        byte[] signmodbus=new byte[6];
        signmodbus[0]=0x01;
        signmodbus[1]=0x01;
        signmodbus[2]=0x00;
        signmodbus[3]=0x00;
        signmodbus[4]=0x00;
        signmodbus[5]=0x20;
        byte[] modbuscrc={(byte) 0xFF,(byte)0xFF};
        for(int i=0;i<deviceInfos.size();i++){
            byte[] signmodbuscrc=new byte[8];
            try{
                signmodbus[0]= (byte) Integer.parseInt(deviceInfos.get(i).getRS_roomid());
                int crc = 0xFFFF;
                for (int pos = 0; pos < 6; pos++) {
                    crc ^= (int) signmodbus[pos] & 0xFF;   // XOR byte into least sig. byte of crc
                    for (int i2 = 0; i2 < 8; i2++) {
                        if ((crc & 0x0001) != 0) {      // If the LSB is set
                            crc >>= 1;                    // Shift right and XOR 0xA001
                            crc ^= 0xA001;
                        } else                            // Else LSB is not set
                            crc >>= 1;                    // Just shift right
                    }
                }
                modbuscrc[1] = (byte) ((crc >> 8) & 0xFF);     // High order byte of CRC
                modbuscrc[0] = (byte) (crc & 0xFF);            // Low order byte of CRC
                System.arraycopy(signmodbus, 0, signmodbuscrc, 0, 6);
                System.arraycopy(modbuscrc, 0,signmodbuscrc, 6, 2);
                AndroidportUtil.searchlist.add(signmodbuscrc);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    List<DeviceInfo> deviceInfos;
    public void setalarm_modbus(){
        deviceInfos= Application.daoSession.getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.Type.eq("米家16路继电器")).list();
        if(deviceInfos.size()>0) {
            getmodbusdata();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if(!isrunmodbus) {
                    sendmodbusrunnalbe.start();
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("com.sylanor.modbus.query");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());  //当前时间
                calendar.add(Calendar.SECOND, 1);  //在当前时间的基础上加1秒

                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                long timestar=900;
                if(Constant.DEVICETYPE.equals("U8")){
                    timestar=800;
                }
                am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), timestar, pendingIntent);
            }
        }
            new PinZhi485().getinitPINZHI();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sBinder;
    }

    public void sendMessageNOThread(byte[] data){
        try {
            if(Preferences.getSmartDeviceType().equals("UDP")){
                XMUDPutil.xmudPutil.sendMSG(data,null);
            }
            else if(!Preferences.getSmartDeviceType().equals("TCP")){
                Application.mAndroidportUtil.sendCMDNoThread(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void sendMessage(byte[] data) {
        try {
            if(Preferences.getSmartDeviceType().equals("UDP")){
                XMUDPutil.xmudPutil.sendMSG(data,null);
            }
            else if(!Preferences.getSmartDeviceType().equals("TCP")){
                Application.mAndroidportUtil.sendCMD(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void registerBroadcastReceiver() {
        changeSourcesReceiver = new changeSources();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        iFilter.addAction("com,yjy.voiceassistant.change");
        iFilter.addAction("com.sylanor.musicplayer.change");
        iFilter.addAction("com.sylanor.audiosource.local");
        iFilter.addAction("com.sylanor.audiosource.bluetooth");
        iFilter.addAction("com.sylanor.audiosource.aux");
        iFilter.addAction("com.sylanor.audiosource.localnew");
        iFilter.addAction("com.sylanor.audiosource.bluetoothnew");
        iFilter.addAction("com.sylanor.audiosource.auxnew");
        iFilter.addAction("com.sylanor.serialport.sendbuffer");
        iFilter.addAction("com.sylanor.musicplayer.musiclistchanged");
        iFilter.addAction("com.sylanor.musicplayer.start");
        iFilter.addAction("com.sylanor.musicplayer.pause");
        iFilter.addAction("com.sylanor.musicplayer.stop");
        iFilter.addAction("com.sylanor.musicplayer.Modechanged");
        iFilter.addAction("com.sylanor.musicplayer.musiclistchangednew");
        iFilter.addAction("com.sylanor.musicplayer.startnew");
        iFilter.addAction("com.sylanor.musicplayer.pausenew");
        iFilter.addAction("com.sylanor.musicplayer.stopnew");
        iFilter.addAction("com.sylanor.musicplayer.changenew");
        iFilter.addAction("com.sylanor.musicplayer.Modechangednew");
        iFilter.addAction("com.sylanor.app.update");
        iFilter.addAction("com.sylanor.modbus.query");
        iFilter.addAction("com.sylanor.changetoudp");

        iFilter.addAction("com.sylanor.openzone2");
        iFilter.addAction("com.sylanor.closezone2");
        iFilter.addAction("com.sylanor.openzone2.sync");
        iFilter.addAction("com.sylanor.closezone2.sync");

        iFilter.addAction("com.sylanor.voiceassistant.restart");
        iFilter.addAction("com.sylanor.MIIOT.excuteScene");
        iFilter.addAction("yjy.smartHome.updateoauth");
        iFilter.addAction("com.sylanor.weixinhulian.updatedevicestatus");

        iFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(changeSourcesReceiver, iFilter);
        screenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter iFilter2 = new IntentFilter();
        iFilter2.addAction(Intent.ACTION_SCREEN_ON);
        iFilter2.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenStatusReceiver, iFilter2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        if(Application.handler!=null&&tohomerunnable!=null)
            Application.handler.removeCallbacks(tohomerunnable);

        if(Application.mAndroidportUtil!=null)
            Application.mAndroidportUtil.closeCOM();
        isrunmodbusThread=false;
        isrun = false;
        unregisterReceiver(changeSourcesReceiver);
        unregisterReceiver(screenStatusReceiver);
        if (Preferences.getZJLoginName() != "" && Preferences.getZJPassword() != "") {
            if(zJinterfaceobj!=null)
            zJinterfaceobj.unregisterSocketBroadCast(this);
        }
        if(yzinterfaceobj!=null)
            yzinterfaceobj.unregisterSocketBroadCast(this);
        if(tuyazhinengUtil.ioTSDKManager!=null){
            tuyazhinengUtil.ioTSDKManager.destroy();
        }
        unregisterVolumeChangeReceiver();
        Application.unbindservice();
        Application.unbindservice_voice();
        Application.application.unbindservice_audio();
        Application.unbindservice_kg();
        Application.poolExecutor=null;
        Application.poolExecutorcach=null;
        Application.mAndroidportUtil=null;

        Application.handler=null;
        Application.mOkhttpClient=null;
        System.exit(0);
    }
}
