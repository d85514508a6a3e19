/*
 * Maps TV channel names to channel codes for voice control. The Chinese table (lang 0) is preset
 * with names and their spoken variants, and the English table (any other lang) starts empty.
 * getActions returns the stored map, so addActions grows the same table that
 * ActionSetting.getActions merges on its next call. Several names share one code, such as a form
 * with a digit in place of a number word, or the 套, 台 and CCTV forms of one central channel.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChannelSetting {
    /**
     * Not final and changed in place by addActions; keys are exact name text, not regex syntax,
     * and several keys may share a value.
     */
    static private Map<String, Integer> ACTIONS_CN = new LinkedHashMap<String, Integer>() {

        private static final long serialVersionUID = 2672348697412559451L;

        {
            put("东方卫视", 1001);
            put("新闻综合", 1002);
            put("第一财经", 1003);
            put("第1财经", 1003);
            put("五星体育", 1004);
            put("5星体育", 1004);
            put("哈哈炫动卫视", 1005);
            put("外语频道", 1006);
            put("东方电影", 1007);
            put("东方财经", 1008);
            put("湖南卫视", 1009);
            put("北京卫视", 1010);
            put("浙江卫视", 1011);
            put("山东卫视", 1012);
            put("江苏卫视", 1013);
            put("贵州卫视", 1014);
            put("湖北卫视", 1015);
            put("深圳卫视", 1016);
            put("天津卫视", 1017);
            put("重庆卫视", 1018);
            put("安徽卫视", 1019);
            put("四川卫视", 1020);
            put("4川卫视", 1020);
            put("河南卫视", 1021);
            put("吉林卫视", 1022);
            put("云南卫视", 1023);
            put("辽宁卫视", 1024);
            put("黑龙江卫视", 1025);
            put("东南卫视", 1026);
            put("广西卫视", 1027);
            put("海南卫视", 1028);
            put("河北卫视", 1029);
            put("江西卫视", 1030);
            put("内蒙古卫视", 1031);
            put("山西卫视", 1032);
            put("广东卫视", 1033);
            put("青海卫视", 1033);
            put("甘肃卫视", 1034);
            put("宁夏卫视", 1035);
            put("三沙卫视", 1036);
            put("3沙卫视", 1036);
            put("兵团卫视", 1037);
            put("陕西卫视", 1038);
            put("卡酷动画", 1039);
            put("金鹰卡通", 1040);
            put("新疆卫视", 1041);
            put("中国教育", 1042);
            put("西藏卫视", 1043);
            put("都市剧场", 1044);
            put("欢笑剧场", 1045);
            put("风云足球", 1046);
            put("风云音乐", 1047);
            put("第一剧场", 1048);
            put("第1剧场", 1048);
            put("风云剧场", 1049);
            put("财富天下", 1050);
            put("CCTV英语", 1051);
            // Each central channel from 1 to 17 has three spoken forms mapped to one code, from
            // 1052 for channel 1 up to 1068 for channel 17.
            put("中央1套", 1052);
            put("中央1台", 1052);
            put("CCTV1", 1052);
            put("中央2套", 1053);
            put("中央2台", 1053);
            put("CCTV2", 1053);
            put("中央3套", 1054);
            put("中央3台", 1054);
            put("CCTV3", 1054);
            put("中央4套", 1055);
            put("中央4台", 1055);
            put("CCTV4", 1055);
            put("中央5套", 1056);
            put("中央5台", 1056);
            put("CCTV5", 1056);
            put("中央6套", 1057);
            put("中央6台", 1057);
            put("CCTV6", 1057);
            put("中央7套", 1058);
            put("中央7台", 1058);
            put("CCTV7", 1058);
            put("中央8套", 1059);
            put("中央8台", 1059);
            put("CCTV8", 1059);
            put("中央9套", 1060);
            put("中央9台", 1060);
            put("CCTV9", 1060);
            put("中央10套", 1061);
            put("中央10台", 1061);
            put("CCTV10", 1061);
            put("中央11套", 1062);
            put("中央11台", 1062);
            put("CCTV11", 1062);
            put("中央12套", 1063);
            put("中央12台", 1063);
            put("CCTV12", 1063);
            put("中央13套", 1064);
            put("中央13台", 1064);
            put("CCTV13", 1064);
            put("中央14套", 1065);
            put("中央14台", 1065);
            put("CCTV14", 1065);
            put("中央15套", 1066);
            put("中央15台", 1066);
            put("CCTV15", 1066);
            put("中央16套", 1067);
            put("中央16台", 1067);
            put("CCTV16", 1067);
            put("中央17套", 1068);
            put("中央17台", 1068);
            put("CCTV17", 1068);
        }
    };

    /**
     * Holds no entries until addActions is called with a non-zero lang.
     */
    static private Map<String, Integer> ACTIONS_EN = new LinkedHashMap<String, Integer>() {
        private static final long serialVersionUID = 2672348697412559451L;
    };


    /**
     * Returns the stored map itself, not a copy, so any caller that modifies it changes this
     * table.
     */
    public static Map<String, Integer> getActions(int lang) {
        if (lang == 0) {
            return ACTIONS_CN;
        } else {
            return ACTIONS_EN;
        }
    }

    /**
     * 添加电视台到识别列表中
     */
    public static void addActions(int lang, String actionName) {
        // A name already present is left with its code. A new name gets one more than the last
        // entry's value: adding "江西二套" to the preset Chinese table, whose last entry is CCTV17 at
        // 1068, stores 1069.
        Map<String, Integer> actions = getActions(lang);
        if (!actions.containsKey(actionName)) {
            actions.put(actionName, maxValue(actions) + 1);
        }
    }

    /**
     * Returns the value of the last entry in iteration order, which in a LinkedHashMap is the one
     * inserted last. An empty map gives 1067, so the first name added to the English table gets
     * 1068.
     */
    private static int maxValue(Map<String, Integer> actions) {
        int val = 1067;
        for (Map.Entry<String, Integer> entry : actions.entrySet()) {
            val = entry.getValue();
        }
        return val;
    }

    /**
     * Adds one name to the Chinese table when run directly; nothing is printed.
     */
    public static void main(String[] args) {
        addActions(0, "江西二套"); // 测试
    }
}
