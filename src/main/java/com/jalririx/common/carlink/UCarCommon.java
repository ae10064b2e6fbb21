package com.jalririx.common.carlink;

/**
 * Shared car-link constants.
 */
public class UCarCommon {
    public enum DisplayMode {
        PORTRAIT_WINDOW(0),
        LANDSCAPE_WINDOW(1),
        PORTRAIT_FULLSCREEN(2),
        LANDSCAPE_FULLSCREEN(3);
    
        /**
         * Caches values() because each call returns a new array copy. The unsynchronized check can run
         * twice across threads, which only repeats that copy.
         */
        private static DisplayMode[] values;
        private final int mode;

        private DisplayMode(int mode) {
            this.mode = mode;
        }

        public static DisplayMode from(int mode) {
            if (values == null) {
                values = values();
            }
            for (DisplayMode m : values) {
                if (m.mode == mode) {
                    return m;
                }
            }
            // An unknown mode gives null, so callers must check before using the is* methods.
            return null;
        }

        public int getMode() {
            return this.mode;
        }

        public boolean isFullScreen() {
            return this.mode == PORTRAIT_FULLSCREEN.mode || this.mode == LANDSCAPE_FULLSCREEN.mode;
        }

        public boolean isLandscape() {
            return this.mode == LANDSCAPE_WINDOW.mode || this.mode == LANDSCAPE_FULLSCREEN.mode;
        }

        public boolean isPortrait() {
            return this.mode == PORTRAIT_WINDOW.mode || this.mode == PORTRAIT_FULLSCREEN.mode;
        }

        public boolean isWindow() {
            return this.mode == PORTRAIT_WINDOW.mode || this.mode == LANDSCAPE_WINDOW.mode;
        }
    }
}
