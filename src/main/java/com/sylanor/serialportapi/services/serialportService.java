package com.sylanor.serialportapi.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.http.ZJ.YZinterface;
import com.sylanor.serialportapi.http.ZJ.ZJinterface;
import com.sylanor.serialportapi.nettyclient.SettingsContentObserver;
import com.sylanor.serialportapi.utils.AndroidportUtil;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.OnDataReceiverListener;
import com.sylanor.serialportapi.utils.Preferences;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;

/**
 * Background service that collects RS-485 serial data, matches it against stored command tables
 * and reports music-player status back over the port; as a DTIDeviceMessageCallback it only logs
 * push messages.
 */
public class serialportService extends Service implements DTIDeviceMessageCallback {
    private static final String TAG = "serialportService";


    /**
     * These flags are static, so every instance of the service and any other class reading them
     * share one value.
     */
    public static boolean isConnected = false;
    public static boolean isopenzone2 = false;
    public static int playermode = 1;

    public static boolean isrun = false;

    /**
     * Returned from local binding so a client in the same process can call the service's methods
     * directly.
     */
    public class ServiceBinder extends Binder{
        public serialportService getService() {
            return serialportService.this;
        }
    }
    public serialportService() {
    }
    private ServiceBinder sBinder = new ServiceBinder();
    public static speechhandler mspeechhandler = new speechhandler();

    List<DeviceInfo> deviceInfos;
    public static OnDataReceiverListener datacallback_485 = null;
    public static YZinterface yzinterfaceobj;
    public static ZJinterface zJinterfaceobj;

    public static int updateMiu = 0;
    PowerManager mPowerManager;
    public PowerManager.WakeLock mWakeLock;//电源锁
    ScreenStatusReceiver screenStatusReceiver;
    private SettingsContentObserver mSettingsContentObserver;

    int playingposion=0;
    String musicname="";
    /**
     * A single-thread executor runs the tasks given to it one at a time, in the order they were
     * submitted.
     */
    ExecutorService sendpoolExecutor = Executors.newSingleThreadExecutor();
    modbusThread modbusrunnalbe;
    /**
     * notifyForDescendants is true, so a change to any entry under Settings.System, not only
     * volume, reaches the observer.
     */
    private void registerVolumeChangeReceiver() {
        mSettingsContentObserver = new SettingsContentObserver(this, new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true,
                mSettingsContentObserver
        );
    }

    private void unregisterVolumeChangeReceiver() {
        getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }

