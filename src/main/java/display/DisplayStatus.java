package display;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Instruction;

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

    /**
     * What the voice assistant shows now: the instructions of the shown cards and their state
     * (voice core).
     */
    private static Instruction[] instructions;
    private static ObjectNode state;

    public static Instruction[] getInstructions() {
        return instructions;
    }

    public static ObjectNode getState() {
        return state;
    }

    public static void clear() {
        instructions = null;
        state = null;
    }
}
