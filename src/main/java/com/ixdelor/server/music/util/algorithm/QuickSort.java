/*
 * Sorts int arrays in place with a recursive quicksort, ascending or descending, logging the whole
 * array after each partition. Each public entry logs an error and returns on null or empty input;
 * otherwise it sorts the full index range.
 */
package com.ixdelor.server.music.util.algorithm;

import com.ixdelor.server.music.util.Log;

public class QuickSort {

  public static void main(String[] args) {

    quick_sort_order(new int[] { 49, 38, 65, 12, 45, 5 });
    quick_sort_reverse(new int[] { 49, 38, 65, 12, 45, 5 });
  }

  public static void quick_sort_order(int s[]) {
    if (s == null || s.length == 0) {
      Log.i("input error!");
      return;
    }
    _quick_sort_order(s, 0, s.length - 1);
  }

  public static void quick_sort_reverse(int s[]) {
    if (s == null || s.length == 0) {
      Log.i("input error!");
      return;
    }
    _quick_sort_reverse(s, 0, s.length - 1);
  }

  /**
   * 快速排序，升序
   * 
   * @param s 待排序数组
   * @param l 起始下标
   * @param h 结束下标
   */
  private static void _quick_sort_order(int s[], int l, int h) {

    if (l >= h)
      return;

    int i = l;
    int j = h;
    // The pivot value rides along with each swap: it sits at i while j scans down and at j while i
    // scans up. When i meets j it is in its final place, and both sides are sorted without it. For
    // 49,38,65,12,45,5 ascending, 49 ends at index 4.
    int k = s[l];
    boolean flag = true;
    while (i != j) {
      if (flag) {
        if (k > s[j]) {
          swap(s, i, j);
          flag = false;
        } else {
          j--;
        }
      } else {
        if (k < s[i]) {
          swap(s, i, j);
          flag = true;
        } else {
          i++;
        }
      }
    }
    snp(s);
    _quick_sort_order(s, l, j - 1);
    _quick_sort_order(s, i + 1, h);
  }

  /**
   * 快速排序，降序
   * 
   * @param s 待排序数组
   * @param l 起始下标
   * @param h 结束下标
   */
  private static void _quick_sort_reverse(int s[], int l, int h) {
    if (l >= h)
      return;

    int i = l;
    int j = h;
    int k = s[l];
    boolean flag = true;
    while (i != j) {
      if (flag) {
        if (k < s[j]) {
          swap(s, i, j);
          flag = false;
        } else {
          j--;
        }
      } else {
        if (k > s[i]) {
          swap(s, i, j);
          flag = true;
        } else {
          i++;
        }
      }
    }
    snp(s);
    _quick_sort_reverse(s, l, j - 1);
    _quick_sort_reverse(s, i + 1, h);

  }

  private static void snp(int[] s) {
    for (int i = 0; i < s.length; i++) {
      Log.i(s[i] + " ");
    }
  }

  private static void swap(int s[], int a, int b) {
    int c = s[a];
    s[a] = s[b];
    s[b] = c;
  }
}