    /**
     * Sends a status frame: a 6-byte header, then ASCII text such as "S1:M0:P1:V046:U1:B1";
     * nothing is sent when there is no music player.
     */
    Runnable getMusicRunable = new Runnable() {
        @Override
        public void run() {
            byte[] addr = new byte[6];
            addr[0]=(byte)0xFA;
            addr[1]=(byte)Preferences.getRoomid();
            addr[2]=(byte)0x90;
            addr[3]=(byte)Preferences.getGroupid();;
            // The checksum covers only the first three bytes and leaves the group id out; for room
            // id 1 the sum is 0xFA + 0x01 + 0x90 = 0x18B, which is kept as 0x8B.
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
                    if(state==1)back = "S1"; else if(state==2)back = "S2";else back = "S3";
                    // Play modes 1 and 2 are reported crossed, as M2 and M1; any value above 2
                    // becomes M3.
                    if(playmode==0)mode = "M0";else if(playmode==1)mode = "M2";else if(playmode==2)mode = "M1";else mode = "M3";
                    // The static playermode picks the P code: only mode 1 reports the playlist
                    // type, mode 2 always reports P6 and any other mode reports P5.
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
                    // Without a PowerManager the screen is reported as on (B1).
                    if(pManager!=null)screenstate = pManager.isScreenOn();
                    if(screenstate)liangping = "B1";else liangping = "B0";
                    AudioManager audioManager = (AudioManager) Application.application.getSystemService(
                            Context.AUDIO_SERVICE);
                    int steamVloume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int steamMaxVloume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // The speaker counts as muted (U0) when the stream is at zero or the ringer is
                    // silent, whatever the volume is.
                    if(steamVloume==0||audioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT){
                        speakermutestate = "U0";
                    }else{
                        speakermutestate = "U1";
                    }
                    // Integer percentage padded to three digits, for example 7 of 15 gives 46,
                    // sent as "V046", and full volume gives "V100"; a zero maximum throws, the
                    // catch takes it and no frame is sent.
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
     * Same frame layout as getMusicRunable, but with command byte 0x2d, the "new" player getters,
     * the playlist type reported whatever playermode is, and volume read from the notification
     * stream, or the alarm stream on U9 devices.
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
     */
    byte[] buffer=new byte[2048];
    int size=0;
    /**
     * 屏幕唤醒回待机页限制
     */
    private boolean canToHome = true;
    /**
     * Re-enables wake handling; it is posted 60 s after a wake frame is accepted.
     */
    Runnable tohomerunnable = new Runnable() {
        @Override
        public void run() {
            canToHome = true;
        }
    };
    /**
     * Time of the last device-state broadcast, shared by the 500 ms and 2000 ms throttles below.
     */
    long currenttime=System.currentTimeMillis();
    /**
     * Order matters: append, check acknowledgement, check wake frame, look up exact command, look
     * up the 品智 remark list, then fall back. Every branch that matches returns early, so only
     * unmatched data reaches analysisbytedata and datacallback_485.
     */
    OnDataReceiverListener dataReceiverListener_485_YJY = new OnDataReceiverListener() {//485数据接收处理

        @Override
        public void onDataReceiver(byte[] buf, int len) {
            final WeakReference<byte[]> weakBuf = new WeakReference<byte[]>(buf);
            try {
                // A chunk that would overflow the 2048 bytes throws; the catch then drops
                // everything collected so far together with that chunk.
                System.arraycopy(weakBuf.get(), 0, buffer, size, len);//将第一个字节数组从0-len加到第二个数组中
                size = size + len;
            }catch(Exception e){
                buffer = new byte[2048];
                size = 0;
                e.printStackTrace();
            }

        String hexstringbuf = Constant.bytesToHex(buffer,size);
            // The acknowledgement is matched as a prefix of the buffer, so it is found even when
            // more bytes follow it.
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
                if (isvail) {
                    regetbyte(AndroidportUtil.ReceivedCommandlist.length);
                    // Exactly one queued command is sent for each acknowledgement, so the queue
                    // advances one step per reply.
                    if (!AndroidportUtil.WAIT_SEND_QUEUE.isEmpty()) {
                        byte[] buf1 = AndroidportUtil.WAIT_SEND_QUEUE.poll();//得到并移除此列表的头
                        Application.mAndroidportUtil.sendCMDReceived(buf1);
                    }
                    return;
                }
            }
            if(AndroidportUtil.WakeupCommandlist!=null && size>=AndroidportUtil.WakeupCommandlist.length) {
                // While canToHome is false, wake frames are not recognised here and fall through
                // to the table lookups.
                if(canToHome) {
                    boolean isvail = true;
                    for(int i=0;i<AndroidportUtil.WakeupCommandlist.length;i++){
                        if (AndroidportUtil.WakeupCommandlist[i] != buffer[i]){
                            isvail = false;
                            break;
                        }
                    }
                    if (isvail) {
                        // Turns the wake matcher off for 60 s so repeated wake frames send only
                        // one pair of broadcasts.
                        canToHome = false;
                        Application.handler.postDelayed(tohomerunnable, 60000);
                        Constant.sendBroadcast("wakeUp");

                        Constant.sendBroadcast("backToHome");
                        regetbyte(AndroidportUtil.WakeupCommandlist.length);
                        return;
                    }
                }
            }
            Log.i(TAG, "hexstringbuf:"+hexstringbuf);
            // The hex string covers the whole buffer, so a table match needs the buffer to hold
            // exactly one stored command with no extra or missing bytes.
            if (hexstringbuf!=null && !hexstringbuf.isEmpty()){
                List<CommandInfo> cmdlists = Application.daoSession.getCommandInfoDao().queryBuilder()
                        .where(CommandInfoDao.Properties.Recevicommand.eq(hexstringbuf))
                        .list();
                if (cmdlists != null && cmdlists.size() > 0) {
                    for (int x = 0; x < cmdlists.size(); x++) {
                        Log.i(TAG, "cmdlists.get(x):"+ JsonUtils.createJsonString(cmdlists.get(x)));
                        List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder()
                                .where(DevicestateDao.Properties.Deviceid.eq(cmdlists.get(x).getDeviceid()))
                                .list();
                        // An existing state row for the device is updated; otherwise a new row is
                        // created with only the device id set.
                        Devicestate devicestate = new Devicestate();
                        if(devicestates!=null && devicestates.size() > 0){
                            devicestate = devicestates.get(0);
                        }else{
                            devicestate.setDeviceid((cmdlists.get(x).getDeviceid()));
                        }
                        devicestate.setRemark(cmdlists.get(x).getName());
                        // Only the names "打开" and "关闭" change the state; any other name updates
                        // just the remark.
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
                    // The update broadcast goes out at most once every 500 ms; a frame inside that
                    // window is still saved to the database, just not announced.
                    if(System.currentTimeMillis()-currenttime>=500){
                        currenttime=System.currentTimeMillis();
                        Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                        Application.application.sendBroadcast(intent);
                    }
                    resetbyte();
                    return;
                }
                // Matches 品智 rows whose remark is the hex string itself or holds it as one entry
                // of a ';'-separated list; with the remark "AA01;BB02;CC03", "AA01" matches as the
                // first entry, "BB02" as a middle one and "CC03" as the last.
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
                            // Every entry waits YCSZ + ycsz ms before it runs, the first one
                            // included, and the wait happens on the receiving thread, so n entries
                            // hold up further input n times that long.
                            String []cmds = cmdlists.get(x).getSendcommand().split(";");
                            for (int cc = 0; cc < cmds.length; cc++) {
                                try {
                                    Thread.sleep(Preferences.getYCSZ()+AndroidportUtil.ycsz);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Markers are checked with contains in the order @0 to @D, and the
                                // first one that matches wins; an entry with no marker is sent to
                                // the port as hex bytes.
                                if(cmds[cc].contains("@0")){
                                try {
                                    // Before pausing, notResumePlay is broadcast and music-stream
                                    // focus is requested, so the pause is not undone right away.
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
                                            // Toggle: state 1 is treated as playing and is paused;
                                            // any other state starts playback.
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
                                    // The name is the text after "@5 "; an entry that is exactly
                                    // "@5 " gives an empty name and switches to playlist type 11
                                    // instead of searching.
                                    String musicname = cmds[cc].replace("@5 ","");
                                    if(Application.getmusicplayer()!=null){
                                        try {
                                            if(musicname!=null&&!musicname.isEmpty()){
                                                String defauff = Application.getmusicplayer().getCurrentMusiListJson(1);
                                                JSONArray jsonarraya = new JSONArray(defauff);
                                                // Every entry whose title matches is passed to
                                                // playthis, not just the first one.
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
                                    // Same as @5, using list 2 and playlist type 21.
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
                                    // Same as @5, using list 3 and playlist type 31.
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
                                    // Same as @5, using list 4 and playlist type 41.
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
                                    // @9, @A and @B set play modes 0, 1 and 3; mode 2 cannot be
                                    // set from here.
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
                                    Constant.speakText(cmds[cc].replace("@C ",""));
                                }else if(cmds[cc].contains("@D")){
                                    // If the text after "@D " does not parse as a number, the
                                    // current music volume is set again, so the volume stays
                                    // unchanged.
                                    int vloumevalue = ((AudioManager) Application.application.getSystemService(
                                            Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
                                    try {
                                        vloumevalue = Integer.parseInt(cmds[cc].replace("@D ",""));
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    Constant.setVolume(vloumevalue);
                                }else{
                                    Log.i(TAG, "cmds[cc]:"+ cmds[cc]);
                                    Application.mAndroidportUtil.sendCMD(Constant.hexStringToBytes(cmds[cc]));
                                }
                            }
                        }
                    }
                    // This branch throttles its broadcast to once every 2000 ms, using the same
                    // timestamp as the 500 ms branch.
                    if(System.currentTimeMillis()-currenttime>=2000){
                        currenttime=System.currentTimeMillis();
                        Intent intent = new Intent("yjy.smarthome.updatedevicestate");
                        Application.application.sendBroadcast(intent);
                    }
                    resetbyte();
                    return;
                }
            }
            // Data of 6 bytes or more goes to frame analysis; shorter data is broadcast as the
            // whole 2048-byte array with its size, and the buffer is kept so later chunks can
            // complete it.
            if (size >= 6) {
                analysisbytedata();
            }else{
                Intent intent = new Intent("com.sylanor.serialport.getbuffer");
                intent.putExtra("buffer", buffer);
                intent.putExtra("size", size);
                sendBroadcast(intent);
            }
            if (datacallback_485 != null){
                Application.poolExecutorcach.execute(() -> {
                    // Runs later on the pool and holds only a weak reference, so the callback can
                    // receive null once the caller has released the array.
                    datacallback_485.onDataReceiver(weakBuf.get(), len);//485信息接收
                });
                }
        }
    };
    boolean isrunmodbus = false;
    boolean isrunmodbusThread = true;
    /**
     * The modbus sender is built with this service, so it exists as soon as the service is
     * constructed.
     */
    final sendmodbusThread sendmodbusrunnalbe = new sendmodbusThread(this);
    //自定义广播接收器
    private changeSources changeSourcesReceiver = null;

    final String version="智能控制";
    boolean isupdateing = false;

    @Override
    public void onMessageReceive(String mac, String msgType, byte[] msgBody) {
        // Only message type "1801" is handled, by logging its body as hex; all other types are
        // ignored.
        if(msgType.equals("1801")){
            Log.e("LMmsg",Constant.bytesToHex(msgBody));
        }
    }
}
