package com.sylanor.serialportapi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.util.Log;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DaoMaster;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.SceneInfo;

import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;

import java.io.DataOutputStream;
import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Shared constants and helpers: the RS485 frame bytes, hex conversion, device type, broadcasts,
 * speech, volume, app start, network addresses and the uploads of the home data to the voice
 * assistant.
 */
public class Constant {
    /**
     * Model of this panel ("U5", "U6", "U8", "U9", "DFZT", "SFQK8", "rk3128" ...), loaded from
     * Preferences at start. Never null, so callers can call equals on it.
     */
    public static String DEVICETYPE = "";

    /**
     * Bundle keys.
     */
    public static final String deviceid = "deviceid";
    public static final String modetype = "modetype";

    /**
     * Verification code returned by the server after a check email was sent.
     */
    public static String YZM = "";

    /**
     * This panel's LAN address, set when the service starts.
     */
    public static String localipAddress = "";

    // 485 frame: FUN_START, room, function, group, checksum, FUN_END
    public static final byte FUN_START = (byte) 0xFA;
    public static final byte FUN_END = (byte) 0xFE;

    // Function codes, each named by its hex value
    public static final byte FUN_KEY_01 = 0x01;
    public static final byte FUN_KEY_14 = 0x14;
    public static final byte FUN_KEY_31 = 0x31;
    public static final byte FUN_KEY_32 = 0x32;
    public static final byte FUN_KEY_33 = 0x33;
    public static final byte FUN_KEY_34 = 0x34;
    public static final byte FUN_KEY_35 = 0x35;
    public static final byte FUN_KEY_36 = 0x36;
    public static final byte FUN_KEY_37 = 0x37;
    public static final byte FUN_KEY_38 = 0x38;
    public static final byte FUN_KEY_39 = 0x39;
    public static final byte FUN_KEY_40 = 0x40;
    public static final byte FUN_KEY_41 = 0x41;
    public static final byte FUN_KEY_42 = 0x42;
    public static final byte FUN_KEY_43 = 0x43;
    public static final byte FUN_KEY_51 = 0x51;
    public static final byte FUN_KEY_52 = 0x52;
    public static final byte FUN_KEY_53 = 0x53;
    public static final byte FUN_KEY_60 = 0x60;
    public static final byte FUN_KEY_61 = 0x61;
    public static final byte FUN_KEY_62 = 0x62;
    public static final byte FUN_KEY_63 = 0x63;
    public static final byte FUN_KEY_64 = 0x64;
    public static final byte FUN_KEY_65 = 0x65;
    public static final byte FUN_KEY_66 = 0x66;
    public static final byte FUN_KEY_67 = 0x67;
    public static final byte FUN_KEY_68 = 0x68;
    public static final byte FUN_KEY_69 = 0x69;
    public static final byte FUN_KEY_70 = 0x70;
    public static final byte FUN_KEY_71 = 0x71;
    public static final byte FUN_KEY_72 = 0x72;
    public static final byte FUN_KEY_76 = 0x76;
    public static final byte FUN_KEY_77 = 0x77;
    public static final byte FUN_KEY_78 = 0x78;
    public static final byte FUN_KEY_80 = (byte) 0x80;
    public static final byte FUN_KEY_81 = (byte) 0x81;
    public static final byte FUN_KEY_90 = (byte) 0x90;
    public static final byte FUN_KEY_91 = (byte) 0x91;
    public static final byte FUN_KEY_92 = (byte) 0x92;
    public static final byte FUN_KEY_93 = (byte) 0x93;
    public static final byte FUN_KEY_94 = (byte) 0x94;
    public static final byte FUN_KEY_95 = (byte) 0x95;
    public static final byte FUN_KEY_96 = (byte) 0x96;
    public static final byte FUN_KEY_97 = (byte) 0x97;
    public static final byte FUN_KEY_98 = (byte) 0x98;
    public static final byte FUN_KEY_99 = (byte) 0x99;
    public static final byte FUN_KEY_9A = (byte) 0x9A;
    public static final byte FUN_KEY_9B = (byte) 0x9B;
    public static final byte FUN_KEY_9C = (byte) 0x9C;
    public static final byte FUN_KEY_9D = (byte) 0x9D;
    public static final byte FUN_KEY_9E = (byte) 0x9E;
    public static final byte FUN_KEY_9F = (byte) 0x9F;

    /**
     * Package and action of the voice assistant that receives the uploads of the home data.
     */
    public static final String VOICEASSISTANT_PACKAGE = "com.sylanor.voiceassistant";
    public static final String ACTION_UPLOADSYNC = "com.sylanor.voiceassistant.uploadsync";

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex without separators, e.g. {0xFA, 0x01} gives "FA01".
     */
    public static String bytesToHex(byte[] bytes) {
        return bytes == null ? "" : bytesToHex(bytes, bytes.length);
    }

