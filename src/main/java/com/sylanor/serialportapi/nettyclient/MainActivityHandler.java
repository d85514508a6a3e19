/*
 * Executes remote commands for a media device. mainActivity turns a numeric command type and
 * subtype into one kind of action: calls on the bound music player and sound-control interfaces
 * from Application, AudioManager volume and focus changes, broadcasts, activity launches,
 * shared-preference writes, or a local MediaPlayer. For types 81, 86 and 97 it also takes a number
 * from msgdata. Query commands 83, 84 and 90 read state from those sources into a JSON object or
 * string, and 84 and 90 write the result to the log. The mediaPlayer field is the only state that
 * changes between calls: command 92 creates it and requests focus with afChangeListener, and
 * stopplayGB later releases both. Almost every failure is caught and printed rather than rethrown.
 */
package com.sylanor.serialportapi.nettyclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.sylanor.musicplayer.IMusicplayerInterface;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.activity.MsgPicActivity;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.MusicInfo;
import com.sylanor.serialportapi.utils.Preferences;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep no command state apart from the network-audio player. Each mainActivity call
 * reads everything else fresh from Application, the system services and static fields such as
 * serialportService.playermode.
 */
public class MainActivityHandler {

    public static final String ACTION_VOICE_CHANGE = "com,yjy.voiceassistant.change";
    String TAG = "aidldemo";
    /**
     * Player for command 92 audio. Each new 92 command releases the previous player and replaces
     * it. stopplayGB sets it back to null when playback completes or setup fails, so at most one
     * instance is live per handler.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Broadcast actions for switching the audio source. Command 87 sends the LOCAL action for
     * subtype 1, the BLUETOOTH action for subtype 2 and the AUX action for subtype 3.
     */
    public final String ACTION_CHANG_TO_LOCAL = "com.sylanor.audiosource.local";
    public final String ACTION_CHANG_TO_BLUETOOTH = "com.sylanor.audiosource.bluetooth";
    public final String ACTION_CHANG_TO_AUX = "com.sylanor.audiosource.aux";

