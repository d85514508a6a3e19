/*
 * Runs as a long-lived Android service that receives bus data from the serial port, a UDP helper
 * and a TCP server through one listener, gathers it in a shared buffer and decides what each frame
 * means. The listener first tries acknowledgement and wake-up patterns and command tables from
 * Application.daoSession. Anything else goes to analysisbytedata, which recognises relay status
 * replies checked with a Modbus CRC, length-prefixed frames, and six-byte key frames that control
 * the music player, volume, audio source, screen and scenes. Consumed bytes are removed by
 * regetbyte or resetbyte, which also look up automation scenes for them, and replies go out
 * through sendMessage or sendMessageNOThread over the transport chosen in Preferences. onCreate
 * wires the listener, opens the port, logs in to stored cloud accounts and starts relay polling;
 * changeSources reports player and source changes to the IoT SDK and back over the bus; onDestroy
 * tears everything down and ends the process.
 */
package com.sylanor.serialportapi.services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import androidx.core.content.PermissionChecker;
import com.alibaba.fastjson.JSON;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.MainMenu;
import com.sylanor.serialportapi.bean.AutoScene;
import com.sylanor.serialportapi.bean.AutoSceneExcute;
import com.sylanor.serialportapi.bean.AutoSceneExcuteDao;
import com.sylanor.serialportapi.bean.AutoSceneTrige;
import com.sylanor.serialportapi.bean.AutoSceneTrigeDao;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.UserCommandId;
import com.sylanor.serialportapi.bean.UserCommandIdDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.customview.LoginDialog;
import com.sylanor.serialportapi.http.EvsaBex.EvsaBexInterface;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.KeLiWu.LoginCallBack;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.http.LifeSmart_yunqi.lifesmartApi;
import com.sylanor.serialportapi.http.SSLSocketFactoryCompat;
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
import com.sylanor.serialportapi.nettyclient.SettingsContentObserver;
import com.sylanor.serialportapi.utils.AndroidportUtil;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.MusicInfo;
import com.sylanor.serialportapi.utils.OnDataReceiverListener;
import com.sylanor.serialportapi.utils.Preferences;
import com.sylanor.serialportapi.utils.TCP.TCPServer;
import com.sylanor.serialportapi.utils.UDP.XMUDPutil;
import com.tangqy.security.ase.BackAES;
import com.tencent.smtt.sdk.QbSdk;
import com.tuya.smartai.iot_sdk.DPEvent;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background service that collects RS-485 serial data, matches it against stored command tables
 * and reports music-player status back over the port; as a DTIDeviceMessageCallback it only logs
 * push messages.
 *
 * Service that parses frames collected in buffer. It supports three layouts: relay status frames,
 * frames with a length byte, and 6-byte command frames. It replies through sendMessage and
 * broadcasts.
 *
 * 底层服务
 */
public class serialportService extends Service implements DTIDeviceMessageCallback {
    private static final String TAG = "serialportService";


    /**
     * Written only by networkconnect, which clears it first and then copies the active network's
     * connected flag. It stays false when there is no active network. Because it is static, other
     * classes read the last value this service saw.
     */
    public static boolean isConnected = false;
    /**
     * Tracks whether the second zone is open. changeSources sets and clears it on the open and
     * close zone broadcasts, including their .sync variants. The 0xA2 reply reads it on one device
     * type when no audio-source API object is available.
     */
    public static boolean isopenzone2 = false;
    /**
     * Current audio source as set by changeSources: 1 after the local-source broadcast, 2 after
     * bluetooth, 3 after aux. Zone-one status replies turn it into the P field: the list type for
     * 1, P6 for 2 and P5 otherwise. Subcommand 0x0D of command 0x10 uses it to step to the next
     * source.
     */
    public static int playermode = 1;

    /**
     * Set in onCreate and cleared in onDestroy, so it shows whether an instance of this service is
     * currently alive in the process.
     */
    public static boolean isrun = false;

    /**
     * Handed out by onBind. A client in the same process casts the IBinder and calls getService to
     * reach this instance and its public send methods.
     */
    public class ServiceBinder extends Binder{
        public serialportService getService() {
            return serialportService.this;
        }
    }
    public serialportService() {
    }
    /**
     * A single binder instance, so every bind returns the same object.
     */
    private ServiceBinder sBinder = new ServiceBinder();
    /**
     * Shared speech handler. changeSources only calls it while holding the speechhandler class
     * lock, so recognised texts are handled one at a time even though they run on a pool.
     */
    public static speechhandler mspeechhandler = new speechhandler();

    /**
     * Relay devices of one fixed type, loaded by setalarm_modbus and reloaded by the polling
     * threads. getmodbusdata builds one query frame per entry. The field is null until
     * setalarm_modbus has run.
     */
    List<DeviceInfo> deviceInfos;
    /**
     * Optional outside listener. When it is set, the receive listener hands it each raw chunk on
     * Application.poolExecutorcach after its own parsing, unless an earlier match returned first.
     */
    public static OnDataReceiverListener datacallback_485 = null;
    /**
     * Created lazily by networkconnect for the matching stored account and then reused for the
     * service's lifetime. onDestroy unregisters its socket broadcasts when it exists.
     */
    public static YZinterface yzinterfaceobj;
    /**
     * Created lazily by networkconnect when a login name and password are stored in Preferences.
     * onDestroy unregisters its socket broadcasts under the same condition.
     */
    public static ZJinterface zJinterfaceobj;

    /**
     * Set to 1 by changeSources when either player list changes; nothing in this class reads or
     * resets it.
     */
    public static int updateMiu = 0;
    /**
     * Obtained in onCreate. The status builders treat a null manager as screen on, so reports made
     * before onCreate finishes say B1.
     */
    PowerManager mPowerManager;
    /**
     * Partial wake lock created in onCreate. ScreenStatusReceiver acquires it for ten minutes when
     * the screen turns off and releases it when the screen turns on.
     */
    public PowerManager.WakeLock mWakeLock;//电源锁
    /**
     * Registered by registerBroadcastReceiver for screen on and off, and unregistered in
     * onDestroy.
     */
    ScreenStatusReceiver screenStatusReceiver;
    /**
     * Kept so that unregisterVolumeChangeReceiver can remove the same observer instance it
     * registered.
     */
    private SettingsContentObserver mSettingsContentObserver;

    /**
     * Last track position and name delivered by the musicplayer.change broadcast. The 0x80 status
     * reply sends the position as two bytes, with the name after it.
     */
    int playingposion=0;
    String musicname="";
    /**
     * A single-thread executor runs the tasks given to it one at a time, in the order they were
     * submitted.
     *
     * A single thread, so title lists are sent one after another in request order.
     */
    ExecutorService sendpoolExecutor = Executors.newSingleThreadExecutor();
    /**
     * Last one-shot polling thread started for the modbus.query broadcast on API levels up to
     * KITKAT.
     */
    modbusThread modbusrunnalbe;
    /**
     * Watches all of Settings.System, including child URIs because notifyForDescendants is true.
     * Callbacks are posted to a Handler bound to the calling thread's looper, which is the main
     * thread when onCreate calls this.
     */
    private void registerVolumeChangeReceiver() {
        mSettingsContentObserver = new SettingsContentObserver(this, new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true,
                mSettingsContentObserver
        );
    }

    /**
     * Must receive the same observer instance that was registered; onDestroy calls this once.
     */
    private void unregisterVolumeChangeReceiver() {
        getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }

