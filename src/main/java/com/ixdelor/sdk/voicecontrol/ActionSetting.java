/*
 * Holds the phrase tables for voice control. The keys are regex patterns, in Chinese for lang 0
 * and in English for any other lang, and each maps to an action code. getActions merges the chosen
 * table with ChannelSetting's TV channel names. Both tables are LinkedHashMaps filled once at
 * class load, so the order written below is the order a caller iterates.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionSetting {
    /**
     * Anonymous LinkedHashMap subclass filled by its instance initializer.
     */
    static final private Map<String, Integer> ACTIONS_CN = new LinkedHashMap<String, Integer>() {
        private static final long serialVersionUID = 2672348697412559451L;

        {
            // 开关键
            put(".*[^开][关熄].*", 2);// 关
            put(".*锁[死门好上].*", 2);// 锁
            // This needs a character after 开 that is not 关, so "打开灯" matches. The close pattern
            // above needs a character other than 开 before 关 or 熄, so "开关" matches neither.
            put(".*开[^关].*", 1);// 开

            put(".*摇头.*", 301);

            // 设防、撤防
            put(".*撤防.*", 2);
            put(".*设防.*", 1);

            // 最亮，最暗
            put(".*最亮.*", 65283);
            put(".*最暗.*", 65027);

            // 停
            put(".*停.*", 3);
            // 自然色
            put(".*(自然).*", 50435);
            // 自由色
            put(".*(随机|自由).*", 4);
            // 调亮、调暗、改变颜色
            put(".*([调变]亮|亮.*点).*", 64771);
            put(".*([调变]暗|暗.*点).*", 64515);
            put(".*((改变.*颜色)|(颜色.*改变)).*", 64259);
            // 粉，紫，黄，白，蓝，绿，红
            put(".*粉.*", 64003);
            put(".*紫.*", 61443);
            put(".*黄.*", 49155);
            put(".*白.*", 49411);
            put(".*蓝.*", 49667);
            put(".*绿.*", 49923);
            put(".*红.*", 50179);

            // 温度
            put(".*30.*", 30);
            // Each temperature pattern matches its digits anywhere in the text; "调到26度" contains
            // only the 26 entry's digits.
            put(".*29.*", 29);
            put(".*28.*", 28);
            put(".*27.*", 27);
            put(".*26.*", 26);
            put(".*25.*", 25);
            put(".*24.*", 24);
            put(".*23.*", 23);
            put(".*22.*", 22);
            put(".*21.*", 21);
            put(".*20.*", 20);
            put(".*19.*", 19);
            put(".*18.*", 18);
            put(".*17.*", 17);
            put(".*16.*", 16);

            // 中央空调
            put(".*制热.*", 0x73);
            put(".*制冷.*", 0x70);
            put(".*静音.*", 0x65);

            // One of 向, 往 or 调 followed by 上 or 下, e.g. "往上" or "调下".
            put(".*[向往调]上.*", 3);
            put(".*[向往调]下.*", 5);
        }
    };

    static final private Map<String, Integer> ACTIONS_EN = new LinkedHashMap<String, Integer>() {
        private static final long serialVersionUID = 2672348697412559451L;

        {

            // 开关键
            put(".*\\sclose.*", 2);// 关
            // Open, close, off and on need a whitespace character before the word, so text that
            // begins with "open" does not match this pattern.
            put(".*\\sopen.*", 1);

            put(".*\\soff.*", 2);// 关
            // This matches the whole word "on" after a space.
            put(".*\\son\\b.*", 1);// 开

            put(".*shack.*", 301);

            // 设防、撤防
            put(".*remove.*", 2);
            put(".*set up.*", 1);

            // 最亮，最暗
            put(".*brightest.*", 65283);
            put(".*darkest.*", 65027);

            // 停
            put(".*stop.*", 3);
            // 自然色
            put(".*(natural).*", 50435);
            // 自由色
            put(".*(free|random).*", 4);
            // 调亮、调暗、改变颜色
            put(".*brighter.*", 64771);
            put(".*dim.*", 64515);
            put(".*change color.*", 64259);
            // 粉，紫，黄，白，蓝，绿，红
            put(".*pink.*", 64003);
            put(".*purple.*", 61443);
            put(".*yellow.*", 49155);
            put(".*white.*", 49411);
            put(".*blue.*", 49667);
            put(".*green.*", 49923);
            put(".*red.*", 50179);

            // 温度
            put(".*thirty.*", 30);
            put(".*twenty nine.*", 29);
            put(".*twenty eight.*", 28);
            put(".*twenty seven.*", 27);
            put(".*twenty six.*", 26);
            put(".*twenty five.*", 25);
            put(".*twenty four.*", 24);
            put(".*twenty three.*", 23);
            put(".*twenty two.*", 22);
            put(".*twenty one.*", 21);
            // Placed after the twenty-one to twenty-nine patterns, which also contain "twenty", so
            // a scan in insertion order reaches those more specific entries first.
            put(".*twenty.*", 20);
            put(".*nineteen.*", 19);
            put(".*eighteen.*", 18);
            put(".*seventeen.*", 17);
            put(".*sixteen.*", 16);

            // 中央空调
            put(".*warm.*", 0x73);
            put(".*cold.*", 0x70);
            put(".*mute.*", 0x65);

            put(".*up.*", 3);
            put(".*down.*", 5);
        }
    };

    /**
     * Any lang other than 0 selects the English table.
     */
    static private Map<String, Integer> getActions1(int lang) {
        if (lang == 0) {
            return ACTIONS_CN;
        } else {
            return ACTIONS_EN;
        }
    }

    /**
     * Builds a new map on each call, with action patterns first and channel names after. A channel
     * key equal to an action key would replace that code. Names added through
     * ChannelSetting.addActions appear in any later call.
     */
    public static Map<String, Integer> getActions(int lang) {
        Map<String, Integer> actions = new LinkedHashMap<>();
        actions.putAll(getActions1(lang));
        actions.putAll(ChannelSetting.getActions(lang));
        return actions;
    }

}
