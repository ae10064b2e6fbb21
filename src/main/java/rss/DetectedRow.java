/*
 * Holds one detected row: its number, its counts and two ResultPoints at (left, y) and (right, y),
 * with the counts array stored as passed.
 */
package rss;

import com.google.zxing.ResultPoint;

/**
 * 检测到的一行：行编号rowNumber、计数counts，以及该行左右两端的两个点
 * 
 */
public final class DetectedRow {
    /**
     * @return the points
     */
    public ResultPoint[] getPoints() {
        return points;
    }

    /**
     * @return the counts
     */
    public int[] getCounts() {
        return counts;
    }

    /**
     * @return the rowNumber
     */
    public int getRowNumber() {
        return rowNumber;
    }
    
    /**
     * 行编号
     */    
    public final int rowNumber;
    
    /**
     * 该行左右两端的两个点
     */
    public final ResultPoint[] points;
    
    public final int[] counts;
    
    public DetectedRow(int rowNumber, int[] counts, int left, int right, int y) {
        this.rowNumber = rowNumber;
        this.counts = counts;
        this.points = new ResultPoint[] {new ResultPoint(left, y),
            new ResultPoint(right, y)};
    }


    @Override
  public boolean equals(Object o) {
    if (!(o instanceof DetectedRow)) {
      return false;
    }
    DetectedRow r = (DetectedRow) o;
    // Only rowNumber takes part, so rows with the same number but different counts or points are
    // equal and share a hash.
    return rowNumber == r.rowNumber;
  }

  @Override
  public int hashCode() {
    return rowNumber;
  }
}