    /**
     * Builds the zone-one status report and writes it to the bus on the pool thread that runs it.
     * Nothing is sent when no music player is bound. The frame is a 6-byte header followed by
     * UTF-8 text such as S1:M2:P3:V046:U1:B1.
     */
    Runnable getMusicRunable = new Runnable() {
        @Override
        public void run() {
            // Header layout: start 0xFA, room id, command 0x90, group id, the checksum of the
            // first three bytes, end 0xFE. Room and group ids above 255 wrap, because only the low
            // byte is kept.
            byte[] addr = new byte[6];
            addr[0]=(byte)0xFA;
            addr[1]=(byte)Preferences.getRoomid();
            addr[2]=(byte)0x90;
            addr[3]=(byte)Preferences.getGroupid();;
            // Masking with 0xFF keeps only the low byte, so the sign extension of 0xFA and 0x90
            // does not change the result. For room 3: 0xFA + 0x03 + 0x90 = 397, and 397 & 0xFF =
            // 0x8D.
            addr[4]=(byte)((addr[0]+addr[1]+addr[2])&0xff);
            addr[5]=(byte)0xFE;

            String back = "S1";
            String mode = "M0";
            String playertpe = "P1";
            String liangping = "B1";
            String volume = "40";
            String speakermutestate = "U1";
            try {
                if(Application.getmusicplayer()!=null) {
                    int state = Application.getmusicplayer().getCurrentSate();
                    int playmode = Application.getmusicplayer().getplayMode();
                    int playtype = Application.getmusicplayer().getplaylisttype();
                    // Player state 1 is sent as S1, 2 as S2, and any other value as S3.
                    if(state==1)back = "S1"; else if(state==2)back = "S2";else back = "S3";
                    // The wire code swaps the middle modes: player mode 1 becomes M2 and mode 2
                    // becomes M1. Mode 0 stays M0, and anything else becomes M3.
                    if(playmode==0)mode = "M0";else if(playmode==1)mode = "M2";else if(playmode==2)mode = "M1";else mode = "M3";
                    // The list type only matters for the local source. Source 2 always reports P6,
                    // and any other source reports P5.
                    if(playermode==1) {
                        if (playtype == 1)
                            playertpe = "P1";
                        else if (playtype == 2)
                            playertpe = "P2";
                        else if (playtype == 3) {
                            playertpe = "P3";
                        } else {
                            playertpe = "P4";
                        }
                    }else if(playermode==2){
                        playertpe = "P6";
                    }else{
                        playertpe = "P5";
                    }
                    PowerManager pManager = mPowerManager;
                    boolean screenstate = true;
                    // With no PowerManager yet, the screen is reported as on (B1).
                    if(pManager!=null)screenstate = pManager.isScreenOn();
                    if(screenstate)liangping = "B1";else liangping = "B0";
                    AudioManager audioManager = (AudioManager) Application.application.getSystemService(
                            Context.AUDIO_SERVICE);
                    int steamVloume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int steamMaxVloume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Reported as muted (U0) when the music stream is at 0 or the ringer is in
                    // silent mode; either condition alone is enough.
                    if(steamVloume==0||audioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT){
                        speakermutestate = "U0";
                    }else{
                        speakermutestate = "U1";
                    }
                    // Volume is sent as a three-digit percentage of the stream maximum, using
                    // integer division. Index 7 of 15 gives 700 / 15 = 46, sent as V046.
                    volume = "V"+String.format("%03d",steamVloume*100/steamMaxVloume);
                    String gatewaystate = back + ":" + mode + ":" + playertpe +":" + volume +":" + speakermutestate +":" + liangping;
                    // The text follows the header directly, with no length byte or end marker. It
                    // is sent with sendMessageNOThread because this runnable already runs on a
                    // pool thread.
                    byte[] sendbyte = gatewaystate.getBytes("UTF-8");
                    byte[] sendsrc = new byte[addr.length+sendbyte.length];
                    System.arraycopy(addr, 0, sendsrc, 0, addr.length);
                    System.arraycopy(sendbyte, 0, sendsrc, addr.length, sendbyte.length);
                    sendMessageNOThread(sendsrc);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Zone-two variant of getMusicRunable. It uses command byte 0x2D instead of 0x90 and the
     * zone-two player getters, has no source-dependent P field, and reports the volume of the
     * notification stream, or of the alarm stream on one device type.
     */
    Runnable getMusicNewRunable = new Runnable() {
        @Override
        public void run() {
            byte[] addr = new byte[6];
            addr[0]=(byte)0xFA;
            addr[1]=(byte)Preferences.getRoomid();
            addr[2]=(byte)0x2d;
            addr[3]=(byte)Preferences.getGroupid();;
            addr[4]=(byte)((addr[0]+addr[1]+addr[2])&0xff);
            addr[5]=(byte)0xFE;

            String back = "S1";
            String mode = "M0";
            String playertpe = "P1";
            String liangping = "B1";
            String volume = "040";
            String speakermutestate = "U1";
            try {
                if(Application.getmusicplayer()!=null) {
                    int state = Application.getmusicplayer().getCurrentSatenew();
                    int playmode = Application.getmusicplayer().getplayModenew();
                    int playtype = Application.getmusicplayer().getplaylisttypenew();
                    if(state==1)back = "S1"; else if(state==2)back = "S2";else back = "S3";
                    if(playmode==0)mode = "M0";else if(playmode==1)mode = "M2";else if(playmode==2)mode = "M1";else mode = "M3";
                        // Unlike the zone-one report, the list type is always used, whatever the
                        // current source is.
                        if (playtype == 1)
                            playertpe = "P1";
                        else if (playtype == 2)
                            playertpe = "P2";
                        else if (playtype == 3) {
                            playertpe = "P3";
                        } else {
                            playertpe = "P4";
                        }
                    PowerManager pManager = mPowerManager;
                    boolean screenstate = true;
                    if(pManager!=null)screenstate = pManager.isScreenOn();
                    if(screenstate)liangping = "B1";else liangping = "B0";
                    // The zone-two volume comes from the notification stream by default, and from
                    // the alarm stream when the device type checked below matches.
                    int streamtype = AudioManager.STREAM_NOTIFICATION;
                    if(Constant.DEVICETYPE.equals("U9")){
                        streamtype = AudioManager.STREAM_ALARM;
                    }
                    AudioManager audioManager = (AudioManager) Application.application.getSystemService(
                            Context.AUDIO_SERVICE);
                    int steamVloume = audioManager.getStreamVolume(streamtype);
                    int steamMaxVloume = audioManager.getStreamMaxVolume(streamtype);
                    if(steamVloume==0||audioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT){
                        speakermutestate = "U0";
                    }else{
                        speakermutestate = "U1";
                    }
                    // Same three-digit percentage rule as zone one, applied to the stream chosen
                    // above.
                    volume = "V"+String.format("%03d",steamVloume*100/steamMaxVloume);
                    String gatewaystate = back + ":" + mode + ":" + playertpe +":" + volume +":" + speakermutestate +":" + liangping;
                    byte[] sendbyte = gatewaystate.getBytes("UTF-8");
                    byte[] sendsrc = new byte[addr.length+sendbyte.length];
                    System.arraycopy(addr, 0, sendsrc, 0, addr.length);
                    System.arraycopy(sendbyte, 0, sendsrc, addr.length, sendbyte.length);
                    sendMessageNOThread(sendsrc);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Accumulates serial chunks until one of the matchers consumes them; only the first size bytes
     * are valid.
     *
     * The buffer holds received serial bytes. Only the first size bytes are valid data.
     *
     * Holds received bytes from index 0. size is the count of valid bytes, and bytes past it can
     * be left over from earlier data.
     */
    byte[] buffer=new byte[2048];
    /**
     * Count of valid bytes at the start of buffer. The receive listener raises it, regetbyte
     * lowers it by the consumed count, and resetbyte or a failed copy can set it to 0.
     */
    int size=0;
    /**
     * 屏幕唤醒回待机页限制
     */
    private boolean canToHome = true;
    /**
     * Posted 60 s after a wake-up frame matches, so at most one wake-up frame per minute triggers
     * the wake and home broadcasts. onDestroy removes it if it is still pending.
     */
    Runnable tohomerunnable = new Runnable() {
        @Override
        public void run() {
            canToHome = true;
        }
    };
    /**
     * Time of the last device-state refresh broadcast, used to throttle it: at least 500 ms apart
     * after a receive-command match, and 2000 ms apart after a remark match.
     */
    long currenttime=System.currentTimeMillis();
    /**
     * Entry point for every chunk received from the serial port, the UDP helper and the TCP
     * server. All three hold this instance, so they share one buffer and size. Checks run in this
     * order, and the first that consumes data returns: acknowledgement pattern, wake-up pattern,
     * exact receive-command match, remark match, then frame parsing.
     */
    OnDataReceiverListener dataReceiverListener_485_YJY = new OnDataReceiverListener() {//485数据接收处理

        @Override
        public void onDataReceiver(byte[] buf, int len) {
            // The parameter keeps buf strongly reachable for the whole call, so weakBuf.get()
            // returns the same array here.
            final WeakReference<byte[]> weakBuf = new WeakReference<byte[]>(buf);
            try {
                // Appends the chunk at the current end. If size + len would pass 2048 the copy
                // throws, and the catch drops everything: a fresh 2048-byte buffer and size 0, so
                // the new chunk is lost as well. Example: size 2040 plus a 16-byte chunk resets
                // the buffer.
                System.arraycopy(weakBuf.get(), 0, buffer, size, len);//将第一个字节数组从0-len加到第二个数组中
                size = size + len;
            }catch(Exception e){
                buffer = new byte[2048];
                size = 0;
                e.printStackTrace();
            }

        // Hex text of only the valid bytes. Both database lookups below use it, so a match needs
        // the whole buffer to equal a stored command, not just a prefix of it.
        String hexstringbuf = Constant.bytesToHex(buffer,size);
            // Acknowledgement check. Once at least as many bytes as the expected reply pattern
            // have arrived, they are compared with the start of buffer. A partial reply stays in
            // place until the next chunk.
            if(AndroidportUtil.ReceivedCommandlist!=null && AndroidportUtil.ReceivedCommandlist.length<=size){
                Log.i(TAG, "数据 0:"+hexstringbuf+"  size:"+size);
                Log.i(TAG, "数据 0:"+Constant.bytesToHex(AndroidportUtil.ReceivedCommandlist,AndroidportUtil.ReceivedCommandlist.length)+"  size:"+size);
                boolean isvail = true;
                for(int i=0;i<AndroidportUtil.ReceivedCommandlist.length;i++){
                    if (AndroidportUtil.ReceivedCommandlist[i] != buffer[i]){
                        isvail = false;
                        break;
                    }
                }
                // On a match only the pattern's bytes are consumed, and then the next queued
                // command, if any, is sent, so queued sends wait for each acknowledgement.
                // regetbyte may parse whatever remains behind the pattern.
                if (isvail) {
                    regetbyte(AndroidportUtil.ReceivedCommandlist.length);
                    if (!AndroidportUtil.WAIT_SEND_QUEUE.isEmpty()) {
                        byte[] buf1 = AndroidportUtil.WAIT_SEND_QUEUE.poll();//得到并移除此列表的头
                        Application.mAndroidportUtil.sendCMDReceived(buf1);
                    }
                    return;
                }
            }
            // The wake-up pattern is also matched as a prefix. While canToHome is false the
            // pattern is not consumed here and falls through to the later checks.
            if(AndroidportUtil.WakeupCommandlist!=null && size>=AndroidportUtil.WakeupCommandlist.length) {
                if(canToHome) {
                    boolean isvail = true;
                    for(int i=0;i<AndroidportUtil.WakeupCommandlist.length;i++){
                        if (AndroidportUtil.WakeupCommandlist[i] != buffer[i]){
                            isvail = false;
                            break;
                        }
                    }
                    if (isvail) {
                        // The flag is cleared before the delayed reset is posted, so repeated
                        // wake-up frames in the next 60 s skip this branch.
                        canToHome = false;
                        Application.handler.postDelayed(tohomerunnable, 60000);
                        // wakeUp is sent before backToHome, and both go through
                        // Constant.sendBroadcast.
                        Constant.sendBroadcast("wakeUp");

                        Constant.sendBroadcast("backToHome");
                        regetbyte(AndroidportUtil.WakeupCommandlist.length);
                        return;
                    }
                }
            }
            Log.i(TAG, "hexstringbuf:"+hexstringbuf);
            // Database matching only runs when there is a non-empty hex string.
            if (hexstringbuf!=null && !hexstringbuf.isEmpty()){
                // First lookup: commands whose received-command hex equals the whole buffer. Each
                // hit updates that device's stored state. The name 打开 sets state 1, 关闭 sets 0, and
                // any other name only changes the remark.
                List<CommandInfo> cmdlists = Application.daoSession.getCommandInfoDao().queryBuilder()
                        .where(CommandInfoDao.Properties.Recevicommand.eq(hexstringbuf))
                        .list();
                if (cmdlists != null && cmdlists.size() > 0) {
                    for (int x = 0; x < cmdlists.size(); x++) {
                        Log.i(TAG, "cmdlists.get(x):"+ JsonUtils.createJsonString(cmdlists.get(x)));
                        List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder()
                                .where(DevicestateDao.Properties.Deviceid.eq(cmdlists.get(x).getDeviceid()))
                                .list();
                        // When the device has no stored state row, a new one is created for it.
                        // Otherwise the first row found is reused and saved back.
                        Devicestate devicestate = new Devicestate();
                        if(devicestates!=null && devicestates.size() > 0){
                            devicestate = devicestates.get(0);
                        }else{
                            devicestate.setDeviceid((cmdlists.get(x).getDeviceid()));
                        }
                        devicestate.setRemark(cmdlists.get(x).getName());
                        switch (cmdlists.get(x).getName()){
                            case "打开":
                                devicestate.setState(1);
                                break;
                            case "关闭":
                                devicestate.setState(0);
                                break;
                        }
                        Application.daoSession.getDevicestateDao().save(devicestate);
                    }
                    // The refresh broadcast is throttled to one per 500 ms. Hits closer together
                    // still save state but send no broadcast.
                    if(System.currentTimeMillis()-currenttime>=500){
                        currenttime=System.currentTimeMillis();
                        Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                        Application.application.sendBroadcast(intent);
                    }
                    // resetbyte also calls lookforAutoSence with the same hex, which is how an
                    // exact match also fires its automation scenes. It then drops data up to the
                    // next start byte.
                    resetbyte();
                    return;
                }
                // Second lookup: commands with a fixed Icon value whose Remark holds the hex as
                // one element of a semicolon list. The four patterns cover the whole remark, a
                // middle item, the last item and the first item. Example: remark AA;BB;CC matches
                // BB through %;BB;%.
                cmdlists = Application.daoSession.getCommandInfoDao().queryBuilder()
                        .where(CommandInfoDao.Properties.Icon.eq("品智"))
                        .whereOr(CommandInfoDao.Properties.Remark.eq(hexstringbuf),
                                CommandInfoDao.Properties.Remark.like("%;" + hexstringbuf+";%"),
                                CommandInfoDao.Properties.Remark.like("%;" + hexstringbuf),
                                CommandInfoDao.Properties.Remark.like(hexstringbuf + ";%")
                        )
                        .list();
                if (cmdlists != null && cmdlists.size() > 0) {
                    for (int x = 0; x < cmdlists.size(); x++) {
                        Log.i(TAG, "cmdlists.get(x):"+ JsonUtils.createJsonString(cmdlists.get(x)));
                        if (cmdlists.get(x).getSendcommand() != null && !cmdlists.get(x).getSendcommand().isEmpty()){
                            // Each Sendcommand is a semicolon list of steps. Before each step the
                            // calling thread sleeps Preferences.getYCSZ() plus
                            // AndroidportUtil.ycsz milliseconds, so a list of n steps blocks this
                            // listener for n such delays.
                            String []cmds = cmdlists.get(x).getSendcommand().split(";");
                            for (int cc = 0; cc < cmds.length; cc++) {
                                try {
                                    Thread.sleep(Preferences.getYCSZ()+AndroidportUtil.ycsz);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Steps are checked with contains in this order, so the first
                                // token found wins. @0 pauses, @1 plays, @2 toggles, @3 goes to
                                // the previous track and @4 to the next. @5 to @8 pick a title
                                // from lists 1 to 4; @9, @A and @B set play modes 0, 1 and 3. @C
                                // speaks and @D sets the volume. Any other step is treated as hex
                                // and sent to the port.
                                if(cmds[cc].contains("@0")){
                                try {
                                    // Before pausing, the voice assistant is told not to resume
                                    // playback. Audio focus is then taken with a null listener, so
                                    // other players stop too.
                                    Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                    Application.application.sendBroadcast(intent);

                                    if(Application.getmusicplayer()!=null) {
                                        Application.getmusicplayer().pause();
                                    }
                                    AudioManager audiomanger = (AudioManager) Application.application.getSystemService(AUDIO_SERVICE);
                                    audiomanger.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                }else if(cmds[cc].contains("@1")){
                                    try {
                                        if(Application.getmusicplayer()!=null) {
                                            Application.getmusicplayer().play();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if(cmds[cc].contains("@2")){
                                    try {
                                        if(Application.getmusicplayer()!=null) {
                                            // Toggle: state 1 is treated as playing and gets
                                            // paused; any other state starts playback.
                                            if (Application.getmusicplayer().getCurrentSate() == 1) {
                                                Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                                Application.application.sendBroadcast(intent);

                                                Application.getmusicplayer().pause();
                                                AudioManager audiomanger = (AudioManager) Application.application.getSystemService(AUDIO_SERVICE);
                                                audiomanger.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                            } else {
                                                Application.getmusicplayer().play();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(cmds[cc].contains("@3")){
                                    try {
                                        if(Application.getmusicplayer()!=null) {
                                            Application.getmusicplayer().previous();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(cmds[cc].contains("@4")){
                                    try {
                                        if(Application.getmusicplayer()!=null) {
                                            Application.getmusicplayer().next();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(cmds[cc].contains("@5")){
                                    // Only the prefix with its trailing space is removed: @5 Song
                                    // gives Song. A step of @5 followed by one space leaves an
                                    // empty name, which switches to list type 11 instead of
                                    // playing. A bare @5 keeps the text @5 itself as the name.
                                    String musicname = cmds[cc].replace("@5 ","");
                                    if(Application.getmusicplayer()!=null){
                                        try {
                                            if(musicname!=null&&!musicname.isEmpty()){
                                                String defauff = Application.getmusicplayer().getCurrentMusiListJson(1);
                                                JSONArray jsonarraya = new JSONArray(defauff);
                                                // Every entry whose title equals the name is passed
                                                // to playthis, in list order, so duplicate titles
                                                // lead to several calls.
                                                for (int musicIndex = 0; musicIndex < jsonarraya.length( ); musicIndex ++) {
                                                    if(musicname.equals(jsonarraya.getJSONObject(musicIndex).optString("title"))) {
                                                        Application.getmusicplayer().playthis(jsonarraya.getJSONObject(musicIndex).toString());
                                                    }
                                                }
                                            }else{
                                                Application.getmusicplayer().setplaylisttype(11);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }else if(cmds[cc].contains("@6")){
                                    // Same handling as @5, using list 2 and list type 21. @7 and
                                    // @8 below use lists 3 and 4 with types 31 and 41.
                                    String musicname = cmds[cc].replace("@6 ","");
                                    if(Application.getmusicplayer()!=null){
                                        try {
                                            if(musicname!=null&&!musicname.isEmpty()){
                                                String defauff = Application.getmusicplayer().getCurrentMusiListJson(2);
                                                JSONArray jsonarraya = new JSONArray(defauff);
                                                for (int musicIndex = 0; musicIndex < jsonarraya.length( ); musicIndex ++) {
                                                    if(musicname.equals(jsonarraya.getJSONObject(musicIndex).optString("title"))) {
                                                        Application.getmusicplayer().playthis(jsonarraya.getJSONObject(musicIndex).toString());
                                                    }
                                                }
                                            }else{
                                                Application.getmusicplayer().setplaylisttype(21);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }else if(cmds[cc].contains("@7")){
                                    String musicname = cmds[cc].replace("@7 ","");
                                    if(Application.getmusicplayer()!=null){
                                        try {
                                            if(musicname!=null&&!musicname.isEmpty()){
                                                String defauff = Application.getmusicplayer().getCurrentMusiListJson(3);
                                                JSONArray jsonarraya = new JSONArray(defauff);
                                                for (int musicIndex = 0; musicIndex < jsonarraya.length( ); musicIndex ++) {
                                                    if(musicname.equals(jsonarraya.getJSONObject(musicIndex).optString("title"))) {
                                                        Application.getmusicplayer().playthis(jsonarraya.getJSONObject(musicIndex).toString());
                                                    }
                                                }
                                            }else{
                                                Application.getmusicplayer().setplaylisttype(31);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }else if(cmds[cc].contains("@8")){
                                    String musicname = cmds[cc].replace("@8 ","");
                                    if(Application.getmusicplayer()!=null){
                                        try {
                                            if(musicname!=null&&!musicname.isEmpty()){
                                                String defauff = Application.getmusicplayer().getCurrentMusiListJson(4);
                                                JSONArray jsonarraya = new JSONArray(defauff);
                                                for (int musicIndex = 0; musicIndex < jsonarraya.length( ); musicIndex ++) {
                                                    if(musicname.equals(jsonarraya.getJSONObject(musicIndex).optString("title"))) {
                                                        Application.getmusicplayer().playthis(jsonarraya.getJSONObject(musicIndex).toString());
                                                    }
                                                }
                                            }else{
                                                Application.getmusicplayer().setplaylisttype(41);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }else if(cmds[cc].contains("@9")){
                                    // @9, @A and @B set play modes 0, 1 and 3; mode 2 has no token
                                    // in this list.
                                    try {
                                        if(Application.getmusicplayer()!=null) {
                                            Application.getmusicplayer().setplayMode(0);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(cmds[cc].contains("@A")){
                                    try {
                                        if(Application.getmusicplayer()!=null) {
                                            Application.getmusicplayer().setplayMode(1);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(cmds[cc].contains("@B")){
                                    try {
                                        if(Application.getmusicplayer()!=null) {
                                            Application.getmusicplayer().setplayMode(3);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(cmds[cc].contains("@C")){
                                    // The text after the @C prefix and its space is spoken.
                                    Constant.speakText(cmds[cc].replace("@C ",""));
                                }else if(cmds[cc].contains("@D")){
                                    // The current music volume is the fallback. If the text after
                                    // @D is not a number, setVolume gets the existing value back.
                                    int vloumevalue = ((AudioManager) Application.application.getSystemService(
                                            Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
                                    try {
                                        vloumevalue = Integer.parseInt(cmds[cc].replace("@D ",""));
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    Constant.setVolume(vloumevalue);
                                }else{
                                    // A step without any token is taken as hex, converted by
                                    // Constant.hexStringToBytes and sent.
                                    Log.i(TAG, "cmds[cc]:"+ cmds[cc]);
                                    Application.mAndroidportUtil.sendCMD(Constant.hexStringToBytes(cmds[cc]));
                                }
                            }
                        }
                    }
                    // This path throttles the refresh broadcast to one per 2000 ms.
                    if(System.currentTimeMillis()-currenttime>=2000){
                        currenttime=System.currentTimeMillis();
                        Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                        Application.application.sendBroadcast(intent);
                    }
                    resetbyte();
                    return;
                }
            }
            // No table matched. Six or more bytes go to the frame parser. A shorter buffer is
            // broadcast as it stands, with the whole array and the valid count, for other
            // components to inspect.
            if (size >= 6) {
                analysisbytedata();
            }else{
                Intent intent = new Intent("com.sylanor.serialport.getbuffer");
                intent.putExtra("buffer", buffer);
                intent.putExtra("size", size);
                sendBroadcast(intent);
            }
            // Only reached when none of the earlier branches returned, so chunks consumed as
            // acknowledgements, wake-up frames or table matches are not forwarded.
            if (datacallback_485 != null){
                Application.poolExecutorcach.execute(() -> {
                    // Runs later on the pool and keeps the received array until the callback has
                    // run.
                    datacallback_485.onDataReceiver(buf, len);//485信息接收
                });
                }
        }
    };
    /**
     * True while a polling thread is sending. setalarm_modbus and changeSources check it before
     * starting another poll.
     */
    boolean isrunmodbus = false;
    /**
     * Loop condition of sendmodbusThread. onDestroy clears it, and the thread clears it itself
     * when no relay device or query remains. changeSources sets it again before starting a new
     * thread.
     */
    boolean isrunmodbusThread = true;
    /**
     * One Thread object created with the service. A Thread can only be started once, so after it
     * has ended, changeSources starts a fresh sendmodbusThread instead.
     */
    final sendmodbusThread sendmodbusrunnalbe = new sendmodbusThread(this);
    //自定义广播接收器
    private changeSources changeSourcesReceiver = null;

    /** The running service, registered for the cloud SDK's device messages once the SDK is set up. */
    public static DTIDeviceMessageCallback deviceMessageCallback;
    final String version="智能控制";
    /**
     * Set while an update-check request is in flight. Both OkHttp callbacks clear it, and so does
     * getAppUpdate at once when the package name is empty.
     */
    boolean isupdateing = false;

    /**
     * Push messages from the cloud SDK. Only message type 1801 is handled, and only by logging its
     * body as hex.
     */
    @Override
    public void onMessageReceive(String mac, String msgType, byte[] msgBody) {
        if(msgType.equals("1801")){
            Log.e("LMmsg",Constant.bytesToHex(msgBody));
        }
    }

    /**
     * 处理完前 i 个字节后将其从 buffer 中移除，剩余数据足够时继续解析
     */
    private void regetbyte(int i) {

        // Consumes the first i bytes. Before the shift, their hex is passed to lookforAutoSence,
        // so matching automations fire for exactly the frame being removed.
        byte[] temp1 = new byte[buffer.length];
        String str = Constant.bytesToHex(buffer, i);
        lookforAutoSence(str);

        // Shifts the whole 2048-byte array left by i through a temporary copy, not just the valid
        // part. The last i slots become zero.
        System.arraycopy(buffer, i, temp1, 0, buffer.length - i);
        System.arraycopy(temp1, 0, buffer, 0, buffer.length);

        // Example: size 14 holding an 8-byte frame followed by a 6-byte frame. regetbyte(8) leaves
        // size 6, and the check below parses the second frame.
        size = size - i;
        Log.e("serialportservices", "解析完毕清除掉解析过的数据 size:" + size + " getsize:" + i);

        // Each parse that consumes a frame calls back into analysisbytedata, so several frames in
        // one buffer are handled in one chain of nested calls.
        if (size >= 6) {
            analysisbytedata();
        }

    }

    /**
     * 丢弃已接收的数据，保留下一个起始字节之后的数据；没有起始字节则清空buffer
     */
    private void resetbyte() {
        // The whole valid region is first handed to lookforAutoSence. The search for the next
        // start byte then begins at index 1, so the current start byte itself is always dropped.
        try {

            Log.e("serialportservices", "清空接收到的485数据 size:" + size + " getsize:");
            lookforAutoSence(Constant.bytesToHex(buffer, size));
            int fs = 0;
            // Example, with S standing for the start byte: valid bytes S 01 02 S 05 06 07 08 and
            // size 8. The second S is found at index 3, the five bytes S 05 06 07 08 move to the
            // front, and size becomes 5.
            for (int i = 1; i < size; i++) {
                if (buffer[i] == Constant.FUN_START) {

                    byte[] temp1 = new byte[size - i];
                    System.arraycopy(buffer, i, temp1, 0, size - i);
                    System.arraycopy(temp1, 0, buffer, 0, size - i);
                    size = size - i;
                    fs = 1;
                    break;
                }
            }
            // With no later start byte, everything is dropped. Unlike regetbyte, this does not
            // call analysisbytedata again, so any kept bytes wait for the next chunk.
            if (fs == 0) {
                size = 0;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries commands whose received-command hex equals controlstate on the caller's thread, then
     * does the work on Application.poolExecutorcach. For each hit it updates that device's stored
     * state through ControllDeviceUtil and runs the command's automation.
     */
    private void lookforAutoSence(String controlstate) {

        //根据指令扫描自动化配置
        List<CommandInfo> commandInfoList = Application.daoSession.getCommandInfoDao().queryBuilder()
                .where(CommandInfoDao.Properties.Recevicommand.eq(controlstate))//查找收到命令时的操作
                .list();

        // An empty result schedules nothing.
        if (commandInfoList.size() > 0) {
            Application.poolExecutorcach.execute(() -> {

                for (int i = 0; i < commandInfoList.size(); i++) {
                    //设备生效：
                    ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil();
                    // The device is loaded by the command's device id, and whatever load returns
                    // is passed to updateDeviceState.
                    controllDeviceUtil.updateDeviceState(Application.daoSession.getDeviceInfoDao().load(commandInfoList.get(i).getDeviceid()), commandInfoList.get(i));


                    executeAutoSence(commandInfoList.get(i), controllDeviceUtil);
                }
                if (commandInfoList != null) {
                    // The list is emptied after the loop, once this task is done with it.
                    commandInfoList.clear();
                }
            });
        }


    }

    /**
     * 自动化执行的操作
     *
     * @param commandInfo
     */
    private void executeAutoSence(CommandInfo commandInfo, ControllDeviceUtil controllDeviceUtil) {


        //根据指令扫描自动化配置
        List<AutoSceneTrige> autoSceneTriges = Application.daoSession.getAutoSceneTrigeDao().queryBuilder()
                .where(AutoSceneTrigeDao.Properties.Commandid.eq(commandInfo.getId())).list();
        // Only the first trigger row is used, so a command linked to several automations only runs
        // the first one's scene.
        if (autoSceneTriges == null || autoSceneTriges.size() <= 0) {
            Log.d("自动化", "没找到自动化配置，不需关联其他设备、场景操作");
            return;
        }

        AutoScene autoScene = Application.daoSession.getAutoSceneDao().load(autoSceneTriges.get(0).getMainid());
        // An automation runs only when its enable flag equals 1. A missing scene row also stops
        // here.
        if (autoScene == null || autoScene.getEnable() != 1) {//场景可用
            Log.d("自动化", "自动化场景未启用");
            return;
        }

        List<AutoSceneExcute> autoSceneExcutes = Application.daoSession.getAutoSceneExcuteDao().queryBuilder()
                .where(AutoSceneExcuteDao.Properties.Mainid.eq(autoSceneTriges.get(0).getMainid())).list();//获取执行项
        // An empty item list is allowed and simply runs nothing.
        if (autoSceneExcutes == null) {
            Log.d("自动化", "没找到执行项目，不执行");
            return;
        }
        for (int i = 0; i < autoSceneExcutes.size(); i++) {


            // Each item has its own try, so an error in one item does not stop the later ones.
            try {
                // Loaded for every item, but only command items (type 1) use it.
                DeviceInfo deviceInfo = Application.daoSession.getDeviceInfoDao().load(autoSceneExcutes.get(i).getDeviceid());
                // Type 3 items are local media actions identified by a code in Cmdorsenceid. Type
                // 1 items run a stored command, and any other type runs a stored scene.
                if (autoSceneExcutes.get(i).getType() == 3) {
                    switch (autoSceneExcutes.get(i).getCmdorsenceid().intValue()) {
                        // Codes 1 to 4 are play, pause, previous and next. Pause also tells the
                        // voice assistant not to resume and takes audio focus.
                        case 1://"播放"
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().play();
                            }
                            break;
                        case 2://"暂停"
                            //通知语音助手不要恢复播放
                            Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                            Application.application.sendBroadcast(intent);
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().pause();
                            }
                            //使手机停止音乐播放
                            AudioManager am = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);
                            break;
                        case 3://"上一曲"
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().previous();
                            }
                            break;
                        case 4://"下一曲"
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().next();
                            }
                            break;
                        // Codes 5 to 8 all play the item whose JSON is stored in the remark; the
                        // list each code names is not used here.
                        case 5:
                        case 6:
                        case 7:
                        case 8://播放备注中指定的内容
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().playthis(autoSceneExcutes.get(i).getRemark());
                            }
                            break;
                        // Codes 9 to 12 set play modes 0, 2, 1 and 3, in that order.
                        case 9:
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
                        // Code 13 speaks the remark text; code 14 mutes and code 15 unmutes.
                        case 13:
                            Constant.speakText(autoSceneExcutes.get(i).getRemark());
                            break;
                        case 14:
                            Constant.silentSwitchOn();
                            break;
                        case 15:
                            Constant.silentSwitchOff();
                            break;
                        // Codes 16 to 30 set volume 1 to 15, that is, the code minus 15. Code 20
                        // gives volume 5.
                        case 16:
                            Constant.setVolume(1);
                            break;
                        case 17:
                            Constant.setVolume(2);
                            break;
                        case 18:
                            Constant.setVolume(3);
                            break;
                        case 19:
                            Constant.setVolume(4);
                            break;
                        case 20:
                            Constant.setVolume(5);
                            break;
                        case 21:
                            Constant.setVolume(6);
                            break;
                        case 22:
                            Constant.setVolume(7);
                            break;
                        case 23:
                            Constant.setVolume(8);
                            break;
                        case 24:
                            Constant.setVolume(9);
                            break;
                        case 25:
                            Constant.setVolume(10);
                            break;
                        case 26:
                            Constant.setVolume(11);
                            break;
                        case 27:
                            Constant.setVolume(12);
                            break;
                        case 28:
                            Constant.setVolume(13);
                            break;
                        case 29:
                            Constant.setVolume(14);
                            break;
                        case 30:
                            Constant.setVolume(15);
                            break;
                    }
                } else if (autoSceneExcutes.get(i).getType() == 1) {
                    CommandInfo command = Application.daoSession.getCommandInfoDao().load(autoSceneExcutes.get(i).getCmdorsenceid());
                    // A null helper is replaced once here and then reused for the rest of the
                    // items.
                    if (controllDeviceUtil != null) {
                        controllDeviceUtil.executeCommandTrige(deviceInfo, command);

                    } else {
                        controllDeviceUtil = new ControllDeviceUtil();
                        controllDeviceUtil.executeCommandTrige(deviceInfo, command);
                    }
                } else {
                    // Scene items go to executeScene with whatever load returns for the id.
                    SceneInfo sceneInfo = Application.daoSession.getSceneInfoDao().load(autoSceneExcutes.get(i).getCmdorsenceid());

                    if (controllDeviceUtil != null) {
                        controllDeviceUtil.executeScene(sceneInfo);
                    } else {
                        controllDeviceUtil = new ControllDeviceUtil();
                        controllDeviceUtil.executeScene(sceneInfo);
                    }
                }


            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

    /**
     * Parses the frame at the start of buffer; callers only call it with at least six valid bytes.
     * Byte 0 and a short checksum tell three layouts apart: relay replies when byte 0 is not the
     * start byte, length-prefixed frames when the six-byte check fails, and six-byte key frames
     * otherwise. Each branch consumes its bytes through regetbyte or resetbyte, or leaves an
     * incomplete frame in place for the next chunk.
     */
    private void analysisbytedata() {
        try {
            // Relay reply layout: address, function, byte count, data bytes, CRC low, CRC high.
            // Byte 0 must be the RS room id of a stored relay device of the fixed type, the
            // function must be 1, and the count must be 2 or 4.
            if (buffer[0] != Constant.FUN_START) {
                int roomid = buffer[0] & 0xFF;
                int sign = buffer[1] & 0xFF;
                int length = buffer[2] & 0xFF;
                // Looks up relay devices by the address byte written as decimal text. Example: 01
                // 01 04 d0 d1 d2 d3 crcL crcH is the reply to a 32-coil read from address 1.
                List<DeviceInfo> deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.RS_roomid.eq("" + roomid), DeviceInfoDao.Properties.Type.eq("米家16路继电器")).list();
                //当长度为2的时候说明是返回状态，它的结果是2个字节
                if (deviceInfos.size() > 0 && sign == 1 && (length == 2 || length == 4)) {
                    // A full frame is 3 header bytes, length data bytes and 2 CRC bytes, so count
                    // 4 needs 9 bytes. With fewer bytes the buffer is left untouched and the frame
                    // waits.
                    if (size >= 5 + length) {
                        byte[] yj = new byte[3 + length];
                        System.arraycopy(buffer, 0, yj, 0, yj.length);
                        // setParamCRC returns the header and data with their Modbus CRC appended,
                        // so its last two bytes are compared with the received CRC.
                        byte[] crc = setParamCRC(yj);
                        if (crc[3 + length] == buffer[3 + length] && crc[4 + length] == buffer[4 + length]) {
                            int state = 0;
                            //分别转成16进制后，根据次序转成10进制
                            for (int i = 3; i < yj.length; i++) {
                                state += (buffer[i] & 0xFF) << ((i - 3) * 8);
                            }
                            //更新状态
                            List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfos.get(0).getId())).list();
                            Devicestate devicestate;
                            //如果这个状态值不为空的话，判断以前的状态值是否一样。
                            if (devicestates.size() > 0) {
                                devicestate = devicestates.get(0);
                                devicestate.setState(devicestate.getState2());
                                devicestate.setState2(state);
                                Long deviceid = deviceInfos.get(0).getId();
                                Devicestate finalDevicestate = devicestate;
                                Application.poolExecutorcach.execute(() -> {
                                    // Each of the 32 bits maps to a channel. When bit i changes,
                                    // the command named 打开 or 关闭 followed by i + 1 and 路 is looked
                                    // up, lowest id first, and its automation runs. Example: bit 2
                                    // going from 0 to 1 uses 打开3路.
                                    for (int i = 0; i < 32; i++) {
                                        //判断状态值是开还是关
                                        int newonoff = (finalDevicestate.getState2() >> i) & 1;
                                        newonoff = newonoff == 1 ? 1 : 0;
                                        //对比旧的状态，发现是否有状态改变了，有的就处理下指令
                                        int oldonoff = (finalDevicestate.getState() >> i) & 1;
                                        oldonoff = oldonoff == 1 ? 1 : 0;
                                        if (newonoff != oldonoff) {
                                            String status = newonoff == 1 ? "打开" : "关闭";
                                            List<CommandInfo> commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceid), CommandInfoDao.Properties.Name.eq(status + (i + 1) + "路")).orderAsc(CommandInfoDao.Properties.Id).list();
                                            if (commandInfos != null && commandInfos.size() > 0) {
                                                Log.i("serialportService", "状态改变了" + commandInfos.get(0).getName());
                                                ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil();
                                                executeAutoSence(commandInfos.get(0), controllDeviceUtil);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // First reply for this device: both fields get the same mask, so
                                // no channel counts as changed and no automation runs.
                                Log.i("serialportService", "首次没有状态值");
                                devicestate = new Devicestate();
                                devicestate.setDeviceid(deviceInfos.get(0).getId());
                                devicestate.setState(state);
                                devicestate.setState2(state);
                            }
                            // Saved before the broadcast, so receivers of stateupdate read the new
                            // mask.
                            Application.daoSession.getDevicestateDao().save(devicestate);
                            //发送广播
                            Intent intent = new Intent("stateupdate");
                            sendBroadcast(intent);

                            //把后续指令重新扒出来
                            regetbyte(5 + length);
                        } else {
                            // A CRC mismatch discards data up to the next start byte.
                            resetbyte();
                        }
                    } else {
                        Log.d("serialportService", "指令不完整");
                    }
                } else {
                    // An unknown address, function or count also discards data up to the next
                    // start byte.
                    resetbyte();
                }
                if (deviceInfos != null) {
                    deviceInfos.clear();
                }
                // Whatever the relay branch did, including waiting for more bytes, the buffer is
                // broadcast as it now stands and parsing stops.
                Intent intent = new Intent("com.sylanor.serialport.getbuffer");
                intent.putExtra("buffer", buffer);
                intent.putExtra("size", size);
                sendBroadcast(intent);
                return;
            }

            // Six-byte key frame check: byte 4 must equal (start + byte 1 + byte 2) & 0xFF, and
            // byte 5 must be the end byte. A frame that fails is tried as a length-prefixed frame:
            // start, id high, id low, data length, command, data, checksum, end.
            if (((Constant.FUN_START + (buffer[1] & 0xFF) + (buffer[2] & 0xFF)) & 0xFF) != (buffer[4] & 0xFF) || buffer[5] != Constant.FUN_END) {
                // The frame size is the length byte plus 6, clamped to 10, so at most 10 bytes are
                // checked and consumed. Length byte 2 gives 8; length byte 7 gives 13, which is
                // clamped to 10.
                int length = (buffer[3] & 0xFF) + 6;
                Log.i("serialportService", "判断是否华尔思协议" + length);
                if (length > 10) {
                    length = 10;
                }
                // With too few bytes, the return below leaves the buffer unchanged until more data
                // arrives.
                if (size >= length) {
                    byte b = 0x00;
                    // The checksum is the byte sum of positions 1 to length - 3, kept to 8 bits,
                    // and any value above 249 is sent as 0xF9. Example: an 8-byte frame with id 00
                    // 03, length 2, command 0x15 and data 00 sums to 0x1A.
                    for (int i = 1; i < length - 2; i++) {
                        b = (byte) ((b & 0xFF) + (buffer[i] & 0xFF));
                    }
                    if ((b & 0xFF) > 249) {
                        b = (byte) 0xf9;
                    }
                    //校验码正确
                    if (b == buffer[length - 2]
                            && buffer[length - 1] == Constant.FUN_END) {
                        // Bytes 1 and 2 fill the low half of a four-byte array for
                        // Constant.bytesToInt2. Frames for another room are consumed without any
                        // action, and id 0 addresses every room.
                        byte[] idbyte = new byte[]{0, 0,
                                buffer[1], buffer[2]};
                        int id = Constant.bytesToInt2(idbyte, 0);
                        Log.i("serialportService", "id" + id);
                        if (id == Preferences.getRoomid() || id == 0) {

                            try {
                                // Command byte 4 selects the action. Replies start with 0xFC, echo
                                // the two id bytes and end with 0xFE.
                                switch (buffer[4]) {
                                    // Status reply 0x81 carries a mode code, a byte packing state
                                    // and list, a two-byte position, then the track name. It is
                                    // name length + 11 bytes long, with length byte name length +
                                    // 5. A 4-byte name gives a 15-byte reply with length byte 9.
                                    case (byte) 0x80: {//查询播放状态
                                        byte idhigh = buffer[1];
                                        byte idlow = buffer[2];
                                        try {
                                            if (Application.getmusicplayer() != null) {
                                                int playMode = Application.getmusicplayer().getplayMode();
                                                int currentState = Application.getmusicplayer().getCurrentSate();
                                                int listType = Application.getmusicplayer().getplaylisttype();
                                                // State 0 is sent as 3, state 1 as 1, and any other
                                                // as 2. List 1 is sent as 2, list 2 as 3, list 3 as
                                                // 4, and any other as 1.
                                                int stateBits = currentState == 0 ? 3 : (currentState == 1 ? 1 : 2);
                                                int typeBits = listType == 1 ? 2 : (listType == 2 ? 3 : (listType == 3 ? 4 : 1));
                                                // The name is encoded with the platform default
                                                // charset, which is UTF-8 on Android.
                                                byte[] namebyte = musicname.getBytes();
                                                int total = namebyte.length + 11;
                                                byte[] returnstate = new byte[total];
                                                returnstate[0] = (byte) 0xFC;
                                                returnstate[1] = idhigh;
                                                returnstate[2] = idlow;
                                                returnstate[3] = (byte) (namebyte.length + 5);
                                                returnstate[4] = (byte) 0x81;
                                                // Mode codes: player mode 0 is sent as 1, mode 1 as
                                                // 3, mode 2 as 2, and any other as 0. Command 0x86
                                                // maps them back.
                                                if (playMode == 0) {
                                                    returnstate[5] = 1;
                                                } else if (playMode == 1) {
                                                    returnstate[5] = 3;
                                                } else if (playMode == 2) {
                                                    returnstate[5] = 2;
                                                } else {
                                                    returnstate[5] = 0;
                                                }
                                                // The state goes in the top two bits and the list in
                                                // the low bits. Playing (1) with list 2 gives 1 << 6
                                                // | 3 = 0x43.
                                                returnstate[6] = (byte) (stateBits << 6 | typeBits);
                                                // The position is sent as two bytes, high byte
                                                // first. Position 300 gives 01 2C.
                                                returnstate[7] = (byte) (playingposion >> 8 & 0xFF);
                                                returnstate[8] = (byte) (playingposion & 0xFF);
                                                System.arraycopy(namebyte, 0, returnstate, 9, namebyte.length);
                                                byte checksum = 0;
                                                // Same checksum rule as for incoming frames, over
                                                // bytes 1 to total - 3, then capped at 0xF9.
                                                for (int i = 1; i < total - 2; i++) {
                                                    checksum = (byte) (checksum + returnstate[i]);
                                                }
                                                returnstate[total - 2] = (checksum & 0xFF) > 249 ? (byte) 0xf9 : checksum;
                                                returnstate[total - 1] = (byte) 0xFE;
                                                sendMessage(returnstate);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                    // Set mode, the inverse of the 0x81 mapping: wire 0 gives mode
                                    // 3, 1 gives 0, 2 gives 2, and 3 gives 1. Other values do
                                    // nothing.
                                    case (byte) 0x86://设置播放模式
                                        try {
                                            if (Application.getmusicplayer() != null) {
                                                switch (buffer[5]) {
                                                    case 0:
                                                        Application.getmusicplayer().setplayMode(3);
                                                        break;
                                                    case 1:
                                                        Application.getmusicplayer().setplayMode(0);
                                                        break;
                                                    case 2:
                                                        Application.getmusicplayer().setplayMode(2);
                                                        break;
                                                    case 3:
                                                        Application.getmusicplayer().setplayMode(1);
                                                        break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Play by position: byte 5 picks the list, with selectors 1 to
                                    // 4 becoming list types 4, 1, 2 and 3, and bytes 6 and 7 give
                                    // the index. Any other selector leaves the array empty, so
                                    // nothing plays.
                                    case (byte) 0x89://播歌，需携带歌曲位置
                                        byte[] id1byte = new byte[]{0, 0,
                                                buffer[6], buffer[7]};
                                        int music = Constant.bytesToInt2(id1byte, 0);
                                        JSONArray jsonObject = new JSONArray();
                                        if (Application.getmusicplayer() != null) {
                                            switch (buffer[5]) {

                                                case 1:
                                                    Application.getmusicplayer().setplaylisttype(4);
                                                    jsonObject = new JSONArray(Application.getmusicplayer().getCurrentMusiListJson(4));
                                                    break;
                                                case 2:
                                                    Application.getmusicplayer().setplaylisttype(1);
                                                    jsonObject = new JSONArray(Application.getmusicplayer().getCurrentMusiListJson(1));

                                                    break;
                                                case 3:
                                                    Application.getmusicplayer().setplaylisttype(2);
                                                    jsonObject = new JSONArray(Application.getmusicplayer().getCurrentMusiListJson(2));
                                                    break;
                                                case 4:
                                                    Application.getmusicplayer().setplaylisttype(3);
                                                    jsonObject = new JSONArray(Application.getmusicplayer().getCurrentMusiListJson(3));
                                                    break;
                                            }
                                            // The index must be below the list length; index 5 in
                                            // a 5-track list is ignored.
                                            if (jsonObject != null && jsonObject.length() > 0 && jsonObject.length() > music) {
                                                Application.getmusicplayer().playthis(jsonObject.getJSONObject(music).toString());
                                            }
                                        }


                                        break;
                                    // Switch list: selectors 1 to 4 become list types 41, 11, 21
                                    // and 31.
                                    case (byte) 0x8D://切换播放列表
                                        try {
                                            if (Application.getmusicplayer() != null) {
                                                switch (buffer[5]) {
                                                    case 1:
                                                        Application.getmusicplayer().setplaylisttype(41);
                                                        break;
                                                    case 2:
                                                        Application.getmusicplayer().setplaylisttype(11);
                                                        break;
                                                    case 3:
                                                        Application.getmusicplayer().setplaylisttype(21);
                                                        break;
                                                    case 4:
                                                        Application.getmusicplayer().setplaylisttype(31);
                                                        break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Replies with command 0x14 and data 0. The checksum here sums
                                    // bytes 1 to 5 directly and uses the same 0xF9 cap.
                                    case 0x13: {//应答0x14，数据固定为0
                                        byte[] returnzero = new byte[8];
                                        returnzero[0] = (byte) 0xFC;
                                        returnzero[1] = buffer[1];
                                        returnzero[2] = buffer[2];
                                        returnzero[3] = 0x02;
                                        returnzero[4] = (byte) (0x14);
                                        returnzero[5] = 0x00;
                                        byte cc1 = (byte) (returnzero[1] + returnzero[2] + returnzero[3] + returnzero[4] + returnzero[5]);
                                        if ((cc1 & 0xFF) > 249) {
                                            cc1 = (byte) 0xf9;
                                        }
                                        returnzero[6] = cc1;
                                        returnzero[7] = (byte) 0xFE;
                                        sendMessage(returnzero);
                                        break;
                                    }
                                    // Reply 0x16 carries the music stream index scaled by 15 / 100
                                    // in integer math. Index 10 gives 150 / 100 = 1.
                                    case 0x15: {//查询音量
                                        AudioManager audioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                        int cursourcetype = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        byte[] returnvoice = new byte[8];
                                        returnvoice[0] = (byte) 0xFC;
                                        returnvoice[1] = buffer[1];
                                        returnvoice[2] = buffer[2];
                                        returnvoice[3] = 0x02;
                                        returnvoice[4] = (byte) (0x16);
                                        returnvoice[5] = (byte) (cursourcetype * 15 / 100);
                                        byte cc = (byte) (returnvoice[1] + returnvoice[2] + returnvoice[3] + returnvoice[4] + returnvoice[5]);
                                        if ((cc & 0xFF) > 249) {
                                            cc = (byte) 0xf9;
                                        }
                                        returnvoice[6] = cc;
                                        returnvoice[7] = (byte) 0xFE;
                                        sendMessage(returnvoice);
                                        break;
                                    }
                                    // Reply 0x18 sends 1 when the ringer is not silent and the
                                    // music volume is above 0, and 0 otherwise.
                                    case 0x17: {//查询静音
                                        AudioManager audioManager2 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                        int volume = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        int ringerMode = audioManager2.getRingerMode();
                                        byte[] returnsilent = new byte[8];
                                        returnsilent[0] = (byte) 0xFC;
                                        returnsilent[1] = buffer[1];
                                        returnsilent[2] = buffer[2];
                                        returnsilent[3] = 0x02;
                                        returnsilent[4] = (byte) (0x18);
                                        if (ringerMode != AudioManager.RINGER_MODE_SILENT && volume != 0) {
                                            returnsilent[5] = 0x01;
                                        } else {
                                            returnsilent[5] = 0x00;
                                        }
                                        byte cc2 = (byte) (returnsilent[1] + returnsilent[2] + returnsilent[3] + returnsilent[4] + returnsilent[5]);
                                        if ((cc2 & 0xFF) > 249) {
                                            cc2 = (byte) 0xf9;
                                        }
                                        returnsilent[6] = cc2;
                                        returnsilent[7] = (byte) 0xFE;
                                        sendMessage(returnsilent);
                                        break;
                                    }
                                    // Byte 5 equal to 0 mutes and any other value unmutes, then
                                    // the same 0x18 reply is sent. The volume is read before the
                                    // switch and the ringer mode after it.
                                    case 0x19: {//设置静音状态
                                        AudioManager audioManager1 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                        int voices = audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        if (buffer[5] == 0) {
                                            Constant.silentSwitchOn();
                                        } else {
                                            Constant.silentSwitchOff();
                                        }
                                        byte[] returnsilent1 = new byte[8];
                                        returnsilent1[0] = (byte) 0xFC;
                                        returnsilent1[1] = buffer[1];
                                        returnsilent1[2] = buffer[2];
                                        returnsilent1[3] = 0x02;
                                        returnsilent1[4] = (byte) (0x18);
                                        if (audioManager1.getRingerMode() != AudioManager.RINGER_MODE_SILENT && voices != 0) {
                                            returnsilent1[5] = 0x01;
                                        } else {
                                            returnsilent1[5] = 0x00;
                                        }
                                        byte cc5 = (byte) (returnsilent1[1] + returnsilent1[2] + returnsilent1[3] + returnsilent1[4] + returnsilent1[5]);
                                        if ((cc5 & 0xFF) > 249) {
                                            cc5 = (byte) 0xf9;
                                        }
                                        returnsilent1[6] = cc5;
                                        returnsilent1[7] = (byte) 0xFE;
                                        sendMessage(returnsilent1);
                                        break;
                                    }
                                    // Remote-key command; byte 5 holds the subcommand.
                                    case 0x10:
                                        try {
                                            switch (buffer[5]) {
                                                case 0x00:
                                                    // Subcommand 0 wakes the device only on the four
                                                    // device types listed. It also starts playback when
                                                    // the autoplay preference is set.
                                                    if (Constant.DEVICETYPE.equals("U8") || Constant.DEVICETYPE.equals("U9") || Constant.DEVICETYPE.equals("U5") || Constant.DEVICETYPE.equals("rk3128")) {

                                                        Constant.sendBroadcast("wakeUp");

                                                        if (Preferences.getAutoplay485Udp()) {
                                                            if (Application.getmusicplayer() != null) {
                                                                Application.getmusicplayer().play();
                                                            }
                                                        }

                                                    }
                                                    break;
                                                case 0x01:
                                                    try {
                                                        // Subcommand 1 puts the listed device types to
                                                        // sleep: stop voice wake-up, wait one second on this
                                                        // thread, stop the player, take audio focus, then
                                                        // broadcast goToSleep. Other device types get a
                                                        // shutdown-request broadcast instead.
                                                        if (Constant.DEVICETYPE.equals("U8") || Constant.DEVICETYPE.equals("U9") || Constant.DEVICETYPE.equals("U5") || Constant.DEVICETYPE.equals("rk3128")) {
                                                            try {
                                                                if (Application.getvoiceassistant() != null) {
                                                                    Application.getvoiceassistant().stopwakeup();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            Thread.sleep(1000);
                                                            if (Application.getmusicplayer() != null) {
                                                                Application.getmusicplayer().stop();
                                                            }
                                                            AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                                            // 请求音频焦点
                                                            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                                            Constant.sendBroadcast("goToSleep");
                                                        } else {
                                                            Constant.sendBroadcast("android.intent.action.ACTION_REQUEST_SHUTDOWN");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                    break;
                                                case 0x02:
                                                    try {
                                                        if (Application.getmusicplayer() != null) {
                                                            Application.getmusicplayer().play();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 0x03:
                                                    try {
                                                        Intent intent3 = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                                        Application.application.sendBroadcast(intent3);
                                                        if (Application.getmusicplayer() != null) {
                                                            Application.getmusicplayer().pause();
                                                        }

                                                        AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                                        // 请求音频焦点
                                                        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                // Subcommand 4 toggles: state 1 pauses, and any
                                                // other state plays.
                                                case 0x04:
                                                    try {
                                                        if (Application.getmusicplayer() != null) {
                                                            if (Application.getmusicplayer().getCurrentSate() == 1) {

                                                                Intent intent5 = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                                                Application.application.sendBroadcast(intent5);
                                                                Application.getmusicplayer().pause();
                                                                AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                                                // 请求音频焦点
                                                                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                                            } else {
                                                                Application.getmusicplayer().play();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 0x05:
                                                    try {
                                                        Intent intent4 = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                                        Application.application.sendBroadcast(intent4);
                                                        if (Application.getmusicplayer() != null) {
                                                            Application.getmusicplayer().stop();
                                                        }
                                                        AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                                        // 请求音频焦点
                                                        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 0x06: {
                                                    // Volume down (6) and volume up (7) first unmute if
                                                    // the music stream is at 0 or the ringer is silent.
                                                    // They then adjust one extra stream on two device
                                                    // types, and always the music stream, showing the
                                                    // system volume UI.
                                                    AudioManager am = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                                    if ((am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) || (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)) {
                                                        Constant.silentSwitchOff();
                                                    }
                                                    if ("U9".equals(Constant.DEVICETYPE)) {
                                                        am.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                                                    }
                                                    if ("SFQK8".equals(Constant.DEVICETYPE)) {
                                                        am.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                                                    }
                                                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                                                    break;
                                                }
                                                case 0x07: {
                                                    AudioManager am2 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                                    if ((am2.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) || (am2.getRingerMode() == AudioManager.RINGER_MODE_SILENT)) {
                                                        Constant.silentSwitchOff();
                                                    }
                                                    if ("U9".equals(Constant.DEVICETYPE)) {
                                                        am2.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                                    }
                                                    if ("SFQK8".equals(Constant.DEVICETYPE)) {
                                                        am2.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                                    }
                                                    am2.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                                    break;
                                                }
                                                case 0x08:
                                                    Constant.silentSwitchOff();
                                                    break;
                                                case 0x09:
                                                    Constant.silentSwitchOn();
                                                    break;
                                                case 0x0b:
                                                    try {
                                                        if (Application.getmusicplayer() != null) {
                                                            Application.getmusicplayer().previous();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 0x0c:
                                                    try {
                                                        if (Application.getmusicplayer() != null) {
                                                            Application.getmusicplayer().next();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                // Subcommand 0x0D steps to the next source according
                                                // to playermode. Aux (3) goes to local and opens a
                                                // player app. Bluetooth (2) goes home, then to aux
                                                // after 300 ms. Local (1) opens the first installed
                                                // bluetooth app and broadcasts the bluetooth source.
                                                // Other values do nothing.
                                                case 0x0d:
                                                    try {
                                                        switch (playermode) {
                                                            case 3:
                                                                try {
                                                                    Intent Intentsourcelocal = new Intent("com.sylanor.audiosource.local");
                                                                    Application.application.sendBroadcast(Intentsourcelocal);
                                                                    // The app whose playback is reported active is
                                                                    // opened, and the default player is used when
                                                                    // neither check is true.
                                                                    if (Application.getmusicplayer() != null && Application.getmusicplayer().iskwplaying()) {
                                                                        Constant.openApp("cn.kuwo.kwmusiccar");
                                                                    } else if (Application.getmusicplayer() != null && Application.getmusicplayer().ismgplaying()) {
                                                                        Constant.openApp("com.solnodor.olinemusic");
                                                                    } else {
                                                                        Constant.openApp("com.sylanor.musicplayer");
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                break;
                                                            case 2:
                                                                try {
                                                                    Intent Intenthome = new Intent("android.action.YJY_HOME");
                                                                    Application.application.sendBroadcast(Intenthome);

                                                                    Thread.sleep(300);
                                                                    Intent intentsourceaux = new Intent("com.sylanor.audiosource.aux");
                                                                    Application.application.sendBroadcast(intentsourceaux);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                break;
                                                            case 1:
                                                                // The candidate apps are tried in a fixed order and
                                                                // only the first installed one is opened. The
                                                                // bluetooth-source broadcast is sent either way.
                                                                if (Constant.isApplicationAvilible("com.solnodor.btmusic")) {
                                                                    Constant.openApp("com.solnodor.btmusic");
                                                                } else if (Constant.isApplicationAvilible("com.est.bluetooth")) {
                                                                    Constant.openApp("com.est.bluetooth");
                                                                } else if (Constant.isApplicationAvilible("com.sylanor.audiosourceapi")) {
                                                                    Constant.openApp("com.sylanor.audiosourceapi");
                                                                } else if (Constant.isApplicationAvilible("com.solnodor.bluetooth")) {
                                                                    Constant.openApp("com.solnodor.bluetooth");
                                                                }
                                                                Intent Intentsource = new Intent("com.sylanor.audiosource.bluetooth");
                                                                Application.application.sendBroadcast(Intentsource);
                                                                break;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 0x10:
                                                    try {
                                                        Intent desktop = new Intent("android.action.YJY_HOME");
                                                        Application.application.sendBroadcast(desktop);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                // Subcommands 0x11 to 0x14 switch to list types 41,
                                                // 11, 21 and 31.
                                                case 0x11:
                                                    try {
                                                        if (Application.getmusicplayer() != null) {
                                                            Application.getmusicplayer().setplaylisttype(41);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 0x12:
                                                    try {
                                                        if (Application.getmusicplayer() != null) {
                                                            Application.getmusicplayer().setplaylisttype(11);

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 0x13:
                                                    try {
                                                        if (Application.getmusicplayer() != null) {
                                                            Application.getmusicplayer().setplaylisttype(21);

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 0x14:
                                                    try {
                                                        if (Application.getmusicplayer() != null) {
                                                            Application.getmusicplayer().setplaylisttype(31);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;


                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Sets the volume to byte 5 read as unsigned and echoes it
                                    // back in reply 0x12.
                                    case 0x11: {//设置音量
                                        Constant.setVolume(buffer[5] & 0xFF);
                                        byte[] returnvoice3 = new byte[8];
                                        returnvoice3[0] = (byte) 0xFC;
                                        returnvoice3[1] = buffer[1];
                                        returnvoice3[2] = buffer[2];
                                        returnvoice3[3] = 0x02;
                                        returnvoice3[4] = (byte) (0x12);
                                        returnvoice3[5] = buffer[5];
                                        byte cc4 = (byte) (returnvoice3[1] + returnvoice3[2] + returnvoice3[3] + returnvoice3[4] + returnvoice3[5]);
                                        if ((cc4 & 0xFF) > 249) {
                                            cc4 = (byte) 0xf9;
                                        }
                                        returnvoice3[6] = cc4;
                                        returnvoice3[7] = (byte) 0xFE;
                                        sendMessage(returnvoice3);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    } else {
                        // When the checksum or end byte is wrong, the raw buffer is broadcast, and
                        // the frame bytes are still consumed below.
                        Intent intent = new Intent("com.sylanor.serialport.getbuffer");
                        intent.putExtra("buffer", buffer);
                        intent.putExtra("size", size);
                        sendBroadcast(intent);
                    }

                    // The checked frame is consumed whether or not it was valid or addressed to
                    // this room.
                    regetbyte(length);
                }
                return;
            }

            //判断是否是本房间的指令
            if (((buffer[1] & 0xFF) == Preferences.getRoomid() && (buffer[3] & 0xFF) == Preferences.getGroupid()) || (buffer[1] == 0 && (buffer[3] & 0xFF) == Preferences.getGroupid()) || (buffer[1] == 0 && buffer[3] == 0)) {
                try {
                    // Key codes from FUN_KEY_01 through 15 set the volume to the key value. Codes
                    // 0x10 to 0x1F set the zone-two volume to their low four bits, so 0x1A gives
                    // 10.
                    if (buffer[2] >= Constant.FUN_KEY_01 && buffer[2] <= 15) {
                        Constant.setVolume(buffer[2] & 0xFF);
                    } else if (buffer[2] >= 0x10 && buffer[2] <= 0x1f) {
                        Constant.setVolumenew(buffer[2] & 0x0F);
                    } else if (buffer[2] == 0x20) {
                        // Codes 0x20 to 0x28 drive the zone-two player: previous, next, modes 3,
                        // 2, 1 and 0, then play, pause and stop.
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().previousnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x21) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().nextnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x22) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplayModenew(3);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x23) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplayModenew(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x24) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplayModenew(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x25) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplayModenew(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x26) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().playnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x27) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().pausenew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x28) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().stopnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x29) {
                        // Codes 0x29 and 0x2A step the zone-two volume up and down.
                        Constant.upordownVolume2(true);
                    } else if (buffer[2] == 0x2a) {
                        Constant.upordownVolume2(false);
                    } else if (buffer[2] == 0x2b) {
                        // Codes 0x2B, 0x2C, 0x2E and 0x2F select zone-two lists 2, 3, 4 and 1 and
                        // start playback.
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplaylisttypenew(2);
                                Application.getmusicplayer().playnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x2c) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplaylisttypenew(3);
                                Application.getmusicplayer().playnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x2d) {
                        // Zone-two status. It is only sent when byte 1 is nonzero, so frames
                        // addressed to room 0 get no reply. The reply is the request's six bytes
                        // followed by the same S:M:P:V:U:B text that getMusicNewRunable builds.
                        if (buffer[1] != 0) {
                            byte[] returnsilent5 = new byte[6];
                            System.arraycopy(buffer, 0, returnsilent5, 0, 6);
                            try {


                                if (Application.getmusicplayer() != null) {
                                    // 状态格式 S:M:P:V:U:B
                                    String resultmusicplayer;
                                    int type = Application.getmusicplayer().getCurrentSatenew();
                                    switch (type) {
                                        case 1:
                                            resultmusicplayer = "S1";
                                            break;
                                        case 2:
                                            resultmusicplayer = "S2";
                                            break;
                                        default:
                                            resultmusicplayer = "S3";
                                            break;
                                    }
                                    type = Application.getmusicplayer().getplayModenew();
                                    switch (type) {
                                        case 0:
                                            resultmusicplayer = resultmusicplayer + ":M0";
                                            break;
                                        case 1:
                                            resultmusicplayer = resultmusicplayer + ":M2";
                                            break;
                                        case 2:
                                            resultmusicplayer = resultmusicplayer + ":M1";
                                            break;
                                        default:
                                            resultmusicplayer = resultmusicplayer + ":M3";
                                            break;
                                    }
                                    type = Application.getmusicplayer().getplaylisttypenew();
                                    switch (type) {
                                        case 1:
                                            resultmusicplayer = resultmusicplayer + ":P1";
                                            break;
                                        case 2:
                                            resultmusicplayer = resultmusicplayer + ":P2";
                                            break;
                                        case 3:
                                            resultmusicplayer = resultmusicplayer + ":P3";
                                            break;
                                        default:
                                            resultmusicplayer = resultmusicplayer + ":P4";
                                            break;
                                    }
                                    boolean ismax;
                                    if (mPowerManager == null) {
                                        ismax = true;

                                    } else {
                                        ismax = mPowerManager.isScreenOn();
                                    }
                                    String screen = ismax ? ":B1" : ":B0";
                                    //声音大小
                                    int streamType;
                                    if (Constant.DEVICETYPE.equals("U9")) {
                                        streamType = AudioManager.STREAM_ALARM;
                                    } else {
                                        streamType = AudioManager.STREAM_NOTIFICATION;

                                    }
                                    AudioManager audioManager1 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                    int curvolume2 = audioManager1.getStreamVolume(streamType);
                                    int maxVolume2 = audioManager1.getStreamMaxVolume(streamType);
                                    resultmusicplayer = resultmusicplayer + ":V" + String.format("%03d", curvolume2 * 100 / maxVolume2);
                                    //mute
                                    if (curvolume2 != 0 && audioManager1.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                                        resultmusicplayer = resultmusicplayer + ":U1";
                                    } else {
                                        resultmusicplayer = resultmusicplayer + ":U0";
                                    }
                                    resultmusicplayer = resultmusicplayer + screen;


                                    // The reply header is copied from the request unchanged,
                                    // including its checksum and end byte.
                                    byte[] titlebyte = resultmusicplayer.getBytes("UTF-8");
                                    byte[] buffer1 = new byte[titlebyte.length + 6];
                                    System.arraycopy(returnsilent5, 0, buffer1, 0, 6);
                                    System.arraycopy(titlebyte, 0, buffer1, 6, titlebyte.length);

                                    sendMessage(buffer1);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (buffer[2] == 0x2e) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplaylisttypenew(4);
                                Application.getmusicplayer().playnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x2f) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplaylisttypenew(1);
                                Application.getmusicplayer().playnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_31) {
                        // FUN_KEY_31 to 36 are the zone-one previous, next and modes 3, 2, 1 and
                        // 0. FUN_KEY_37 or 80 plays, FUN_KEY_38 or 81 pauses, 0x82 toggles, and
                        // FUN_KEY_39 stops.
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().previous();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_32) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().next();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_33) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplayMode(3);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_34) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplayMode(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_35) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplayMode(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_36) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplayMode(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_37 || buffer[2] == Constant.FUN_KEY_80) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().play();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_38 || buffer[2] == Constant.FUN_KEY_81) {
                        try {
                            Intent intent3 = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                            Application.application.sendBroadcast(intent3);
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().pause();
                            }
                            AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                            // 请求音频焦点
                            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == (byte) 0x82) {
                        try {
                            int statenow = Application.getmusicplayer() != null ? Application.getmusicplayer().getCurrentSate() : 0;
                            if (statenow == 1) {


                                Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                Application.application.sendBroadcast(intent);
                                if (Application.getmusicplayer() != null) {
                                    Application.getmusicplayer().pause();
                                }
                                AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                // 请求音频焦点
                                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                            } else {
                                if (Application.getmusicplayer() != null) {
                                    Application.getmusicplayer().play();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_39) {
                        try {
                            Intent intent2 = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                            Application.application.sendBroadcast(intent2);
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().stop();
                            }
                            AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                            // 请求音频焦点
                            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == 0x3a) {//查询音乐名称
                        // Zone-two track title: the request header followed by the UTF-8 title of
                        // the playing track.
                        if (buffer[1] != 0) {
                            byte[] returnsilent2 = new byte[6];
                            System.arraycopy(buffer, 0, returnsilent2, 0, 6);
                            try {
                                if (Application.getmusicplayer() != null) {
                                    byte[] titlebyte2 = JsonUtils.getObject(Application.getmusicplayer().getPlayingMusicnew(), MusicInfo.class).getTitle().getBytes("UTF-8");
                                    byte[] buffer1 = new byte[titlebyte2.length + 6];
                                    System.arraycopy(returnsilent2, 0, buffer1, 0, 6);
                                    System.arraycopy(titlebyte2, 0, buffer1, 6, titlebyte2.length);

                                    sendMessage(buffer1);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (buffer[2] == 0x3b) {
                        // Zone-two title list. Each title of the current list is sent as its own
                        // frame with the request header, one per second, on sendpoolExecutor, so
                        // this parser does not wait.
                        if (buffer[1] != 0) {
                            byte[] returnsilent3 = new byte[6];
                            System.arraycopy(buffer, 0, returnsilent3, 0, 6);


                            sendpoolExecutor.execute(() -> {

                                try {
                                    if (Application.getmusicplayer() != null) {
                                        int type = Application.getmusicplayer().getplaylisttypenew();
                                        List<MusicInfo> infolist = JsonUtils.getObjectList(Application.getmusicplayer().getCurrentMusiListJsonnew(type), MusicInfo.class);
                                        for (int i = 0; i < infolist.size(); i++) {

                                            try {
                                                // Sleeps before each title, so a 20-track list takes
                                                // about 20 s, and later list requests queue behind
                                                // it on the single thread.
                                                Thread.sleep(1000);

                                                byte[] titlebyte = infolist.get(i).getTitle().getBytes("UTF-8");

                                                byte[] buffer1 = new byte[titlebyte.length + 6];
                                                System.arraycopy(returnsilent3, 0, buffer1, 0, 6);
                                                System.arraycopy(titlebyte, 0, buffer1, 6, titlebyte.length);

                                                sendMessage(buffer1);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            });

                        }
                    } else if (buffer[2] == 0x3c) {//播放指定位置
                        // Play by index in the zone-two list, consuming 8 bytes. With fewer than 8
                        // bytes nothing is consumed and the frame waits.
                        if (size >= 8) {
                            // The index comes from bytes 6 and 7, high byte first. The mask turns
                            // a negative byte back into its unsigned value, so 80 00 gives 32768
                            // and 01 02 gives 258.
                            int postbuffer = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                            try {
                                if (Application.getmusicplayer() != null) {
                                    int type = Application.getmusicplayer().getplaylisttypenew();


                                    JSONArray jsonObject2 = new JSONArray(Application.getmusicplayer().getCurrentMusiListJsonnew(type));
                                    if (jsonObject2 != null && jsonObject2.length() > 0 && jsonObject2.length() > postbuffer) {
                                        Application.getmusicplayer().playthisnew(jsonObject2.getJSONObject(postbuffer).toString());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            regetbyte(8);
                            return;
                        }

                    } else if (buffer[2] == 0x3d) {//播放歌单
                        // Zone-two playlist: bytes 6 and 7 give the length of a UTF-8 playlist id
                        // that starts at byte 8. The frame is consumed only when all of it has
                        // arrived.
                        int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                        if (size >= length + 8) {

                            String gedanid = new String(buffer, 8, length, "UTF-8");
                            if (!gedanid.isEmpty()) {
                                if (Application.getmusicplayer() != null) {
                                    Application.getmusicplayer().playGedanMusicnew(gedanid);
                                }
                            }

                            regetbyte(8 + length);
                            return;

                        }

                    } else if (buffer[2] == (byte) 0x3e) {
                        // Opens a fixed activity of the player package in a new task; if the
                        // activity is absent, the error is only logged.
                        try {
                            ComponentName componetName = new ComponentName(
                                    "com.sylanor.musicplayer",
                                    "com.sylanor.musicplayer.doubleplayer.OnlinemusicMainActivity2");
                            Intent intent = new Intent();
                            intent.setComponent(componetName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (buffer[2] == (byte) 0x3f) {
                        // Zone-two toggle based on the zone-two state; state 1 pauses.
                        try {
                            int statenow = Application.getmusicplayer() != null ? Application.getmusicplayer().getCurrentSatenew() : 0;
                            if (statenow == 1) {
                                Application.getmusicplayer().pausenew();
                            } else {
                                Application.getmusicplayer().playnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (buffer[2] == Constant.FUN_KEY_40) {
                        // FUN_KEY_40 sends BACK. FUN_KEY_41 and 42 raise and lower the volume like
                        // subcommands 6 and 7, with flag value 1, which is FLAG_SHOW_UI.
                        // FUN_KEY_43 mutes.
                        Constant.sendBroadcast("BACK");
                    } else if (buffer[2] == Constant.FUN_KEY_41) {
                        AudioManager am33 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                        if ((am33.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) || (am33.getRingerMode() == AudioManager.RINGER_MODE_SILENT)) {
                            Constant.silentSwitchOff();
                        }
                        if ("U9".equals(Constant.DEVICETYPE)) {
                            am33.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, 1);
                        }
                        if ("SFQK8".equals(Constant.DEVICETYPE)) {
                            am33.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, 1);
                        }
                        am33.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
                    } else if (buffer[2] == Constant.FUN_KEY_42) {
                        AudioManager am34 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                        if ((am34.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) || (am34.getRingerMode() == AudioManager.RINGER_MODE_SILENT)) {
                            Constant.silentSwitchOff();
                        }
                        if ("U9".equals(Constant.DEVICETYPE)) {
                            am34.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, 1);
                        }
                        if ("SFQK8".equals(Constant.DEVICETYPE)) {
                            am34.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 1);
                        }
                        am34.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 1);
                    } else if (buffer[2] == Constant.FUN_KEY_43) {
                        Constant.silentSwitchOn();

                    } else if (buffer[2] == Constant.FUN_KEY_51) {//唤醒
                        // FUN_KEY_51 and 52 wake and sleep the device the same way as subcommands
                        // 0 and 1 of command 0x10.
                        if (Constant.DEVICETYPE.equals("U8") || Constant.DEVICETYPE.equals("U9") || Constant.DEVICETYPE.equals("U5") || Constant.DEVICETYPE.equals("rk3128")) {
                            Constant.sendBroadcast("wakeUp");
                            if (Preferences.getAutoplay485Udp()) {
                                if (Application.getmusicplayer() != null) {
                                    Application.getmusicplayer().play();
                                }
                            }

                        }

                    } else if (buffer[2] == Constant.FUN_KEY_52) {//休眠
                        if (Constant.DEVICETYPE.equals("U8") || Constant.DEVICETYPE.equals("U9") || Constant.DEVICETYPE.equals("U5") || Constant.DEVICETYPE.equals("rk3128")) {
                            try {
                                if (Application.getvoiceassistant() != null) {
                                    Application.getvoiceassistant().stopwakeup();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                Thread.sleep(1000);
                                if (Application.getmusicplayer() != null) {
                                    Application.getmusicplayer().stop();
                                }
                                AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                // 请求音频焦点
                                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                Constant.sendBroadcast("goToSleep");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Constant.sendBroadcast("android.intent.action.ACTION_REQUEST_SHUTDOWN");
                        }

                    } else if (buffer[2] == Constant.FUN_KEY_60) {//0-9
                        // FUN_KEY_60 to 69 broadcast the digits 0 to 9.
                        Constant.sendBroadcast("0");
                    } else if (buffer[2] == Constant.FUN_KEY_61) {
                        Constant.sendBroadcast("1");
                    } else if (buffer[2] == Constant.FUN_KEY_62) {
                        Constant.sendBroadcast("2");
                    } else if (buffer[2] == Constant.FUN_KEY_63) {
                        Constant.sendBroadcast("3");
                    } else if (buffer[2] == Constant.FUN_KEY_64) {
                        Constant.sendBroadcast("4");
                    } else if (buffer[2] == Constant.FUN_KEY_65) {
                        Constant.sendBroadcast("5");
                    } else if (buffer[2] == Constant.FUN_KEY_66) {
                        Constant.sendBroadcast("6");
                    } else if (buffer[2] == Constant.FUN_KEY_67) {
                        Constant.sendBroadcast("7");
                    } else if (buffer[2] == Constant.FUN_KEY_68) {
                        Constant.sendBroadcast("8");
                    } else if (buffer[2] == Constant.FUN_KEY_69) {
                        Constant.sendBroadcast("9");
                    } else if (buffer[2] == Constant.FUN_KEY_70) {
                        // FUN_KEY_70, 71 and 72 switch to list types 21, 31 and 41.
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplaylisttype(21);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_71) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().setplaylisttype(31);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_72) {
                        try {
                            if (Application.getmusicplayer() != null) {

                                Application.getmusicplayer().setplaylisttype(41);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_76) {
                        // 不做处理
                    } else if (buffer[2] == Constant.FUN_KEY_77) {
                        // FUN_KEY_77 and 78 select aux and bluetooth, the same way as subcommand
                        // 0x0D.
                        try {
                            Intent Intenthome = new Intent("android.action.YJY_HOME");
                            Application.application.sendBroadcast(Intenthome);
                            Thread.sleep(300);
                            Intent intentsourceaux = new Intent("com.sylanor.audiosource.aux");
                            Application.application.sendBroadcast(intentsourceaux);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_78) {
                        try {
                            if (Constant.isApplicationAvilible("com.solnodor.btmusic")) {
                                Constant.openApp("com.solnodor.btmusic");
                            } else if (Constant.isApplicationAvilible("com.est.bluetooth")) {
                                Constant.openApp("com.est.bluetooth");
                            } else if (Constant.isApplicationAvilible("com.sylanor.audiosourceapi")) {
                                Constant.openApp("com.sylanor.audiosourceapi");
                            } else if (Constant.isApplicationAvilible("com.solnodor.bluetooth")) {
                                Constant.openApp("com.solnodor.bluetooth");
                            }
                            Intent Intentsource = new Intent("com.sylanor.audiosource.bluetooth");
                            Application.application.sendBroadcast(Intentsource);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_90) {//查询状态
                        // Zone-one status with the request header, sent only when byte 1 is
                        // nonzero. The P field depends on playermode as in getMusicRunable, and
                        // the volume comes from the music stream.
                        if (buffer[1] != 0) {
                            byte[] returnsilent5 = new byte[6];
                            System.arraycopy(buffer, 0, returnsilent5, 0, 6);
                            try {


                                if (Application.getmusicplayer() != null) {
                                    // 状态格式 S:M:P:V:U:B
                                    String resultmusicplayer;
                                    int type = Application.getmusicplayer().getCurrentSate();
                                    switch (type) {
                                        case 1:
                                            resultmusicplayer = "S1";
                                            break;
                                        case 2:
                                            resultmusicplayer = "S2";
                                            break;
                                        default:
                                            resultmusicplayer = "S3";
                                            break;
                                    }
                                    type = Application.getmusicplayer().getplayMode();
                                    switch (type) {
                                        case 0:
                                            resultmusicplayer = resultmusicplayer + ":M0";
                                            break;
                                        case 1:
                                            resultmusicplayer = resultmusicplayer + ":M2";
                                            break;
                                        case 2:
                                            resultmusicplayer = resultmusicplayer + ":M1";
                                            break;
                                        default:
                                            resultmusicplayer = resultmusicplayer + ":M3";
                                            break;
                                    }
                                    type = Application.getmusicplayer().getplaylisttype();
                                    switch (playermode) {
                                        case 1:
                                            switch (type) {
                                                case 1:
                                                    resultmusicplayer = resultmusicplayer + ":P1";
                                                    break;
                                                case 2:
                                                    resultmusicplayer = resultmusicplayer + ":P2";
                                                    break;
                                                case 3:
                                                    resultmusicplayer = resultmusicplayer + ":P3";
                                                    break;
                                                default:
                                                    resultmusicplayer = resultmusicplayer + ":P4";
                                                    break;
                                            }

                                            break;
                                        case 2:
                                            resultmusicplayer = resultmusicplayer + ":P6";
                                            break;
                                        default:
                                            resultmusicplayer = resultmusicplayer + ":P5";
                                            break;


                                    }

                                    boolean ismax;
                                    if (mPowerManager == null) {
                                        ismax = true;

                                    } else {
                                        ismax = mPowerManager.isScreenOn();
                                    }
                                    String screen = ismax ? ":B1" : ":B0";

                                    //声音大小
                                    AudioManager audioManager1 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                    int curvolume2 = audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    int maxVolume2 = audioManager1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                    resultmusicplayer = resultmusicplayer + ":V" + String.format("%03d", curvolume2 * 100 / maxVolume2);
                                    //mute
                                    if (curvolume2 != 0 && audioManager1.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                                        resultmusicplayer = resultmusicplayer + ":U1";
                                    } else {
                                        resultmusicplayer = resultmusicplayer + ":U0";
                                    }
                                    resultmusicplayer = resultmusicplayer + screen;

                                    byte[] titlebyte = resultmusicplayer.getBytes("UTF-8");
                                    byte[] buffer1 = new byte[titlebyte.length + 6];
                                    System.arraycopy(returnsilent5, 0, buffer1, 0, 6);
                                    System.arraycopy(titlebyte, 0, buffer1, 6, titlebyte.length);

                                    sendMessage(buffer1);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (buffer[2] == Constant.FUN_KEY_91) {
                        // FUN_KEY_91 and 92 broadcast sleep and wake without any device-type
                        // check.
                        Constant.sendBroadcast("goToSleep");

                    } else if (buffer[2] == Constant.FUN_KEY_92) {
                        Constant.sendBroadcast("wakeUp");

                    } else if (buffer[2] == Constant.FUN_KEY_93) {
                        // FUN_KEY_93 selects the local source and opens a player app; FUN_KEY_94
                        // only opens the app.
                        try {
                            Intent Intentsourcelocal = new Intent("com.sylanor.audiosource.local");
                            Application.application.sendBroadcast(Intentsourcelocal);
                            if (Application.getmusicplayer() != null && Application.getmusicplayer().iskwplaying()) {

                                Constant.openApp("cn.kuwo.kwmusiccar");
                            } else if (Application.getmusicplayer() != null && Application.getmusicplayer().ismgplaying()) {
                                Constant.openApp("com.solnodor.olinemusic");
                            } else {
                                Constant.openApp("com.sylanor.musicplayer");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_94) {
                        try {

                            if (Application.getmusicplayer() != null && Application.getmusicplayer().iskwplaying()) {
                                Constant.openApp("cn.kuwo.kwmusiccar");
                            } else if (Application.getmusicplayer() != null && Application.getmusicplayer().ismgplaying()) {
                                Constant.openApp("com.solnodor.olinemusic");
                            } else {
                                Constant.openApp("com.sylanor.musicplayer");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (buffer[2] == Constant.FUN_KEY_95) {
                        try {
                            if (Application.getmusicplayer() != null) {

                                Application.getmusicplayer().setplaylisttype(11);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (buffer[2] == Constant.FUN_KEY_96) {
                        // FUN_KEY_96 and 97 are the zone-one forms of 0x3A and 0x3B. They send the
                        // playing title, or every title of the current list at one per second.
                        if (buffer[1] != 0) {
                            byte[] returnsilent5 = new byte[6];
                            System.arraycopy(buffer, 0, returnsilent5, 0, 6);
                            try {


                                if (Application.getmusicplayer() != null) {

                                    byte[] titlebyte = JsonUtils.getObject(Application.getmusicplayer().getPlayingMusic(), MusicInfo.class).getTitle().getBytes("UTF-8");
                                    byte[] buffer1 = new byte[titlebyte.length + 6];
                                    System.arraycopy(returnsilent5, 0, buffer1, 0, 6);
                                    System.arraycopy(titlebyte, 0, buffer1, 6, titlebyte.length);

                                    sendMessage(buffer1);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } else if (buffer[2] == Constant.FUN_KEY_97) {
                        if (buffer[1] != 0) {
                            byte[] returnsilent3 = new byte[6];
                            System.arraycopy(buffer, 0, returnsilent3, 0, 6);


                            sendpoolExecutor.execute(() -> {

                                try {
                                    if (Application.getmusicplayer() != null) {
                                        int type = Application.getmusicplayer().getplaylisttype();
                                        List<MusicInfo> infolist = JsonUtils.getObjectList(Application.getmusicplayer().getCurrentMusiListJson(type), MusicInfo.class);
                                        for (int i = 0; i < infolist.size(); i++) {

                                            try {
                                                Thread.sleep(1000);

                                                byte[] titlebyte = infolist.get(i).getTitle().getBytes("UTF-8");

                                                byte[] buffer1 = new byte[titlebyte.length + 6];
                                                System.arraycopy(returnsilent3, 0, buffer1, 0, 6);
                                                System.arraycopy(titlebyte, 0, buffer1, 6, titlebyte.length);

                                                sendMessage(buffer1);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            });

                        }


                    } else if (buffer[2] == Constant.FUN_KEY_98) {
                        // FUN_KEY_98 plays by index in the zone-one list, with the same 8-byte
                        // rule as 0x3C.
                        if (size >= 8) {
                            int postbuffer = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                            try {
                                if (Application.getmusicplayer() != null) {
                                    int type = Application.getmusicplayer().getplaylisttype();
                                    JSONArray jsonObject2 = new JSONArray(Application.getmusicplayer().getCurrentMusiListJson(type));
                                    if (jsonObject2 != null && jsonObject2.length() > 0 && jsonObject2.length() > postbuffer) {
                                        Application.getmusicplayer().playthis(jsonObject2.getJSONObject(postbuffer).toString());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            regetbyte(8);
                            return;
                        }


                    } else if (buffer[2] == Constant.FUN_KEY_99) {
                        // FUN_KEY_99 to 9E broadcast the directional, menu and center keys.
                        // FUN_KEY_9F unmutes, and 0xB2 sends a welcome broadcast.
                        Constant.sendBroadcast("DPAD_UP");


                    } else if (buffer[2] == Constant.FUN_KEY_9A) {
                        Constant.sendBroadcast("DPAD_DOWN");


                    } else if (buffer[2] == Constant.FUN_KEY_9B) {
                        Constant.sendBroadcast("DPAD_LEFT");


                    } else if (buffer[2] == Constant.FUN_KEY_9C) {
                        Constant.sendBroadcast("DPAD_RIGHT");


                    } else if (buffer[2] == Constant.FUN_KEY_9D) {
                        Constant.sendBroadcast("MENU");


                    } else if (buffer[2] == Constant.FUN_KEY_9E) {
                        Constant.sendBroadcast("DPAD_CENTER");


                    } else if (buffer[2] == Constant.FUN_KEY_9F) {
                        Constant.silentSwitchOff();


                    } else if (buffer[2] == (byte) 0xb2) {
                        Intent intent = new Intent("com.sylanor.music.welcome");
                        sendBroadcast(intent);


                    } else if (buffer[2] == (byte) 0xa0) {//文字直接转语音
                        // Speech text comes in one of two forms. First, the whole 2048-byte array
                        // is decoded and split on @@. If there is text between two markers, it is
                        // spoken and 10 + its byte length are consumed: 6 header bytes plus four
                        // marker bytes. Example: a header followed by @@hi@@ is 12 bytes.
                        String resultstring = new String(buffer, "UTF-8");
                        Log.i("serialportService", "A0:" + resultstring);
                        String[] ttsarray = resultstring.split("@@");
                        Log.i("serialportService", "ttsarray:" + ttsarray.length);
                        if (ttsarray.length > 2) {
                            if (ttsarray[1] != null && !ttsarray[1].isEmpty()) {
                                Constant.speakText(ttsarray[1]);
                            }
                            regetbyte(10 + ttsarray[1].getBytes("UTF-8").length);
                            return;
                        } else {
                            // Second form, used only when no marker appears anywhere in the
                            // decoded array: bytes 6 and 7 give the length of UTF-8 text that
                            // starts at byte 8.
                            if ((size >= 8) && !resultstring.contains("@@")) {
                                int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                                if (size >= length + 8) {
                                    String state = new String(buffer, 8, length, "UTF-8");
                                    if (!state.isEmpty()) {
                                        Constant.speakText(state);
                                    }
                                    regetbyte(8 + length);
                                    return;

                                }
                            }
                        }


                    } else if (buffer[2] == (byte) 0xa1) {//播放歌单
                        // Zone-one playlist id, with the same layout as 0x3D.
                        int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                        if (size >= length + 8) {
                            String state = new String(buffer, 8, length, "UTF-8");
                            if (!state.isEmpty() && Application.getmusicplayer() != null) {
                                Application.getmusicplayer().playGedanMusic(state);
                            }
                            regetbyte(8 + length);
                            return;

                        }

                    } else if (buffer[2] == (byte) 0xa2) {
                        //返回当前是单双路
                        byte[] returnzone = new byte[7];
                        // Zone-mode reply: the six request bytes plus one byte, which is 1 when
                        // two zones are open.
                        System.arraycopy(buffer, 0, returnzone, 0, 6);
                        returnzone[6] = 0;
                        // On one device type the state comes from a system property read through
                        // getprop, whose first output line must be exactly 1. On another type it
                        // comes from the audio-source API or, when that is not bound, from
                        // isopenzone2.
                        if (Constant.DEVICETYPE.equals("SFQK8")) {
                            Process process = Runtime.getRuntime().exec("getprop  persist.sys.audio.double");
                            InputStreamReader ir2 = new InputStreamReader(process.getInputStream());
                            String charspit = new BufferedReader(ir2).readLine();
                            ir2.close();
                            process.destroy();
                            if (!charspit.isEmpty()) {

                                if (charspit.equals("1")) {
                                    returnzone[6] = 1;
                                }


                            }
                        } else if (Constant.DEVICETYPE.equals("U9")) {
                            if (Application.application.getAudiosourceapi() != null) {
                                if (Application.application.getAudiosourceapi().isDoubleZoneOpen()) {
                                    returnzone[6] = 1;
                                }
                            } else {
                                if (isopenzone2) {
                                    returnzone[6] = 1;
                                }
                            }
                        }


                        sendMessage(returnzone);

                    } else if (buffer[2] == (byte) 0xa3) {
                        //打开第二路
                        Intent intent = new Intent("com.sylanor.openzone2");
                        // 0xA3 and 0xA4 broadcast opening and closing the second zone.
                        // changeSources is registered for these actions too, and it updates
                        // isopenzone2.
                        sendBroadcast(intent);
                    } else if (buffer[2] == (byte) 0xa4) {
                        //关闭第二路
                        Intent intent = new Intent("com.sylanor.closezone2");
                        sendBroadcast(intent);
                    } else if (buffer[2] == (byte) 0xb0) {
                        //执行用户指令对应的设备指令或场景

                        if ((size >= 8)) {
                            // Bytes 6 and 7, held in length, are matched as the user command id.
                            // Every UserCommandId row with that id runs on the pool: type 2 as a
                            // scene, others as a device command. Exactly 8 bytes are consumed.
                            int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                            final int finallength = length;
                            Application.poolExecutorcach.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        List<UserCommandId> commandids = Application.daoSession.getUserCommandIdDao().queryBuilder().where(UserCommandIdDao.Properties.Usercmdid.eq(finallength)).list();
                                        Log.i("指令", commandids.size() + "+" + finallength);
                                        if (commandids != null && commandids.size() > 0) {


                                            // Commands for network devices come back through this
                                            // callback and are sent as one UDP datagram to the
                                            // device's IP through SendMessage. The port comes from
                                            // ControllDeviceUtil.getPoint.
                                            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(new ControllDeviceUtil.ipcontrollBack() {
                                                @Override
                                                public void SendBytes(byte[] bytesend, String localip) {
                                                    DeviceInfo info = new DeviceInfo();
                                                    info.setIpaddress(localip);
                                                    SendMessage(bytesend, (new ControllDeviceUtil()).getPoint(info));
                                                }
                                            });
                                            for (int i = 0; i < commandids.size(); i++) {
                                                try {
                                                    UserCommandId commandId = commandids.get(i);
                                                    if (commandId.getType() == 2) {
                                                        controllDeviceUtil.executeScene(Application.daoSession.getSceneInfoDao().load(commandId.getCmdid()));
                                                    } else {
                                                        CommandInfo commandInfo = Application.daoSession.getCommandInfoDao().load(commandId.getCmdid());
                                                        DeviceInfo deviceInfo = Application.daoSession.getDeviceInfoDao().load(commandInfo.getDeviceid());
                                                        controllDeviceUtil.executeCommand(deviceInfo, commandInfo);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });

                            regetbyte(8);
                            return;

                        }

                    } else if (buffer[2] == (byte) 0xb1) {
                        //语义理解文本
                        int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                        // Text for the voice assistant's understanding, with the same length
                        // layout as 0xA1. The frame is consumed even when no assistant is bound.
                        if (size >= length + 8) {
                            String title = new String(buffer, 8, length, "UTF-8");
                            if (!title.isEmpty() && Application.getvoiceassistant() != null) {
                                try {
                                    Application.getvoiceassistant().UnderstandText(title);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            regetbyte(8 + length);
                            return;

                        }

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                // Not addressed to this device. FUN_KEY_53 with a valid six-byte checksum assigns
                // this device's room and group from bytes 1 and 3, whatever the current ids are.
                if (buffer[2] == Constant.FUN_KEY_53 && (buffer[4] & 0xFF) == ((Constant.FUN_START + buffer[1] + buffer[2]) & 0xFF)) {
                    //保存房间号和分组号
                    Preferences.saveRoomid(buffer[1] & 0xFF);
                    Preferences.saveGroupid(buffer[3] & 0xFF);
                } else if (buffer[2] == (byte) 0x98 || buffer[2] == (byte) 0xb0 || buffer[2] == 0x3c) {
                    if (size >= 8) {
                        regetbyte(8);
                        return;
                    }
                } else if (buffer[2] == (byte) 0xa0) {
                    try {
                        String resultstring = new String(buffer, "UTF-8");
                        String[] ttsarray = resultstring.split("@@");
                        if (ttsarray.length > 2) {
                            regetbyte(10 + ttsarray[1].getBytes("UTF-8").length);
                            return;
                        }
                        if ((size >= 8) && !resultstring.contains("@@")) {
                            int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                            if (size >= length + 8) {
                                regetbyte(8 + length);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        regetbyte(8);
                        return;
                    }
                } else if (buffer[2] == (byte) 0xa1 || buffer[2] == 0x3d || buffer[2] == (byte) 0xb1) {
                    int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                    if (size >= length + 8) {
                        regetbyte(8 + length);
                        return;
                    }
                } else {
                    // Other frames for other rooms are broadcast raw, then consumed as six bytes
                    // below.
                    Intent intent = new Intent("com.sylanor.serialport.getbuffer");
                    intent.putExtra("buffer", buffer);
                    intent.putExtra("size", size);
                    sendBroadcast(intent);
                }
            }

            // 带数据长度的指令等待数据完整，其余指令按6字节截掉
            if (buffer[2] != (byte) 0x98 && buffer[2] != (byte) 0xa0 && buffer[2] != (byte) 0xb1 && buffer[2] != (byte) 0xa1 && buffer[2] != (byte) 0xb0
                    && buffer[2] != 0x3c && buffer[2] != 0x3d) {
                // Branches that consumed their frame have already returned, so this only runs for
                // frames that have not been removed yet.
                regetbyte(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first byte of the file at path. It returns true only when that byte is ASCII '1'
     * (49); a missing or unreadable file also gives false.
     */
    boolean readNodeData(String path) {
        boolean islightopen=false;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            byte a;
            try {
                a = raf.readByte();
            } finally {
                raf.close();
            }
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
        // CRC-16 as used by Modbus: start value 0xFFFF, reflected polynomial 0xA001, each byte
        // processed low bit first. The result is a new array with the CRC appended, low byte
        // first, the way Modbus RTU frames carry it.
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

    /**
     * Pushes a status report over the bus only when a nonzero room id has been assigned. Zone 1
     * uses the zone-one report and any other value the zone-two report, both run on
     * Application.poolExecutor.
     */
    public void getMusicState(int zone){
        if(Preferences.getRoomid()!=0) {
            if (zone==1) {
                Application.poolExecutor.execute(getMusicRunable);
            } else{
                Application.poolExecutor.execute(getMusicNewRunable);
            }
        }
    }

    /**
     * Called from onCreate and on every connectivity change. When connected, it sets up the web
     * view core and logs in again for every stored cloud account. The local IP address is
     * refreshed in either case.
     */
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
                // Settings flags for the web view SDK. initX5Environment only runs when the core
                // reports itself as initialised.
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
                // Logs in only when both credentials are stored and no login data exists yet, so
                // later connectivity changes do not log in again.
                if (!"".equals(Preferences.getLoginName()) && !"".equals(Preferences.getPassword()) && httpclientLM.loginData == null) {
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
                if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
                    if(zJinterfaceobj==null)
                        zJinterfaceobj=new ZJinterface(this);
                    zJinterfaceobj.ZJlogin(Preferences.getZJLoginName(), Preferences.getZJPassword(), false);
                }
                // Each stored account is dispatched by its vendor string to the matching client,
                // which restores saved tokens from the account's password, name or extra fields
                // and refreshes them. Everything runs inside one try, so an exception for one
                // account skips all the accounts after it.
                List<UserInfo> infos = Application.daoSession.getUserInfoDao().queryBuilder().list();
                for (int i = 0; i < infos.size(); i++) {
                    UserInfo info = infos.get(i);
                if (info.getVendor().equals(YZinterface.Maker)) {
                    if(yzinterfaceobj==null)
                        yzinterfaceobj=new YZinterface(Application.application);
                    yzinterfaceobj.ZJlogin(info.getUserName(), info.getPassword(), false);
                } else if (info.getVendor().equals("科力屋")) {
                    // For this vendor, the SDK is released and initialised again on the pool, then
                    // the login waits 5 s. The password is encrypted with BackAES and sent in a
                    // JSON login string together with the gateway password.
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
                    // This vendor keeps its tokens as JSON in the account remark.
                    JSONObject jsonObject = new JSONObject(info.getRemark());
                    fangzhizun.token = jsonObject.optString("accessToken");
                    fangzhizun.refreshtoke = jsonObject.optString("refreshToken");
                    fangzhizun fangzhizunobj = new fangzhizun();
                    fangzhizunobj.refreshToken(null);
                } else if (info.getVendor().equals("果谷智能") || info.getVendor().equals("米林客")) {
                    // The first account of these vendors only creates the shared client; a later
                    // account, or a later call, logs in through it.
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
                    // Any other vendor is looked up in tuyazhinengUtil.Makerlist. A match creates
                    // a client for that vendor and refreshes its token.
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
        // Runs whether or not a network is connected.
        Constant.localipAddress=Constant.getIpAddress(Application.application);
    }
    /**
     * Sets up the service in this order: attach the receive listener, open the port on a pool
     * thread, register receivers, start the foreground notification, run the cloud logins,
     * schedule optional autoplay, add the volume observer, start relay polling and start the IoT
     * SDK.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("serialportService", "serialportService onCreate");
        isrun = true;

        // The serial, UDP and TCP transports all share one listener, and so one buffer and size.
        Application.mAndroidportUtil.setOnDataReceiverListener(dataReceiverListener_485_YJY);
        if(XMUDPutil.xmudPutil!=null){
            XMUDPutil.xmudPutil.setUDPListener(dataReceiverListener_485_YJY);
        }
        TCPServer.tcpServer=new TCPServer();
        TCPServer.tcpServer.dataReceiverListener_485_YJY=dataReceiverListener_485_YJY;
        // The wake lock is created here but only acquired by ScreenStatusReceiver.
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        //获取PowerManager.WakeLock对象,最后的参数是LogCat里用的Tag
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Mytag:");

        // The port is opened off the main thread. A failure is only logged, and the service keeps
        // running.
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
        // From API 26 notifications need a channel, so a low-importance channel is created first
        // and the notification is tied to it through setChannelId.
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
            // Notification id 1; onDestroy removes it with stopForeground(true).
            startForeground(1, notification);
        }
        try{
        networkconnect();
        // device messages of the cloud SDK reach this service (onMessageReceive) once the SDK is set up,
        // here or later where httpclientLM's init succeeds
        deviceMessageCallback = this;
        if (DtCloudManager.isInit()) DeviceManager.registerDeviceMessageCallback(this);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        // Autoplay setting read from a private preferences file (mode 0). If it is on, play is
        // called twice after 5 s on a pool thread.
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
        // The IoT SDK starts only when all three stored identifiers are non-empty.
        if(!Preferences.gettypid().isEmpty()&&!Preferences.gettyuuid().isEmpty()&&!Preferences.gettyauthkey().isEmpty()){
            tuyazhinengUtil.initTUYAsdk(Preferences.gettypid(),Preferences.gettyuuid(),Preferences.gettyauthkey());
        }
       if(Constant.isApplicationAvilible("com.yoosee")){
           Constant.openApp("com.yoosee");
       }
    }
    /**
     * Keeps the framework's default result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Builds one Modbus read-coils request per relay device: address, function 01, start 00 00,
     * quantity 00 20 (32 coils), then the CRC, low byte first. The reply carries 4 data bytes,
     * which analysisbytedata accepts as count 4.
     */
    private void getmodbusdata(){
        byte[] signmodbus=new byte[6];
        signmodbus[0]=0x01;
        signmodbus[1]=0x01;
        signmodbus[2]=0x00;
        signmodbus[3]=0x00;
        signmodbus[4]=0x00;
        signmodbus[5]=0x20;
        byte[] modbuscrc={(byte) 0xFF,(byte)0xFF};
        // The address comes from the device's RS room id. Text that is not a number throws, and
        // that device is skipped.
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
                // Requests are appended to AndroidportUtil.searchlist. The list is not cleared
                // here, so each call adds another set.
                AndroidportUtil.searchlist.add(signmodbuscrc);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    /**
     * Loads the relay devices and, if any exist, builds their queries and starts polling: a loop
     * thread above KITKAT, otherwise a repeating alarm that sends the modbus.query broadcast. The
     * helper at the end is set up whether or not any relays exist.
     */
    public void setalarm_modbus(){
        deviceInfos= Application.daoSession.getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.Type.eq("米家16路继电器")).list();
        if(deviceInfos.size()>0) {
            getmodbusdata();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Skipped while a poll is already running.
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

                // Repeat interval in milliseconds: 900 by default and 800 on one device type. The
                // first alarm fires 1 s from now.
                long timestar=900;
                if(Constant.DEVICETYPE.equals("U8")){
                    timestar=800;
                }
                am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), timestar, pendingIntent);
            }
        }
            new PinZhi485().getinitPINZHI();
    }

    /**
     * Every bind gets the same ServiceBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return sBinder;
    }

    /**
     * The transport follows Preferences.getSmartDeviceType(). UDP goes to the UDP helper, TCP
     * sends nothing from here, and any other value writes to the serial port with sendCMDNoThread.
     * Any exception is logged and the data dropped.
     */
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
    /**
     * Sends the bytes as one UDP datagram to the given end point, on a pool thread.
     */
    public void SendMessage(byte[] data, InetSocketAddress point) {
        // A new socket is opened for each datagram and closed by try-with-resources once the
        // datagram is sent.
        Application.poolExecutorcach.execute(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(data, data.length, point));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Same transport choice as sendMessageNOThread, except that serial writes go through sendCMD.
     */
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

    /**
     * One receiver handles the connectivity, player, audio-source, zone, voice, update, polling
     * and download actions. The action strings must match the senders exactly, including the one
     * containing a comma. Screen on and off go to a second receiver, since those two broadcasts
     * only reach receivers registered at runtime.
     */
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

    /**
     * Tears down in order: the foreground state, the pending wake-up reset, the port, polling, the
     * receivers, the cloud sockets, the IoT SDK, the observer and the bound services. The shared
     * statics are then set to null, and System.exit(0) ends the whole process.
     */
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
        // Stops sendmodbusThread after its current pass.
        isrunmodbusThread=false;
        isrun = false;
        unregisterReceiver(changeSourcesReceiver);
        unregisterReceiver(screenStatusReceiver);
        if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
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
        // The shared executors, port helper, handler and HTTP client are nulled just before the
        // process exits.
        Application.poolExecutor=null;
        Application.poolExecutorcach=null;
        Application.mAndroidportUtil=null;

        Application.handler=null;
        Application.mOkhttpClient=null;
        // Ends the process, so other components in it stop too and static state starts fresh on
        // the next launch.
        System.exit(0);
    }

	/**
	 * Returns true only when the archive declares this app's package name and carries the same
	 * signature array as the installed app; Arrays.equals compares the arrays element by element,
	 * in order. An unreadable archive or any exception gives false.
	 */
	private boolean isOwnUpdatePackage(String filePath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
					|| archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Installs a downloaded package only when an update is pending, meaning the stored update info
	 * is not empty, and the package passes isOwnUpdatePackage; otherwise the file is deleted. From
	 * API 27 it runs pm install -r through su on a new thread. Below that, it hands the path to a
	 * helper package by broadcast.
	 */
	private void installapp(final String filePath) {
		try {
			if (Preferences.getUpdateInfo().isEmpty()) {
				Log.e("installapp", "Preferences.getUpdateInfo() is not empty");
				File file = new File(filePath);
				file.delete();
				Log.e("installapp", "file.delete()");
				return;
			}
			Log.e("installapp", "Preferences.getUpdateInfo() is empty");
			if (!isOwnUpdatePackage(filePath)) {
				Log.e("installapp", "package name or signature does not match");
				File file = new File(filePath);
				file.delete();
				return;
			}
			if(Build.VERSION.SDK_INT >= 27){
				new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							File file = new File(filePath);
							// An empty path, or a missing, empty or non-regular file, stops here
							// without clearing the pending update.
							if (filePath == null
									|| filePath.length() == 0
									|| file.length() <= 0
									|| !file.exists() || !file.isFile()) {
								return;
							}
							// The pending update is cleared before installing, so a later call or
							// download event does not install the same file again.
							Preferences.saveUpdateInfo("");
							Log.e("installapp", "install by smatekManager");
							final ProcessBuilder builder = new ProcessBuilder("su");
							final StringBuilder successMsg = new StringBuilder();
							final StringBuilder errorMsg = new StringBuilder();
							DataOutputStream os = null;
							Process process = null;
							BufferedReader successResult = null;
							BufferedReader errorResult = null;
							try {
								process = builder.start();
								os = new DataOutputStream(process.getOutputStream());
								// -r replaces the installed app and keeps its data, and exit ends
								// the shell after that one command.
								os.writeBytes("pm install -r " + filePath + "\n");
								os.writeBytes("exit\n");
								os.flush();
								successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
								errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
								String s;
								// Standard output is read to the end first, then standard error;
								// both are only logged.
								while ((s = successResult.readLine()) != null) {
									successMsg.append(s);
								}
								while ((s = errorResult.readLine()) != null) {
									errorMsg.append(s);
								}
							} catch (Exception e) {
								// If the shell cannot run, the system package installer is opened
								// on the file instead.
								e.printStackTrace();
								try{
									Preferences.saveUpdateInfo("");
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							} finally {
								try {
									if (successResult != null) {
										successResult.close();
									}
									if (errorResult != null) {
										errorResult.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (process != null) {
									process.destroy();
								}
							}
							Log.d("test-test", "successMsg:" + successMsg + ", ErrorMsg:" + errorMsg);
						}catch (Exception e) {
							e.printStackTrace();
							try{
								Preferences.saveUpdateInfo("");
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}
				}).start();
			}else{
				// Below API 27 the install is handed to another package through an explicitly
				// targeted broadcast that carries the file path.
				Log.e("installapp", "install by yjyservice");
				Preferences.saveUpdateInfo("");
				Intent updateintent = new Intent("com.sylanor.action.base");
				updateintent.putExtra("com.sylanor.action.base_extra", "installapp");
				updateintent.putExtra("filepath", filePath);
				updateintent.setPackage("com.yijiayin.yjyservice");
				sendBroadcast(updateintent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try{
				Preferences.saveUpdateInfo("");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	/**
	 * With storage read permission, an already downloaded package in the yjyupdate folder is
	 * installed. Otherwise the update server is asked about this package, and a newer version code
	 * starts a DownloadManager download to that same file, whose completion broadcast
	 * changeSources handles. Without the permission, MainMenu is opened when no update is pending.
	 */
	public void getAppUpdate(final HttpCallback<String> callback) {
		int hasotherPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (hasotherPermission == PermissionChecker.PERMISSION_GRANTED) {
			File sdPath = Environment.getExternalStorageDirectory();
			File file = new File(sdPath.getPath() + "/yjyupdate/serialport.apk");
			boolean exists = file.exists();
			if (exists) {
				installapp(file.getAbsolutePath());
			}else{
				isupdateing = true;
				String packageName = getPackageName();
				int versionCode = 0;
				try {
					PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					String versionName = packageInfo.versionName;
					versionCode = packageInfo.versionCode;
					if (versionName != null) {
						int versionNameLength = versionName.length();
					}
				} catch (Exception e) {
					Log.e("VersionInfo", "Exception", e);
				}
				if (packageName != null && !packageName.isEmpty()) {
					OkHttpClient.Builder builder = new OkHttpClient.Builder();
					try {
						// If the compatible TLS factory cannot be built, the client keeps OkHttp's
						// default socket factory.
						SSLSocketFactoryCompat sslSocketFactory = new SSLSocketFactoryCompat();
						builder.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager);
					} catch (KeyManagementException e) {
						e.printStackTrace();
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					OkHttpClient okHttpClient = builder.build();
					// The server base address comes from the default preferences, with a built-in
					// default. The package name and a fixed app name are sent as query parameters.
					final Request request = new Request.Builder().url(PreferenceManager.getDefaultSharedPreferences(this).getString(LoginDialog.SETTING_UPDATE_URL, "https://mall.update-host.example") + "/client/yjyappupdate?packagename="+packageName+"&appname=智能控制").get().build();
					final int currentVersionCode = versionCode;
					okHttpClient.newCall(request).enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							isupdateing = false;
							Log.e("update", "获取应用更新失败，请稍后重试");
							if (callback != null) {
								callback.onError(request, e, "网络未连接");
							}
						}
						@Override
						public void onResponse(Call call, Response response) throws IOException {
							isupdateing = false;
							final ResponseBody body = response.body();
							if (body != null) {
								try {
									String string = body.string();
									JSONArray array = new JSONArray(string);
									Log.e("update", array.toString());
									// Only the first element of the returned array is used.
									if (array.length() > 0) {
										JSONObject object = array.getJSONObject(0);
										String get_packageName = object.optString("packageName");
										String get_appName = object.optString("appName");
										int get_Code = object.optInt("versionCode");
										String get_Name = object.optString("versionName");
										String get_remark = object.optString("remark");
										String get_fpath = object.optString("filePath");
										int versionCode2 = object.optInt("oldVersionCode");
										if (get_packageName != null && !get_packageName.isEmpty() && get_appName != null && !get_appName.isEmpty()) {
											// A download starts only for a strictly newer version
											// code: with 41 installed, an offered 42 starts it,
											// while an offered 41 reports that there is no new
											// version.
											if(get_Code > currentVersionCode) {
												DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
												DownloadManager.Request request = new DownloadManager.Request(Uri.parse(get_fpath));
												request.setTitle(getString(R.string.app_name));
												request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
												request.setMimeType("application/vnd.android.package-archive");
												request.setDescription(get_remark);
												request.setDestinationInExternalPublicDir("yjyupdate", "serialport.apk");
												if (downloadManager != null) {
													long downloadId = downloadManager.enqueue(request);
													// The download id is stored so the completion
													// handler can pick out this download. The server
													// object, with the id added, is saved as the pending
													// update that installapp requires.
													object.put("downloadId", downloadId);
													Preferences.setDownloadid(downloadId);
												}else{
													Log.e("MyService", "下载失败，downloadManager is null");
												}
												Preferences.saveUpdateInfo(object.toString());
												if (callback != null) {
													callback.onResponse(object.toString());
												}
											} else {
												if (callback != null) {
													callback.onError(request, null, "没有新版本");
												}
											}
										} else {
											if (callback != null) {
												callback.onError(request, null, "未获取到包名");
											}
										}
									} else {
										if (callback != null) {
											callback.onError(request, null, "服务端返回空");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The body is closed only when it was present; a null body goes to
								// the error callback instead.
								body.close();
							} else {
								if (callback != null) {
									callback.onError(request, null, "服务端消息体为空");
								}
							}
						}
					});
				}else {
					isupdateing = false;
				}
			}
		} else {
			if (Preferences.getUpdateInfo().isEmpty()) {
				Intent intent2 = new Intent(this, MainMenu.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
			}
		}
	}

	/**
	 * Reports the screen state to the IoT SDK as data point 1, with a timestamp in seconds, and
	 * manages the partial wake lock.
	 */
	class ScreenStatusReceiver extends BroadcastReceiver {
		String SCREEN_ON = "android.intent.action.SCREEN_ON";
		String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				// 开屏
				if (SCREEN_ON.equals(intent.getAction())) {
					Log.e("serialportService", SCREEN_ON);
					if (tuyazhinengUtil.ioTSDKManager != null) {
						int send_nums = (int) (System.currentTimeMillis() / 1000);
						DPEvent event = new DPEvent(1, (byte) 0, true, send_nums);
						tuyazhinengUtil.ioTSDKManager.sendDP(event);
					}
					// Releases only when the lock is held, so an unheld lock is never released.
					if (mWakeLock != null && mWakeLock.isHeld()) {
						mWakeLock.release();
						Log.e("serialportService", "SCREEN_ON释放锁");
					}
				}
				// 锁屏
				else if (SCREEN_OFF.equals(intent.getAction())) {
					Log.e("serialportService", SCREEN_OFF);
					if (tuyazhinengUtil.ioTSDKManager != null) {
						int send_nums = (int) (System.currentTimeMillis() / 1000);
						DPEvent event = new DPEvent(1, (byte) 0, false, send_nums);
						tuyazhinengUtil.ioTSDKManager.sendDP(event);
					}
					// Acquires for 600000 ms, which is ten minutes; the timed acquire releases
					// itself after that if the screen stays off.
					if (mWakeLock != null && !mWakeLock.isHeld()) {
						mWakeLock.acquire(1000 * 60 * 10);
						Log.e("serialportService", "SCREEN_OFF请求锁");
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Not called while onUnbind returns false.
	 */
	@Override
	public void onRebind(Intent intent) {
		
	}
	/**
	 * Returning false means later binds do not get an onRebind call.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

    /**
     * Polling loop: each pass sends every queued relay query, with AndroidportUtil.ycsz ms between
     * them, then waits 1 s. It holds the service only through a weak reference until run starts.
     */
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
            // The service is read once before the loop, so from here on the thread keeps it
            // reachable until the loop ends.
            while (service != null && service.isrunmodbusThread) {
                service.isrunmodbus = true;
                try {
                    // An empty device list is reloaded. With no devices and no queued queries, the
                    // loop stops and clears both flags, so a later modbus.query broadcast can
                    // start a new thread.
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
                    // Iterates the shared query list directly. Each write uses
                    // sendMessageNOThread, so on the serial path this thread waits for each write.
                    for (byte[] msg : AndroidportUtil.searchlist) {
                        try {
                            Thread.sleep(AndroidportUtil.ycsz);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        service.sendMessageNOThread(msg);
                    }
                } catch (Exception e) {
                    // After an error the device list is reloaded, and the loop carries on.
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

    /**
     * One-shot form of the poller, started for each modbus.query alarm on API levels up to KITKAT.
     * It claims isrunmodbus, sends every query once, and then clears the flag.
     */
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
            // Returns at once if the service is gone or a poll is already running.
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
            // The flag is cleared even after an error, because the catch above does not return.
            service.isrunmodbus = false;
        }
    }

    /**
     * 处理音源、播放器、语音、场景、下载等广播
     */
    private class changeSources extends BroadcastReceiver {
        /**
         * Dispatches on the action. Source and player events update playermode, isopenzone2 or the
         * track fields, report data points to the IoT SDK when it exists, and push a fresh status
         * report over the bus. Other actions run voice handling, raw sends, logins, update checks,
         * polling, scenes and package installs. Everything sits in one try, so an exception only
         * ends the current broadcast.
         */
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
                    // Data point 6 (source) gets value 1 for local only when the source actually
                    // changes. Bluetooth and aux below report every time, with values 3 and 2, so
                    // the data point order differs from playermode's 2 and 3.
                    int lastmode = playermode;
                    playermode = 1;
                    body.put("broadcast", 1);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        if (lastmode != 1) {
                            timemillis = (int) (System.currentTimeMillis() / 1000);
                            dpEvent = new DPEvent(6, (byte) 3, 1, timemillis);
                            tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                        }
                    }
                } else if (action.equals("com.sylanor.audiosource.bluetooth")) {
                    playermode = 2;
                    body.put("broadcast", 2);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) (System.currentTimeMillis() / 1000);
                        dpEvent = new DPEvent(6, (byte) 3, 3, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                } else if (action.equals("com.sylanor.audiosource.aux")) {
                    playermode = 3;
                    body.put("broadcast", 3);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) (System.currentTimeMillis() / 1000);
                        dpEvent = new DPEvent(6, (byte) 3, 2, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                } else if (action.equals("com.sylanor.musicplayer.start")) {
                    body.put("broadcast", 4);
                    // Playback start reports data point 2 as true plus data point 13 with the
                    // duration, then sends the zone-one status over the bus.
                    if (tuyazhinengUtil.ioTSDKManager != null && Application.getmusicplayer() != null) {
                        timemillis = (int) (System.currentTimeMillis() / 1000);
                        dpEvent = new DPEvent(2, (byte) 0, true, timemillis);
                        dpEvent2 = new DPEvent(13, (byte) 1, Application.getmusicplayer().getDuration(), timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent, dpEvent2);
                    }
                    getMusicState(1);
                } else if (action.equals("com.sylanor.musicplayer.pause")) {
                    body.put("broadcast", 5);
                    if (tuyazhinengUtil.ioTSDKManager != null) {

                        timemillis = (int) (System.currentTimeMillis() / 1000);
                        dpEvent = new DPEvent(2, (byte) 0, false, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                    getMusicState(1);
                } else if (action.equals("com.sylanor.musicplayer.stop")) {
                    body.put("broadcast", 6);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) (System.currentTimeMillis() / 1000);
                        dpEvent = new DPEvent(2, (byte) 0, false, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                    getMusicState(1);
                } else if (action.equals("com.sylanor.musicplayer.change")) {
                    // Stores the new position and name for 0x80 replies. The title and duration
                    // reported come from the player's playing-music JSON, not from the extras.
                    playingposion = intent.getIntExtra("playingposion", 0);
                    musicname = intent.getStringExtra("playingname");
                    body.put("broadcast", 7);
                    try {
                        if (Application.getmusicplayer() != null)
                            musicJson = Application.getmusicplayer().getPlayingMusic();
                        if (tuyazhinengUtil.ioTSDKManager != null) {
                            timemillis = (int) (System.currentTimeMillis() / 1000);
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
                            timemillis = (int) (System.currentTimeMillis() / 1000);
                            // Player modes map to data point 8 values as follows: 0 to 2, 1 to 0,
                            // 2 to 1, 3 to 3, and anything else to 2.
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
                    // Zone-two events use data points 104, 105 and 107 and push the zone-two
                    // status.
                    body.put("broadcast", 17);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) (System.currentTimeMillis() / 1000);
                        dpEvent = new DPEvent(104, (byte) 0, true, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                    try {
                        if (Application.getmusicplayer() != null)
                            musicJson = Application.getmusicplayer().getPlayingMusicnew();
                        if (tuyazhinengUtil.ioTSDKManager != null) {
                            timemillis = (int) (System.currentTimeMillis() / 1000);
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
                        timemillis = (int) (System.currentTimeMillis() / 1000);
                        dpEvent = new DPEvent(104, (byte) 0, false, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                    getMusicState(2);

                } else if (action.equals("com.sylanor.musicplayer.stopnew")) {
                    body.put("broadcast", 16);
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) (System.currentTimeMillis() / 1000);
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
                            timemillis = (int) (System.currentTimeMillis() / 1000);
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
                            timemillis = (int) (System.currentTimeMillis() / 1000);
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
                    // On one device type the broadcast is handled only when needhandler is true.
                    // Otherwise the voice assistant is looked up and nothing else happens.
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
                        // Text carried in the broadcast is handled directly; otherwise it is
                        // fetched from the voice assistant. Either way, the handling runs on the
                        // pool under the speechhandler class lock, one message at a time.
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
                                    // An empty recognition result is ignored.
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
                    // Raw bytes from the extra are written to the serial port as given.
                    byte[] buffer = intent.getByteArrayExtra("buffer");
                    Application.mAndroidportUtil.sendCMD(buffer);

                } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // Each connectivity change reruns networkconnect, including its logins.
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
                    // Above KITKAT, the single loop thread is started on the first request. Once
                    // it has ended, a new sendmodbusThread is started with both flags set, because
                    // a Thread object cannot be started twice. While a poll is running, this does
                    // nothing.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        if (!isrunmodbus) {
                            if (sendmodbusrunnalbe.getState() == Thread.State.NEW) {
                                sendmodbusrunnalbe.start();
                            } else if (!sendmodbusrunnalbe.isAlive()) {
                                isrunmodbusThread = true;
                                isrunmodbus = true;
                                new sendmodbusThread(serialportService.this).start();
                            }
                        }
                    } else {
                        // Up to KITKAT, each alarm starts a one-shot poll unless one is still
                        // running.
                        if (!isrunmodbus) {
                            modbusrunnalbe = new modbusThread(serialportService.this);
                            modbusrunnalbe.start();
                        }
                    }
                } else if (action.equals("com.sylanor.changetoudp")) {
                    // Moves the shared receive listener to the UDP helper when the helper exists.
                    if (XMUDPutil.xmudPutil != null)
                        XMUDPutil.xmudPutil.setUDPListener(dataReceiverListener_485_YJY);
                } else if ("com.sylanor.openzone2".equals(action) || "com.sylanor.openzone2.sync".equals(action)) {
                    isopenzone2 = true;
                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) (System.currentTimeMillis() / 1000);
                        dpEvent = new DPEvent(102, (byte) 0, true, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                } else if ("com.sylanor.closezone2".equals(action) || "com.sylanor.closezone2.sync".equals(action)) {
                    isopenzone2 = false;

                    if (tuyazhinengUtil.ioTSDKManager != null) {
                        timemillis = (int) (System.currentTimeMillis() / 1000);
                        dpEvent = new DPEvent(102, (byte) 0, false, timemillis);
                        tuyazhinengUtil.ioTSDKManager.sendDP(dpEvent);
                    }
                } else if ("com.sylanor.voiceassistant.restart".equals(action)) {
                    //重启服务
                    Application.unbindservice_voice();
                    Application.getvoiceassistant();

                } else if ("com.sylanor.MIIOT.excuteScene".equals(action)) {
                    // The scene map is JSON keyed by the value extra as text, which defaults to 1.
                    // With map {"2":15} and value 2, scene 15 runs; a missing key or -1 runs
                    // nothing.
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
                    // Runs only for the matching device type and when a token is stored; the JSON
                    // extra is passed to the client's status update.
                    if (devicetype.equals("绿米") && lvmiInterface.access_token != null && !lvmiInterface.access_token.isEmpty()) {
                        lvmiInterface lvmiInterface = new lvmiInterface();
                        lvmiInterface.updatestatu(new JSONObject(datajson));
                    }
                } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Only the download whose id getAppUpdate stored is handled, and its local
                    // file is installed when the status is successful.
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
                                // The cursor is closed whatever happened above.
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
}
