package com.sylanor.serialportapi.services;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.tuya.smartai.iot_sdk.DPEvent;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.http.LifeSmart_yunqi.lifesmartApi;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.utils.AndroidportUtil;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.MusicInfo;
import com.sylanor.serialportapi.utils.Preferences;
import com.sylanor.serialportapi.utils.UDP.XMUDPutil;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import okhttp3.Request;
import org.json.JSONObject;

/**
 * 底层服务
 */

public class serialportService extends Service implements DTIDeviceMessageCallback {

    List<DeviceInfo> deviceInfos;
    public static int playermode = 1;


    public static boolean isopenzone2 = false;
    public static int updateMiu = 0;

    public static speechhandler mspeechhandler = new speechhandler();
    modbusThread modbusrunnalbe;
    int playingposion = 0;
    String musicname = "";
    int size = 0;

    boolean isrunmodbus = false;
    boolean isrunmodbusThread = true;
    final sendmodbusThread sendmodbusrunnalbe = new sendmodbusThread(this);

    static class sendmodbusThread extends Thread {

        WeakReference<serialportService> mMainActivityWeakReference;

        public sendmodbusThread(serialportService m) {
            mMainActivityWeakReference = new WeakReference<>(m);
        }

        @Override
        public void run() {
            if (mMainActivityWeakReference == null) {
                return;
            }
            // 获得服务对象
            serialportService service = mMainActivityWeakReference.get();
            while (service != null && service.isrunmodbusThread) {
                service.isrunmodbus = true;
                try {
                    if (service.deviceInfos.size() == 0) {
                        service.deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Type.eq("米家16路继电器")).list();
                        if (service.deviceInfos.size() == 0 && AndroidportUtil.searchlist.size() <= 0) {
                            service.isrunmodbusThread = false;
                            service.isrunmodbus = false;
                            break;
                        } else {
                            service.getmodbusdata();
                        }
                    }
                    for (byte[] msg : AndroidportUtil.searchlist) {
                        try {
                            Thread.sleep(AndroidportUtil.ycsz);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        service.sendMessageNOThread(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    service.deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Type.eq("米家16路继电器")).list();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static class modbusThread extends Thread {
        WeakReference<serialportService> mMainActivityWeakReference;

        public modbusThread(serialportService m) {
            mMainActivityWeakReference = new WeakReference<>(m);
        }

        @Override
        public void run() {
            if (mMainActivityWeakReference == null) {
                return;
            }
            // 获得服务对象
            serialportService service = mMainActivityWeakReference.get();
            if (service != null && !service.isrunmodbus)
                service.isrunmodbus = true;
            else
                return;
            try {
                if (service.deviceInfos.size() == 0) {
                    service.deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Type.eq("米家16路继电器")).list();
                    service.getmodbusdata();
                }
                for (byte[] msg : AndroidportUtil.searchlist) {
                    try {
                        Thread.sleep(AndroidportUtil.ycsz);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    service.sendMessageNOThread(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                service.deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Type.eq("米家16路继电器")).list();
            }
            service.isrunmodbus = false;
        }
    }

    /**
     * 处理音源、播放器、语音、场景、下载等广播
     */
    private class changeSources extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String musicJson = "";
            DPEvent dpEvent;
            DPEvent dpEvent2;
            int timemillis;
            int dpmode;
            try {
                com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
                if (action.equals("com.sylanor.musicplayer.musiclistchanged")) {
                    updateMiu = 1;
                } else if (action.equals("com.sylanor.audiosource.local")) {
                    playermode = 1;
                    body.put("broadcast", 1);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        if (playermode != 1) {
                            timemillis = (int) System.currentTimeMillis();
                            dpEvent = new DPEvent(6, (byte) 3, 1, timemillis);
                            tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                        }
                    }
                } else if (action.equals("com.sylanor.audiosource.bluetooth")) {
                    playermode = 2;
                    body.put("broadcast", 2);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(6, (byte) 3, 3, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                } else if (action.equals("com.sylanor.audiosource.aux")) {
                    playermode = 3;
                    body.put("broadcast", 3);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(6, (byte) 3, 2, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                } else if (action.equals("com.sylanor.musicplayer.start")) {
                    body.put("broadcast", 4);
                    if (tuyazhinengUtil.ioTSDKManager != null && Application.getmusicplayer() != null) {
                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(2, (byte) 0, true, timemillis);
                        dpEvent2 = new DPEvent(13, (byte) 1, (int) Application.getmusicplayer().getDuration(), timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent, dpEvent2);
                    }
                    getMusicState(1);
                } else if (action.equals("com.sylanor.musicplayer.pause")) {
                    body.put("broadcast", 5);
                    if (tuyazhinengUtil.ioTSDKManager != null) {

                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(2, (byte) 0, false, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                    getMusicState(1);
                } else if (action.equals("com.sylanor.musicplayer.stop")) {
                    body.put("broadcast", 6);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(2, (byte) 0, false, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                    getMusicState(1);
                } else if (action.equals("com.sylanor.musicplayer.change")) {
                    playingposion = intent.getIntExtra("playingposion", 0);
                    musicname = intent.getStringExtra("playingname");
                    body.put("broadcast", 7);
                    try {
                        if (Application.getmusicplayer() != null)
                            musicJson = Application.getmusicplayer().getPlayingMusic();
                        if (tuyazhinengUtil.ioTSDKManager != null) {
                            timemillis = (int) System.currentTimeMillis();
                            MusicInfo musicInfo = JsonUtils.getObject(musicJson, MusicInfo.class);
                            dpEvent = new DPEvent(7, (byte) 2, musicInfo.getTitle(), timemillis);
                            dpEvent2 = new DPEvent(13, (byte) 1, (int) musicInfo.getDuration(), timemillis);
                            tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent, dpEvent2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (musicJson != null)
                        body.put("musicJson", JSON.parseObject(musicJson));
                } else if (action.equals("com.sylanor.musicplayer.Modechanged")) {
                    body.put("broadcast", 8);
                    int mode = -1;
                    try {
                        if (Application.getmusicplayer() != null)
                            mode = Application.getmusicplayer().getplayMode();
                        body.put("playMode", mode);
                        if (tuyazhinengUtil.ioTSDKManager != null) {
                            timemillis = (int) System.currentTimeMillis();
                            dpmode = 2;
                            if (mode == 0) {
                                dpmode = 2;
                            } else if (mode == 1) {
                                dpmode = 0;
                            } else if (mode == 2) {
                                dpmode = 1;
                            } else if (mode == 3) {
                                dpmode = 3;
                            }
                            dpEvent = new DPEvent(8, (byte) 3, dpmode, timemillis);
                            tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("com.sylanor.musicplayer.musiclistchangednew")) {
                    updateMiu = 1;
                } else if (action.equals("com.sylanor.audiosource.localnew")) {
                    body.put("broadcast", 11);
                } else if (action.equals("com.sylanor.audiosource.bluetoothnew")) {
                    body.put("broadcast", 12);

                } else if (action.equals("com.sylanor.audiosource.auxnew")) {
                    body.put("broadcast", 13);
                } else if (action.equals("com.sylanor.musicplayer.startnew")) {
                    body.put("broadcast", 17);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(104, (byte) 0, true, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                    try {
                        if (Application.getmusicplayer() != null)
                            musicJson = Application.getmusicplayer().getPlayingMusicnew();
                        if (tuyazhinengUtil.ioTSDKManager != null) {
                            timemillis = (int) System.currentTimeMillis();
                            MusicInfo musicInfo = JsonUtils.getObject(musicJson, MusicInfo.class);
                            dpEvent = new DPEvent(107, (byte) 2, musicInfo.getTitle(), timemillis);
                            tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (musicJson != null)
                        body.put("musicJson", JSON.parseObject(musicJson));
                    getMusicState(2);
                } else if (action.equals("com.sylanor.musicplayer.pausenew")) {
                    body.put("broadcast", 15);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(104, (byte) 0, false, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                    getMusicState(2);

                } else if (action.equals("com.sylanor.musicplayer.stopnew")) {
                    body.put("broadcast", 16);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(104, (byte) 0, false, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                    getMusicState(2);
                } else if (action.equals("com.sylanor.musicplayer.changenew")) {
                    body.put("broadcast", 17);
                    try {
                        if (Application.getmusicplayer() != null)
                            musicJson = Application.getmusicplayer().getPlayingMusicnew();
                        if (tuyazhinengUtil.ioTSDKManager != null) {
                            timemillis = (int) System.currentTimeMillis();
                            MusicInfo musicInfo = JsonUtils.getObject(musicJson, MusicInfo.class);
                            dpEvent = new DPEvent(107, (byte) 2, musicInfo.getTitle(), timemillis);
                            tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (musicJson != null)
                        body.put("musicJson", JSON.parseObject(musicJson));
                } else if (action.equals("com.sylanor.musicplayer.Modechangednew")) {
                    body.put("broadcast", 18);
                    try {
                        int mode = 0;
                        if (Application.getmusicplayer() != null)
                            mode = Application.getmusicplayer().getplayModenew();
                        body.put("playMode", mode);
                        if (tuyazhinengUtil.ioTSDKManager != null) {
                            timemillis = (int) System.currentTimeMillis();
                            dpmode = 2;
                            if (mode == 0) {
                                dpmode = 2;
                            } else if (mode == 1) {
                                dpmode = 0;
                            } else if (mode == 2) {
                                dpmode = 1;
                            } else if (mode == 3) {
                                dpmode = 3;
                            }
                            dpEvent = new DPEvent(105, (byte) 3, dpmode, timemillis);
                            tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("com,yjy.voiceassistant.change")) {
                    if (Constant.DEVICETYPE.equals("U9")) {
                        if (!intent.hasExtra("needhandler") || !intent.getBooleanExtra("needhandler", false)) {
                            if (Application.getvoiceassistant() == null) {
                                Application.getvoiceassistant();
                            }
                            return;
                        }
                    }

                    // 广播直接携带识别文本
                    if (intent.hasExtra("VOICETEXT")) {
                        String voicetext = intent.getStringExtra("VOICETEXT");
                        Application.poolExecutorcach.execute(() -> {
                            try {
                                synchronized (speechhandler.class) {
                                    mspeechhandler.HandlerSpeechMessages(voicetext);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } else if (Application.getvoiceassistant() != null) {
                        Application.poolExecutorcach.execute(() -> {
                            try {
                                synchronized (speechhandler.class) {
                                    String text = Application.getvoiceassistant().getRecognizeResult();
                                    if (text.length() > 0) {
                                        mspeechhandler.HandlerSpeechMessages(text);
                                    }
                                }
                            } catch (RemoteException remoteException) {
                                remoteException.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });
                    } else {
                        Application.getvoiceassistant();
                    }

                } else if (action.equals("com.sylanor.voiceassistant.speechReady")) {
                    // 不做处理
                } else if (action.equals("com.sylanor.serialport.sendbuffer")) {
                    byte[] buffer = intent.getByteArrayExtra("buffer");
                    Application.mAndroidportUtil.sendCMD(buffer);

                } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    networkconnect();
                } else if (action.equals("com.sylanor.app.update")) {
                    getAppUpdate(new HttpCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e, String errormsg) {

                        }


                        @Override
                        public void onResponse(String response) {

                        }
                    });
                    Log.d("serialportService", "智能控制检查更新");
                } else if (action.equals("com.sylanor.modbus.query")) {// 主动查询从机
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        if (!isrunmodbus)
                            sendmodbusrunnalbe.start();
                    } else {
                        if (!isrunmodbus) {
                            modbusrunnalbe = new modbusThread(serialportService.this);
                            modbusrunnalbe.start();
                        }
                    }
                } else if (action.equals("com.sylanor.changetoudp")) {
                    if (XMUDPutil.xmudPutil != null)
                        XMUDPutil.xmudPutil.setUDPListener(dataReceiverListener_485_YJY);
                } else if ("com.sylanor.openzone2".equals(action) || "com.sylanor.openzone2.sync".equals(action)) {
                    isopenzone2 = true;
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(102, (byte) 0, true, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                } else if ("com.sylanor.closezone2".equals(action) || "com.sylanor.closezone2.sync".equals(action)) {
                    isopenzone2 = false;

                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) System.currentTimeMillis();
                        dpEvent = new DPEvent(102, (byte) 0, false, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                } else if ("com.sylanor.voiceassistant.restart".equals(action)) {
                    //重启服务
                    Application.unbindservice_voice();
                    Application.getvoiceassistant();

                } else if ("com.sylanor.MIIOT.excuteScene".equals(action)) {
                    int excuteid = intent.getIntExtra("value", 1);
                    String scenelistjson = Preferences.getMiiot_scene();
                    com.alibaba.fastjson.JSONObject sceneobj = JSON.parseObject(scenelistjson);
                    Long deviceid = sceneobj.getLong(String.valueOf(excuteid));
                    if (deviceid != null && deviceid != -1) {
                        //执行情景
                        ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil();
                        controllDeviceUtil.executeScene(Application.daoSession.getSceneInfoDao().load(deviceid));
                    }
                } else if ("yjy.smartHome.updateoauth".equals(action)) {
                    String brandname = intent.getStringExtra("brand");
                    if ("云起".equals(brandname)) {
                        lifesmartApi lifesmartApi = new lifesmartApi();
                        lifesmartApi.refreshtoken();
                    }
                } else if ("com.sylanor.weixinhulian.updatedevicestatus".equals(action)) {
                    String datajson = intent.getStringExtra("com.sylanor.weixinhulian.base_extra");
                    String devicetype = intent.getStringExtra("com.sylanor.weixinhulian.type");
                    if (devicetype.equals("绿米") && lvmiInterface.access_token != null && !lvmiInterface.access_token.isEmpty()) {
                        lvmiInterface lvmiInterface = new lvmiInterface();
                        lvmiInterface.updatestatu(new JSONObject(datajson));
                    }
                } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (id == Preferences.getDownloadid()) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        query.setFilterById(id);
                        Cursor cursor = downloadManager.query(query);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                        File apkFile = new File(uriString);
                                        if (apkFile.exists()) {
                                            installapp(apkFile.getAbsolutePath());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class ServiceBinder extends Binder {
        public serialportService getService() {
            return serialportService.this;
        }
    }
}
