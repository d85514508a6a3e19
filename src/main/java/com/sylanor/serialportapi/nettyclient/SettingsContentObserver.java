/*
 * Watches a settings change and reacts to the current audio volumes. It reads the music stream and
 * a second stream (alarm on U9, notification otherwise). When either is at or near zero, or a mute
 * flag is still set, it queues amplifier mute or unmute shell writes on the application pool. It
 * then clamps the music volume to the stored maximum. Finally, if the Tuya SDK manager exists, it
 * reports both volumes as percentages plus a mute flag. The two mute flags persist between
 * changes, so an unmute is written once when the volume rises again.
 */
package com.sylanor.serialportapi.nettyclient;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smartai.iot_sdk.DPEvent;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class SettingsContentObserver extends ContentObserver {
    Context context;
    /**
     * Mute state for amplifier A (ismute) and B (ismute2). They are set when a mute is written and
     * cleared when the matching unmute is written. Both onChange and the pool tasks it queues read
     * and write them.
     */
    boolean ismute = false;
    boolean ismute2 = false;


    public SettingsContentObserver(Context c, Handler handler) {
        super(handler);
        context = c;

    }


    /**
     * Adds nothing; it only returns the ContentObserver default.
     */
    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int type;
        if (Constant.DEVICETYPE.equals("U9")) {
            type = AudioManager.STREAM_ALARM;
        } else {
            type = AudioManager.STREAM_NOTIFICATION;
        }
        int callmax = audio.getStreamMaxVolume(type);
        final int current = audio.getStreamVolume(type);
        // Integer percentage of the second stream, e.g. 7 of 15 gives 700/15 = 46.
        final int currentVolumeNew = Integer.valueOf(current * 100 / callmax);


        final int musicMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Entered when a volume is 1 or less, or when a flag is still set. The set flag is what
        // lets the unmute branch run after the volume has gone back up.
        if (currentVolume <= 1 || ismute || ismute2 || current <= 1) {
            if (Constant.DEVICETYPE.equals("U6")) {
                Application.poolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<String> commands = new ArrayList<>();
                        // U6 only follows the music stream. It mutes at exactly 0, not 1, and
                        // writes the unmute command once, only if it had muted before.
                        if (currentVolume == 0) {

                            ismute = true;
                            commands.add("echo \"d\" >>/sys/codec-spk-ctl/spk-ctl");
                            try {
                                Constant.doCmds(commands);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("DEVICE_80", "DEVICE_80 change -- exception");
                            }

                        } else if (ismute) {
                            ismute = false;
                            commands.add("echo \"e\" >>/sys/codec-spk-ctl/spk-ctl");
                            try {
                                Constant.doCmds(commands);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("DEVICE_80", "DEVICE_80 change -- exception");
                            }

                        }
                    }
                });
            } else if (Constant.DEVICETYPE.equals("U9")) {

                Application.poolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        // In player mode 2, the U9 amplifiers are left untouched.
                        if (serialportService.playermode != 2) {

                            boolean isopenzone2 = false;
                            // Zone mode comes from the audio source API when it is bound, or else
                            // from the service's static flag. Either one being true selects the
                            // dual-zone branch.
                            if (Application.application.getAudiosourceapi() != null) {
                                try {
                                    isopenzone2 = Application.application.getAudiosourceapi().isDoubleZoneOpen();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isopenzone2 = serialportService.isopenzone2;

                            }

                            // Dual zone: amplifier A follows the music stream and amplifier B
                            // follows the second stream, each muted at 1 or below.
                            if (isopenzone2 || serialportService.isopenzone2) {
                                //开启双分区


                                if (currentVolume <= 1) {
                                    ismute = true;
                                    Log.e("DEVICE_U9", "静音功放1");
                                    Constant.execRootCmd("echo 1 > /sys/devices/soc.0/1c22c00.codec/audio_reg_debug/audio_a_mute");
                                } else if (ismute) {
                                    ismute = false;
                                    Log.e("DEVICE_U9", "取消静音功放1");

                                    Constant.execRootCmd("echo 0 > /sys/devices/soc.0/1c22c00.codec/audio_reg_debug/audio_a_mute");
                                }


                                if (current <= 1) {


                                    ismute2 = true;
                                    Log.e("DEVICE_U9", "静音功放2");
                                    Constant.execRootCmd("echo 1 > /sys/devices/soc.0/1c22c00.codec/audio_reg_debug/audio_b_mute");
                                } else if (ismute2) {
                                    ismute2 = false;
                                    Log.e("DEVICE_U9", "取消静音功放2");
                                    Constant.execRootCmd("echo 0 > /sys/devices/soc.0/1c22c00.codec/audio_reg_debug/audio_b_mute");

                                }
                            } else {
                                // Single zone: both amplifiers follow the music stream together,
                                // and either set flag causes both to be unmuted.
                                if (currentVolume <= 1) {
                                    ismute = true;
                                    ismute2 = true;
                                    Log.e("DEVICE_U9", "静音功放");
                                    Constant.execRootCmd("echo 1 > /sys/devices/soc.0/1c22c00.codec/audio_reg_debug/audio_a_mute");
                                    Constant.execRootCmd("echo 1 > /sys/devices/soc.0/1c22c00.codec/audio_reg_debug/audio_b_mute");
                                } else if (ismute || ismute2) {
                                    ismute2 = false;
                                    ismute = false;
                                    Log.e("DEVICE_U9", "取消静音功放");
                                    Constant.execRootCmd("echo 0 > /sys/devices/soc.0/1c22c00.codec/audio_reg_debug/audio_a_mute");
                                    Constant.execRootCmd("echo 0 > /sys/devices/soc.0/1c22c00.codec/audio_reg_debug/audio_b_mute");

                                }


                            }

                        }


                    }
                });

            }
        }
        // The clamp happens after currentVolume was read, so the percentages below still use the
        // unclamped value. Flag 1 is AudioManager.FLAG_SHOW_UI.
        int maxVolume = Preferences.getMaxVolume();
        if (currentVolume > maxVolume) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 1);
        }
        // Music percentage, e.g. 10 of 15 gives 66.
        int brightness = Integer.valueOf(currentVolume * 100 / musicMax);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("broadcast", 9);
        jsonObject.put("musicVolume", brightness);


        JSONObject jsonObjectnew = new JSONObject();
        jsonObjectnew.put("broadcast", 9 + 10);
        jsonObjectnew.put("musicVolume", currentVolumeNew);

        // 上报涂鸦
        if (tuyazhinengUtil.ioTSDKManager != null) {
            //获取时间
            int currentTime = (int) (System.currentTimeMillis() / 1000);
            // This local ismute is a DPEvent that shadows the mute field; the fields are not
            // changed here. The mute DP is true only when the music percentage is 0.
            DPEvent ismute = null;
            if (brightness == 0) {
                ismute = new DPEvent(3 + 1, (byte) 0, true, currentTime);

            } else {
                ismute = new DPEvent(3 + 1, (byte) 0, false, currentTime);
            }
            // DP 4 is sent twice, once with the boolean mute type and once with the value type. DP
            // 106 carries the second stream's percentage. All three events share one timestamp in
            // seconds.
            DPEvent musicvolume = new DPEvent(3 + 1, (byte) 1, brightness, currentTime);
            DPEvent musicvolume2 = new DPEvent(106, (byte) 1, currentVolumeNew, currentTime);
            tuyazhinengUtil.ioTSDKManager.sendDP(new DPEvent[]{musicvolume, musicvolume2, ismute});

        }

    }

    /**
     * Returns true only when the node's first byte is 49. A missing file, an empty file
     * (EOFException) or any other read error prints the trace and returns false.
     */
    boolean readNodeData(String nodePath) {
        try {
            RandomAccessFile inputOutputFile = new RandomAccessFile(nodePath, "r");
            byte content;
            try {
                content = inputOutputFile.readByte();
            } finally {
                inputOutputFile.close();
            }

            if (49 == content) {

                return true;
            } else {
                return false;
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
