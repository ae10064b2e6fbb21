/*
 * Stores a dock entry direction on a view as an Integer tag and tests whether a D-pad key matches
 * it. Values 1 to 4 pair with D-pad down, up, left and right. A view with no tag, a non-Integer
 * tag or any other value reads as 0 and matches no key.
 */
package focus2;

import android.view.KeyEvent;
import android.view.View;

import com.jalririx.common.R;

public class DockDirectionUtils {
    public static final int dockDirectionTagKey = R.id.tag_dock_direction;



    public static int getDockEnterDirection(View view) {
        Object tag = view.getTag(dockDirectionTagKey);
        if (tag instanceof Integer) {
            return (int) tag;
        }
        return 0;
    }

    public static void setDockEnterDirection(View view, int direction) {
        if (view == null) {
            return;
        }
        view.setTag(dockDirectionTagKey, direction);
    }

    /**
     * Example: a view tagged 3 matches only KEYCODE_DPAD_LEFT.
     */
    public static boolean matchesDockDirection(View view, int keyCode) {
        int dockDirection = getDockEnterDirection(view);
        switch (dockDirection) {
            case 1:
                return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
            case 2:
                return keyCode == KeyEvent.KEYCODE_DPAD_UP;
            case 3:
                return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
            case 4:
                return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
            default:
                return false;
        }
    }

    public static void clearDockEnterDirection(View view) {
        view.setTag(dockDirectionTagKey, null);
    }
}
