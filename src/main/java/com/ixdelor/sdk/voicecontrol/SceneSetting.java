package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Other words for a scene, keyed by the lower-cased scene name. A scene not listed is matched by
 * its own name only. lan 0 is Chinese, any other value English.
 */
public class SceneSetting {
    private static final Map<String, List<String>> SCENES_CN = new HashMap<String, List<String>>();
    private static final Map<String, List<String>> SCENES_EN = new HashMap<String, List<String>>();

    static {
        SCENES_CN.put("回家", new ArrayList<String>(Arrays.asList("回家", "我回来了", "到家")));
        SCENES_CN.put("离家", new ArrayList<String>(Arrays.asList("离家", "我出门了", "出门")));
        SCENES_CN.put("睡眠", new ArrayList<String>(Arrays.asList("睡眠", "睡觉", "晚安")));
        SCENES_CN.put("起床", new ArrayList<String>(Arrays.asList("起床", "早上好", "早安")));
        SCENES_CN.put("会客", new ArrayList<String>(Arrays.asList("会客", "来客人了")));
        SCENES_CN.put("影院", new ArrayList<String>(Arrays.asList("影院", "看电影")));
        SCENES_EN.put("home", new ArrayList<String>(Arrays.asList("home", "i am back")));
        SCENES_EN.put("leave", new ArrayList<String>(Arrays.asList("leave", "i am leaving")));
        SCENES_EN.put("sleep", new ArrayList<String>(Arrays.asList("sleep", "good night")));
        SCENES_EN.put("wake up", new ArrayList<String>(Arrays.asList("wake up", "good morning")));
    }

    /** Each call gets fresh lists, so a caller may add to them. */
    public static Map<String, List<String>> getScenes(int lan) {
        Map<String, List<String>> src = lan == 0 ? SCENES_CN : SCENES_EN;
        Map<String, List<String>> copy = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> e : src.entrySet()) {
            copy.put(e.getKey(), new ArrayList<String>(e.getValue()));
        }
        return copy;
    }
}
