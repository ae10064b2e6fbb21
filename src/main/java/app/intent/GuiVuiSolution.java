/*
 * Tracks whether the user touched the GUI during the current interaction. recordTouch raises a
 * volatile flag, stores the touch type and appends to touchLog, and isVuiAvailable reports voice
 * control only while no touch has been recorded.
 */
package app.intent;

import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GuiVuiSolution {
    public static String queryOrigin = "";
    public static volatile boolean hasGuiTouch = false;
    public static int touchType = 0;
    /**
     * Grows by one entry per recorded touch.
     */
    public static final List<String> touchLog = new ArrayList();

    /**
     * True only for origins ending in the "&app_query_list" suffix.
     */
    public static boolean isFromAppQueryList() {
        return queryOrigin.endsWith("&app_query_list");
    }

    public static int getTouchType() {
        return touchType;
    }

    public static boolean isVuiAvailable() {
        LogUtils.d("GuiVuiSolution", "isVui has gui:" + hasGuiTouch);
        // Once any touch is recorded, this returns false until something clears hasGuiTouch.
        return !hasGuiTouch;
    }

    public static void markTouch() {
        recordTouch(0);
    }

    public static void recordTouch(int whichTouch) {
        LogUtils.d("GuiVuiSolution", "touch");
        touchLog.add("touch");
        hasGuiTouch = true;
        touchType = whichTouch;
    }
}
