// Stands in for the vendor ROM's miui.content.res.IconCustomizer (icons of the ROM's icon theme).
// This host has no icon theme, so there is no customized icon (null).
package miui.content.res;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

public class IconCustomizer {
    public static BitmapDrawable getCustomizedIcon(Context context, String iconName) {
        return null;
    }
}
