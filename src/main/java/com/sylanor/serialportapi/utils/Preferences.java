/*
 * Typed getters and setters over the app's default SharedPreferences, one pair per setting key,
 * all going through the private helpers at the bottom. Each call looks the store up again from the
 * Application context, so the class keeps no state of its own. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background. Some numeric settings may be
 * stored as text, so their getters fall back to parsing a string.
 */
package com.sylanor.serialportapi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sylanor.serialportapi.Application;

public class Preferences {
    /**
     * Key read by getDeviceType. It is a separate entry from DeviceType below, which
     * getSmartDeviceType uses.
     */
    private static final String DEVICE_TYPE = "device_type";
    public static final String GROUPID = "groupid";
    public static final String ROOMID = "roomid";
    public static final String ZJpassword = "ZLSDpassword";
    public static final String ZJname = "ZLSDname";
    public static final String Password = "Password";
    public static final String Name = "Name";
    public static final String kangsheng_url = "kangsheng_url";
    public static final String Fangzhizun_url = "fangzhizunurl";
    public static final String BaudRate = "BAUDRATE";
    public static final String DeviceType = "DeviceType";
    public static final String YCSZ = "ycsz";
    public static final String AUTOPLAY_485_UDP = "autoplay485";
    public static final String CANEDIT = "canedit";
    public static final String TCPPORT = "tcpport";
    public static final String LOCALPORT = "localport";
    public static final String tyuuid = "uuid";
    public static final String tyauthkey = "authkey";
    public static final String typid = "pid";
    public static final String hotelid_pre = "hotelid_pre";
    public static final String hotlename_pre = "hotlename_pre";
    public static final String max_volume = "max_volume";
    public static final String call_reception = "call_reception";
    public static final String miiot_scene = "MIIOT-Scene";
    public static final String UpdateInfo = "updateInfo";
    public static final String downloadid = "downloadid";

    /**
     * Returns -1 when no download id has been saved.
     */
    public static Long getDownloadid() {
        return getLong(downloadid, -1);
    }

    public static void setDownloadid(Long downloadid_l) {
        saveLong(downloadid, downloadid_l);

    }

    public static String getUpdateInfo() {
        return getString(UpdateInfo, "");
    }

    public static void saveUpdateInfo(String miinfo) {
        saveString(UpdateInfo, miinfo);

    }

    public static String getMiiot_scene() {
        return getString(miiot_scene, "");
    }

    public static void saveMiiot_scene(String miinfo) {
        saveString(miiot_scene, miinfo);

    }

    public static String getCall_reception() {
        return getString(call_reception, "");
    }

    public static void saveCall_reception(String call_reception_url) {
        saveString(call_reception, call_reception_url);

    }

    /**
     * Reads the int first, with 100 as the default, so a missing key gives 100. If the value was
     * stored as text, getInt fails and the text is parsed instead, with 20 used when it is empty.
     * For example, "80" gives 80, "" gives 20, and non-numeric text throws NumberFormatException.
     */
    public static int getMaxVolume() {
        int Maxvolume = 100;
        try {
            Maxvolume = getInt(max_volume, 100);
        } catch (Exception e) {
            String maxv = getString(max_volume, "20");
            maxv = maxv.isEmpty() ? "20" : maxv;
            Maxvolume = Integer.parseInt(maxv);
        }
        return Maxvolume;
    }

    public static void saveMaxVolume(int maxVolume) {
        saveInt(max_volume, maxVolume);

    }

    public static String getHotelId() {
        return getString(hotelid_pre, "");
    }

    public static void saveHotelid(String uid) {
        saveString(hotelid_pre, uid);

    }

    public static String getHotelName() {
        return getString(hotlename_pre, "");
    }

    public static void saveHotelName(String uid) {
        saveString(hotlename_pre, uid);

    }


    public static void init(Context context) {

    }

    public static String gettyuuid() {
        return getString(tyuuid, "");
    }

    public static void savetyuuid(String uid) {
        saveString(tyuuid, uid);

    }

    public static String gettyauthkey() {
        return getString(tyauthkey, "");
    }

    public static void savetyauthkey(String authkey) {
        saveString(tyauthkey, authkey);

    }

    public static String gettypid() {
        return getString(typid, "");
    }

    public static void savetypid(String authid) {
        saveString(typid, authid);

    }

    public static String getFangzhizun_url() {
        return getString(Fangzhizun_url, "https://www.fangzhizun.com");
    }

    public static void saveFangzhizun_rul(String fangzhizun_url) {
        saveString(Fangzhizun_url, fangzhizun_url);
    }

    public static boolean getAutoplay485Udp() {
        return getBoolean(AUTOPLAY_485_UDP, false);
    }

    public static void saveAutoplay485Udp(boolean autoplay485udp) {
        saveBoolean(AUTOPLAY_485_UDP, autoplay485udp);
    }

