package display;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;
import android.view.WindowMetrics;

/**
 * Sizes of the display a context shows on, in pixels.
 */
public class DisplayStatus {
    /**
     * The full size of the display, system bars included.
     */
    public static Point getScreenSize(Context context) {
        WindowMetrics metrics = context.getSystemService(WindowManager.class).getMaximumWindowMetrics();
        Rect bounds = metrics.getBounds();
        return new Point(bounds.width(), bounds.height());
    }

    /**
     * The size of the window area the context's window may take now.
     */
    public static Point getWindowSize(Context context) {
        WindowMetrics metrics = context.getSystemService(WindowManager.class).getCurrentWindowMetrics();
        Rect bounds = metrics.getBounds();
        return new Point(bounds.width(), bounds.height());
    }

    public static Point getDisplaySize(Context context) {
        return getScreenSize(context);
    }
}
