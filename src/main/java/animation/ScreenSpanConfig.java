/*
 * Maps the screen code from ScreenUtil to a pair of span counts in a new array each call; codes
 * outside 1 to 8 keep the defaults 3 and 5.
 */
package animation;

import android.app.Activity;

import com.jalririx.common.utils.ScreenUtil;

public class ScreenSpanConfig {

  public static int[] getSpanConfig(Activity activity) {
    int[] spans = {3, 5};
    switch (ScreenUtil.getScreenCode(activity.getApplicationContext())) {

      case 1 -> {
        spans[0] = 3;
        spans[1] = 6;
      }
      case 2 -> {
        spans[0] = 3;
        spans[1] = 6;
      }
      case 3 -> {
        spans[0] = 2;
        spans[1] = 6;
      }
      case 4 -> {
        spans[0] = 3;
        spans[1] = 6;
      }
      case 5 -> {
        spans[0] = 2;
        spans[1] = 6;
      }
      case 6 -> {
        spans[0] = 2;
        spans[1] = 5;
      }
      case 7 -> {
        // Code 7 is the only case whose first value exceeds the second: 6 and 4.
        spans[0] = 6;
        spans[1] = 4;
      }

      case 8 -> {
        spans[0] = 3;
        spans[1] = 5;
      }
    }
    return spans;
  }
}
