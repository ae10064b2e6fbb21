/*
 * Looks up a display by id through DisplayManager and reports either its full pixel size or its
 * current rotation, logging each result. Both methods are stateless and return a marker value
 * instead of throwing when no display has the id.
 */
package com.miui.carlink.castfwk;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;

import com.jalririx.common.utils.LogUtils;

public class DisplayHelper {
  /**
   * Returns the real metrics, which give the full panel size without subtracting system bars.
   * Returns null when no display has this id, so callers must null-check the result.
   */
  public static Size getDisplaySize(Context context, int targetDisplayId) {
    DisplayManager displayManager =
        (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    Display display = displayManager.getDisplay(targetDisplayId);
    if (display != null) {
      LogUtils.info("DisplayMetricsPackage", "Using display.getRealMetrics(outMetrics)");
      DisplayMetrics outMetrics = new DisplayMetrics();
      display.getRealMetrics(outMetrics);
      LogUtils.info(
          "DisplayMetricsPackage",
          "Display Changed: displayID - "
              + targetDisplayId
              + ". new: width - "
              + outMetrics.widthPixels
              + ", height -"
              + outMetrics.heightPixels);
      return new Size(outMetrics.widthPixels, outMetrics.heightPixels);
    }
    return null;
  }

  public static int getDisplayRotation(Context context, int targetDisplayId) {
    DisplayManager displayManager =
        (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    Display display = displayManager.getDisplay(targetDisplayId);
    if (display != null) {
      LogUtils.info("DisplayMetricsPackage", ("displayInfo.rotation:" + display.getRotation()));
      return display.getRotation();
    }
    LogUtils.error("DisplayMetricsPackage", "getRotation get failed ");
    // -1 marks failure and cannot clash with a Surface rotation constant, because those range from
    // 0 to 3.
    return -1;
  }
}
