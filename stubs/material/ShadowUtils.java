// Stands in for the maker's material library shadow helper: the coloured shadow of a view.
package material;

import android.graphics.Color;
import android.view.View;

public class ShadowUtils {
    /** Gives the view back the plain black shadow colours. */
    public static void clearMiShadow(View view) {
        view.setOutlineAmbientShadowColor(Color.BLACK);
        view.setOutlineSpotShadowColor(Color.BLACK);
    }
}
