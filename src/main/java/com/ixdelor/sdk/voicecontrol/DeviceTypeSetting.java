/*
 * Builds two fixed lookup tables per language when the class loads. The type maps are
 * LinkedHashMap subclasses filled in their constructors, and the name maps are filled by the
 * static block. Both tables use the same 14 regex keys in the same order, so a key matched in one
 * can be looked up in the other. LinkedHashMap keeps insertion order, so iterating tries the keys
 * in the order listed. Both getters return the static instances themselves, so a change one caller
 * makes to a map or list is seen by every later caller.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device kinds a command can name. getDeviceTypes maps each kind's regex to the rctypes of its
 * devices; getDeviceTypeNames maps the same regex to the words that name the kind. lan 0 is
 * Chinese, any other value English.
 */
public class DeviceTypeSetting {
    /**
     * Static fields initialise in textual order, so these two maps, with all their nested lists,
     * exist before the static block below runs.
     */
    private static final Map<String, List<String>> TYPES_CN = new ChineseDeviceTypes();
    private static final Map<String, List<String>> TYPES_EN = new EnglishDeviceTypes();
    /**
     * Empty at this point; the static block fills both with keys that are character-for-character
     * the same as the type maps' keys.
     */
    private static final Map<String, List<String>> NAMES_CN = new LinkedHashMap<String, List<String>>();
    private static final Map<String, List<String>> NAMES_EN = new LinkedHashMap<String, List<String>>();

    static {
        // Reusing one alias lets the same run of put calls fill NAMES_CN here and then NAMES_EN
        // after the reassignment below.
        Map<String, List<String>> m = NAMES_CN;
        m.put(".*灯.*", new ArrayList<String>(Arrays.asList("灯")));
        m.put(".*插座.*", new ArrayList<String>(Arrays.asList("插座")));
        m.put(".*电视.*", new ArrayList<String>(Arrays.asList("电视")));
        m.put(".*机顶盒.*", new ArrayList<String>(Arrays.asList("机顶盒")));
        m.put(".*风扇.*", new ArrayList<String>(Arrays.asList("风扇")));
        m.put(".*DVD.*", new ArrayList<String>(Arrays.asList("DVD")));
        m.put(".*空调.*", new ArrayList<String>(Arrays.asList("空调")));
        // [^总分] must consume exactly one character right before 开关. A message where 开关 appears
        // only after 总 or 分 fails, and so does one that begins with 开关, since nothing precedes it.
        m.put(".*[^总分]开关.*", new ArrayList<String>(Arrays.asList("开关")));
        m.put(".*[纱布窗]帘.*", new ArrayList<String>(Arrays.asList("窗帘")));
        m.put(".*投影仪.*", new ArrayList<String>(Arrays.asList("投影仪")));
        m.put(".*排插.*", new ArrayList<String>(Arrays.asList("排插")));
        m.put(".*锁.*", new ArrayList<String>(Arrays.asList("锁")));
        // 窗 must be followed by a character other than 帘. A message holding only 窗帘, or ending in
        // 窗, does not match this key; such messages can still match the curtain key above.
        m.put(".*窗[^帘].*", new ArrayList<String>(Arrays.asList("窗")));
        m.put(".*门.*", new ArrayList<String>(Arrays.asList("门")));
        m = NAMES_EN;
        // Each English word needs whitespace before it and whitespace or a period after it. For
        // example, "turn on the light." matches through " light.", while "lights on" fails because
        // the word starts the message and is followed by s.
        m.put(".*\\slight[\\s\\.].*", new ArrayList<String>(Arrays.asList("light")));
        m.put(".*\\ssocket[\\s\\.].*", new ArrayList<String>(Arrays.asList("socket")));
        m.put(".*\\stv[\\s\\.].*", new ArrayList<String>(Arrays.asList("tv")));
        m.put(".*\\sbox[\\s\\.].*", new ArrayList<String>(Arrays.asList("box")));
        m.put(".*\\sfan[\\s\\.].*", new ArrayList<String>(Arrays.asList("fan")));
        m.put(".*\\sdvd[\\s\\.].*", new ArrayList<String>(Arrays.asList("dvd")));
        m.put(".*\\sair[\\s\\.].*", new ArrayList<String>(Arrays.asList("air")));
        m.put(".*\\sswitch[\\s\\.].*", new ArrayList<String>(Arrays.asList("switch")));
        m.put(".*\\scurtain[\\s\\.].*", new ArrayList<String>(Arrays.asList("curtain")));
        m.put(".*\\sprojector[\\s\\.].*", new ArrayList<String>(Arrays.asList("projector")));
        // Every gap between the three words must be exactly one whitespace character, because each
        // \s matches a single character.
        m.put(".*\\sSmart\\spower\\sstrip[\\s\\.].*", new ArrayList<String>(Arrays.asList("smart power strip")));
        m.put(".*\\slock[\\s\\.].*", new ArrayList<String>(Arrays.asList("lock")));
        m.put(".*\\swindow[\\s\\.].*", new ArrayList<String>(Arrays.asList("window")));
        m.put(".*\\sdoor[\\s\\.].*", new ArrayList<String>(Arrays.asList("door")));
    }

