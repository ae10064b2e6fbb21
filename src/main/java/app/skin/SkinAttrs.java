package app.skin;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface the skin gives text: the font the app ships as assets/fonts/skin.ttf, or null
 * when it ships none, in which case text keeps the typeface of its style.
 */
public class SkinAttrs {
    public static Typeface getSkinTypeface(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/skin.ttf");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