    public static boolean getCanEdit() {
        return getBoolean(CANEDIT, false);
    }

    public static void saveCanEdit(boolean caneditsc) {
        saveBoolean(CANEDIT, caneditsc);
    }

    public static String getLoginName() {
        return getString(Name, "");
    }

    public static void saveLoginName(String username) {
        saveString(Name, username);
    }

    public static String getPassword() {
        return getString(Password, "");
    }

    public static void savePassword(String password) {
        saveString(Password, password);
    }

    public static String getZJLoginName() {
        return getString(ZJname, "");
    }

    public static void saveZJLoginName(String username) {
        saveString(ZJname, username);
    }

    public static String getZJPassword() {
        return getString(ZJpassword, "");
    }

    public static void saveZJPassword(String password) {
        saveString(ZJpassword, password);
    }

    /**
     * Kept as an int despite the key name, with 1 when unset.
     */
    public static int getKangshengUrl() {
        return getInt(kangsheng_url, 1);
    }

    public static void saveKangshengUrl(int kangshengurl) {
        saveInt(kangsheng_url, kangshengurl);
    }

    /**
     * Defaults to "485" when unset. This is a different key from the one that saveDeviceType
     * writes.
     */
    public static String getSmartDeviceType() {
        return getString(DeviceType, "485");
    }

    public static void saveSmartDeviceType(String devicetype) {
        saveString(DeviceType, devicetype);

    }

    public static String getBaudRate() {
        return getString(BaudRate, "9600");
    }

    public static void saveBaudRate(String baudrate) {
        saveString(BaudRate, baudrate);

    }

    /**
     * Tries the int form first and falls back to the text form. A missing key or empty text gives
     * 1732.
     */
    public static int getTCPPORT() {
        return getIntOrText(TCPPORT, 1732);
    }

    public static void saveTCPPORT(int ycport) {
        saveInt(TCPPORT, ycport);
    }

    public static int getLocalPORT() {
        // Same fallback as getTCPPORT, with 1733 for a missing key or empty text.
        return getIntOrText(LOCALPORT, 1733);
    }

    public static void saveLocalPORT(int localport) {
        saveInt(LOCALPORT, localport);
    }

    /**
     * Same int-then-string fallback as getTCPPORT, with 300 as the default. In the string path an
     * empty value gives 300, and a non-numeric one throws NumberFormatException to the caller.
     */
    public static int getYCSZ() {
        return getIntOrText(YCSZ, 300);
    }

    public static void saveYCSZ(int ycport) {
        saveInt(YCSZ, ycport);
    }

    /**
     * The room id is stored as text, as written by saveRoomid. An unset or empty value gives 0,
     * "12" gives 12, and non-numeric text throws NumberFormatException.
     */
    public static int getRoomid() {
        String roomid = getString(ROOMID, "0");
        roomid = roomid.isEmpty() ? "0" : roomid;
        return Integer.parseInt(roomid);
    }

    public static void saveRoomid(int roomid) {
        // Saved as a decimal string rather than an int, so reading this key with getInt would
        // throw ClassCastException; getRoomid parses the string instead.
        saveString(ROOMID, roomid + "");
    }

    /**
     * Same text storage and parsing as the room id, with 0 for unset or empty.
     */
    public static int getGroupid() {
        String groupid = getString(GROUPID, "0");
        groupid = groupid.isEmpty() ? "0" : groupid;
        return Integer.parseInt(groupid);
    }

    public static void saveGroupid(int groupid) {
        saveString(GROUPID, groupid + "");
    }

    public static String getDeviceType(){
        return getString(DEVICE_TYPE,"");
    }

    public static void saveDeviceType(String type){
        saveString(DEVICE_TYPE,type);
        // Also copies the value into Constant.DEVICETYPE, so code reading that field sees the new
        // type without going back to preferences.
        Constant.DEVICETYPE = type;
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    private static void saveBoolean(String key, boolean value) {
        // apply returns before the disk write finishes, but getters see the new value immediately;
        // the other save helpers behave the same.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    private static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    /**
     * The int stored under key. Where the settings screen stored it as text, getInt throws
     * ClassCastException and the text is parsed instead: empty gives defaultValue, and a
     * non-numeric one throws NumberFormatException to the caller.
     */
    private static int getIntOrText(String key, int defaultValue) {
        try {
            return getInt(key, defaultValue);
        } catch (Exception e) {
            String text = getString(key, "" + defaultValue);
            return text.isEmpty() ? defaultValue : Integer.parseInt(text);
        }
    }

    private static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    private static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    private static void saveLong(String key, Long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    private static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    private static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences getPreferences() {
        // Fetched on every call from Application.application, which must already be set before any
        // getter or setter runs.
        return PreferenceManager.getDefaultSharedPreferences(Application.application.getApplicationContext());
    }

}
