/*
 * Builds vertical swipe gestures centered on the display from DisplayInfo and dispatches them
 * through AccessibilityHelper. swipeVertical and swipeVerticalByRatio derive a distance from the
 * display height and pass it to swipeVerticalByDistance with 10 steps over 150 ms.
 */
package accessibility2;

import app.capture.DisplayInfo;

import com.jalririx.common.accessibility.AccessibilityHelper;
import com.jalririx.common.utils.LogUtils;

public class SwipeUtil {

    /**
     * 触发纵向滑动（默认30%屏幕高度，10步滑动，150ms）
     *
     * @param direction 0=自上而下滑动，1=自下而上滑动
     * @return 是否成功
     */
    public static boolean swipeVertical(int direction) {
        return swipeVerticalByRatio(direction, 0.3f);
    }


    public static boolean swipeVerticalByRatio(int direction, float ratio) {
        int distance = (int)(DisplayInfo.getInstance().getHeight() * ratio);
        // A zero or negative height or ratio yields no swipe and false.
        if (distance <= 0) {
            return false;
        }
        return swipeVerticalByDistance(direction, distance, 10, 150);
    }


    public static boolean swipeVerticalByDistance(int direction, int distanceY, int steps, int durationMs) {

        int screenHeight = DisplayInfo.getInstance().getHeight();
        int screenWidth = DisplayInfo.getInstance().getWidth();
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;

        int startY, endY;
        switch (direction) {
            case 0: // 自上而下滑动
                // The gesture spans twice distanceY around the center: with height 720 and ratio
                // 0.3, distance is 216, so direction 0 runs from 144 to 576 and direction 1 from
                // 576 to 144.
                startY = centerY - distanceY;
                endY = centerY + distanceY;
                break;
            case 1: // 自下而上滑动
                startY = centerY + distanceY;
                endY = centerY - distanceY;
                break;
            default:
                LogUtils.warn("SwipeUtil", "未知滑动方向: " + direction);
                return false;
        }

        AccessibilityHelper.getInstance()
                .dispatchScroll(
                        centerX, startY,
                        centerX, endY,
                        steps,
                        durationMs
                );

        LogUtils.d("SwipeUtil", "swipeVertical success: direction="
                + direction + ", distance=" + distanceY);
        // True reflects only a known direction; the outcome of the dispatch is not checked.
        return true;
    }
}
