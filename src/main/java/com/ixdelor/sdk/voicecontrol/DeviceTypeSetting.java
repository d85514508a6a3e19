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
    private static final Map<String, List<String>> TYPES_CN = new DeviceTypeSetting$1();
    private static final Map<String, List<String>> TYPES_EN = new DeviceTypeSetting$2();
    private static final Map<String, List<String>> NAMES_CN = new LinkedHashMap<String, List<String>>();
    private static final Map<String, List<String>> NAMES_EN = new LinkedHashMap<String, List<String>>();

    static {
        Map<String, List<String>> m = NAMES_CN;
        m.put(".*灯.*", new ArrayList<String>(Arrays.asList("灯")));
        m.put(".*插座.*", new ArrayList<String>(Arrays.asList("插座")));
        m.put(".*电视.*", new ArrayList<String>(Arrays.asList("电视")));
        m.put(".*机顶盒.*", new ArrayList<String>(Arrays.asList("机顶盒")));
        m.put(".*风扇.*", new ArrayList<String>(Arrays.asList("风扇")));
        m.put(".*DVD.*", new ArrayList<String>(Arrays.asList("DVD")));
        m.put(".*空调.*", new ArrayList<String>(Arrays.asList("空调")));
        m.put(".*[^总分]开关.*", new ArrayList<String>(Arrays.asList("开关")));
        m.put(".*[纱布窗]帘.*", new ArrayList<String>(Arrays.asList("窗帘")));
        m.put(".*投影仪.*", new ArrayList<String>(Arrays.asList("投影仪")));
        m.put(".*排插.*", new ArrayList<String>(Arrays.asList("排插")));
        m.put(".*锁.*", new ArrayList<String>(Arrays.asList("锁")));
        m.put(".*窗[^帘].*", new ArrayList<String>(Arrays.asList("窗")));
        m.put(".*门.*", new ArrayList<String>(Arrays.asList("门")));
        m = NAMES_EN;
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
        m.put(".*\\sSmart\\spower\\sstrip[\\s\\.].*", new ArrayList<String>(Arrays.asList("smart power strip")));
        m.put(".*\\slock[\\s\\.].*", new ArrayList<String>(Arrays.asList("lock")));
        m.put(".*\\swindow[\\s\\.].*", new ArrayList<String>(Arrays.asList("window")));
        m.put(".*\\sdoor[\\s\\.].*", new ArrayList<String>(Arrays.asList("door")));
    }

    public static Map<String, List<String>> getDeviceTypes(int lan) {
        return lan == 0 ? TYPES_CN : TYPES_EN;
    }

    public static Map<String, List<String>> getDeviceTypeNames(int lan) {
        return lan == 0 ? NAMES_CN : NAMES_EN;
    }
}
