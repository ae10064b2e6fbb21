/*
 * Maps screen brightness between the device's linear backlight range and a gamma-curved slider
 * space, and reports the current system brightness as a percentage of that curve. The maximum
 * comes from PowerManager.BRIGHTNESS_ON by reflection and the minimum from a framework integer
 * resource, each with a fallback. toScreenBrightness and toGammaBrightness are inverse curves
 * sharing four parameters, which the static block picks once from the device code and the maximum.
 * getGammaBrightness reads the setting, converts it and scales it against the converted maximum.
 */
package app.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.jalririx.common.utils.LogUtils;

import base.AppContext;

public class BrightnessUtils {

    public static boolean isComponentEnabled(Context context, ComponentName componentName) {
        return false;
    }

    // Converts between linear screen brightness and the gamma-corrected slider space.
    public static class BrightnessGamma {
        private static final int GAMMA_SPACE_MIN = 0;
        /**
         * Static fields initialize in text order before the static block below, so gammaSpaceMax
         * is already set when the block tests it. If reflection fails, both hold 255 and every
         * conversion becomes a pass-through.
         */
        public static final int maxBrightness = getMaxScreenBrightness();
        public static final int gammaSpaceMax = maxBrightness;
        public static boolean isCmiOrUmi = false;
        public static float gammaR = 0.2f;
        public static float gammaA = 0.314f;
        public static float gammaB = 0.06f;
        public static float gammaC = 0.221f;

        static {
            // The second parameter set applies only when the device code is cmi or umi and the
            // maximum is at least 4095; otherwise the defaults above stay.
            String device = Build.DEVICE;
            isCmiOrUmi = "cmi".equals(device) || "umi".equals(device);
            gammaR = (!isCmiOrUmi || gammaSpaceMax < 4095) ? 0.2f : 0.4f;
            gammaA = (!isCmiOrUmi || gammaSpaceMax < 4095) ? 0.314f : 0.21459933f;
            gammaB = (!isCmiOrUmi || gammaSpaceMax < 4095) ? 0.06f : 0.28466892f;
            gammaC = (!isCmiOrUmi || gammaSpaceMax < 4095) ? 0.221f : 0.4718929f;
        }

        /**
         * The value is clamped and normalized to 0..1, bent by a square root up to gammaR and by
         * an exponential above it, then divided by 12 and interpolated between the minimum and
         * maximum levels. Example: with gammaR 0.2, a slider at 20% gives sqrt(1) = 1, so the
         * fraction passed to lerp is 1/12.
         */
        public static final int toScreenBrightness(int brightness) {
            float curve;
            if (gammaSpaceMax == 255) {
                return brightness;
            }
            int minScreenBrightness = getMinScreenBrightness();
            int maxScreenBrightness = getMaxScreenBrightness();
            float clamp = MathUtils.clamp(0.0f, gammaSpaceMax, brightness) / (float) gammaSpaceMax;
            if (clamp <= gammaR) {
                curve = (float) Math.sqrt(clamp / gammaR);
            } else {
                curve = MathUtils.exp((clamp - gammaC) / gammaA) + gammaB;
            }
            int round = Math.round(MathUtils.lerp(minScreenBrightness, maxScreenBrightness, curve / 12.0f));
            // Caps the result at the maximum in case the curve ends slightly above 12 at the top
            // of the slider.
            return round <= maxScreenBrightness ? round : maxScreenBrightness;
        }

        /**
         * The level is clamped, normalized against min..max and scaled by 12, so the branch point
         * 1 matches the curve value where the forward mapping switches at gammaR. Below it the
         * result is sqrt times gammaR; above it, log(x - gammaB) times gammaA plus gammaC, spread
         * over 0..gammaSpaceMax.
         */
        public static final int toGammaBrightness(int brightness) {
            float gamma;
            if (gammaSpaceMax == 255) {
                return brightness;
            }
            float clamp = (MathUtils.clamp(getMinScreenBrightness(), getMaxScreenBrightness(), brightness) - getMinScreenBrightness()) / (float) (getMaxScreenBrightness() - getMinScreenBrightness()) * 12.0f;
            if (clamp <= 1.0f) {
                gamma = (float) ((Math.sqrt(clamp) * gammaR));
            } else {
                gamma = (((MathUtils.log(clamp - gammaB) * gammaA) + gammaC));
            }
            return Math.round(MathUtils.lerp(GAMMA_SPACE_MIN, gammaSpaceMax, gamma));
        }

        public static int getMaxScreenBrightness() {
            try {
                return ((Integer) PowerManager.class.getDeclaredField("BRIGHTNESS_ON").get(null)).intValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                LogUtils.error("SystemUtils", "getMaxScreenBrightness fail: " + e.getLocalizedMessage());
                return 255;
            }
        }

        public static int getMaxGammaBrightness() {
            return toGammaBrightness(getMaxScreenBrightness());
        }

        public static int getMinScreenBrightness() {
            try {
                Resources resources = AppContext.getContext().getResources();
                return resources.getInteger(resources.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android"));
            } catch (Resources.NotFoundException e) {
                LogUtils.error("SystemUtils", "getMinScreenBrightness fail: " + e.getLocalizedMessage());
                return 0;
            }
        }

        // Current brightness as a percentage of the gamma space, or -1 if unavailable.
        public static int getGammaBrightness() {
            try {
                int brightness = Settings.System.getInt(AppContext.getContext().getContentResolver(), "screen_brightness");
                int gammaBrightness = toGammaBrightness(brightness);
                int maxGammaBrightness = getMaxGammaBrightness();
                // Adding 0.5 before the int cast rounds to the nearest percent; for example, 1024
                // of 2047 gives 50.02 + 0.5, cast to 50.
                int percent = (int) ((gammaBrightness * 100.0f) / maxGammaBrightness + 0.5d);
                LogUtils.debug("SystemUtils", "GammaBrightness RI=" + gammaR + " A= " + gammaA + " B= " + gammaB + " C=" + gammaC + " GAMMA_SPACE_MAX = " + gammaSpaceMax + " min =" + getMinScreenBrightness());
                LogUtils.debug("SystemUtils", "GammaBrightness brightness =" + brightness + " gammaBright= " + gammaBrightness + " max = " + getMaxScreenBrightness() + "  maxGamma=" + maxGammaBrightness);
                return percent;
            } catch (Settings.SettingNotFoundException e) {
                LogUtils.error("SystemUtils", "error", e);
                return -1;
            }
        }
    }

}
