package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

public class BrightnessController {

    /**
     * Set the screen brightness.
     */
    @NamespaceName(name = "SetBrightness", namespace = "BrightnessController")
    public static class SetBrightness implements InstructionPayload {
        @Required
        private int brightness;

        public SetBrightness() {
        }

        @Required
        public int getBrightness() {
            return brightness;
        }
    }

    /**
     * Change the screen brightness by a delta.
     */
    @NamespaceName(name = "AdjustBrightness", namespace = "BrightnessController")
    public static class AdjustBrightness implements InstructionPayload {
        @Required
        private int brightness_delta;

        public AdjustBrightness() {
        }

        @Required
        public int getBrightnessDelta() {
            return brightness_delta;
        }
    }
}
