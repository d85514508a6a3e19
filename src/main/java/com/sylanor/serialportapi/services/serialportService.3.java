package com.sylanor.serialportapi.services;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.bean.UserCommandId;
import com.sylanor.serialportapi.bean.UserCommandIdDao;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.MusicInfo;
import com.sylanor.serialportapi.utils.Preferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * Service that parses frames collected in buffer. It supports three layouts: relay status frames,
 * frames with a length byte, and 6-byte command frames. It replies through sendMessage and
 * broadcasts.
 */
public class serialportService extends Service implements DTIDeviceMessageCallback {

    /**
     * Reported as the second-zone state on U9 only when the audio source service is missing.
     */
    public static boolean isopenzone2;
    /**
     * Selects the audio source for the 0x10/0x0d sub-command and the P field of FUN_KEY_90: 1 is
     * bluetooth, 2 is aux and 3 is local.
     */
    public static int playermode = 1;
    PowerManager mPowerManager;
    /**
     * Sent as a 16-bit value, high byte first, in the 0x80 reply.
     */
    int playingposion = 0;
    String musicname = "";
    /**
     * A single thread, so title lists are sent one after another in request order.
     */
    ExecutorService sendpoolExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds received bytes from index 0. size is the count of valid bytes, and bytes past it can
     * be left over from earlier data.
     */
    byte[] buffer = new byte[2048];
    int size = 0;

