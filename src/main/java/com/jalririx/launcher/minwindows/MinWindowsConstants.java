/*
 * Holds the fixed numbers shared by min-window sizing and by the 20 ms refresh ticks.
 */
package com.jalririx.launcher.minwindows;

public final class MinWindowsConstants {
    private MinWindowsConstants() {
    }

    public static final int TASK_GAP = 20;
    /**
     * Total refresh run length; 1500 / 20 gives 75 ticks.
     */
    public static final int TASK_TIME = 1500;
    public static final float MIN_WINDOWS_MAX_WIDTH_SCALE = 0.8f;
    public static final float MIN_WINDOWS_BORDER = 0.028f;

    public static final int BOUND_SCREEN_HEIGHT = 1200;
    public static final int MIN_WINDOWS_GAP = 4;

    public static final int CAR_WINDOW_WIDTH = 1080;
    public static final int CAR_WINDOW_HEIGHT = 900;

}
