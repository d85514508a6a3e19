/*
 * Sorts a list of MatchVaule entries in place by match score, ascending or descending by flag,
 * with the same alternating-scan quicksort used for int arrays. Entry points reject a null or
 * empty list with a log line. Elements move by Collections.swap, so the list must allow set.
 */
package com.ixdelor.server.music.util.algorithm;

import com.ixdelor.server.music.model.MatchVaule;
import com.ixdelor.server.music.model.Music;
import com.ixdelor.server.music.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
* @ClassName: QuickSortMatchValue 
* @Description: 按匹配度快速排序
 */
public class QuickSortMatchValue {
  /**
   * Times an ascending sort of ten random scores.
   */
  public static void main(String[] args) {
    List<MatchVaule> list = new ArrayList<>();

    MatchVaule m;
    for (int i = 0; i < 10; i++) {
      m = new MatchVaule();
      m.setMatch(new Random().nextFloat());
      m.setObject(new Music());
      list.add(m);
    }

    long start = System.currentTimeMillis();

    QuickSortMatchValue.quickSortOrder(list);

    Log.i("time:" + (System.currentTimeMillis() - start));

  }

  public static void quickSortOrder(List<MatchVaule> list) {
    if (list == null || list.size() == 0) {
      Log.i("input error!");
      return;
    }
    _quick_sort(list, 0, list.size() - 1, true);
  }

  public static void quickSortReverse(List<MatchVaule> list) {
    if (list == null || list.size() == 0) {
      Log.i("input error!");
      return;
    }
    _quick_sort(list, 0, list.size() - 1, false);
  }

  /**
   * 快速排序
   * 
   * @param list 待排序列表
   * @param l 起始下标
   * @param h 结束下标
   * @param isOrder true :< false:>
   */
  private static void _quick_sort(List<MatchVaule> list, int l, int h, boolean isOrder) {

    if (l >= h)
      return;

    int i = l;
    int j = h;
    // The pivot score stays at i while j scans and at j while i scans. Entries equal to the pivot
    // are never swapped, so each partition ends with the pivot at i == j.
    float k = list.get(l).getMatch();
    boolean flag = true;
    while (i != j) {
      if (flag) {
        float jm = list.get(j).getMatch();
        // isOrder true moves smaller scores left; false moves larger ones left.
        if ((isOrder ? (k > jm) : (k < jm))) {
          swap(list, i, j);
          flag = false;
        } else {
          j--;
        }
      } else {
        float im = list.get(i).getMatch();
        if (isOrder ? (k < im) : (k > im)) {
          swap(list, i, j);
          flag = true;
        } else {
          i++;
        }
      }
    }

    _quick_sort(list, l, j - 1, isOrder);
    _quick_sort(list, i + 1, h, isOrder);

  }

  private static void snp(List<MatchVaule> list) {
    for (int i = 0; i < list.size(); i++) {
      Log.i(list.get(i).getMatch() + " ");
    }
  }

  private static void swap(List<MatchVaule> list, int a, int b) {
    Collections.swap(list, a, b);
  }
}
