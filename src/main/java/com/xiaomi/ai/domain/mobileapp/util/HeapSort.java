/*
 * Picks the k entries with the largest values from a list of map entries using a fixed-size
 * min-heap. topK seeds the heap with the first k entries and heapifies it with buildHeap. It then
 * lets each later entry replace the root when its value is larger and sifts the root down with
 * heapAdjust. main only runs a small demo.
 */
package com.xiaomi.ai.domain.mobileapp.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class HeapSort {

  public static void main(String[] args) {
    Map<Integer, Integer> mapData = new HashMap<>();
    mapData.put(1, 2);
    mapData.put(2, 3);
    mapData.put(5, 1);
    mapData.put(6, 4);
    mapData.put(7, 5);
    mapData.put(8, 3);
    List<Entry<Integer, Integer>> list = new ArrayList<>(mapData.entrySet());
    HeapSort heapSort = new HeapSort();
    List<Entry<Integer, Integer>> topList = heapSort.topK(list, 4);
    for (Entry<Integer, Integer> t : topList) {
      System.out.println(t.getKey() + "\t" + t.getValue());
    }
  }

  /**
   * The result is in heap order, not sorted; its first element is the smallest of the kept values.
   * A value equal to the current root does not replace it, so among ties the earlier entries are
   * kept.
   */
  public static List<Entry<Integer, Integer>> topK(List<Entry<Integer, Integer>> list, int k) {
    List<Entry<Integer, Integer>> topList = new ArrayList<>();
    if (list == null || list.isEmpty()) {
      return topList;
    }
    int i = 0;
    for (; i < list.size() && i < k; i++) {
      topList.add(list.get(i));
    }
    buildHeap(topList);
    for (; i < list.size(); i++) {
      // Example with k=2 and values [2,3,1,4]: the heap is [2,3]; 1 is not above 2 and is skipped;
      // 4 replaces 2 and sifting gives [3,4].
      if (topList.get(0).getValue() < list.get(i).getValue()) {
        topList.set(0, list.get(i));
      }
      // Restore the min-heap property
      heapAdjust(topList, 0);
    }
    return topList;
  }

  private static void buildHeap(List<Entry<Integer, Integer>> list) {
    int len = list.size();
    // Parents run from the last parent index len/2-1 down to 0, so every subtree is already a heap
    // when its parent is sifted.
    for (int i = len / 2 - 1; i >= 0; i--) {
      heapAdjust(list, i);
    }
  }

  /**
   * Sifts down recursively: children sit at 2i+1 and 2i+2, and the node swaps with its smaller
   * child until it is no larger than both. Values are unboxed, so a null value throws.
   */
  private static void heapAdjust(List<Entry<Integer, Integer>> list, int idx) {
    int size = list.size();
    int left = (idx << 1) + 1;
    int right = (idx << 1) + 2;
    int smallest = idx;
    if (left < size && list.get(idx).getValue() > list.get(left).getValue()) {
      smallest = left;
    }
    if (right < size && list.get(smallest).getValue() > list.get(right).getValue()) {
      smallest = right;
    }
    if (idx != smallest) {
      swap(list, idx, smallest);
      heapAdjust(list, smallest);
    }
  }

  private static void swap(List<Entry<Integer, Integer>> list, int i, int j) {
    Entry<Integer, Integer> tmp = list.get(i);
    list.set(i, list.get(j));
    list.set(j, tmp);
  }

}
