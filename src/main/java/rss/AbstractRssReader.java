/*
 * Holds reusable arrays for decoding: start counts, eight element counters split into odd and even
 * halves, plus errors and weights. Static helpers nudge a counter by its fractional measure, test
 * a four-element ratio and match counters to patterns.
 */
package rss;

import com.google.zxing.NotFoundException;

import barcode.CounterPatternBase;

/**
 * 
 * 从CounterPatternBase继承，存储解码过程中使用的计数与误差数组，并提供相关的静态辅助方法。
 *
 * 
 */
public abstract class AbstractRssReader extends CounterPatternBase{
    public final int[] startCounts = new int[4];
    public final int[] counters = new int[8];
    public final float[] errors = new float[4];
    public final float[] weights = new float[4];
    /**
     * Each half has four entries, half the length of counters.
     */
    public final int[] oddCounts = new int[counters.length / 2];
    public final int[] evenCounts = new int[counters.length / 2];
    
    /**
     * 找到values中最小值对应的counter项并减1
     * @param counter 需要修改的数组
     * @param values 数组counter中每项的小数度量
     */
    public static void decrementMin(int[] counter, float[] values) {
    // Ties go to the lowest index. For example, values {0.3, 0.1, 0.1} decrement counter[1];
    // values must be at least as long as counter.
    int index = 0;
    float minValue = values[0];
    for (int i = 1; i < counter.length; i++) {
      if (values[i] < minValue) {
        minValue = values[i];
        index = i;
      }
    }
    counter[index] = counter[index] - 1;
  }

    /**
     * 找到values中最大值对应的counter项并加1
     * @param counter 需要修改的数组
     * @param values 数组counter中每项的小数度量
     */
  public static void incrementMax(int[] counter, float[] values) {
    // Ties keep the lowest index, the same rule as decrementMin.
    int index = 0;
    float maxValue = values[0];
    for (int i = 1; i < counter.length; i++) {
      if (values[i] > maxValue) {
        maxValue = values[i];
        index = i;
      }
    }
    counter[index] = counter[index] + 1;
  }

    /**
     * 判断前两项之和占前四项总和的比例是否在允许范围内，且最大项小于最小项的10倍
     */
  public static boolean isValidRatio(int[] counters) {
    // The ratio uses only the first four entries, but min and max span the whole array. {5,5,1,1}
    // gives 10/12 = 0.833, in range, and 5 < 10 passes; {2,2,2,2} gives 0.5 and fails. A zero
    // entry always fails the 10× test.
    int firstTwoSum = counters[0] + counters[1];
    float ratio = (float) firstTwoSum / (counters[2] + firstTwoSum + counters[3]);
    if (ratio >= 0.7916667f && ratio <= 0.89285713f) {
      int minCounter = Integer.MAX_VALUE;
      int maxCounter = Integer.MIN_VALUE;
      for (int counter : counters) {
        if (counter > maxCounter) {
          maxCounter = counter;
        }
        if (counter < minCounter) {
          minCounter = counter;
        }
      }
      if (maxCounter < 10 * minCounter) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the index of the first pattern under 0.2 variance, not necessarily the best one, using
   * 0.45 as the per-element limit. If none qualifies it throws NotFoundException.
   */
  public static int findBestMatch(int[] counters, int[][] patterns) throws NotFoundException {
    for (int i = 0; i < patterns.length; i++) {
      int[] pattern = patterns[i];
      float error = patternMatchVariance(counters, pattern, 0.45f);
      if (error < 0.2f) {
        return i;
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

    /**
     * @return the counters
     */
    public final int[] getCounters() {
        return counters;
    }

    /**
     * @return the startCounts
     */
    public final int[] getStartCounts() {
        return startCounts;
    }

    /**
     * @return the evenCounts
     */
    public final int[] getEvenCounts() {
        return evenCounts;
    }

    /**
     * @return the weights
     */
    public final float[] getWeights() {
        return weights;
    }

    /**
     * @return the oddCounts
     */
    public final int[] getOddCounts() {
        return oddCounts;
    }

    /**
     * @return the errors
     */
    public final float[] getErrors() {
        return errors;
    }
    
}