    /**
     * Handles at most one frame from the start of buffer per call. It trims consumed bytes with
     * regetbyte or resetbyte and returns. Three layouts are told apart by buffer[0] and by the
     * checksum at buffer[4] and end byte at buffer[5]. It reads buffer[0..5] without checking
     * size, so with fewer than 6 valid bytes it reads leftover bytes from earlier frames.
     */
    private void analysisbytedata() {
        try {
            // A first byte other than FUN_START is taken as a relay status frame: room id, sign,
            // data length, data bytes, then two check bytes. For example, length 2 gives a 7-byte
            // frame.
            if (buffer[0] != Constant.FUN_START) {
                int roomid = buffer[0] & 0xFF;
                int sign = buffer[1] & 0xFF;
                int length = buffer[2] & 0xFF;
                // A frame is only treated as relay status when a relay device of the listed type
                // is stored for this room id. The id is compared as a decimal string, for example
                // "5" for 0x05.
                List<DeviceInfo> deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.RS_roomid.eq("" + roomid), DeviceInfoDao.Properties.Type.eq("米家16路继电器")).list();
                //当长度为2的时候说明是返回状态，它的结果是2个字节
                if (deviceInfos.size() > 0 && sign == 1 && (length == 2 || length == 4)) {
                    // Waits until 3 header bytes, the data and 2 check bytes have all arrived, for
                    // example 9 bytes when length is 4. Until then the buffer is left untouched,
                    // so the next call sees the same frame again with more bytes.
                    if (size >= 5 + length) {
                        byte[] yj = new byte[3 + length];
                        System.arraycopy(buffer, 0, yj, 0, yj.length);
                        // The check bytes are computed over the header and data only (3 + length
                        // bytes). They are compared against the two received bytes at positions
                        // 3+length and 4+length.
                        byte[] crc = setParamCRC(yj);
                        if (crc[3 + length] == buffer[3 + length] && crc[4 + length] == buffer[4 + length]) {
                            int state = 0;
                            //分别转成16进制后，根据次序转成10进制
                            for (int i = 3; i < yj.length; i++) {
                                // Data bytes are read least significant first. For example, 0x05
                                // 0x01 gives 0x0105 = 261, so channels 1 and 3 (bits 0 and 2) are
                                // on and channel 9 (bit 8) is on. Four data bytes fill all 32
                                // bits, and bit 31 makes the int negative, which the later shifts
                                // still handle bit by bit.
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
                                // The lambda needs an effectively final reference. The row is
                                // saved on this thread while the comparison runs on the pool, but
                                // the comparison only reads the two state values already set.
                                Devicestate finalDevicestate = devicestate;
                                Application.poolExecutorcach.execute(() -> {
                                    // Walks all 32 bits even when only 2 data bytes came in. The
                                    // upper bits are then 0 in both snapshots, so they never count
                                    // as a change.
                                    for (int i = 0; i < 32; i++) {
                                        //判断状态值是开还是关
                                        int newonoff = (finalDevicestate.getState2() >> i) & 1;
                                        newonoff = newonoff == 1 ? 1 : 0;
                                        //对比旧的状态，发现是否有状态改变了，有的就处理下指令
                                        int oldonoff = (finalDevicestate.getState() >> i) & 1;
                                        oldonoff = oldonoff == 1 ? 1 : 0;
                                        if (newonoff != oldonoff) {
                                            String status = newonoff == 1 ? "打开" : "关闭";
                                            // The command name is the open or close word, then the
                                            // 1-based channel number, then the channel suffix. For
                                            // example, bit 2 turning on looks up the open command
                                            // for channel 3. Only the first match by ascending id
                                            // is executed.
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
                                Log.i("serialportService", "首次没有状态值");
                                // On the first frame for a device both snapshots get the same
                                // value, so no channel counts as changed and no command runs.
                                devicestate = new Devicestate();
                                devicestate.setDeviceid(deviceInfos.get(0).getId());
                                devicestate.setState(state);
                                devicestate.setState2(state);
                            }
                            // save inserts or updates, so the first frame creates the row and
                            // later frames overwrite it.
                            Application.daoSession.getDevicestateDao().save(devicestate);
                            //发送广播
                            Intent intent = new Intent("stateupdate");
                            // Sent after the save, so receivers that reload the state row see the
                            // new value.
                            sendBroadcast(intent);

                            //把后续指令重新扒出来
                            regetbyte(5 + length);
                        } else {
                            // On a check mismatch the whole buffer is dropped rather than one
                            // byte, so resync starts from the next data received.
                            resetbyte();
                        }
                    } else {
                        Log.d("serialportService", "指令不完整");
                    }
                } else {
                    resetbyte();
                }
                // Clearing only empties the local result list.
                if (deviceInfos != null) {
                    deviceInfos.clear();
                }
                // Forwards whatever is left in buffer after trimming, together with size, on every
                // relay path, including incomplete frames.
                Intent intent = new Intent("com.sylanor.serialport.getbuffer");
                intent.putExtra("buffer", buffer);
                intent.putExtra("size", size);
                sendBroadcast(intent);
                return;
            }

            // The 6-byte frame has a check byte of (FUN_START + buffer[1] + buffer[2]) mod 256 at
            // buffer[4] and FUN_END at buffer[5]. When either fails, the buffer is tried as the
            // length-carrying layout below.
            if (((Constant.FUN_START + (buffer[1] & 0xFF) + (buffer[2] & 0xFF)) & 0xFF) != (buffer[4] & 0xFF) || buffer[5] != Constant.FUN_END) {
                // In that layout buffer[3] counts the bytes from the command byte up to the last
                // data byte, and 6 more bytes frame it. For example, buffer[3] = 2 gives 8 bytes:
                // start, id high, id low, count, command, one data byte, check byte, end. The cap
                // at 10 means longer frames are judged only on their first 10 bytes.
                int length = (buffer[3] & 0xFF) + 6;
                Log.i("serialportService", "判断是否华尔思协议" + length);
                if (length > 10) {
                    length = 10;
                }
                // Until the full frame has arrived nothing is consumed, and the method returns
                // below with the buffer intact.
                if (size >= length) {
                    byte b = 0x00;
                    // The check byte is the sum of bytes 1 through length-3, wrapped to 8 bits.
                    // For example, for 8 bytes it sums bytes 1 to 5.
                    for (int i = 1; i < length - 2; i++) {
                        b = (byte) ((b & 0xFF) + (buffer[i] & 0xFF));
                    }
                    if (b > 249) {
                        b = (byte) 0xf9;
                    }
                    //校验码正确
                    if (b == buffer[length - 2]
                            && buffer[length - 1] == Constant.FUN_END) {
                        byte[] idbyte = new byte[]{0, 0,
                                buffer[1], buffer[2]};
                        // The 16-bit target id comes from buffer[1] and buffer[2].
                        int id = Constant.bytesToInt2(idbyte, 0);
                        Log.i("serialportService", "id" + id);
                        // The frame is acted on when it names this room or id 0. Frames for other
                        // ids are still consumed at the regetbyte below.
                        if (id == Preferences.getRoomid() || id == 0) {

                            try {
                                switch (buffer[4]) {
                                    case (byte) 0x80: {//查询播放状态
                                        byte idhigh = buffer[1];
                                        byte idlow = buffer[2];
                                        try {
                                            if (Application.getmusicplayer() != null) {
                                                int playMode = Application.getmusicplayer().getplayMode();
                                                int currentState = Application.getmusicplayer().getCurrentSate();
                                                int listType = Application.getmusicplayer().getplaylisttype();
                                                // The player state is recoded for the reply: 0
                                                // becomes 3, 1 stays 1, and any other value becomes
                                                // 2. The list type is recoded as 1→2, 2→3, 3→4, and
                                                // any other value →1.
                                                int stateBits = currentState == 0 ? 3 : (currentState == 1 ? 1 : 2);
                                                int typeBits = listType == 1 ? 2 : (listType == 2 ? 3 : (listType == 3 ? 4 : 1));
                                                // Uses the platform default charset here, while the
                                                // 6-byte replies below encode text as UTF-8.
                                                byte[] namebyte = musicname.getBytes();
                                                // The reply is 9 fixed bytes, then the name, then
                                                // the check byte and end byte. For example, a 4-byte
                                                // name gives 15 bytes in total. The count byte
                                                // covers the command byte through the last name byte
                                                // (5 + name length).
                                                int total = namebyte.length + 11;
                                                byte[] returnstate = new byte[total];
                                                returnstate[0] = (byte) 0xFC;
                                                returnstate[1] = idhigh;
                                                returnstate[2] = idlow;
                                                returnstate[3] = (byte) (namebyte.length + 5);
                                                returnstate[4] = (byte) 0x81;
                                                // The player mode is written as 0→1, 1→3, 2→2, and
                                                // anything else →0. This is the reverse of the
                                                // mapping the 0x86 command uses when setting the
                                                // mode.
                                                if (playMode == 0) {
                                                    returnstate[5] = 1;
                                                } else if (playMode == 1) {
                                                    returnstate[5] = 3;
                                                } else if (playMode == 2) {
                                                    returnstate[5] = 2;
                                                } else {
                                                    returnstate[5] = 0;
                                                }
                                                // The state goes in the top two bits and the list
                                                // type in the low bits. For example, state 1 with
                                                // list type 2 gives (1 << 6) | 3 = 0x43.
                                                returnstate[6] = (byte) (stateBits << 6 | typeBits);
                                                // The position is sent high byte first. For example,
                                                // 300 becomes 0x01 0x2C.
                                                returnstate[7] = (byte) (playingposion >> 8 & 0xFF);
                                                returnstate[8] = (byte) (playingposion & 0xFF);
                                                System.arraycopy(namebyte, 0, returnstate, 9, namebyte.length);
                                                byte checksum = 0;
                                                // Same sum as the incoming check: bytes 1 through
                                                // total-3, wrapped to 8 bits.
                                                for (int i = 1; i < total - 2; i++) {
                                                    checksum = (byte) (checksum + returnstate[i]);
                                                }
                                                returnstate[total - 2] = checksum > 249 ? (byte) 0xf9 : checksum;
                                                returnstate[total - 1] = (byte) 0xFE;
                                                sendMessage(returnstate);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                    case (byte) 0x86://设置播放模式
                                        try {
                                            if (Application.getmusicplayer() != null) {
                                                // Wire values 0, 1, 2 and 3 set player modes 3, 0, 2
                                                // and 1. Other values leave the mode unchanged.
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
                                    case (byte) 0x89://播歌，需携带歌曲位置
                                        byte[] id1byte = new byte[]{0, 0,
                                                buffer[6], buffer[7]};
                                        // Bytes 6 and 7 carry the song index within the chosen
                                        // list.
                                        int music = Constant.bytesToInt2(id1byte, 0);
                                        JSONArray jsonObject = new JSONArray();
                                        if (Application.getmusicplayer() != null) {
                                            // Wire list numbers 1 to 4 select player list types 4,
                                            // 1, 2 and 3. Any other value leaves jsonObject empty,
                                            // so nothing plays.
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
                                            // Only an index inside the list is played. An index at
                                            // or past the list length is ignored without a reply.
                                            if (jsonObject != null && jsonObject.length() > 0 && jsonObject.length() > music) {
                                                Application.getmusicplayer().playthis(jsonObject.getJSONObject(music).toString());
                                            }
                                        }


                                        break;
                                    case (byte) 0x8D://切换播放列表
                                        try {
                                            if (Application.getmusicplayer() != null) {
                                                // Wire list numbers 1 to 4 select list types 41, 11,
                                                // 21 and 31 here. These are not the values used by
                                                // 0x89.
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
                                    case 0x13: {//应答0x14，数据固定为0
                                        byte[] returnzero = new byte[8];
                                        returnzero[0] = (byte) 0xFC;
                                        returnzero[1] = buffer[1];
                                        returnzero[2] = buffer[2];
                                        returnzero[3] = 0x02;
                                        returnzero[4] = (byte) (0x14);
                                        returnzero[5] = 0x00;
                                        // A fixed 8-byte reply with the request id, count 2, reply
                                        // command 0x14 and data 0. The check byte is the wrapped
                                        // sum of bytes 1 to 5.
                                        byte cc1 = (byte) (returnzero[1] + returnzero[2] + returnzero[3] + returnzero[4] + returnzero[5]);
                                        if (cc1 > 249) {
                                            cc1 = (byte) 0xf9;
                                        }
                                        returnzero[6] = cc1;
                                        returnzero[7] = (byte) 0xFE;
                                        sendMessage(returnzero);
                                        break;
                                    }
                                    case 0x15: {//查询音量
                                        AudioManager audioManager = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                        int cursourcetype = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        byte[] returnvoice = new byte[8];
                                        returnvoice[0] = (byte) 0xFC;
                                        returnvoice[1] = buffer[1];
                                        returnvoice[2] = buffer[2];
                                        returnvoice[3] = 0x02;
                                        returnvoice[4] = (byte) (0x16);
                                        // The stream volume is scaled by 15/100 with integer
                                        // division. For example, a volume of 15 reports 225 / 100
                                        // = 2.
                                        returnvoice[5] = (byte) (cursourcetype * 15 / 100);
                                        byte cc = (byte) (returnvoice[1] + returnvoice[2] + returnvoice[3] + returnvoice[4] + returnvoice[5]);
                                        if (cc > 249) {
                                            cc = (byte) 0xf9;
                                        }
                                        returnvoice[6] = cc;
                                        returnvoice[7] = (byte) 0xFE;
                                        sendMessage(returnvoice);
                                        break;
                                    }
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
                                        // Reports 1 only when the ringer is not silent and the
                                        // music volume is above 0. Otherwise it reports 0.
                                        if (ringerMode != AudioManager.RINGER_MODE_SILENT && volume != 0) {
                                            returnsilent[5] = 0x01;
                                        } else {
                                            returnsilent[5] = 0x00;
                                        }
                                        byte cc2 = (byte) (returnsilent[1] + returnsilent[2] + returnsilent[3] + returnsilent[4] + returnsilent[5]);
                                        if (cc2 > 249) {
                                            cc2 = (byte) 0xf9;
                                        }
                                        returnsilent[6] = cc2;
                                        returnsilent[7] = (byte) 0xFE;
                                        sendMessage(returnsilent);
                                        break;
                                    }
                                    case 0x19: {//设置静音状态
                                        AudioManager audioManager1 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                        int voices = audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        // Data 0 turns the silent switch on, and any other value
                                        // turns it off.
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
                                        // The volume used here was read before the switch changed,
                                        // so the reported flag reflects the volume from before
                                        // this command.
                                        if (audioManager1.getRingerMode() != AudioManager.RINGER_MODE_SILENT && voices != 0) {
                                            returnsilent1[5] = 0x01;
                                        } else {
                                            returnsilent1[5] = 0x00;
                                        }
                                        byte cc5 = (byte) (returnsilent1[1] + returnsilent1[2] + returnsilent1[3] + returnsilent1[4] + returnsilent1[5]);
                                        if (cc5 > 249) {
                                            cc5 = (byte) 0xf9;
                                        }
                                        returnsilent1[6] = cc5;
                                        returnsilent1[7] = (byte) 0xFE;
                                        sendMessage(returnsilent1);
                                        break;
                                    }
                                    case 0x10:
                                        try {
                                            // Sub-commands of 0x10 are picked by the data byte at
                                            // buffer[5].
                                            switch (buffer[5]) {
                                                case 0x00:
                                                    // Wake-up only acts on the listed device types. On
                                                    // other types this sub-command does nothing.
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
                                                        // The listed device types sleep. Every other type
                                                        // asks for shutdown instead.
                                                        if (Constant.DEVICETYPE.equals("U8") || Constant.DEVICETYPE.equals("U9") || Constant.DEVICETYPE.equals("U5") || Constant.DEVICETYPE.equals("rk3128")) {
                                                            try {
                                                                if (Application.getvoiceassistant() != null) {
                                                                    Application.getvoiceassistant().stopwakeup();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            // Blocks the parsing thread for one second between
                                                            // stopping wake-up and stopping playback.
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
                                                        // The broadcast goes out before the pause. Audio
                                                        // focus is then requested with no listener on the
                                                        // music stream.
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
                                                case 0x04:
                                                    try {
                                                        if (Application.getmusicplayer() != null) {
                                                            // Acts as a toggle: player state 1 pauses, and any
                                                            // other state starts playback.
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
                                                    AudioManager am = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                                    // If music volume is 0 or the ringer is silent, the
                                                    // silent switch is turned off before stepping the
                                                    // volume.
                                                    if ((am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) || (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)) {
                                                        Constant.silentSwitchOff();
                                                    }
                                                    // U9 also steps the alarm stream and SFQK8 the
                                                    // notification stream. The music stream is always
                                                    // stepped.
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
                                                case 0x0d:
                                                    try {
                                                        // playermode selects the source: 3 is the local
                                                        // player, 2 is aux and 1 is bluetooth. Any other
                                                        // value does nothing.
                                                        switch (playermode) {
                                                            case 3:
                                                                try {
                                                                    Intent Intentsourcelocal = new Intent("com.sylanor.audiosource.local");
                                                                    Application.application.sendBroadcast(Intentsourcelocal);
                                                                    // Opens the app of whichever player reports that it
                                                                    // is playing, and falls back to the local player
                                                                    // app.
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

                                                                    // Blocks the parsing thread for 300 ms between the
                                                                    // home broadcast and the aux source broadcast.
                                                                    Thread.sleep(300);
                                                                    Intent intentsourceaux = new Intent("com.sylanor.audiosource.aux");
                                                                    Application.application.sendBroadcast(intentsourceaux);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                break;
                                                            case 1:
                                                                // Opens only the first of these packages that is
                                                                // installed. The source broadcast is sent even when
                                                                // none is installed.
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
                                    case 0x11: {//设置音量
                                        // The volume byte is passed unsigned (0–255) and echoed
                                        // back unchanged in the 0x12 reply.
                                        Constant.setVolume(buffer[5] & 0xFF);
                                        byte[] returnvoice3 = new byte[8];
                                        returnvoice3[0] = (byte) 0xFC;
                                        returnvoice3[1] = buffer[1];
                                        returnvoice3[2] = buffer[2];
                                        returnvoice3[3] = 0x02;
                                        returnvoice3[4] = (byte) (0x12);
                                        returnvoice3[5] = buffer[5];
                                        byte cc4 = (byte) (returnvoice3[1] + returnvoice3[2] + returnvoice3[3] + returnvoice3[4] + returnvoice3[5]);
                                        if (cc4 > 249) {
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
                        // On a bad check byte or end byte the raw buffer goes out by broadcast,
                        // and the frame is still dropped below.
                        Intent intent = new Intent("com.sylanor.serialport.getbuffer");
                        intent.putExtra("buffer", buffer);
                        intent.putExtra("size", size);
                        sendBroadcast(intent);
                    }

                    // Consumes the frame whether or not it was addressed here or passed its check,
                    // so parsing moves on to the next frame.
                    regetbyte(length);
                }
                return;
            }

            //判断是否是本房间的指令
            if (((buffer[1] & 0xFF) == Preferences.getRoomid() && (buffer[3] & 0xFF) == Preferences.getGroupid()) || (buffer[1] == 0 && (buffer[3] & 0xFF) == Preferences.getGroupid()) || (buffer[1] == 0 && buffer[3] == 0)) {
                try {
                    // Codes from FUN_KEY_01 to 15 set the volume directly. Codes 0x10 to 0x1f pass
                    // their low nibble (0–15) to setVolumenew.
                    if (buffer[2] >= Constant.FUN_KEY_01 && buffer[2] <= 15) {
                        Constant.setVolume(buffer[2] & 0xFF);
                    } else if (buffer[2] >= 0x10 && buffer[2] <= 0x1f) {
                        Constant.setVolumenew(buffer[2] & 0x0F);
                    } else if (buffer[2] == 0x20) {
                        try {
                            if (Application.getmusicplayer() != null) {
                                // Codes 0x20 to 0x3f drive the player's *new methods. The
                                // FUN_KEY_3x codes further down drive the plain methods.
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
                        Constant.upordownVolume2(true);
                    } else if (buffer[2] == 0x2a) {
                        Constant.upordownVolume2(false);
                    } else if (buffer[2] == 0x2b) {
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
                        // Status is only answered for a specific room. Room 0 gets no reply.
                        if (buffer[1] != 0) {
                            // The first 6 bytes of the request are kept as the reply header. The
                            // UTF-8 text follows it with no check byte or end byte.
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
                                    // The player mode is written as 0→M0, 1→M2, 2→M1, and anything
                                    // else →M3.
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
                                    // Without a PowerManager the screen is reported as on (B1).
                                    if (mPowerManager == null) {
                                        ismax = true;

                                    } else {
                                        ismax = mPowerManager.isScreenOn();
                                    }
                                    String screen = ismax ? ":B1" : ":B0";
                                    //声音大小
                                    int streamType;
                                    // This status reads the alarm stream on U9 and the
                                    // notification stream elsewhere. FUN_KEY_90 reads the music
                                    // stream.
                                    if (Constant.DEVICETYPE.equals("U9")) {
                                        streamType = AudioManager.STREAM_ALARM;
                                    } else {
                                        streamType = AudioManager.STREAM_NOTIFICATION;

                                    }
                                    AudioManager audioManager1 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                                    int curvolume2 = audioManager1.getStreamVolume(streamType);
                                    int maxVolume2 = audioManager1.getStreamMaxVolume(streamType);
                                    // The volume is a percentage of the stream maximum, padded to
                                    // three digits. For example, 7 of 15 gives 700 / 15 = 46 and
                                    // "046". A full reply looks like "S1:M2:P3:V046:U1:B1".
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
                        if (buffer[1] != 0) {
                            byte[] returnsilent2 = new byte[6];
                            System.arraycopy(buffer, 0, returnsilent2, 0, 6);
                            try {
                                if (Application.getmusicplayer() != null) {
                                    // The title is taken from the player's JSON for the current
                                    // song and sent after the 6-byte header.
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
                        if (buffer[1] != 0) {
                            byte[] returnsilent3 = new byte[6];
                            // The header is copied before the task is queued because buffer is
                            // overwritten by later frames while the task runs.
                            System.arraycopy(buffer, 0, returnsilent3, 0, 6);


                            // The single-thread executor sends one list at a time. A second
                            // request waits until the first list is fully sent.
                            sendpoolExecutor.execute(() -> {

                                try {
                                    if (Application.getmusicplayer() != null) {
                                        int type = Application.getmusicplayer().getplaylisttypenew();
                                        List<MusicInfo> infolist = JsonUtils.getObjectList(Application.getmusicplayer().getCurrentMusiListJsonnew(type), MusicInfo.class);
                                        for (int i = 0; i < infolist.size(); i++) {

                                            try {
                                                // Each title goes out one second after the previous
                                                // one, the first one second after the request. A
                                                // failure on one title is logged and the loop
                                                // continues.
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
                        // This 8-byte frame carries a 16-bit index in bytes 6 and 7. Until 8 bytes
                        // are present nothing is consumed, because 0x3c is excluded from the
                        // 6-byte trim at the end.
                        if (size >= 8) {
                            // Masking after the shift strips the sign of byte 6. For example, 0x81
                            // 0x02 gives 0x8102 = 33026, and 0x01 0x02 gives 258.
                            int postbuffer = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                            try {
                                if (Application.getmusicplayer() != null) {
                                    int type = Application.getmusicplayer().getplaylisttypenew();


                                    JSONArray jsonObject2 = new JSONArray(Application.getmusicplayer().getCurrentMusiListJsonnew(type));
                                    // Only an index inside the current list is played.
                                    if (jsonObject2 != null && jsonObject2.length() > 0 && jsonObject2.length() > postbuffer) {
                                        Application.getmusicplayer().playthisnew(jsonObject2.getJSONObject(postbuffer).toString());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            regetbyte(8);
                            // Returns here so the 6-byte trim at the end does not remove bytes a
                            // second time.
                            return;
                        }

                    } else if (buffer[2] == 0x3d) {//播放歌单
                        // Bytes 6 and 7 give the payload length, and the payload starts at byte 8.
                        // For example, length 5 means 13 bytes are consumed.
                        int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                        if (size >= length + 8) {

                            // Only the declared payload is decoded, so trailing bytes from other
                            // frames are not included.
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
                        try {
                            int statenow = Application.getmusicplayer() != null ? Application.getmusicplayer().getCurrentSatenew() : 0;
                            // Toggles the player: state 1 pauses, and any other state plays.
                            if (statenow == 1) {
                                Application.getmusicplayer().pausenew();
                            } else {
                                Application.getmusicplayer().playnew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (buffer[2] == Constant.FUN_KEY_40) {
                        Constant.sendBroadcast("BACK");
                    } else if (buffer[2] == Constant.FUN_KEY_41) {
                        AudioManager am33 = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
                        if ((am33.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) || (am33.getRingerMode() == AudioManager.RINGER_MODE_SILENT)) {
                            Constant.silentSwitchOff();
                        }
                        if ("U9".equals(Constant.DEVICETYPE)) {
                            // The flag value 1 is FLAG_SHOW_UI, the same as the explicit constant
                            // used by the 0x10 volume sub-commands.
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
                        // Wake-up is limited to the listed device types, as in the 0x10
                        // sub-command.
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
                                // The one-second sleep blocks the parsing thread before playback
                                // stops.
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
                            // Device types not in the list ask for shutdown instead of sleep.
                            Constant.sendBroadcast("android.intent.action.ACTION_REQUEST_SHUTDOWN");
                        }

                    } else if (buffer[2] == Constant.FUN_KEY_60) {//0-9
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
                        // As with 0x2d, the reply is the 6-byte request header followed by UTF-8
                        // status text, and only for a specific room.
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
                                    // The P field follows playermode. Mode 1 reports the list type
                                    // (P1–P4), mode 2 reports P6 and any other mode P5.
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
                                    // This status reads the music stream, unlike 0x2d.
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
                        Constant.sendBroadcast("goToSleep");

                    } else if (buffer[2] == Constant.FUN_KEY_92) {
                        Constant.sendBroadcast("wakeUp");

                    } else if (buffer[2] == Constant.FUN_KEY_93) {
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


                            // Shares the single-thread executor with 0x3b, so all title lists
                            // leave in request order and never interleave.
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
                        // Uses the same 8-byte index frame as 0x3c but with the plain player
                        // methods. It waits for 8 bytes before consuming anything.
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
                        // Decodes the whole 2048-byte buffer, including bytes past size left over
                        // from earlier data.
                        String resultstring = new String(buffer, "UTF-8");
                        Log.i("serialportService", "A0:" + resultstring);
                        // With the "@@text@@" form, the text between the first two markers is
                        // spoken.
                        String[] ttsarray = resultstring.split("@@");
                        Log.i("serialportService", "ttsarray:" + ttsarray.length);
                        if (ttsarray.length > 2) {
                            if (ttsarray[1] != null && !ttsarray[1].isEmpty()) {
                                Constant.speakText(ttsarray[1]);
                            }
                            // Consumes 6 header bytes, 4 marker bytes and the text. For example, a
                            // 2-byte text consumes 12 bytes.
                            regetbyte(10 + ttsarray[1].getBytes("UTF-8").length);
                            return;
                        } else {
                            // The length-prefixed form is used only when no "@@" appears anywhere
                            // in the decoded buffer. Otherwise the frame waits for more data.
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
                        // The reply is the 6-byte request header plus one byte: 1 when the second
                        // zone is open, 0 otherwise.
                        System.arraycopy(buffer, 0, returnzone, 0, 6);
                        returnzone[6] = 0;
                        if (Constant.DEVICETYPE.equals("SFQK8")) {
                            // On SFQK8 the state comes from a system property, and only the exact
                            // value "1" counts as open.
                            Process process = Runtime.getRuntime().exec("getprop  persist.sys.audio.double");
                            InputStreamReader ir2 = new InputStreamReader(process.getInputStream());
                            String charspit = new BufferedReader(ir2).readLine();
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
                                // On U9 the static isopenzone2 is used only when the audio source
                                // service is not available.
                                if (isopenzone2) {
                                    returnzone[6] = 1;
                                }
                            }
                        }


                        sendMessage(returnzone);

                    } else if (buffer[2] == (byte) 0xa3) {
                        //打开第二路
                        Intent intent = new Intent("com.sylanor.openzone2");
                        sendBroadcast(intent);
                    } else if (buffer[2] == (byte) 0xa4) {
                        //关闭第二路
                        Intent intent = new Intent("com.sylanor.closezone2");
                        sendBroadcast(intent);
                    } else if (buffer[2] == (byte) 0xb0) {
                        //执行用户指令对应的设备指令或场景

                        if ((size >= 8)) {
                            // In this frame bytes 6 and 7 are not a payload length. They are the
                            // user command id to look up, and the frame is always 8 bytes long.
                            int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                            final int finallength = length;
                            Application.poolExecutorcach.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Every stored mapping with this id is run in order.
                                        List<UserCommandId> commandids = Application.daoSession.getUserCommandIdDao().queryBuilder().where(UserCommandIdDao.Properties.Usercmdid.eq(finallength)).list();
                                        Log.i("指令", commandids.size() + "+" + finallength);
                                        if (commandids != null && commandids.size() > 0) {


                                            // Network sends produced by the commands go through
                                            // SendMessage, with the target point taken from the
                                            // given local ip.
                                            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(new ControllDeviceUtil.ipcontrollBack() {
                                                @Override
                                                public void SendBytes(byte[] bytesend, String localip) {
                                                    DeviceInfo info = new DeviceInfo();
                                                    info.setIp(localip);
                                                    SendMessage(bytesend, (new ControllDeviceUtil()).getPoint(info));
                                                }
                                            });
                                            for (int i = 0; i < commandids.size(); i++) {
                                                try {
                                                    UserCommandId commandId = commandids.get(i);
                                                    // Type 2 names a scene. Any other type names a
                                                    // single device command.
                                                    if (commandId.getType() == 2) {
                                                        controllDeviceUtil.executeScene(Application.daoSession.getSceneInfoDao().load(commandId.getCmdid()));
                                                    } else {
                                                        CommandInfo commandInfo = Application.daoSession.getCommandInfoDao().load(commandId.getCmdid());
                                                        // A missing command or device row throws inside the
                                                        // per-item try, so the remaining ids still run.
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
                // Outside this room only a room and group setup frame is acted on. It must carry
                // FUN_KEY_53 and a matching check byte, and it stores buffer[1] as the room and
                // buffer[3] as the group.
                if (buffer[2] == Constant.FUN_KEY_53 && buffer[4] == ((Constant.FUN_START + buffer[1] + buffer[2]) & 0xFF)) {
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
                        // Skips a "@@text@@" frame meant for another room using the same 10 + text
                        // length rule.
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
                        // If decoding fails, 8 bytes are dropped so parsing does not stall on this
                        // frame.
                        regetbyte(8);
                        return;
                    }
                } else if (buffer[2] == (byte) 0xa1 || buffer[2] == 0x3d || buffer[2] == (byte) 0xb1) {
                    // Length-prefixed frames for other rooms are skipped as 8 + length bytes once
                    // complete.
                    int length = (buffer[6] << 8 & 0xFFFF) + (((buffer[7] & 0xFF)));
                    if (size >= length + 8) {
                        regetbyte(8 + length);
                        return;
                    }
                } else {
                    Intent intent = new Intent("com.sylanor.serialport.getbuffer");
                    intent.putExtra("buffer", buffer);
                    intent.putExtra("size", size);
                    sendBroadcast(intent);
                }
            }

            // 带数据长度的指令等待数据完整，其余指令按6字节截掉
            if (buffer[2] != (byte) 0x98 && buffer[2] != (byte) 0xa0 && buffer[2] != (byte) 0xb1 && buffer[2] != (byte) 0xa1 && buffer[2] != (byte) 0xb0
                    && buffer[2] != 0x3c && buffer[2] != 0x3d) {
                regetbyte(6);
            }
        } catch (Exception e) {
            // Any exception leaves buffer and size unchanged, so the same bytes are parsed again
            // on the next call.
            e.printStackTrace();
        }
    }


}
