package theme;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

/** Recolours the texts, icons and backgrounds of the home cards for day or night (user mode 3 is night, as CarWithCard reads it). */
public class ThemeIconUtils {
    private static boolean isNight() {
        return DayNightHelper.getInstance().getUserMode() == 3;
    }

    private static int foreground(Context context) {
        return context.getColor(isNight() ? R.color.white : R.color.galdera_black_80);
    }

    public static void applyTextColor(Context context, TextView view) {
        if (view != null) {
            view.setTextColor(foreground(context));
        }
    }

    public static void applyImageColor(Context context, ImageView view) {
        if (view != null) {
            view.setColorFilter(foreground(context));
        }
    }

    public static void applyBackground(Context context, View view) {
        if (view != null) {
            view.setBackgroundColor(context.getColor(isNight() ? R.color.color_33000000 : R.color.transparent_20));
        }
    }

    public static void updateViewTheme(Context context, View view) {
        if (view instanceof TextView) {
            applyTextColor(context, (TextView) view);
        } else if (view instanceof ImageView) {
            applyImageColor(context, (ImageView) view);
        }
    }
}
