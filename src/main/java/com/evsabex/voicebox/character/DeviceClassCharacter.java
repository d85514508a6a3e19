/*
 * Maps regex patterns to the device-type words they stand for, one table in Chinese and one in
 * English, and getDeviceTypes picks the table by language code. LinkedHashMap keeps insertion
 * order, so a caller that iterates meets the patterns in the order they are written. Both tables
 * are mutable package-level statics built with double-brace initialisation.
 */
package com.evsabex.voicebox.character;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceClassCharacter {

    /**
     * Each key is wrapped in .* on both sides, so it matches the device word anywhere in a
     * whole-string match, and its list holds the words that name that type.
     */
    static Map<String, List<String>> DEVICE_TYPE_CN = new LinkedHashMap<String, List<String>>() {{
        put(".*灯.*", new ArrayList<String>() {{//light
            add("灯");
        }});
        put(".*插座.*", new ArrayList<String>() {{//socket
            add("插座");
        }});
        put(".*电视.*", new ArrayList<String>() {{//tv
            add("电视");
        }});
        put(".*机顶盒.*", new ArrayList<String>() {{//box
            add("机顶盒");
        }});
        put(".*风扇.*", new ArrayList<String>() {{//fan
            add("风扇");
        }});
        put(".*DVD.*", new ArrayList<String>() {{//dvd
            add("DVD");
        }});
        put(".*空调.*", new ArrayList<String>() {{//air condition
            add("空调");
        }});
        // [^总分] needs one character before 开关 that is not 总 or 分, so 总开关 (main switch) is left
        // out; 开关 at the very start of the text also fails, while 灯开关 matches here and on the
        // light pattern.
        put(".*[^总分]开关.*", new ArrayList<String>() {{//switch
            add("开关");
        }});
        // The class [纱布窗] accepts exactly the three curtain words given as values.
        put(".*[纱布窗]帘.*", new ArrayList<String>() {{//curtain
            add("窗帘");
            add("纱帘");
            add("布帘");
        }});
        put(".*投影仪.*", new ArrayList<String>() {{//projector
            add("投影仪");
        }});
        put(".*排插.*", new ArrayList<String>() {{//排插
            add("排插");
        }});
        put(".*锁.*", new ArrayList<String>() {{//lock
            add("锁");
        }});
        // 窗 must be followed by a character other than 帘, so 窗帘 falls only to the curtain pattern;
        // 打开窗户 matches, but text ending in 窗 does not.
        put(".*窗[^帘].*", new ArrayList<String>() {{//window
            add("窗");
        }});
        put(".*门.*", new ArrayList<String>() {{//door
            add("门");
        }});
    }};

    /**
     * A word matches only with whitespace before it and whitespace or a period after it,
     * case-sensitively; "turn on the light." matches, but "light on" and "turn on the light" do
     * not.
     */
    static Map<String, List<String>> DEVICE_TYPE_EN = new LinkedHashMap<String, List<String>>() {{
        put(".*\\slight[\\s\\.].*", new ArrayList<String>() {{//light
            add("light");
        }});
        put(".*\\ssocket[\\s\\.].*", new ArrayList<String>() {{//socket
            add("socket");
        }});
        put(".*\\stv[\\s\\.].*", new ArrayList<String>() {{//tv
            add("tv");
        }});
        put(".*\\sbox[\\s\\.].*", new ArrayList<String>() {{//box
            add("box");
        }});
        put(".*\\sfan[\\s\\.].*", new ArrayList<String>() {{//electric fan
            add("fan");
        }});
        put(".*\\sdvd[\\s\\.].*", new ArrayList<String>() {{//dvd
            add("dvd");
        }});
        put(".*\\sair[\\s\\.].*", new ArrayList<String>() {{//air condition
            add("air");
        }});
        put(".*\\sswitch[\\s\\.].*", new ArrayList<String>() {{//switch
            add("switch");
        }});
        put(".*\\scurtain[\\s\\.].*", new ArrayList<String>() {{//curtain
            add("curtain");
        }});
        put(".*\\sdefense[\\s\\.].*", new ArrayList<String>() {{//defense
            add("defense");
        }});
        put(".*\\sprojector[\\s\\.].*", new ArrayList<String>() {{//projector
            add("projector");
        }});
        // Unlike the other keys, this one needs the multi-word, capitalised phrase "Smart power
        // strip", yet its value is the single word "power".
        put(".*\\sSmart\\spower\\sstrip[\\s\\.].*", new ArrayList<String>() {{//power strip
            add("power");
        }});
        put(".*\\slock[\\s\\.].*", new ArrayList<String>() {{//lock
            add("lock");
        }});
        put(".*\\swindow[\\s\\.].*", new ArrayList<String>() {{//window
            add("window");
        }});
        put(".*\\sdoor[\\s\\.].*", new ArrayList<String>() {{//door
            add("door");
        }});
    }};

    /**
     * A lang of 0 selects Chinese and any other value selects English. The shared static map is
     * returned itself, so a caller that changes it changes it for every later caller.
     */
    public static Map<String, List<String>> getDeviceTypes(int lang) {
        if (lang == 0) {
            return DEVICE_TYPE_CN;
        }

        return DEVICE_TYPE_EN;
    }
}
