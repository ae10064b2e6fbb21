package app.music;

import android.widget.ImageView;

import java.util.Locale;

/**
 * Music control icons and times on the car screens.
 */
public class IconHelper {
    /**
     * Shows the icon; a disabled control is dimmed and ignores clicks.
     */
    public static void setIcon(ImageView imageView, boolean enabled, int resId) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
        imageView.setEnabled(enabled);
        imageView.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * A play position in seconds as m:ss (h:mm:ss from one hour on).
     */
    public static String formatTime(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
