package com.ixdelor.sdk.voicecontrol;

public class SwitchNumber {

    /**
     *  <p>将指定的字符中的中文数字转换成阿拉伯数字</p>
     *
     * @param str 比如：（打开二楼车棚灯）
     * @return 比如：（打开2楼车棚灯）
     */
    public static String chineseNumberToNumber(String str) {
        // Consecutive numeral characters are collected into runs, and a comma closes each run. For
        // example, 打开二楼三十号灯 gives "二,三十,". A null str throws here.
        StringBuffer sb = new StringBuffer();
        char[] tempCharArray = str.toCharArray();
        boolean isHasNumber = false;
        for (int i = 0; i < tempCharArray.length; i++) {
            if (String.valueOf(tempCharArray[i]).matches(".*[零|一|二|三|四|五|六|七|八|九|十|百|千|万|亿].*")) {// 判断是否有中文数字
                isHasNumber = true;
                sb.append(tempCharArray[i]);
            } else {
                if (isHasNumber) {// 前面出现过中文数字，后又出现了“的”等不是数字的字，此时在数字后面添加逗号
                    sb.append(",");
                }
                isHasNumber = false;// 标记变量改掉，下次如果继续遍历到数字，则可以继续拼接成一个字符串。拼接后的中文数字之间以逗号分开。
            }
        }
        String[] split = sb.toString().split(",");// 比如：（打开二楼车棚灯）返回的split是["二"]
        if (split == null || split.length <= 0) {
            return str;
        }
        // A run that converts to 0 is left as text. This covers the empty run produced when str
        // has no numerals, and 零 on its own. Each run is replaced only at its own place in str.
        int from = 0;
        for (int i = 0; i < split.length; i++) {
            int chineseNumber2Int2 = chineseNumber2Int(split[i]);
            int index = str.indexOf(split[i], from);
            if (chineseNumber2Int2>0) {
                str = str.substring(0, index) + chineseNumber2Int2 + str.substring(index + split[i].length());
                from = index + String.valueOf(chineseNumber2Int2).length();
            } else {
                from = index + split[i].length();
            }
        }
        return str;
    }

    /**
     * Parses one run of numerals into an int. A digit sets temp and each following unit multiplies
     * it; 万 and 亿 also scale what result holds. The next digit first adds the finished temp to
     * result. 零 and any other character are skipped. For example, 一百零五: temp is 1, then 100;
     * 五 adds 100 and sets temp to 5; the last character adds 5, giving 105.
     */
    private static int chineseNumber2Int(String chineseNumber2) {
        if (chineseNumber2.replace("零", "").length() == 0) {
            return 0;
        }
        int result = 0;
        // temp starts at 1 so that a leading unit works on its own: 十 gives 10.
        int temp = 1;// 存放一个单位的数值
        int count = 0;// 判断是否有chArr
        char[] cnArr = new char[]{'一', '二', '三', '四', '五', '六', '七', '八', '九'};
        char[] chArr = new char[]{'十', '百', '千', '万', '亿'};
        for (int i = 0; i < chineseNumber2.length(); i++) {
            boolean b = true;// 判断是否是chArr
            char c = chineseNumber2.charAt(i);
            for (int j = 0; j < cnArr.length; j++) {// 非单位，即数字
                if (c == cnArr[j]) {
                    if (0 != count) {// 添加下一个单位之前，先把上一个单位值添加到结果中
                        result += temp;
                        temp = 1;
                        count = 0;
                    }
                    // 下标+1，就是对应的值
                    temp = j + 1;
                    b = false;
                    break;
                }
            }
            if (b) {// 单位{'十','百','千','万','亿'}
                for (int j = 0; j < chArr.length; j++) {
                    if (c == chArr[j]) {
                        switch (j) {
                            case 0:
                                temp *= 10;
                                break;
                            case 1:
                                temp *= 100;
                                break;
                            case 2:
                                temp *= 1000;
                                break;
                            case 3:
                                int section = result % 100000000;
                                result = result - section + (section + temp) * 10000;
                                temp = 0;
                                break;
                            case 4:
                                // The arithmetic is int, so a 亿 term above 21亿 (for example 三十亿,
                                // 3,000,000,000) exceeds Integer.MAX_VALUE and wraps.
                                result = (result + temp) * 100000000;
                                temp = 0;
                                break;
                            default:
                                break;
                        }
                        count++;
                    }
                }
            }
            // temp is added only at the last character, after any trailing unit has already scaled
            // it.
            if (i == chineseNumber2.length() - 1) {// 遍历到最后一个字符
                result += temp;
            }
        }
        return result;
    }

}