    /**
     * Any lan other than 0, for example 1 or -1, selects the English map.
     */
    public static Map<String, List<String>> getDeviceTypes(int lan) {
        return lan == 0 ? TYPES_CN : TYPES_EN;
    }

    public static Map<String, List<String>> getDeviceTypeNames(int lan) {
        return lan == 0 ? NAMES_CN : NAMES_EN;
    }

    /**
     * Chinese device words to device types. Keys are regexes matched against the whole message, values the rctype strings of the
     * devices meant; the lists of air conditioners and switches are ChineseAirConditionerTypes and ChineseSwitchTypes.
     */
    static class ChineseDeviceTypes extends LinkedHashMap<String, List<String>> {
        /**
         * LinkedHashMap is Serializable, so a fixed serialVersionUID keeps the serialized form of
         * this subclass stable.
         */
        private static final long serialVersionUID = 1L;

        ChineseDeviceTypes() {
            // Wrapping Arrays.asList in a new ArrayList makes each value a growable list; the
            // fixed-size view alone would reject add.
            put(".*灯.*", new ArrayList<String>(Arrays.asList("LIGHT", "RGBLIGHT", "YWLIGHT", "YW_LIGHT", "YWLIGHTCONTROL", "LIGHTCONTROL", "LAMPHOLDER", "CELLING_LAMP", "SINGLE_CELLING_LAMP", "RGBLIGHT_GROUP", "YWLIGHT_GROUP")));
            put(".*插座.*", new ArrayList<String>(Arrays.asList("OUTLET", "OUTLET_V2", "GATEWAY_PLUG")));
            put(".*电视.*", new ArrayList<String>(Arrays.asList("TV", "IPTV")));
            put(".*机顶盒.*", new ArrayList<String>(Arrays.asList("TVBOX")));
            put(".*风扇.*", new ArrayList<String>(Arrays.asList("FAN")));
            put(".*DVD.*", new ArrayList<String>(Arrays.asList("DVD")));
            // An ArrayList subclass, so callers handle it like any other value list.
            put(".*空调.*", new ChineseAirConditionerTypes());
            put(".*[^总分]开关.*", new ChineseSwitchTypes());
            put(".*[纱布窗]帘.*", new ArrayList<String>(Arrays.asList("CURTAIN", "CURTAIN_ELEC", "CURTAIN_OPENCLOSE_DOUBLE", "CURTAIN_OPENCLOSE_SINGLE", "CURTAIN_ROLL_DOUBLE", "CURTAIN_ROLL_SINGLE")));
            put(".*投影仪.*", new ArrayList<String>(Arrays.asList("PJT")));
            // POWERCONTROL1 and POWERCONTROL_V2 are also in ChineseSwitchTypes, so a device of
            // either type belongs to both this kind and the switch kind.
            put(".*排插.*", new ArrayList<String>(Arrays.asList("POWERCONTROL1", "POWERCONTROL_V2")));
            put(".*锁.*", new ArrayList<String>(Arrays.asList("SMART_LOCK", "SMART_HOTEL_LOCK", "BLUETOOTH_LOCK", "NB_AGREEMENT_SMART_LOCK", "GATEWAY_LOCK", "SMART_LOCK_FEIBI")));
            put(".*窗[^帘].*", new ArrayList<String>(Arrays.asList("WINDOW", "ChainWindowSlidingDev_v1", "TransWindowSlidingDev_v1")));
            put(".*门.*", new ArrayList<String>(Arrays.asList("DOOR", "OpenDoorMachine")));
        }
    }

    /**
     * Device type names: "KT" and "CENTRAL_AIR_CONTROLLER".
     */
    static class ChineseAirConditionerTypes extends ArrayList<String> {
        /**
         * Holds exactly these two names, in this order.
         */
        ChineseAirConditionerTypes() {
            this.add("KT");
            this.add("CENTRAL_AIR_CONTROLLER");
        }
    }

    /**
     * Device type names in insertion order. IRMOTE_PLUG is added twice, so the list holds 22 entries.
     * It includes the WallSwitch*s names and IRMOTE_PLUG, which the EnglishSwitchTypes list leaves out.
     */
    static class ChineseSwitchTypes extends ArrayList<String> {
        /**
         * ArrayList keeps both order and duplicates, so entries come out exactly as added.
         */
        ChineseSwitchTypes() {
            this.add("WallSwitch4");
            this.add("WallSwitch1");
            this.add("WallSwitch3");
            this.add("WallSwitch2");
            this.add("WallSwitch4s");
            this.add("WallSwitch1s");
            this.add("WallSwitch3s");
            this.add("WallSwitch2s");
            this.add("SmartWallSwitch4");
            this.add("SmartWallSwitch1");
            this.add("SmartWallSwitch3");
            this.add("SmartWallSwitch2");
            this.add("SmartWallSwitch4s");
            this.add("SmartWallSwitch1s");
            this.add("SmartWallSwitch3s");
            this.add("SmartWallSwitch2s");
            this.add("POWERCONTROL1");
            this.add("POWERCONTROL_V2");
            this.add("IRMOTE_PLUG");
            this.add("IRMOTE_PLUG");
            this.add("SmartHotelRCU");
            this.add("SmartHotel485Switch");
        }
    }

