package com.sylanor.serialportapi.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.AutoScene;
import com.sylanor.serialportapi.bean.AutoSceneExcute;
import com.sylanor.serialportapi.bean.AutoSceneExcuteDao;
import com.sylanor.serialportapi.bean.AutoSceneTrige;
import com.sylanor.serialportapi.bean.AutoSceneTrigeDao;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import java.util.List;

public class serialportService extends Service implements DTIDeviceMessageCallback {
    /**
     * The buffer holds received serial bytes. Only the first size bytes are valid data.
     */
    byte[] buffer = new byte[2048];
    int size = 0;

    /**
     * 处理完前 i 个字节后将其从 buffer 中移除，剩余数据足够时继续解析
     */
    private void regetbyte(int i) {

        // The first i bytes, as hex, are the lookup key for stored commands, so the scan runs
        // before those bytes are shifted out.
        byte[] temp1 = new byte[buffer.length];
        String str = Constant.bytesToHex(buffer, i);
        lookforAutoSence(str);

        // Shifts the unparsed tail to the front and zero-fills the rest. For example, with size 10
        // and i 6, bytes 6..9 move to 0..3 and size becomes 4.
        System.arraycopy(buffer, i, temp1, 0, buffer.length - i);
        System.arraycopy(temp1, 0, buffer, 0, buffer.length);

        size = size - i;
        Log.e("serialportservices", "解析完毕清除掉解析过的数据 size:" + size + " getsize:" + i);

        // A further parse pass runs only when at least 6 bytes remain, so the call recurses once
        // for each frame still waiting in the buffer.
        if (size >= 6) {
            analysisbytedata();
        }

    }

    /**
     * 丢弃已接收的数据，保留下一个起始字节之后的数据；没有起始字节则清空buffer
     */
    private void resetbyte() {
        try {

            Log.e("serialportservices", "清空接收到的485数据 size:" + size + " getsize:");
            // Everything received so far is still offered as a command key before it is discarded.
            lookforAutoSence(Constant.bytesToHex(buffer, size));
            int fs = 0;
            // The search starts at index 1 so the start byte at index 0 is skipped. Data is then
            // kept from the next start byte. For example, with size 8 and a start byte at index 3,
            // five bytes are kept.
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
            // No later start byte was found, so all buffered data is dropped.
            if (fs == 0) {
                size = 0;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void lookforAutoSence(String controlstate) {

        //根据指令扫描自动化配置
        List<CommandInfo> commandInfoList = Application.daoSession.getCommandInfoDao().queryBuilder()
                .where(CommandInfoDao.Properties.Recevicommand.eq(controlstate))//查找收到命令时的操作
                .list();

        if (commandInfoList.size() > 0) {
            // The database lookup runs on the caller's thread. Device updates and automation run
            // on the pool, so serial parsing is not held up.
            Application.poolExecutorcach.execute(() -> {

                for (int i = 0; i < commandInfoList.size(); i++) {
                    //设备生效：
                    ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil();
                    // The device state is recorded for the received command before any automation
                    // linked to that command runs.
                    controllDeviceUtil.updateDeviceState(Application.daoSession.getDeviceInfoDao().load(commandInfoList.get(i).getDeviceid()), commandInfoList.get(i));


                    executeAutoSence(commandInfoList.get(i), controllDeviceUtil);
                }
                if (commandInfoList != null) {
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
        if (autoSceneTriges == null || autoSceneTriges.size() <= 0) {
            Log.d("自动化", "没找到自动化配置，不需关联其他设备、场景操作");
            return;
        }

        // Only the first matching trigger is used. Its scene runs only when enable is exactly 1.
        AutoScene autoScene = Application.daoSession.getAutoSceneDao().load(autoSceneTriges.get(0).getMainid());
        if (autoScene == null || autoScene.getEnable() != 1) {//场景可用
            Log.d("自动化", "自动化场景未启用");
            return;
        }

        List<AutoSceneExcute> autoSceneExcutes = Application.daoSession.getAutoSceneExcuteDao().queryBuilder()
                .where(AutoSceneExcuteDao.Properties.Mainid.eq(autoSceneTriges.get(0).getMainid())).list();//获取执行项
        // An empty list is not caught here. It falls through and the loop runs zero times.
        if (autoSceneExcutes == null) {
            Log.d("自动化", "没找到执行项目，不执行");
            return;
        }
        for (int i = 0; i < autoSceneExcutes.size(); i++) {


            // Each item is guarded on its own, so one failing item does not stop the items after
            // it.
            try {
                DeviceInfo deviceInfo = Application.daoSession.getDeviceInfoDao().load(autoSceneExcutes.get(i).getDeviceid());
                if (autoSceneExcutes.get(i).getType() == 3) {
                    // The id picks a fixed local action. Ids 16 to 30 set the volume to id minus
                    // 15, so id 20 sets volume 5. Ids outside 1 to 30 do nothing.
                    switch (autoSceneExcutes.get(i).getCmdorsenceid().intValue()) {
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
                            // Taking music focus with a null listener makes other players on the
                            // device pause as well. The broadcast above goes out first, so the
                            // assistant knows not to resume afterwards.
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
                        case 5:
                        case 6:
                        case 7:
                        // Ids 5 to 8 all do the same thing: play whatever the item's remark names.
                        case 8://播放备注中指定的内容
                            if (Application.getmusicplayer() != null) {
                                Application.getmusicplayer().playthis(autoSceneExcutes.get(i).getRemark());
                            }
                            break;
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
                        case 13:
                            Constant.speakText(autoSceneExcutes.get(i).getRemark());
                            break;
                        case 14:
                            Constant.silentSwitchOn();
                            break;
                        case 15:
                            Constant.silentSwitchOff();
                            break;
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
                    // The caller's util is reused for every item. A new one is created only if
                    // none was passed in.
                    if (controllDeviceUtil != null) {
                        controllDeviceUtil.executeCommandTrige(deviceInfo, command);

                    } else {
                        controllDeviceUtil = new ControllDeviceUtil();
                        controllDeviceUtil.executeCommandTrige(deviceInfo, command);
                    }
                } else {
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

}
