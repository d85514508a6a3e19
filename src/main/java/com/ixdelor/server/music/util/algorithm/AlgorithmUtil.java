/*
 * Ranks songs for a keyword: each song name and singer name is scored 0 to 10 from its longest
 * substring shared with the keyword. The two scores are summed, and QuickSortMatchValue sorts the
 * results highest first. Other helpers compare two strings, test whether one contains the other,
 * or remove one from the other, after turning Chinese numeral characters into Arabic digits.
 */
package com.ixdelor.server.music.util.algorithm;

import com.ixdelor.server.music.model.MatchVaule;
import com.ixdelor.server.music.model.Music;
import com.ixdelor.server.music.util.ConvertUtil;
import com.ixdelor.server.music.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索算法工具
 */
public class AlgorithmUtil {

  /**
   * match the musics
   * 
   * @param keyword
   *          关键字
   * @param musics
   *          源信息：待匹配的歌曲
   * @return 按匹配度从高到低排列的歌曲
   */
  public static List<Music> matchMusics(String keyword, List<Music> musics) {
    List<Music> result = new ArrayList<>();

    long start = System.currentTimeMillis();

    // Null or empty input gives an empty list, never null.
    if (musics != null && musics.size() > 0) {
      List<MatchVaule> objects = new ArrayList<>();

      MatchVaule temp;
      Music musicTemp;
      for (int i = 0; i < musics.size(); i++) {
        musicTemp = musics.get(i);

        temp = new MatchVaule();
        temp.setObject(musicTemp);
        temp.setMatch(AlgorithmUtil.matchAlgorithm(musicTemp.getSongName(), keyword) + AlgorithmUtil.matchAlgorithm(musicTemp.getSingerName(), keyword));
        objects.add(temp);
      }

      // Ties may reorder: descending, scores 1, 2a, 2b come out as 2b, 2a, 1.
      QuickSortMatchValue.quickSortReverse(objects);

      for (MatchVaule matchVaule : objects) {
        musicTemp = matchVaule.getObject();
        Log.i("match:" + matchVaule.getMatch() + "songName:" + musicTemp.getSongName() + " singerName:" + musicTemp.getSingerName());
        result.add(musicTemp);
      }
    }

    Log.i("time:" + (System.currentTimeMillis() - start) + "  size:" + result.size());

    return result;
  }

  public static String matchType(String str) {
    List<String> types = ConvertUtil.getTypes(str);
    return types.size() == 0 ? null : types.get(0);
  }

  /**
   * 根据最长公共子串计算匹配度
   * 
   * @param input
   * @param source
   * @return 匹配度，保留两位小数
   */
  public static float matchAlgorithm(String input, String source) {
    if (input != null && source != null) {
      // Null means the two strings share no character, as when the shorter string is empty.
      String temp = commonSubString(input, source);
      if (temp == null)
        return 0;

      // This holds only when all of input occurs in source; otherwise, for source abcd and input
      // xbcy sharing bc, the score is 2*10/4 = 5.0.
      if (input.equalsIgnoreCase(temp)) {
        // input 完全包含在公共子串中，取满权重
        return reservedDigit(10, 2);
      } else {
        // source 越长，相似度越低
        return reservedDigit((temp.length() * 10) / ((float) source.length()), 2);
      }
    } else {
      return 0;
    }
  }

  /**
   * Scores by length ratio alone, capped at 100: ab against abcd gives 50, and a null argument
   * gives 0.
   */
  public static float matchAlgorithm1(String input, String source) {
    float result = 0;
    if (input != null && source != null) {
      result = input.length() * 100 / ((float) source.length());
      if (result > 100) {
        result = 100f;
      }
    }
    return result;
  }

  /**
   * 判断是否绝对匹配
   */
  public static boolean equalAlgorithm(String a, String b) {
    // Both arguments must be non-null; with numerals mapped and case ignored, 一A equals 1a.
    return replaceNumber(a).equalsIgnoreCase(replaceNumber(b));
  }

  /**
   * 判断是否相互包括，a包含b
   * 
   * @param a
   * @param b
   * @return
   */
  public static boolean containsAlgorithm(String a, String b) {
    return replaceNumber(a).contains(replaceNumber(b));
  }

  /**
   * 搜索算法 a删除与b相同的字符串
   * 
   * @param a
   * @param b
   * @return
   */
  public static String deleteAlgorithm(String a, String b) {
    // Every occurrence of b is replaced by one space.
    return replaceNumber(a).replace(replaceNumber(b), " ");
  }

  /**
   * 
   * 替换字符串中的汉字数字为阿拉伯数字
   * 
   * @param input
   * @return String
   */
  private static String replaceNumber(String input) {

    String[] beforeNumber = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
    String[] afterNumber = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

    // Characters map one at a time with no place values, and 十 becomes 10.
    for (int i = 0; i < 11; i++) {
      input = input.replace(beforeNumber[i], afterNumber[i]);
    }

    return input;
  }

  private static String replaceChinaNumber(String input) {

    String[] beforeNumber = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
    String[] afterNumber = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

    for (int i = 0; i < 11; i++) {
      input = input.replace(afterNumber[i], beforeNumber[i]);
    }

    return input;
  }

  private static String commonSubString(String a, String b) {
    // Windows are cut from the shorter string, or from b when the lengths are equal.
    return a.length() >= b.length() ? maxSubString(b, a) : maxSubString(a, b);

  }

  /**
   * 以a为基准搜索算法
   * 
   * @param a
   * @param b
   * @return
   */
  private static String maxSubString(String a, String b) {
    String c = new String("");
    // The pad makes the first window the whole original string, and no window ever reaches the
    // pad.
    a = a + " ";
    int alength = a.length();

    // Window length falls from the full length down to one and each window slides left to right,
    // so the first hit is the longest, leftmost shared substring: cutting abcd against xbcy gives
    // bc.
    for (int count = 0; count < alength; count++) {
      int begin = 0;
      int end = alength - count;

      while (end < alength) {
        String temp = a.substring(begin, end);
        if (b.contains(temp)) {
          return temp;
        }
        begin++;
        end++;
      }
    }
    return null;
  }

  /** 
   * 精确到小数点后几位 
   * @param score            
   * @param digit     
   * @return 
   */ 
  private static float reservedDigit(float score, int digit) {
    // Rounds half-up from the exact binary value, so 10/3f returns 3.33 as the nearest float.
    BigDecimal bigDecimal = new BigDecimal((double) score); 
    bigDecimal = bigDecimal.setScale(digit, BigDecimal.ROUND_HALF_UP);
    return bigDecimal.floatValue();
  }
}
