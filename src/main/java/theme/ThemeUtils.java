package theme;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.jalririx.common.utils.DayNightHelper;

/**
 * Theme state of the car screens: whether the system can blur window backgrounds, whether the user
 * switched background blur on (secure setting "background_blur_enable", re-read after
 * {@link #refresh()}), and whether the night look is showing.
 */
public class ThemeUtils {
    public static volatile Boolean blurEnabled;

    /**
     * Drops the cached blur setting so the next query reads it again.
     */
    public static void refresh() {
        blurEnabled = null;
    }

    public static boolean isBlurSupported(Context context) {
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        return windowManager != null && windowManager.isCrossWindowBlurEnabled();
    }

    public static boolean isBlurFeatureEnabled(Context context) {
        if (blurEnabled == null) {
            blurEnabled = Settings.Secure.getInt(context.getContentResolver(), "background_blur_enable", 0) == 1;
        }
        return blurEnabled && isBlurSupported(context);
    }

    /**
     * Night is user mode 3 of the day/night helper.
     */
    public static boolean isNightTheme() {
        return DayNightHelper.getInstance().getCurrentMode() == 3;
    }

    /**
     * Takes the card container's own shadow away, so only the content draws its look.
     */
    public static void clearContainer(View container) {
        container.setElevation(0f);
        container.setTranslationZ(0f);
    }
}
