package theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the context's theme attributes.
 */
public class ResourceUtils {
    /**
     * The integer the theme gives the attribute, or the default when the theme does not set it.
     */
    public static int getInt(Context context, int attr, int defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return defaultValue;
    }
}