    /**
     * Returns true only when the first byte of the file at node is the character '1'. A missing
     * file, a read error or an empty file all print a stack trace and give false; for an empty
     * file, readByte throws EOFException, which is an IOException.
     */
    boolean readNodeData(String node) {
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(node, "r");
            byte b;
            try {
                // Only one byte is read, so contents "10" or "1\n" count as true, while "0", " 1"
                // or "true" count as false.
                b = randomAccessFile.readByte();
            } finally {
                // Closing in finally releases the file even when readByte throws; that exception
                // still reaches the catch blocks below.
                randomAccessFile.close();
            }
            if ('1' == b) {
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Dispatches one command. type picks the command group and msgtype usually picks the subtype,
     * but for commands 91 and 92 msgtype itself is the payload: voice text or an audio URL.
     * msgdata carries a number for 81, 86 and 97, a page spec for 84, JSON for 96 and text for 95.
     * msguuid carries JSON objects for 86, 1001 to 1003 and 2001.
     */
    public void mainActivity(String title, String type, String msgtype, String msgdata, JSONObject msguuid) {
        // Parsed outside every try block, so a null or non-numeric type throws
        // NumberFormatException to the caller before any command runs.
        int ordertype = Integer.valueOf(type);
        int ordermsgtype = 0;
        int index = 0;
        try {
            // If msgtype is not an integer, the catch leaves ordermsgtype at 0 and index at 0,
            // because the index parse below is skipped. A bad msgdata alone leaves index at 0 but
            // keeps the parsed subtype.
            ordermsgtype = Integer.valueOf(msgtype);
            if (ordertype == 81 || ordertype == 86 || ordertype == 97) {
                // msgdata is read as a float and truncated toward zero, so "37.8" gives 37 and
                // "-0.5" gives 0. Other command types never read msgdata here and keep index 0.
                index = Float.valueOf(msgdata).intValue();
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "mainActivity: 指令2转换数字失败。");
        }
        // One AudioManager and the music-stream maximum are fetched up front and shared by the
        // branches below. maxvolume is the divisor for the music-stream percent conversions in
        // both directions.
        AudioManager audiomanager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
        int maxvolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        try {
            switch (ordertype) {
                case 81:
                    try {
                        // First switch: subtypes 1 to 4 choose a playlist type through
                        // setplaylisttype and 6 to 9 through setplaylisttypenew. Subtypes 5 and 10
                        // set volumes, and 11 and 12 broadcast the zone-two open and close
                        // actions.
                        switch (ordermsgtype) {
                            case 1:
                                Application.getmusicplayer().setplaylisttype(11);
                                break;
                            case 2:
                                Application.getmusicplayer().setplaylisttype(21);
                                break;
                            case 3:
                                Application.getmusicplayer().setplaylisttype(31);
                                break;
                            case 4:
                                Application.getmusicplayer().setplaylisttype(41);
                                break;
                            case 5:
                                //指令5 调节音量
                                if (index < 0) {
                                    index = 0;
                                } else if (index > 100) {
                                    index = 100;
                                }
                                // Integer math converts the percentage to a stream index. With a
                                // maximum of 15 and index 40, 15 * 40 / 100 = 600 / 100 = 6.
                                // Multiplying first matters, because 40 / 100 alone would already
                                // be 0.
                                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.valueOf(maxvolume * index / 100), AudioManager.FLAG_SHOW_UI);
                                break;
                            case 6:
                                Application.getmusicplayer().setplaylisttypenew(1);
                                break;
                            case 7:
                                Application.getmusicplayer().setplaylisttypenew(2);
                                break;
                            case 8:
                                Application.getmusicplayer().setplaylisttypenew(3);
                                break;
                            case 9:
                                IMusicplayerInterface iMusicplayer = Application.getmusicplayer();
                                iMusicplayer.setplaylisttypenew(4);
                                break;
                            case 10:
                                //指令10 调节第2音量
                                if (index < 0) {
                                    index = 0;
                                } else if (index > 100) {
                                    index = 100;
                                }
                                // The second volume goes to stream 4 for one device type and to
                                // stream 5 for all others. maxvolume is replaced with that
                                // stream's own maximum so the same percent scaling applies.
                                if (Constant.DEVICETYPE.equals("U9")) {
                                    maxvolume = audiomanager.getStreamMaxVolume(4);
                                    audiomanager.setStreamVolume(4, Integer.valueOf(maxvolume * index / 100), AudioManager.FLAG_SHOW_UI);
                                } else {
                                    maxvolume = audiomanager.getStreamMaxVolume(5);
                                    audiomanager.setStreamVolume(5, Integer.valueOf(maxvolume * index / 100), AudioManager.FLAG_SHOW_UI);
                                }
                                break;
                            case 11:
                                //开启独立分区二
                                Intent intent = new Intent("com.sylanor.openzone2");
                                Application.application.sendBroadcast(intent);
                                break;
                            case 12:
                                //关闭独立分区二
                                Intent intent2 = new Intent("com.sylanor.closezone2");
                                Application.application.sendBroadcast(intent2);
                                break;
                        }
                        // Second switch: index, parsed from msgdata, selects a playback action on
                        // top of the subtype handled above. For subtypes 5 and 10 index is a
                        // volume, so the selector is forced to 0, which matches no case. For
                        // example, msgtype "1" with msgdata "2" sets playlist type 11 and then
                        // pauses, while msgtype "5" with msgdata "2" only sets the volume to 2%.
                        switch (ordermsgtype == 5 || ordermsgtype == 10 ? 0 : index) {
                            case 1:
                                Log.i(TAG, "播放");
                                Application.getmusicplayer().play();
                                break;
                            case 2:
                                Log.i(TAG, "暂停");
                                // Cases 2, 3 and 10 broadcast notResumePlay before stopping the
                                // player. Cases 2 and 3 then request permanent music-stream focus
                                // with a null listener, so focus changes from that request are not
                                // reported to this class.
                                Intent intent2121 = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                Application.application.sendBroadcast(intent2121);
                                Application.getmusicplayer().pause();
                                audiomanager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                break;
                            case 3:
                                Log.i(TAG, "停止");

                                Intent intent21211 = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                Application.application.sendBroadcast(intent21211);

                                Application.getmusicplayer().stop();
                                audiomanager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                break;
                            case 4:
                                Log.i(TAG, "上一首");
                                Application.getmusicplayer().previous();
                                break;
                            case 5:
                                Log.i(TAG, "下一首");
                                Application.getmusicplayer().next();
                                break;
                            case 6:
                                Log.i(TAG, "循环播放");
                                Application.getmusicplayer().setplayMode(0);
                                break;
                            case 7:
                                Log.i(TAG, "随机播放");
                                Application.getmusicplayer().setplayMode(1);
                                break;
                            case 8:
                                Log.i(TAG, "单曲循环");
                                Application.getmusicplayer().setplayMode(2);
                                break;
                            case 9:
                                Log.i(TAG, "单曲播放停止");
                                Application.getmusicplayer().setplayMode(3);
                                break;
                            case 10:
                                Log.i(TAG, "清除歌单");

                                Intent intent2121g = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                Application.application.sendBroadcast(intent2121g);

                                Application.getmusicplayer().stop();
                                Application.getmusicplayer().clearOnlinemusic();
                                break;
                            case 11:
                                Log.i(TAG, "播放");
                                // Cases 11 to 19 repeat the actions of 1 to 9 through the player's
                                // "new" methods, with the same play-mode numbers 0 to 3. Unlike 2
                                // and 3, the pause and stop here send no broadcast and request no
                                // focus.
                                Application.getmusicplayer().playnew();
                                break;
                            case 12:
                                Log.i(TAG, "暂停");
                                Application.getmusicplayer().pausenew();

                                break;
                            case 13:
                                Log.i(TAG, "停止");
                                Application.getmusicplayer().stopnew();

                                break;
                            case 14:
                                Log.i(TAG, "上一首");
                                Application.getmusicplayer().previousnew();

                                break;
                            case 15:
                                Log.i(TAG, "下一首");
                                Application.getmusicplayer().nextnew();
                                break;
                            case 16:
                                Log.i(TAG, "循环播放");
                                Application.getmusicplayer().setplayModenew(0);
                                break;
                            case 17:
                                Log.i(TAG, "随机播放");
                                Application.getmusicplayer().setplayModenew(1);
                                break;
                            case 18:
                                Log.i(TAG, "单曲循环");
                                Application.getmusicplayer().setplayModenew(2);
                                break;
                            case 19:
                                Log.i(TAG, "单曲播放停止");
                                Application.getmusicplayer().setplayModenew(3);
                                break;
                        }
                        // Reached only when no RemoteException occurred. On a RemoteException the
                        // 83 branch below runs with the same ordermsgtype, so subtype 2, for
                        // example, becomes a volume query.
                        break;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    //远程调用失败时继续执行下面的状态查询
                case 83:
                    try {
                        // Builds a status object whose keys depend on the subtype; unknown
                        // subtypes leave it empty. All percent values use integer division, so a
                        // stream at 6 of 15 reports 6 * 100 / 15 = 40, and 7 of 15 reports 700 /
                        // 15 = 46.
                        AudioManager am = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                        JSONObject obj = new JSONObject();
                        switch (ordermsgtype) {
                            case 1:
                                int current = am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxvolume;
                                int cureentstate = Application.getmusicplayer().getplayMode();
                                int playstaet = Application.getmusicplayer().getCurrentSate();
                                // AudioSource is read from the static
                                // serialportService.playermode, not from the player.
                                int socre = serialportService.playermode;
                                int isdoublezone = 0;
                                int isDoubleOpen = 0;

                                // Zone keys are first written as 0 and are overwritten below only
                                // for the two device types that have a second zone. JSONObject.put
                                // replaces the earlier value, so every device type reports both
                                // keys.
                                obj.put("musicVolume", current);
                                obj.put("playMode", cureentstate);
                                obj.put("currentSte", playstaet);
                                obj.put("AudioSource", socre);
                                obj.put("isdoublezone", isdoublezone);
                                obj.put("isZone2Open", isDoubleOpen);
                                if (Constant.DEVICETYPE.equals("SFQK8")) {
                                    isdoublezone = 1;
                                    obj.put("isdoublezone", isdoublezone);
                                    // On one device type the zone-two state comes from the system
                                    // property persist.sys.audio.double, read as the first line of
                                    // getprop output. The zone counts as open only when that line
                                    // is exactly "1".
                                    Process process = Runtime.getRuntime().exec("getprop  persist.sys.audio.double");
                                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                                    String msgdata2 = bufferedReader.readLine();
                                    bufferedReader.close();
                                    process.destroy();
                                    if (!msgdata2.isEmpty() && msgdata2.equals("1")) {
                                        isDoubleOpen = 1;
                                        obj.put("isZone2Open", isDoubleOpen);
                                    }
                                } else if (Constant.DEVICETYPE.equals("U9")) {
                                    isdoublezone = 1;
                                    obj.put("isdoublezone", isdoublezone);

                                    // On the other zoned device type, the audiosource API is asked
                                    // when Application holds it; otherwise the static
                                    // serialportService.isopenzone2 flag is used.
                                    if (Application.application.getAudiosourceapi() != null) {
                                        isDoubleOpen = Application.application.getAudiosourceapi().isDoubleZoneOpen() ? 1 : 0;
                                    } else {
                                        isDoubleOpen = serialportService.isopenzone2 ? 1 : 0;
                                    }
                                    obj.put("isZone2Open", isDoubleOpen);
                                }
                                // Sound-control values are added only when that interface is
                                // bound. The four channel-1 values are added for every device
                                // type; the channel-2, mic, treble, bass and reverb values are
                                // added only for one device type.
                                if (Application.getKgInterface() != null) {
                                    if (Constant.DEVICETYPE.equals("U9")) {
                                        boolean isOpen = Application.getKgInterface().iskgpattern();
                                        obj.put("isKgOpen", isOpen);
                                        boolean issound = Application.getKgInterface().isSound();
                                        obj.put("isSound", issound);
                                        obj.put("LeftVolume2", Application.getKgInterface().getLeftvolume2());
                                        obj.put("RightVolume2", Application.getKgInterface().getRightvolume2());
                                        obj.put("BassVolume2", Application.getKgInterface().getdivolume2());
                                        obj.put("TrebleVolume2", Application.getKgInterface().getgaovolume2());
                                        obj.put("MicVolume", Application.getKgInterface().gethuatongvolume());
                                        obj.put("TrebleVolume-mic", Application.getKgInterface().getgaovolume());
                                        obj.put("BassVolume-mic", Application.getKgInterface().getdivolume());
                                        obj.put("ReverbVolume", Application.getKgInterface().gethunvolume());
                                    }
                                    obj.put("LeftVolume1", Application.getKgInterface().getLeftvolume1());
                                    obj.put("RightVolume1", Application.getKgInterface().getRightvolume1());
                                    obj.put("BassVolume1", Application.getKgInterface().getdivolume1());
                                    obj.put("TrebleVolume1", Application.getKgInterface().getgaovolume1());
                                }


                                break;
                            case 2:
                                // Subtypes 2 to 5 each report one field of subtype 1, and subtypes
                                // 7 to 10 each report one field of subtype 6.
                                int currtent2 = am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxvolume;
                                obj.put("musicVolume", currtent2);
                                break;
                            case 3:
                                int state = Application.getmusicplayer().getplayMode();
                                obj.put("playMode", state);
                                break;
                            case 4:
                                int curr = Application.getmusicplayer().getCurrentSate();
                                obj.put("currentSte", curr);
                                break;
                            case 5:
                                int playermode = serialportService.playermode;
                                obj.put("AudioSource", playermode);
                                break;
                            case 6:
                                // The second volume is read from stream 4 or 5 by the same device
                                // rule as command 81 subtype 10. It is divided by that stream's
                                // own maximum, not by maxvolume.
                                int currten = am.getStreamVolume(Constant.DEVICETYPE.equals("U9") ? 4 : 5) * 100 / audiomanager.getStreamMaxVolume(Constant.DEVICETYPE.equals("U9") ? 4 : 5);
                                int cureentstatenew = Application.getmusicplayer().getplayModenew();
                                int playstaetnew = Application.getmusicplayer().getCurrentSatenew();
                                // AudioSource2 reports the same serialportService.playermode value
                                // as AudioSource.
                                int soursource = serialportService.playermode;
                                obj.put("musicVolume2", currten);
                                obj.put("playMode2", cureentstatenew);
                                obj.put("currentSte2", playstaetnew);
                                obj.put("AudioSource2", soursource);

                                if (Application.getKgInterface() != null) {
                                    obj.put("LeftVolume2", Application.getKgInterface().getLeftvolume2());
                                    obj.put("RightVolume2", Application.getKgInterface().getRightvolume2());
                                    obj.put("BassVolume2", Application.getKgInterface().getdivolume2());
                                    obj.put("TrebleVolume2", Application.getKgInterface().getgaovolume2());
                                }
                                break;
                            case 7:
                                int currtent7 = am.getStreamVolume(Constant.DEVICETYPE.equals("U9") ? 4 : 5) * 100 / audiomanager.getStreamMaxVolume(Constant.DEVICETYPE.equals("U9") ? 4 : 5);
                                obj.put("musicVolume2", currtent7);
                                break;
                            case 8:
                                int state2 = Application.getmusicplayer().getplayModenew();
                                obj.put("playMode2", state2);
                                break;
                            case 9:
                                int curr2 = Application.getmusicplayer().getCurrentSatenew();
                                obj.put("currentSte2", curr2);
                                break;
                            case 10:
                                int playermode2 = serialportService.playermode;
                                obj.put("AudioSource2", playermode2);
                                break;

                            case 11:
                                // Subtype 11 reports only the two zone keys, using the same rules
                                // as subtype 1.
                                isdoublezone = 0;
                                isDoubleOpen = 0;
                                obj.put("isdoublezone", isdoublezone);
                                obj.put("isZone2Open", isDoubleOpen);
                                if (Constant.DEVICETYPE.equals("SFQK8")) {
                                    isdoublezone = 1;
                                    obj.put("isdoublezone", isdoublezone);
                                    Process process = Runtime.getRuntime().exec("getprop  persist.sys.audio.double");
                                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                                    String msgdata2 = bufferedReader.readLine();
                                    bufferedReader.close();
                                    process.destroy();
                                    if (!msgdata2.isEmpty() && msgdata2.equals("1")) {
                                        isDoubleOpen = 1;
                                        obj.put("isZone2Open", isDoubleOpen);
                                    }
                                } else if (Constant.DEVICETYPE.equals("U9")) {
                                    isdoublezone = 1;
                                    obj.put("isdoublezone", isdoublezone);
                                    if (Application.application.getAudiosourceapi() != null) {
                                        isDoubleOpen = Application.application.getAudiosourceapi().isDoubleZoneOpen() ? 1 : 0;
                                    } else {
                                        isDoubleOpen = serialportService.isopenzone2 ? 1 : 0;
                                    }
                                    obj.put("isZone2Open", isDoubleOpen);
                                }
                                break;
                        }
                        String result2 = obj.toString();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 87:
                    switch (ordermsgtype) {
                        case 1:
                            // Local source: focus is requested with afChangeListener, the
                            // local-source broadcast is sent, and the home screen is started.
                            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the
                            // application context rather than an activity.
                            audiomanager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                            Log.i(TAG, "本地音源");
                            Intent intent1 = new Intent(ACTION_CHANG_TO_LOCAL);
                            Application.application.sendBroadcast(intent1);
                            Intent intent7 = new Intent(Intent.ACTION_MAIN);
                            intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent7.addCategory(Intent.CATEGORY_HOME);
                            Application.application.startActivity(intent7);
                            break;
                        case 2:
                            //蓝牙
                            Log.i(TAG, "蓝牙音源");
                            // Opens the first installed package of three candidates, checked in
                            // order. The Bluetooth broadcast is sent whether or not any of them
                            // exists.
                            if (Constant.isApplicationAvilible("com.sylanor.audiosourceapi")) {
                                Constant.openApp("com.sylanor.audiosourceapi");
                            } else if (Constant.isApplicationAvilible("com.solnodor.btmusic")) {
                                Constant.openApp("com.solnodor.btmusic");
                            } else if (Constant.isApplicationAvilible("com.est.bluetooth")) {
                                Constant.openApp("com.est.bluetooth");
                            }

                            Intent intent8 = new Intent(ACTION_CHANG_TO_BLUETOOTH);
                            Application.application.sendBroadcast(intent8);
                            break;
                        case 3:
                            //外部音源
                            Log.i(TAG, "外部音源");
                            try {
                                Intent intent5 = new Intent(ACTION_CHANG_TO_AUX);
                                Application.application.sendBroadcast(intent5);
                                Intent intent6 = new Intent(Intent.ACTION_MAIN);
                                intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent6.addCategory(Intent.CATEGORY_HOME);
                                Application.application.startActivity(intent6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            //K歌模式
                            Log.i(TAG, "K歌模式");
                            try {
                                // Subtype 4 and subtypes 21 to 24 act only when Application holds
                                // the audiosource API. Subtypes 21 to 24 pass 1 to 4 to
                                // setAudioSource2; with no API bound, nothing happens.
                                if (Application.application.getAudiosourceapi() != null) {
                                    Application.application.getAudiosourceapi().setAudioSource(4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 21:
                            if (Application.application.getAudiosourceapi() != null) {
                                Application.application.getAudiosourceapi().setAudioSource2(1);
                            }
                            break;
                        case 22:
                            if (Application.application.getAudiosourceapi() != null) {
                                Application.application.getAudiosourceapi().setAudioSource2(2);
                            }
                            break;
                        case 23:
                            if (Application.application.getAudiosourceapi() != null) {
                                Application.application.getAudiosourceapi().setAudioSource2(3);
                            }
                            break;
                        case 24:
                            if (Application.application.getAudiosourceapi() != null) {
                                Application.application.getAudiosourceapi().setAudioSource2(4);
                            }
                            break;
                    }
                    break;
                case 84:
                    // The list reply always carries type 0 and the caller's title, plus one array
                    // whose key depends on the subtype. Subtypes 1 to 4 use the keys locals, tfs,
                    // usbs and onlines, and pass 1 to 4 as the source to getCurrentMusiListByPage.
                    JSONObject object = new JSONObject();
                    object.put("type", 0);
                    object.put("title", title);
                    try {
                        switch (ordermsgtype) {
                            case 1:
                                // msgdata is "page@pageSize", so "2@20" gives page 2 with 20 per
                                // page. A missing '@', a non-number or a non-array reply throws
                                // inside this try, and the reply is then logged with only type and
                                // title.
                                String[] split = msgdata.split("@");
                                int page = Integer.valueOf(split[0]);
                                int pageSize = Integer.valueOf(split[1]);
                                String locallist = Application.getmusicplayer().getCurrentMusiListByPage(1, page, pageSize);
                                object.put("locals", new JSONArray(locallist));
                                break;
                            case 2:
                                String[] tfs = msgdata.split("@");
                                int tfpage = Integer.valueOf(tfs[0]);
                                int tfpageSize = Integer.valueOf(tfs[1]);
                                String tflist = Application.getmusicplayer().getCurrentMusiListByPage(2, tfpage, tfpageSize);
                                object.put("tfs", new JSONArray(tflist));
                                break;
                            case 3:
                                String[] usbs = msgdata.split("@");
                                int usbpage = Integer.valueOf(usbs[0]);
                                int usbpageSize = Integer.valueOf(usbs[1]);
                                String usblist = Application.getmusicplayer().getCurrentMusiListByPage(3, usbpage, usbpageSize);
                                object.put("usbs", new JSONArray(usblist));
                                break;
                            case 4:
                                String[] onlinetr = msgdata.split("@");
                                int onpage = Integer.valueOf(onlinetr[0]);
                                int onpageSize = Integer.valueOf(onlinetr[1]);
                                String onlinelist = Application.getmusicplayer().getCurrentMusiListByPage(4, onpage, onpageSize);
                                object.put("onlines", new JSONArray(onlinelist));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String result = object.toString();
                    Log.d(TAG, "mainActivity:84 ====" + result);
                    break;
                case 95:
                    //播报提示语音
                    Constant.speakText(msgdata);
                    break;
                case 93:
                    switch (ordermsgtype) {
                        // Navigation subtypes only pass a key name to Constant.sendBroadcast: 0
                        // sends MENU, 1 BACK, 4 to 7 the four D-pad directions, 8 backToHome and 9
                        // DPAD_CENTER.
                        case 0:
                            //菜单
                            Constant.sendBroadcast("MENU");
                            break;

                        case 1:
                            //返回
                            Constant.sendBroadcast("BACK");
                            break;

                        case 2:
                            //音量加
                            AudioManager mAudioManager2 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                            // Before stepping the volume, Constant.silentSwitchOff is called when
                            // the music stream is at 0 or the ringer mode is 0. One device type
                            // then also steps stream 4 and another steps stream 5. The music
                            // stream is stepped on every device type, each time with the volume UI
                            // shown.
                            if (mAudioManager2.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 || mAudioManager2.getRingerMode() == 0) {
                                Constant.silentSwitchOff();
                            }
                            if ("U9".equals(Constant.DEVICETYPE)) {
                                mAudioManager2.adjustStreamVolume(4, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                            }
                            if ("SFQK8".equals(Constant.DEVICETYPE)) {
                                mAudioManager2.adjustStreamVolume(5, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                            }
                            mAudioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                            break;
                        case 3:
                            //音量减
                            AudioManager mAudioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                            // Same steps as volume up, lowering instead of raising.
                            if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 || mAudioManager.getRingerMode() == 0) {
                                Constant.silentSwitchOff();
                            }
                            if ("U9".equals(Constant.DEVICETYPE)) {
                                mAudioManager.adjustStreamVolume(4, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                            }
                            if ("SFQK8".equals(Constant.DEVICETYPE)) {
                                mAudioManager.adjustStreamVolume(5, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                            }
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                            break;

                        case 4:
                            //方向键-上
                            Constant.sendBroadcast("DPAD_UP");
                            break;

                        case 5:
                            //方向键-下
                            Constant.sendBroadcast("DPAD_DOWN");
                            break;
                        case 6:
                            //方向键-左
                            Constant.sendBroadcast("DPAD_LEFT");
                            break;
                        case 7:
                            //方向键-右
                            Constant.sendBroadcast("DPAD_RIGHT");
                            break;
                        case 8:
                            //返回主页
                            Constant.sendBroadcast("backToHome");
                            break;

                        case 9:
                            //确定
                            Constant.sendBroadcast("DPAD_CENTER");
                            break;

                        case 10:
                            // Shutdown: this device check uses Preferences.getDeviceType rather
                            // than Constant.DEVICETYPE. One device type runs "reboot -p" as root;
                            // every other type passes the shutdown request action name to
                            // Constant.sendBroadcast.
                            if (Preferences.getDeviceType().equals("U5")) {
                                Constant.execRootCmd("reboot -p");
                            } else {
                                Constant.sendBroadcast("android.intent.action.ACTION_REQUEST_SHUTDOWN");
                            }
                            break;
                        case 11:
                            Log.e("设置静音", "设置静音");
                            //切换静音
                            if (isSilentMode()) {
                                Constant.silentSwitchOff();
                            } else {
                                Constant.silentSwitchOn();
                            }
                            break;
                        case 12:
                            // Opens the first installed of two settings packages and falls back to
                            // the system settings screen. NEW_TASK is needed because the start
                            // comes from the application context.
                            if (Constant.isApplicationAvilible("com.solnodor.dfzt_setting")) {
                                Constant.openApp("com.solnodor.dfzt_setting");
                            } else if (Constant.isApplicationAvilible("com.solnodor.commonsettings")) {
                                Constant.openApp("com.solnodor.commonsettings");
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Application.application.startActivity(intent);
                            }
                            break;
                        case 13:
                            Constant.sendBroadcast("goToSleep");
                            break;
                        case 14:
                            Constant.sendBroadcast("wakeUp");
                            break;
                    }
                    break;
                case 88://自动播放开关
                    // Only subtype 2 (on) and subtype 1 (off) change the stored autoplay flag; any
                    // other subtype leaves it unchanged. apply writes the change asynchronously.
                    SharedPreferences kjzq = Application.application.getSharedPreferences("kjzq", Context.MODE_PRIVATE);
                    switch (ordermsgtype) {
                        case 2:
                            kjzq.edit().putBoolean("autoplay", true).apply();
                            break;
                        case 1:
                            kjzq.edit().putBoolean("autoplay", false).apply();
                            break;
                    }
                    break;
                case 91://语音控制
                    // The voice text is taken from msgtype, not msgdata. For text that is not a
                    // number, the earlier subtype parse fails and leaves ordermsgtype at 0, which
                    // this branch does not use.
                    Intent intentw = new Intent("com.sylanor.voice.control");
                    intentw.putExtra("text", msgtype);
                    Application.application.sendBroadcast(intentw);
                    break;
                case 90://获取当前播放信息
                    // The reply is only logged, and it stays empty for unknown subtypes or when
                    // the remote call fails. Subtypes 1 and 3 serialize the list for the player's
                    // current playlist type, through the old and new methods respectively.
                    // Subtypes 2 and 4 return the playing-track string as is.
                    String currentlist = "";
                    switch (ordermsgtype) {
                        case 1:
                            try {
                                currentlist = JsonUtils.createJsonString(Application.getmusicplayer().getCurrentMusiList(Application.getmusicplayer().getplaylisttype()));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                currentlist = Application.getmusicplayer().getPlayingMusic();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                currentlist = JsonUtils.createJsonString(Application.getmusicplayer().getCurrentMusiListnew(Application.getmusicplayer().getplaylisttypenew()));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            try {
                                currentlist = Application.getmusicplayer().getPlayingMusicnew();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    Log.d(TAG, "mainActivity: ===" + currentlist);
                    break;
                case 92://播放网络音频
                    try {
                        // Playback starts only if transient focus is granted; otherwise the
                        // command does nothing. Any earlier player is released first so only one
                        // player exists.
                        if (audiomanager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            Log.e(TAG, "mainActivity: =进来了====" + msgtype);
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = new MediaPlayer();
                            // prepareAsync returns at once. Playback starts in onPrepared, and
                            // onCompletion calls stopplayGB to release the player and give focus
                            // back.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    //当prepare完成后回调
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }
                            });
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    //播放完成之后回调方法
                                    stopplayGB();
                                }
                            });
                            // The audio URL is msgtype, not msgdata.
                            mediaPlayer.setDataSource(msgtype);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            //准备播放，异步方法，快速缓冲网络未下载资源
                            mediaPlayer.prepareAsync();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any setup failure, such as an unusable URL, releases the player and
                        // abandons focus through stopplayGB.
                        stopplayGB();
                    }
                    break;
                case 86://播放歌曲
                    try {
                        // The subtype chooses how the track is built from msguuid: 0 parses it as
                        // a whole MusicInfo, while 1 and 2 copy fields from two different JSON
                        // layouts. index from msgdata then decides whether the track is added to
                        // the list and which play method runs.
                        Log.d(TAG, "mainActivity: ====" + msguuid);
                        MusicInfo musicInfo = new MusicInfo();
                        switch (ordermsgtype) {
                            case 0:
                                musicInfo = JsonUtils.getObject(msguuid.toString(), MusicInfo.class);
                                // For subtype 0 the track is added to the list unless index is 0
                                // or 3. Subtypes 1 and 2 always add it.
                                if (index != 0 && index != 3) {
                                    List<MusicInfo> list = new ArrayList<>();
                                    list.add(musicInfo);
                                    String musiciztjson = JsonUtils.createJsonString(list);
                                    Application.getmusicplayer().addMusicList(musiciztjson);
                                }
                                break;
                            case 1:
                                // Each field is copied only when its key exists. Any type key
                                // marks the track ONLINE, whatever its value.
                                if (msguuid.has("album_title")) {
                                    musicInfo.setAlbum(msguuid.getString("album_title"));
                                }
                                if (msguuid.has("url")) {
                                    musicInfo.setUrl(msguuid.getString("url"));
                                }
                                if (msguuid.has("artist_name")) {
                                    musicInfo.setArtist(msguuid.getString("artist_name"));
                                }
                                if (msguuid.has("type")) {
                                    musicInfo.setType(MusicInfo.Type.ONLINE);
                                }
                                if (msguuid.has("fileName")) {
                                    musicInfo.setFileName(msguuid.getString("fileName"));
                                }
                                if (msguuid.has("title")) {
                                    musicInfo.setTitle(msguuid.getString("title"));
                                }
                                if (msguuid.has("pic_big")) {
                                    musicInfo.setHdImgUrl(msguuid.getString("pic_big"));
                                }
                                if (msguuid.has("song_id")) {
                                    musicInfo.setId(msguuid.getString("song_id"));
                                }
                                if (msguuid.has("pic_small")) {
                                    musicInfo.setImgUrl(msguuid.getString("pic_small"));
                                }
                                if (msguuid.has("lrclink")) {
                                    musicInfo.setLyric(msguuid.getString("lrclink"));
                                }
                                if (msguuid.has("fileSize")) {
                                    // Numeric fields arrive as strings. A non-numeric value throws
                                    // NumberFormatException, which is caught below, so that track
                                    // is neither added nor played.
                                    musicInfo.setFileSize(Long.valueOf(msguuid.getString("fileSize")));
                                }
                                if (msguuid.has("file_duration")) {
                                    musicInfo.setDuration(Long.valueOf(msguuid.getString("file_duration")));
                                }
                                if (msguuid.has("albumId")) {
                                    musicInfo.setAlbumId(Long.valueOf(msguuid.getString("albumId")));
                                }
                                List<MusicInfo> musicInfoList = new ArrayList<>();
                                musicInfoList.add(musicInfo);
                                String musiciztjson4 = JsonUtils.createJsonString(musicInfoList);
                                Application.getmusicplayer().addMusicList(musiciztjson4);

                                break;
                            case 2:
                                // In this layout songname fills both album and title, and
                                // artistpic from the nested album object fills both image URLs.
                                // albumId is read only when an album object is present, and
                                // getJSONObject throws if album is not an object.
                                if (msguuid.has("songname")) {
                                    musicInfo.setAlbum(msguuid.getString("songname"));
                                }
                                if (msguuid.has("url")) {
                                    musicInfo.setUrl(msguuid.getString("url"));
                                }
                                if (msguuid.has("artistname")) {
                                    musicInfo.setArtist(msguuid.getString("artistname"));
                                }
                                if (msguuid.has("type")) {
                                    musicInfo.setType(MusicInfo.Type.ONLINE);
                                }
                                if (msguuid.has("fileName")) {
                                    musicInfo.setFileName(msguuid.getString("fileName"));
                                }
                                if (msguuid.has("songname")) {
                                    musicInfo.setTitle(msguuid.getString("songname"));
                                }
                                if (msguuid.has("album")) {
                                    JSONObject jsonObject1 = msguuid.getJSONObject("album");
                                    if (jsonObject1.has("artistpic")) {
                                        musicInfo.setHdImgUrl(jsonObject1.getString("artistpic"));
                                    }
                                    if (jsonObject1.has("artistpic")) {
                                        musicInfo.setImgUrl(jsonObject1.getString("artistpic"));
                                    }
                                    if (msguuid.has("albumId")) {
                                        musicInfo.setAlbumId(Long.valueOf(msguuid.getString("albumId")));
                                    }
                                }
                                if (msguuid.has("song_id")) {
                                    musicInfo.setId(msguuid.getString("song_id"));
                                }
                                if (msguuid.has("fileSize")) {
                                    musicInfo.setFileSize(Long.valueOf(msguuid.getString("fileSize")));
                                }
                                if (msguuid.has("file_duration")) {
                                    musicInfo.setDuration(Long.valueOf(msguuid.getString("file_duration")));
                                }

                                List<MusicInfo> musicInfoList1 = new ArrayList<>();
                                musicInfoList1.add(musicInfo);
                                String musiciztjson5 = JsonUtils.createJsonString(musicInfoList1);
                                Application.getmusicplayer().addMusicList(musiciztjson5);
                                break;
                        }

                        // Play decision from index: 1 and 4 only add the track; 0 and 2 play it
                        // with playthis; any other value, such as 3, plays it with playthisnew.
                        // For example, subtype 0 with index 3 skips adding and plays through
                        // playthisnew, while subtype 0 with index 2 adds and then plays through
                        // playthis. An unknown subtype serializes a freshly constructed MusicInfo
                        // here.
                        if (index != 1 && index != 4) {
                            String musiczk = JsonUtils.createJsonString(musicInfo);
                            if (index == 0 || index == 2) {
                                Application.getmusicplayer().playthis(musiczk);
                            } else {
                                Application.getmusicplayer().playthisnew(musiczk);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 96://消息推送
                    try {
                        Intent intent4 = new Intent(Application.application, MsgPicActivity.class);
                        Bundle bundle = new Bundle();
                        try {
                            // msgdata must be a JSON object. optString does not throw for missing
                            // keys, while invalid JSON prints the error without starting the
                            // activity.
                            JSONObject jsonObject = new JSONObject(msgdata);
                            bundle.putString("pic", jsonObject.optString("image"));
                            bundle.putString("title", jsonObject.optString("title"));
                            bundle.putString("content", jsonObject.optString("content"));
                            intent4.putExtras(bundle);
                            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Application.application.startActivity(intent4);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 97://音量设置
                    try {
                        // Nothing happens unless the sound-control interface is bound. index is
                        // clamped to 0..100. For subtypes 1 and 2 only index 1 opens; any other
                        // value, including 100, closes.
                        if (Application.getKgInterface() != null) {
                            if (index < 0) {
                                index = 0;
                            } else if (index > 100) {
                                index = 100;
                            }
                            switch (ordermsgtype) {
                                case 1:
                                    if (index == 1) {
                                        Application.getKgInterface().openkg();
                                    } else {
                                        Application.getKgInterface().closekg();
                                    }
                                    break;
                                case 2:
                                    if (index == 1) {
                                        Application.getKgInterface().opensound();
                                    } else {
                                        Application.getKgInterface().closesound();
                                    }
                                    break;
                                case 3:
                                    // Subtypes 3 to 6, 11 to 14 and 21 to 24 each pass the clamped
                                    // index to one setter. Command 83 reports the matching values
                                    // through the corresponding getters.
                                    Application.getKgInterface().sethuatongvolume(index);
                                    break;
                                case 4:
                                    Application.getKgInterface().setgaovolume(index);
                                    break;
                                case 5:
                                    Application.getKgInterface().setdivolume(index);
                                    break;
                                case 6:
                                    Application.getKgInterface().sethunvolume(index);
                                    break;
                                case 11:
                                    Application.getKgInterface().setLeftvolume1(index);
                                    break;
                                case 12:
                                    Application.getKgInterface().setRightvolume1(index);
                                    break;
                                case 13:
                                    Application.getKgInterface().setgaovolume1(index);
                                    break;
                                case 14:
                                    Application.getKgInterface().setdivolume1(index);
                                    break;
                                case 21:
                                    Application.getKgInterface().setLeftvolume2(index);
                                    break;
                                case 22:
                                    Application.getKgInterface().setRightvolume2(index);
                                    break;
                                case 23:
                                    Application.getKgInterface().setgaovolume2(index);
                                    break;
                                case 24:
                                    Application.getKgInterface().setdivolume2(index);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001:
                    try {
                        // Commands 1001 to 1003 forward msguuid as a string extra under the same
                        // key, each to its own action, and 1003 also passes msgdata as the type
                        // extra. A null msguuid throws and is caught.
                        Intent intent3 = new Intent("com.sylanor.weixinhulian.lvmi");
                        intent3.putExtra("com.sylanor.weixinhulian.base_extra", msguuid.toString());
                        Application.application.sendBroadcast(intent3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    try {
                        Intent intent3 = new Intent("com.sylanor.weixinhulian.chuguan");
                        intent3.putExtra("com.sylanor.weixinhulian.base_extra", msguuid.toString());
                        Application.application.sendBroadcast(intent3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1003:
                    try {
                        Intent intent2 = new Intent("com.sylanor.weixinhulian.oauth");
                        intent2.putExtra("com.sylanor.weixinhulian.base_extra", msguuid.toString());
                        intent2.putExtra("com.sylanor.weixinhulian.type", msgdata);
                        Application.application.sendBroadcast(intent2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2001://绿米设备状态推送
                    Log.e("绿米设备状态推送", msguuid.toString());
                    // Device status is forwarded only when lvmiInterface holds a non-null,
                    // non-empty access token.
                    if (lvmiInterface.access_token != null && !lvmiInterface.access_token.isEmpty()) {
                        new lvmiInterface().updatestatu(msguuid);
                    }
                    break;
            }
        } catch (Exception e) {
            // Catches what the branch-level handlers miss, such as an IOException from the getprop
            // call in command 83 or a JSONException from the first puts in 84. The rest of that
            // command is then skipped after printing the stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Focus-change callback that ignores every change. Its identity still matters: stopplayGB
     * abandons focus with this same object, and abandonAudioFocus identifies the request by its
     * listener.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = (int focusChange) -> {

    };

    /**
     * Stops the network player if it is playing, then releases it and clears the field so the next
     * 92 command starts fresh. It then gives back the focus requested with afChangeListener. With
     * no player, it only abandons focus.
     */
    private void stopplayGB() {
        AudioManager am = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        //释放焦点
        am.abandonAudioFocus(afChangeListener);
    }

    /**
     * 判断静音模式：非普通铃声模式或媒体音量过低时视为静音
     */
    private boolean isSilentMode() {
        AudioManager audioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
        Log.e(TAG, "RINGER_MODE_NORMAL " + (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) + "   audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)=" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // One device type treats a music volume of 1 or less as silent, the others only 0. Any
        // ringer mode other than normal counts as silent on all types. For example, volume 1 with
        // a normal ringer is silent on the first type but not on the rest.
        if (Constant.DEVICETYPE.equals("U9")) {
            return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL ||
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 1;
        } else {
            return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL ||
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        }
    }

    /**
     * Prints the current time as yyyy/MM/dd HH:mm:ss to standard output. It also logs the same
     * fields read from Calendar without zero padding, so 5 minutes shows as 5, not 05.
     */
    public void getDate() {
        //获取当前日期时间.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        System.out.println(simpleDateFormat.format(date));

        //获取年月日时分秒.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);  //获取年.
        // Calendar.MONTH counts from 0, so January gives 0 and the +1 makes it 1.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);    //获取日.
        int hour = c.get(Calendar.HOUR_OF_DAY);   //小时.
        int minute = c.get(Calendar.MINUTE); //分钟.
        int second = c.get(Calendar.SECOND);  //秒.
        Log.d(TAG, "mainActivity: ===" + year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second);
    }

}