    /**
     * Hex of the first size bytes.
     */
    public static String bytesToHex(byte[] bytes, int size) {
        if (bytes == null) {
            return "";
        }
        size = Math.max(0, Math.min(size, bytes.length));
        char[] out = new char[size * 2];
        for (int i = 0; i < size; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * Reads hex text in either case, two digits a byte. Spaces are skipped. An odd trailing digit
     * is dropped, and a character that is not a hex digit throws NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null) {
            return new byte[0];
        }
        String hex = hexString.replace(" ", "");
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException("not hex: " + hexString);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    /**
     * Like hexStringToBytes, but an odd number of digits is read with a leading zero, so "5"
     * gives {0x05} and "1a2" gives {0x01, 0xA2}.
     */
    public static byte[] toBytes(String hex) {
        if (hex != null && hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        return hexStringToBytes(hex);
    }

    /**
     * Big-endian int from the four bytes at offset.
     */
    public static int bytesToInt2(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 24)
                | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8)
                | (src[offset + 3] & 0xFF);
    }

    /**
     * Broadcasts the given action to every receiver.
     */
    public static void sendBroadcast(String action) {
        Application.application.sendBroadcast(new Intent(action));
    }

    /**
     * Says the text through the companion speech service. Nothing is said while that service is
     * not bound (the getter binds it for the next call).
     */
    public static void speakText(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            if (Application.getEraZLSpeakService() != null) {
                Application.getEraZLSpeakService().speak(text);
            } else {
                Log.e("Constant", "speakText: speech service not bound, not said: " + text);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static AudioManager audioManager() {
        return (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Stream of the second zone: the alarm stream on U9, the notification stream elsewhere.
     */
    private static int zone2Stream() {
        return "U9".equals(DEVICETYPE) ? AudioManager.STREAM_ALARM : AudioManager.STREAM_NOTIFICATION;
    }

    private static void setStreamVolume(int stream, int volume) {
        AudioManager am = audioManager();
        int max = am.getStreamMaxVolume(stream);
        am.setStreamVolume(stream, Math.max(0, Math.min(volume, max)), AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Sets the music volume to the given step, kept within the stream's range.
     */
    public static void setVolume(int volume) {
        setStreamVolume(AudioManager.STREAM_MUSIC, volume);
    }

    /**
     * Sets the second zone's volume to the given step.
     */
    public static void setVolumenew(int volume) {
        setStreamVolume(zone2Stream(), volume);
    }

    /**
     * One step up or down on the second zone.
     */
    public static void upordownVolume2(boolean up) {
        audioManager().adjustStreamVolume(zone2Stream(),
                up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Silent on: ringer silent and the music stream muted.
     */
    public static void silentSwitchOn() {
        AudioManager am = audioManager();
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    }

    /**
     * Silent off: ringer normal and the music stream unmuted.
     */
    public static void silentSwitchOff() {
        AudioManager am = audioManager();
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }

    /**
     * True when the package is installed.
     */
    public static boolean isApplicationAvilible(String packageName) {
        try {
            Application.application.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the launcher activity of the package; does nothing when it has none.
     */
    public static void openApp(String packageName) {
        Intent intent = Application.application.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Application.application.startActivity(intent);
        }
    }

    /**
     * Android's su locations. Only a rooted panel has one; elsewhere the commands are not run.
     */
    private static final String[] SU_PATHS = {"/system/xbin/su", "/system/bin/su"};

    /**
     * Runs the commands in one root shell and waits for it to end.
     */
    public static void doCmds(List<String> cmds) throws Exception {
        String su = null;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                su = path;
                break;
            }
        }
        if (su == null) {
            Log.e("Constant", "no su, not run: " + cmds);
            return;
        }
        Process process = Runtime.getRuntime().exec(su);
        DataOutputStream os = new DataOutputStream(process.getOutputStream());
        for (String cmd : cmds) {
            os.writeBytes(cmd + "\n");
        }
        os.writeBytes("exit\n");
        os.flush();
        os.close();
        process.waitFor();
        process.destroy();
    }

    public static void execRootCmd(String cmd) {
        try {
            doCmds(Collections.singletonList(cmd));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Wi-Fi address when Wi-Fi is connected, else the first IPv4 address of an interface
     * that is up (wired panels); "" when there is none.
     */
    public static String getIpAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && wifi.getConnectionInfo() != null) {
                int ip = wifi.getConnectionInfo().getIpAddress();
                if (ip != 0) {
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
                }
            }
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static InterfaceAddress localInterfaceAddress() throws Exception {
        String ip = localipAddress.isEmpty() ? getIpAddress(Application.application) : localipAddress;
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                if (ia.getAddress() instanceof Inet4Address && ia.getAddress().getHostAddress().equals(ip)) {
                    return ia;
                }
            }
        }
        return null;
    }

    /**
     * Broadcast address of the network of localipAddress, e.g. 192.168.1.255 for
     * 192.168.1.20/24; 255.255.255.255 when the interface is not found.
     */
    public static String getLocalBroadIp() {
        try {
            InterfaceAddress ia = localInterfaceAddress();
            if (ia != null) {
                byte[] ip = ia.getAddress().getAddress();
                int value = ((ip[0] & 0xFF) << 24) | ((ip[1] & 0xFF) << 16) | ((ip[2] & 0xFF) << 8) | (ip[3] & 0xFF);
                int prefix = ia.getNetworkPrefixLength();
                int broadcast = value | (prefix >= 32 ? 0 : (-1 >>> prefix));
                return ((broadcast >>> 24) & 0xFF) + "." + ((broadcast >>> 16) & 0xFF) + "."
                        + ((broadcast >>> 8) & 0xFF) + "." + (broadcast & 0xFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "255.255.255.255";
    }

    /**
     * Hardware address of the interface holding this panel's address, as 12 upper-case hex
     * digits without separators; "" when it cannot be read.
     */
    public static String getMacAddressFromIp(Context context) {
        try {
            InterfaceAddress ia = localInterfaceAddress();
            NetworkInterface ni = ia == null ? null : NetworkInterface.getByInetAddress(ia.getAddress());
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac != null) {
                return bytesToHex(mac);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Android resource URI of a drawable, e.g. android.resource://pkg/drawable/addroom.
     */
    public static String getUriFromDrawableRes_s(Context context, int id) {
        Resources r = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(id) + "/"
                + r.getResourceTypeName(id) + "/" + r.getResourceEntryName(id);
    }

    /**
     * Clears the stored data after a database error: every table is dropped and made anew.
     */
    public static void cleardata(Context context) {
        Database db = Application.daoSession.getDatabase();
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, true);
        Application.daoSession.clear();
    }

    /**
     * Hands one list of names to the voice assistant, so that it knows what can be said.
     */
    private static void upload(String type, Set<String> names) {
        JSONArray data = new JSONArray();
        for (String name : names) {
            if (name != null && !name.isEmpty()) {
                data.put(name);
            }
        }
        Intent intent = new Intent(ACTION_UPLOADSYNC);
        intent.setPackage(VOICEASSISTANT_PACKAGE);
        intent.putExtra("type", type);
        intent.putExtra("data", data.toString());
        Application.application.sendBroadcast(intent);
    }

    /**
     * Uploads the device names; null means every stored device.
     */
    public static void uploadsync(List<DeviceInfo> deviceInfos) {
        if (deviceInfos == null) {
            deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().list();
        }
        Set<String> names = new LinkedHashSet<>();
        for (DeviceInfo deviceInfo : deviceInfos) {
            names.add(deviceInfo.getName());
        }
        upload("device", names);
    }

    /**
     * Uploads the room names; null means every stored room.
     */
    public static void uploadsyncroom(List<RoomInfo> roomInfos) {
        if (roomInfos == null) {
            roomInfos = Application.daoSession.getRoomInfoDao().queryBuilder().list();
        }
        Set<String> names = new LinkedHashSet<>();
        for (RoomInfo roomInfo : roomInfos) {
            names.add(roomInfo.getName());
        }
        upload("room", names);
    }

    /**
     * Uploads the scene names with their three alias subtitles; null means every stored scene.
     */
    public static void uploadsyncscene(List<SceneInfo> sceneInfos) {
        if (sceneInfos == null) {
            sceneInfos = Application.daoSession.getSceneInfoDao().queryBuilder().list();
        }
        Set<String> names = new LinkedHashSet<>();
        for (SceneInfo sceneInfo : sceneInfos) {
            names.add(sceneInfo.getScenename());
            names.add(sceneInfo.getSubtitle1());
            names.add(sceneInfo.getSubtitle2());
            names.add(sceneInfo.getSubtitle3());
        }
        upload("scene", names);
    }

    /**
     * Uploads the command (action) names, each once; null means every stored command.
     */
    public static void uploadsyncaction(List<CommandInfo> commandInfos) {
        if (commandInfos == null) {
            commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().list();
        }
        Set<String> names = new LinkedHashSet<>();
        for (CommandInfo commandInfo : commandInfos) {
            names.add(commandInfo.getName());
        }
        upload("action", names);
    }
}