    /**
     * English device words to device types. Keys are regexes matched against the whole message, values the rctype strings of the
     * devices meant; the lists of air conditioners and switches are EnglishAirConditionerTypes and EnglishSwitchTypes.
     */
    static class EnglishDeviceTypes extends LinkedHashMap<String, List<String>> {
        private static final long serialVersionUID = 1L;

        /**
         * Same 14 keys, in the same order, as the NAMES_EN block above.
         */
        EnglishDeviceTypes() {
            put(".*\\slight[\\s\\.].*", new ArrayList<String>(Arrays.asList("LIGHT", "RGBLIGHT", "YWLIGHT", "YW_LIGHT", "YWLIGHTCONTROL", "LIGHTCONTROL", "LAMPHOLDER", "CELLING_LAMP", "SINGLE_CELLING_LAMP", "RGBLIGHT_GROUP", "YWLIGHT_GROUP")));
            put(".*\\ssocket[\\s\\.].*", new ArrayList<String>(Arrays.asList("OUTLET", "OUTLET_V2", "GATEWAY_PLUG")));
            put(".*\\stv[\\s\\.].*", new ArrayList<String>(Arrays.asList("TV", "IPTV")));
            put(".*\\sbox[\\s\\.].*", new ArrayList<String>(Arrays.asList("TVBOX")));
            put(".*\\sfan[\\s\\.].*", new ArrayList<String>(Arrays.asList("FAN")));
            put(".*\\sdvd[\\s\\.].*", new ArrayList<String>(Arrays.asList("DVD")));
            put(".*\\sair[\\s\\.].*", new EnglishAirConditionerTypes());
            put(".*\\sswitch[\\s\\.].*", new EnglishSwitchTypes());
            put(".*\\scurtain[\\s\\.].*", new ArrayList<String>(Arrays.asList("CURTAIN", "CURTAIN_ELEC", "CURTAIN_OPENCLOSE_DOUBLE", "CURTAIN_OPENCLOSE_SINGLE", "CURTAIN_ROLL_DOUBLE", "CURTAIN_ROLL_SINGLE")));
            put(".*\\sprojector[\\s\\.].*", new ArrayList<String>(Arrays.asList("PJT")));
            // These two types also appear in EnglishSwitchTypes, so such a device is listed under
            // both the strip key and the switch key.
            put(".*\\sSmart\\spower\\sstrip[\\s\\.].*", new ArrayList<String>(Arrays.asList("POWERCONTROL1", "POWERCONTROL_V2")));
            put(".*\\slock[\\s\\.].*", new ArrayList<String>(Arrays.asList("SMART_LOCK", "SMART_HOTEL_LOCK", "BLUETOOTH_LOCK", "NB_AGREEMENT_SMART_LOCK", "GATEWAY_LOCK", "SMART_LOCK_FEIBI")));
            put(".*\\swindow[\\s\\.].*", new ArrayList<String>(Arrays.asList("WINDOW", "ChainWindowSlidingDev_v1", "TransWindowSlidingDev_v1")));
            put(".*\\sdoor[\\s\\.].*", new ArrayList<String>(Arrays.asList("DOOR", "OpenDoorMachine")));
        }
    }

    /**
     * Same two device type names as the ChineseAirConditionerTypes list.
     */
    static class EnglishAirConditionerTypes extends ArrayList<String> {
        /**
         * A separate instance from the Chinese list, so a change to one does not affect the other.
         */
        EnglishAirConditionerTypes() {
            this.add("KT");
            this.add("CENTRAL_AIR_CONTROLLER");
        }
    }

    /**
     * Sixteen device type names. Compared with the ChineseSwitchTypes list, it leaves out WallSwitch1s–4s and
     * IRMOTE_PLUG.
     */
    static class EnglishSwitchTypes extends ArrayList<String> {
        /**
         * The order follows the Chinese list with the WallSwitch*s and IRMOTE_PLUG entries
         * removed.
         */
        EnglishSwitchTypes() {
            this.add("WallSwitch4");
            this.add("WallSwitch1");
            this.add("WallSwitch3");
            this.add("WallSwitch2");
            this.add("SmartWallSwitch4");
            this.add("SmartWallSwitch1");
            this.add("SmartWallSwitch3");
            this.add("SmartWallSwitch2");
            this.add("SmartWallSwitch4s");
            this.add("SmartWallSwitch1s");
            this.add("SmartWallSwitch3s");
            this.add("SmartWallSwitch2s");
            this.add("POWERCONTROL1");
            this.add("POWERCONTROL_V2");
            this.add("SmartHotelRCU");
            this.add("SmartHotel485Switch");
        }
    }
}
